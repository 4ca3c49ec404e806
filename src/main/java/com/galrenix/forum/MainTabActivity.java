package com.galrenix.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.galrenix.forum.activity.Chat.RadarActivity;
import com.galrenix.forum.activity.Forum.ForumPublishActivity;
import com.galrenix.forum.activity.Forum.PostActivity;
import com.galrenix.forum.activity.HomeSpecialTopicActivity;
import com.galrenix.forum.activity.LoginActivity;
import com.galrenix.forum.activity.My.mypai.PaiMessageActivity;
import com.galrenix.forum.activity.Pai.PaiDetailActivity;
import com.galrenix.forum.activity.Pai.PaiFriendActivity;
import com.galrenix.forum.activity.Pai.PaiNearActivity;
import com.galrenix.forum.activity.Pai.PaiTagActivity;
import com.galrenix.forum.activity.StartActivity;
import com.galrenix.forum.activity.baiduinfoflowmodule.BaiduInfoFlowActivity;
import com.galrenix.forum.activity.photo.CaptureActivity;
import com.galrenix.forum.activity.photo.PhotoActivity;
import com.galrenix.forum.activity.publish.camera.CameraConfig;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.base.BaseFragment;
import com.galrenix.forum.base.BaseHomeFragment;
import com.galrenix.forum.base.retrofit.BaseEntity;
import com.galrenix.forum.base.retrofit.QfCallback;
import com.galrenix.forum.entity.BaseStringEntity;
import com.galrenix.forum.entity.CheckVersionEntity;
import com.galrenix.forum.entity.PosEntity;
import com.galrenix.forum.entity.ResultCallback;
import com.galrenix.forum.entity.TabEntity;
import com.galrenix.forum.entity.gold.ResultGoldLevelEntity;
import com.galrenix.forum.entity.home.BaseSettingDataEntity;
import com.galrenix.forum.entity.home.BaseSettingEntity;
import com.galrenix.forum.entity.home.HomePrivacyPolicyEntity;
import com.galrenix.forum.fragment.ChatFragment;
import com.galrenix.forum.fragment.HomeFragment;
import com.galrenix.forum.js.AndroidJsUtil;
import com.galrenix.forum.js.system.SystemCookieUtil;
import com.galrenix.forum.util.SpanUtils;
import com.galrenix.forum.wedgit.dialog.PublishListDialog;
import com.galrenix.forum.wedgit.dialog.UmengDialog;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Entrance;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.qianfanyun.skinlibrary.bean.config.Publish;
import com.qianfanyun.skinlibrary.bean.config.Tab;
import com.qianfanyun.skinlibrary.resource.ResourcesHelper;
import com.qianfanyun.skinlibrary.resource.SkinApkManager;
import com.samluys.tablib.QFBottomTabLayout;
import com.sdu.didi.openapi.DIOpenSDK;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import app.AppInitializer;
import app.ChatHelper;
import app.account.ActivityResultHandler;
import app.account.AppStatus;
import app.account.DateUtils;
import app.account.DeviceUtils;
import app.account.FileUtils;
import app.account.LoginHelper;
import app.account.PageLauncher;
import app.account.PermissionUtils;
import app.account.PushAgentProvider;
import app.account.ResourceUtils;
import app.account.SettingsManager;
import app.account.StringUtils;
import app.account.UserInfoStore;
import app.account.location.LocationNavigator;
import app.api.UserApi;
import app.api.VersionService;
import app.chat.PushGroupManager;
import app.chat.check.ChatLoginChecker;
import app.event.ActionEvent;
import app.event.BackPressEvent;
import app.event.ChatLoginEvent;
import app.event.LoginEvent;
import app.event.LogoutEvent;
import app.event.PushMessageEvent;
import app.event.RefreshEvent;
import app.event.chat.UnreadCountEvent;
import app.request.HomeRequest;
import app.session.SessionCleaner;
import app.storage.StoragePaths;
import app.storage.TypedResultCallback;
import app.widget.BindPromptDialog;
import app.widget.FragmentFactory;
import app.widget.TipDialog;
import app.widget.UnbindConfirmDialog;
import app.widget.dialog.NotificationReminderDialog;
import app.widget.dialog.UpgradeDialog;

import app.common.util.ContextHolder;
import app.common.util.PreferenceStore;
import app.debug.base.DebugAction;
import app.network.request.HttpRequest;
import base.net.ApiFactory;
import common.forum.core.image.ImageLoader;
import common.util.Logger;
import core.data.AppDatabase;
import core.data.account.AccountManager;
import widget.statusbar.StatusBarUtil;
import widget.tab.CustomTabEntity;
import widget.tab.OnTabSelectListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainTabActivity extends BaseActivity {
    public static final String TAG = MainTabActivity.class.getSimpleName();
    public QFBottomTabLayout bottomTabLayout;
    public ArrayList<BaseFragment> fragments = null;
    public static int EMOJI_TAB_CONTENT;
    public String downloadUrl = "";
    public String updateContent = "";
    public boolean updateAvailable = false;
    public boolean forceUpgrade = false;
    public String forceUpgradeReminder;
    public String versionName;
    public String versionCode;
    public int reminderFrequency;
    public boolean needsDownload = false;
    public boolean upgradeRequired;
    public boolean accountRemoved = false;
    public boolean conflictHandled;
    public boolean isConflict = false;
    public String localApkPath;
    public UpgradeDialog downloadDialog;
    public HomeRequest<BaseSettingEntity> baseSettingRequest;
    public okhttp3.Call downloadTask;
    public UnbindConfirmDialog accountRemovedDialog;
    public UserApi<BaseStringEntity> stringRequest;
    public AlertDialog.Builder tokenConflictBuilder;
    public TipDialog closeSiteDialog;
    public long lastBackPressTime;
    public BindPromptDialog exitDialog;
    public UMessage pushMessage;
    public UmengDialog umengDialog;
    public HomeRequest<HomePrivacyPolicyEntity> homePrivacyRequest;
    public UnbindConfirmDialog privacyDialog;
    public PublishListDialog publishListDialog;
    /**
     * The weak-reference handler delivers the push-alias messages, and onDestroy clears its queue.
     */
    public MainHandler handler = new MainHandler(this);
    public long lastClickTime = 0;
    /**
     * Unread changes from new, command or recalled messages refresh the badge. Read, delivered and
     * changed events are ignored.
     */
    public EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> list) {
            refreshUi();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
            refreshUi();
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {

        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshUi();
        }
    };
    public EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            Logger.debug(TAG, "onUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"));
            if (success) {
                refreshUi();
            }
        }
    };

    public boolean getCurrentAccountRemoved() {
        return accountRemoved;
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadMsgCountTotal() {
        // Unread total is the SDK-wide unread count minus the unread messages of conversations
        // that should not raise the badge. Those are conversations whose last message comes from
        // "notice" and conversations whose last message targets a no-push group. Example: 12
        // unread in all, 3 in a notice conversation and 4 in a muted group gives a badge of 5.
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        int chatUnread = 0;
        try{
            chatUnread = EMClient.getInstance().chatManager().getUnreadMessageCount();
            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                if (conversation.getLastMessage() != null && !TextUtils.isEmpty(conversation.getLastMessage().getUserName()) && conversation.getLastMessage().getUserName().equals("notice")) {
                    chatroomUnreadMsgCount += conversation.getUnreadMsgCount();
                }
                if (conversation.getLastMessage() != null && PushGroupManager.getInstance().isNoPushGroup(conversation.getLastMessage().getTo())) {
                    chatroomUnreadMsgCount += conversation.getUnreadMsgCount();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        unreadMsgCountTotal = chatUnread - chatroomUnreadMsgCount;
        return unreadMsgCountTotal;

    }

    /**
     * 判断快速双击
     */
    public boolean isFastDoubleClick() {
        // Returns true when called within 1000 ms of the previous call. The timestamp is updated
        // even on true, so taps kept under a second apart all count as fast. The very first call
        // compares against 0 and returns false.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult requestCode==>" + requestCode + "\n" + "resultCode==>" + resultCode);
        // Request 100 returns errInfo and errCode, and only errInfo is shown. Request 6321 is
        // passed on to ActivityResultHandler.
        if (requestCode == 100) {
            if (data != null) {
                String errInfo = data.getStringExtra("errInfo");
                String error = data.getStringExtra("errCode");
                if (!TextUtils.isEmpty(errInfo)) {
                    boolean status = error.equals("0000");
                    Toast.makeText(this, errInfo, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 6321) {
            ActivityResultHandler.handle(this, data);
        }
    }

    @Override
    public void onDestroy() {
        // Settings are cleared and the bus unregistered before super. A failure there finishes the
        // activity. The handler queue is cleared so the delayed login and notification runnables
        // do not fire after destroy. Runnables posted through new Handler() instances are not
        // covered by this.
        try {
            SettingsManager.getInstance().clear();
            MyApplication.getBus().unregister(this);
        } catch (Exception e) {
            finish();
        }
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        super.onDestroy();

        if (closeSiteDialog != null) {
            closeSiteDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A login connects chat with one password retry allowed and reloads the base settings.
     */
    public void onEvent(LoginEvent event) {
        loginChat(true);
        loadBaseSetting();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling order: the home fragment's own back, then the chat edit-mode exit, then
        // the exit dialog. After those, an open upgrade dialog is closed only when the upgrade is
        // optional, so a forced one swallows the key. Last comes the double press. Example: a
        // press at t shows the toast, a second at t+1500 ms finishes, and one at t+2500 ms shows
        // the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fragments != null && bottomTabLayout.getCurrentFragment() instanceof HomeFragment) {
                HomeFragment fragment = (HomeFragment) bottomTabLayout.getCurrentFragment();
                if (fragment != null) {
                    if (fragment.interceptBack()) {
                        MyApplication.getBus().post(new BackPressEvent("click_back"));
                        return true;
                    }
                }
            }

            if (fragments != null && bottomTabLayout.getCurrentFragment() != null && bottomTabLayout.getCurrentFragment() instanceof ChatFragment && ((ChatFragment) bottomTabLayout.getCurrentFragment()).isEditMode()) {
                ChatFragment chatFragment = (ChatFragment) bottomTabLayout.getCurrentFragment();
                if (chatFragment != null && chatFragment.isEditMode()) {
                    chatFragment.exitEditMode();
                    return true;
                }
            }

            if (exitDialog != null && exitDialog.isShowing()) {
                finish();
            } else {
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    if (updateAvailable) {
                        downloadDialog.dismiss();

                    }
                } else {
                    if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                        lastBackPressTime = System.currentTimeMillis();
                        Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
                    } else {
                        onTabResume(0);
                        finish();
                    }
                }
            }
            // Every back key-down is consumed, so the framework default never finishes the
            // activity here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent comes first so getIntent() below, including the restart branch, sees the new
        // intent. Account-state extras are checked in order: conflict, removed, unknown conflict,
        // freeze. A freeze hands off to login and stops here.
        super.onNewIntent(intent);
        SystemCookieUtil.removeCookie();
        setIntent(intent);
        //intent跳转
        try {
            Logger.debug(TAG, "执行了onNewIntent");
            getIntent().getIntExtra("deepshare_type", 0);
            if (intent.getBooleanExtra("conflict", false) && !conflictHandled) {
                Logger.debug("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(0);
            } else if (intent.getBooleanExtra("account_removed", false)) {
                if (accountRemovedDialog == null || (accountRemovedDialog != null && !accountRemovedDialog.isShowing())) {
                    showAccountRemovedDialog();
                }
                // The tab reset is posted so it runs after the current intent handling has
                // finished.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        bottomTabLayout.setCurrentTab(0);
                    }
                });

            } else if (intent.getBooleanExtra("conflict_unknown_reason", false) && !conflictHandled) {
                Logger.debug("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(1);

            } else if (intent.getBooleanExtra("account_freeze", false)) {
                Intent intent_freeze_user = new Intent(this, LoginActivity.class);
                intent_freeze_user.putExtra("account_freeze", true);
                intent_freeze_user.putExtra("account_freeze_reason", intent.getStringExtra("account_freeze_reason"));
                startActivity(intent_freeze_user);
                return;
            }

            Uri uri = intent.getData();
            if (uri != null && uri.getHost() != null) {
                if (uri.getHost().equals("pos")) {
                    // Below Android M there are no runtime permissions, so the location screen
                    // opens directly. On M and up, "didi" asks for permission with request code
                    // 128, and the grant is handled in onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        LocationNavigator.getInstance().open(MainTabActivity.this);
                    } else {
                        boolean status = PermissionUtils.checkLocationPermission(this);
                        if (status) {
                            LocationNavigator.getInstance().open(MainTabActivity.this);
                        }
                    }
                    // A location deep link ends intent handling here, so no tab switch or restart
                    // follows.
                    return;
                } else if (uri.getHost().equals("didi")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        DIOpenSDK.a(context, map);
                    } else {
                        boolean status = PermissionUtils.requestLocationPermission(this, 128);
                        if (status) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            DIOpenSDK.a(context, map);
                        }
                    }

                    return;
                }
            }
            if (intent.getBooleanExtra("should_login", false)) {
                // Posted on handler rather than a new Handler, so onDestroy cancels it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }, 600);
            }

            // toggle_pai returns early, so the restart check below never runs for it.
            if (intent.getBooleanExtra("toggle_pai", false)) {
                Logger.debug("onNewIntent", "toggle_pai");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectTabByType("quanzi");
                    }
                }, 500);
                return;
            } else if (intent.getBooleanExtra("should_chat", false)) {
                Logger.debug("onNewIntent", "should_chat");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectTabByType("message");
                    }
                }, 1500);
            } else if (intent.getData() != null && Intent.ACTION_VIEW.equals(intent.getAction())) {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        bottomTabLayout.setCurrentTab(0);
                    }
                });
            } else if (intent.getData() == null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomTabLayout.setCurrentTab(0);
                    }
                }, 1500);
            }
            // The relaunch uses the same intent, with its extras, that was just set above.
            if (intent.getBooleanExtra("restart", false)) {
                Intent intentart = getIntent();
                finish();
                startActivity(intentart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 124 is the pos deep-link request and 128 is the didi one. Both run their action only
        // when the first permission was granted.
        if (requestCode == 124) { //pos跳转
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationNavigator.getInstance().open(MainTabActivity.this);

            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == 128) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                HashMap<String, String> map = new HashMap<String, String>();
                DIOpenSDK.a(context, map);

            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Registration happens before super.onResume and is mirrored in onStop. Badge and
        // listeners therefore only update while this screen is visible.
        try {
            updateUnreadLabel();
            ChatHelper.getInstance().pushActivity(this);
            ChatHelper.getInstance().getNotifier().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
            EMClient.getInstance().addClientListener(clientListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
        fetchGoldLevel();
        // A pending push message is shown on the first resume after it arrives.
        showPushMessageDialog();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These two flags are read back in init to send the user to login rather than rebuild a
        // session that has ended.
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", accountRemoved);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        try {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            EMClient.getInstance().removeClientListener(clientListener);
            ChatHelper.getInstance().popActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * 更新轻聊的总未读数
     */
    public void updateUnreadLabel() {
        Logger.debug(TAG, "执行了updateUnreadLabel");

        try {
            if (AccountManager.getInstance().isLogin() && EMClient.getInstance().isLoggedInBefore()) {
                int count = getUnreadMsgCountTotal();
                updateUnreadBadge(count);
            } else {
                clearMessageBadge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleShortcutIntent() {
        // Values 0 to 4 match the "shortcuts" extras set in setupShortcuts, and the default -1
        // does nothing. Only the launch intent is read, not one delivered later through
        // onNewIntent.
        int shortCutType = getIntent().getIntExtra("shortcuts", -1);
        switch (shortCutType) {
            case 0:
                startActivity(new Intent(MainTabActivity.this, ForumPublishActivity.class));
                break;
            case 1:
                Intent intent = new Intent(MainTabActivity.this, PhotoActivity.class);
                intent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.PAI);
                intent.putExtra("show_take_photo", false);
                startActivity(intent);
                break;
            case 2:
                startActivity(new Intent(MainTabActivity.this, RadarActivity.class));
                break;
            case 3:
                startActivity(new Intent(MainTabActivity.this, PaiNearActivity.class));
                break;
            case 4:
                startActivity(new Intent(MainTabActivity.this, CaptureActivity.class));
                break;
        }
    }

    /**
     * SDK listeners may call this off the main thread, so the badge update is posted to it. When
     * logged out nothing is posted.
     */
    public final void refreshUi() {
        Logger.debug("refreshUI", "refreshUI");
        if (AccountManager.getInstance().isLogin()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUnreadLabel();
                }
            });
        }
    }

    public void onEvent(RefreshEvent event) {
        refresh();
    }

    @Override
    public void initStatusBar() {
        setStatusBarIconDark(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            StatusBarUtil.setTranslucent(this);
        }
    }

    public void onEvent(ChatLoginEvent event) {
        loginChat(true);
    }

    public void onEvent(ActionEvent event) {
        event.getAction();
    }

    /**
     * Keeps only the first pending push. It must have an extra map, because showPushMessageDialog
     * iterates it, and a title or text.
     */
    public void onEvent(PushMessageEvent event) {
        if (pushMessage == null) {
            if (event.getMessage() != null && event.getMessage().extra != null && (!TextUtils.isEmpty(event.getMessage().title) || !TextUtils.isEmpty(event.getMessage().text))) {
                pushMessage = event.getMessage();
            }
        }
    }

    public void onEvent(LogoutEvent event) {

    }

    public void onEvent(UnreadCountEvent event) {
        updateUnreadLabel();
    }

    /**
     * Opens from the top activity when there is one, so the location screen lands above whatever
     * the user is looking at.
     */
    public void onEvent(PosEntity entity) {
        if (ContextHolder.getTopActivity() != null) {
            LocationNavigator.getInstance().open(ContextHolder.getTopActivity());
        } else {
            LocationNavigator.getInstance().open(this);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        homePrivacyRequest = new HomeRequest<>();
        MyApplication.setColdStart(false);
        isMainPage = true;
        if(savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            ChatHelper.getInstance().logout(true, null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        if(savedInstanceState != null){
            //应用在后台时被清，重新启动
            Intent intentRestart = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            intentRestart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentRestart);
            finish();
            Logger.info("应用在后台时被清，重新启动");
            return;
        }else{
            Logger.info("应用正常启动");
        }
        this.setIsShowLoadingView(false);
        setContentView(R.layout.activity_maintab);
        // The real screen height is measured once per process and reused after that.
        if(MyApplication.getScreenRealHeight() <= 0){
            MyApplication.setScreenRealHeight(ResourceUtils.getRealScreenHeight(getWindowManager()));
        }

        MyApplication.getBus().register(this);

        applyStatusBarStyle(0);
        handleLaunchIntent();
        Logger.info("MainTabInit initViews" + System.currentTimeMillis());

        AppInitializer.getInstance().attach(this);

        if (getIntent().getBooleanExtra("conflict", false) && !conflictHandled) {
            showConflictDialog(0);
        } else if (getIntent().getBooleanExtra("account_removed", false)) {

            if (accountRemovedDialog == null || (accountRemovedDialog != null && !accountRemovedDialog.isShowing())) {
                showAccountRemovedDialog();
            }

        } else if (getIntent().getBooleanExtra("conflict_unknown_reason", false) && !conflictHandled) {
            Logger.debug("onNewIntent", "执行了账号在异地登录");
            showConflictDialog(1);
        }

        // The tabs must exist before the delayed tab switches and badge updates scheduled earlier
        // or later in this method run. handleLaunchIntent's "message" switch fires 1500 ms later
        // for that reason.
        initBottomTabs();
        Logger.info("MainTabInit initTab" + System.currentTimeMillis());
        loadBaseSetting();

        sendAliasMessages();
        checkAppVersion();

        checkPrivacyPolicy();

        Logger.info("MainTabInit end" + System.currentTimeMillis());

        // Posted on handler, so onDestroy drops it if the activity dies within the second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNotificationReminder();
            }
        }, 1000);
        // The client listener is added here and again in every onResume. onStop removes it.
        EMClient.getInstance().addClientListener(clientListener);

        initDidiSdk();
        handleDeepLink();
        handleShortcutIntent();
        UserInfoStore.init(this);
        AppStatus.mainTabStarted = true;
        addDebugFunction(new DebugAction("Baidu信息流") {
            @Override
            public String call() throws Exception {
                Intent intent = new Intent(context, BaiduInfoFlowActivity.class);
                context.startActivity(intent);
                return null;
            }
        });

        addDebugFunction(new DebugAction("测试跳转小程序") {
            @Override
            public String call() throws Exception {
                ResourceUtils.openUrl(context, "demoapp://gominiprogram?pid=YOUR_MINI_PROGRAM_ID&path=pages/index/index", false);
                return null;
            }
        });

        addDebugFunction(new DebugAction("扫一扫") {
            @Override
            public String call() throws Exception {
                startActivity(new Intent(context, CaptureActivity.class));
                return null;
            }
        });

        addDebugFunction(new DebugAction("个人中心") {
            @Override
            public String call() throws Exception {
                ResourceUtils.openUrl(context, ResourceUtils.getString(R.string.app_name_pinyin) + "://usercenter", false);
                return null;
            }
        });

        addDebugFunction(new DebugAction("加载皮肤") {
            @Override
            public String call() throws Exception {
                SkinApkManager.copyApkToLocal(context, "skin.apk");
                ResourcesHelper.loadResource(context);
                Toast.makeText(context, "加载成功", Toast.LENGTH_SHORT).show();
                return null;
            }
        });
        addDebugFunction(new DebugAction("删除皮肤") {
            @Override
            public String call() throws Exception {
                if (SkinApkManager.deleteApk(MainTabActivity.this)) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        });

       addDebugFunction(new DebugAction("ccb") {
            @Override
            public String call() throws Exception {
                ResourceUtils.openUrl(context, "demoapp://ccb", true);
                return null;
            }
        });
    }

    /**
     * A "direct" URL takes priority over should_chat and account_freeze. Only one of the three
     * runs.
     */
    public final void handleLaunchIntent() {
        if (getIntent() != null) {
            getIntent().getIntExtra("deepshare_type", 0);
            String direct = getIntent().getStringExtra("direct");
            if (!TextUtils.isEmpty(direct)) {
                ResourceUtils.openUrl(this, direct, getIntent().getBooleanExtra("need_login", false));
            } else if (getIntent().getBooleanExtra("should_chat", false)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectTabByType("message");
                    }
                }, 1500);
            } else if (getIntent().getBooleanExtra("account_freeze", false)) {
                Intent intent_freeze_user = new Intent(this, LoginActivity.class);
                intent_freeze_user.putExtra("account_freeze", true);
                intent_freeze_user.putExtra("account_freeze_reason", getIntent().getStringExtra("account_freeze_reason"));
                startActivity(intent_freeze_user);
            }
        }
    }

    /**
     * Group alias first, then the user alias. The user alias is only bound when someone is logged
     * in.
     */
    public final void sendAliasMessages() {
        handler.sendEmptyMessage(1578);
        handler.sendEmptyMessage(1577);
    }

    /**
     * Asks only until the user has agreed. Agreeing stores true, and declining stores false, so
     * the question returns on the next launch.
     */
    public final void checkPrivacyPolicy() {
        if (!PreferenceStore.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false)) {
            homePrivacyRequest.getPrivacyPolicy(new TypedResultCallback<HomePrivacyPolicyEntity>() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onSuccess(HomePrivacyPolicyEntity entity) {
                    super.onSuccess(entity);
                    if (entity.getData() == null || entity.getRet() != 0) {
                        return;
                    }
                    try {
                        privacyDialog = new UnbindConfirmDialog(MainTabActivity.this, R.style.DialogTheme);
                        privacyDialog.setShowTitle(false);
                        privacyDialog.setCanceledOnTouchOutside(false);
                        privacyDialog.setCancelable(false);
                        privacyDialog.getContentView().setGravity(Gravity.START);
                        privacyDialog.getContentView().setHighlightColor(android.graphics.Color.TRANSPARENT);
                        LinearLayout linearLayout = privacyDialog.getContainer();
                        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                        // The dialog is 82.6% of the screen width. For example, a 1080 px screen
                        // gives (int) 892.08 = 892 px.
                        double screenWidth = ResourceUtils.getScreenWidth(context);
                        double ratio = 0.826;
                        int width = (int) (screenWidth * ratio);
                        linearParams.width = width;
                        linearParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        linearLayout.setLayoutParams(linearParams);

                        privacyDialog.getContentView().setLineSpacing(21, 1.0f);
                        privacyDialog.getContentView().setPadding(23, 19, 27, 21);//为左右留出间距
                        // The text may use the screen height minus 200 dp, so long policy text
                        // scrolls instead of pushing the buttons off screen.
                        privacyDialog.getContentView().setMaxHeight(StoragePaths.screenHeight - ResourceUtils.dpToPx(context, 200));
                        SpannableStringBuilder builder = buildPrivacyContent();
                        Logger.info("getPrivacyContent", builder.toString());

                        privacyDialog.setSpannedInfo(context.getString(R.string.privacy_policy_title), builder, context.getString(R.string.agree), context.getString(R.string.disagree_privacy));
                        privacyDialog.getCancelButton().setTextColor(context.getResources().getColor(R.color.color_999999));
                        privacyDialog.getConfirmButton().setTextColor(context.getResources().getColor(R.color.color_4c9ee8));
                        privacyDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PreferenceStore.getInstance().putBoolean("checkIsAgreePrivacyPolicy", false);
                                privacyDialog.dismiss();

                            }
                        });
                        privacyDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PreferenceStore.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
                                privacyDialog.dismiss();

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(HttpRequest request, Exception error, int errorNo) {
                }
            });

        } else {
            PreferenceStore.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
        }
    }

    /**
     * Nags about disabled notifications at most once every fourteen days. The first time
     * notifications are found off, the time is stamped and the dialog shows. After that it shows
     * only when the stamp is at least fourteen days old, and the stamp is renewed. If
     * notifications are found on, the stamp is reset to 0, so turning them off again brings the
     * dialog back on the next launch.
     */
    public final void showNotificationReminder() {

        if (!ResourceUtils.isNotificationEnabled(context)) {
            long time = PreferenceStore.getInstance().getLong("notificationTime", 0L);
            boolean canShow = true;
            if (time == 0) {
                PreferenceStore.getInstance().putLong("notificationTime", System.currentTimeMillis());
            } else {
                long current = System.currentTimeMillis();
                // The fourteen-day window is 14*24*60*60*1000 = 1,209,600,000 ms. That still fits
                // in an int, so this product does not overflow before it is widened to long.
                if ((current - 14 * 24 * 60 * 60 * 1000) < time) {
                    canShow = false;
                } else {
                    PreferenceStore.getInstance().putLong("notificationTime", current);
                }
            }

            if (canShow) {
                NotificationReminderDialog notificationReminderDialog = new NotificationReminderDialog(context);
                notificationReminderDialog.show();
            }
        } else {
            PreferenceStore.getInstance().putLong("notificationTime", 0L);
        }

    }

    /**
     * open_site 0 means the site is closed. The dialog cannot be cancelled, and its button
     * finishes every tracked activity. The dialog instance is reused across calls.
     */
    public final void showCloseSiteDialog() {
        int openSite = SettingsManager.getInstance().getBaseSettingData().getOpen_site();
        String content = SettingsManager.getInstance().getBaseSettingData().getClose_site_tip();
        if (openSite == 0) {
            if (closeSiteDialog == null) {
                closeSiteDialog = new TipDialog(this);
            }
            closeSiteDialog.setContent("", content, "知道了");
            closeSiteDialog.setCancelable(false);
            closeSiteDialog.show();
            closeSiteDialog.getButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Activity> activityGroup = ContextHolder.getActivities();
                    for (Activity activity : activityGroup) {
                        activity.finish();
                    }
                }
            });
        }

    }

    public final void handleDeepLink() { //当app点击深度链接跳转进入
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getHost() != null) {
                if (uri.getHost().equals("pos")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        LocationNavigator.getInstance().open(MainTabActivity.this);
                    } else {
                        boolean status = PermissionUtils.checkLocationPermission(this);
                        if (status) {
                            LocationNavigator.getInstance().open(MainTabActivity.this);
                        }
                    }
                } else if (uri.getHost().equals("didi")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        DIOpenSDK.a(context, map);
                    } else {
                        boolean status = PermissionUtils.requestLocationPermission(this, 128);
                        if (status) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            DIOpenSDK.a(context, map);
                        }
                    }
                }

            }
        }

    }

    /**
     * Sorts the server reply into three exclusive states. A non-empty force reminder means a
     * forced upgrade, prompted at once. Non-empty update content means an optional upgrade,
     * prompted only when isReminderDue allows. Anything else means no upgrade.
     */
    public final void checkAppVersion() {
        String currentVersion = ResourceUtils.getString(R.string.versionName);
        ApiFactory.create(VersionService.class).checkVersion(currentVersion).enqueue(new QfCallback<BaseEntity<CheckVersionEntity.VersionInfoEntity>>() {
            @Override
            public void onSuc(BaseEntity<CheckVersionEntity.VersionInfoEntity> data) {
                if (data != null) {
                    if (data.getRet() == 0) {
                        downloadUrl = data.getData().getUrl() + "";
                        updateContent = data.getData().getContent() + "";
                        versionCode = data.getData().getVersion_code() + "";
                        versionName = data.getData().getVersion_name() + "";
                        reminderFrequency = data.getData().getReminder_frequency();
                        forceUpgradeReminder = data.getData().getForce_upgrade_reminder() + "";
                        if (!TextUtils.isEmpty(forceUpgradeReminder)) {
                            upgradeRequired = false;
                            updateAvailable = false;
                            forceUpgrade = true;
                            startDownload();
                        } else if (!TextUtils.isEmpty(updateContent)) {
                            upgradeRequired = false;
                            updateAvailable = true;
                            forceUpgrade = false;
                            if (isReminderDue(reminderFrequency)) {
                                startDownload();
                            }
                        } else {
                            upgradeRequired = true;
                            updateAvailable = false;
                            forceUpgrade = false;
                            Logger.debug(TAG, "无需升级的版本");
                        }
                    } else {
                        Logger.debug("MainTabActivity", data.getText());
                    }

                    // The silent background download only runs when the URL points at an .apk,
                    // needDownload reports a new download for versionName, and the device is on
                    // Wi-Fi. The APK cache is cleared and "downloadFinish" reset first, so a
                    // half-finished earlier file is not offered.
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        if (downloadUrl.contains(".apk")) {
                            if (ResourceUtils.needDownload(versionName)) {
                                boolean isNeedDownload = ResourceUtils.isWifi(context);
                                if (isNeedDownload) {
                                    ResourceUtils.clearApkCache();
                                    PreferenceStore.getInstance().putBoolean("downloadFinish", false);
                                    downloadApk(true);
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onFail(retrofit2.Call<BaseEntity<CheckVersionEntity.VersionInfoEntity>> call, Throwable error, int code) {
                Logger.debug("MainTabActivity", "fail");
            }

            @Override
            public void onAfter() {
                Logger.debug("MainTabActivity", "after");
            }

            @Override
            public void onOtherRet(BaseEntity<CheckVersionEntity.VersionInfoEntity> data, int code) {
                if (data != null) {
                    // Return code 1001 is handled the same as "no upgrade needed". Any other
                    // unexpected code is only logged.
                    if (data.getRet() == 1001) {
                        upgradeRequired = true;
                        updateAvailable = false;
                        forceUpgrade = false;
                        Logger.debug(TAG, data.getText());
                    } else {
                        Logger.debug(TAG, "其他信息：" + data.getText());
                    }
                }
            }
        });

    }

    /**
     * Hits the network only when SettingsManager asks for a reload, and otherwise reapplies the
     * cached settings.
     */
    public final void loadBaseSetting() {
        if (SettingsManager.getInstance().needReload()) {//是否需要重新加载全局配置
            baseSettingRequest = new HomeRequest<>();
            baseSettingRequest.getBaseSetting(new TypedResultCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity baseSettingEntity) {
                    super.onSuccess(baseSettingEntity);
                    try {
                        if (baseSettingEntity != null && baseSettingEntity.getRet() == 0 && baseSettingEntity.getData() != null) {
                            BaseSettingDataEntity entity = baseSettingEntity.getData();
                            applyBaseSetting(entity);
                        } else {
                            Logger.debug("getBaseSetting", "getBaseSetting失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            applyBaseSetting(SettingsManager.getInstance().getBaseSettingData());
        }

    }

    /**
     * Tab index equals module index in the skin config, and every tab listener below relies on
     * that. A null from FragmentFactory leaves no fragment for that module, so the fragment list
     * can be shorter than the tab list. Bad colour strings make Color.parseColor throw. The catch
     * then leaves the tab layout partly configured.
     */
    public final void initBottomTabs() {
        try {
            ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
            final List<Module> modules = ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules();
            ArrayList<BaseFragment> baseFragmentList = new ArrayList<>();
            for (int i = 0; i < modules.size(); i++) {
                Module module = modules.get(i);
                String type = module.getType();
                BaseHomeFragment fragment = FragmentFactory.create(context, i);
                if (fragment != null) {
                    baseFragmentList.add(fragment);
                }
                // A "publish" module becomes a button-only tab: empty title, the same icon for
                // both states, and a true flag passed to TabEntity.
                if ("publish".equals(type)) {
                    mTabEntities.add(new TabEntity("", ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getPublish().getIcon()), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getPublish().getIcon()), null, true));
                } else {
                    // Only "define" modules with direct type 2 pass the extra true argument to
                    // TabEntity. The publish icon is loaded only when isShow_publish is 1 and
                    // stays null otherwise.
                    if ("define".equals(type) && module.getDefine_direct_type() == 2) {
                        Drawable drawable = null;
                        if (module.isShow_publish() == 1) {

                            drawable = ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getPublish_icon());
                            mTabEntities.add(new TabEntity(module.getTab_name(), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getSelect()), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getUnselect()), drawable, false, true));
                        } else { //不显示发帖
                            mTabEntities.add(new TabEntity(module.getTab_name(), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getSelect()), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getUnselect()), drawable, false, true));
                        }
                    } else {
                        Drawable drawable = null;
                        if (module.isShow_publish() == 1) {
                            drawable = ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getPublish_icon());
                            mTabEntities.add(new TabEntity(module.getTab_name(), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getSelect()), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getUnselect()), drawable, false));

                        } else {
                            mTabEntities.add(new TabEntity(module.getTab_name(), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getSelect()), ResourcesHelper.getDrawableByResEntry(context, "mipmap", module.getTab_icon().getUnselect()), drawable, false));
                        }
                    }
                }
            }
            bottomTabLayout = findViewById(R.id.bottomTabLayout);
            Tab tab = ConfigProvider.getInstance(context).getConfig().getLayout_setting().getTab();
            // Style 1 shows text and icon, style 2 shows the icon only, and style 3 shows text
            // only at size 18. Any other value keeps the layout's defaults.
            switch (tab.getStyle()) {
                case 1:
                    bottomTabLayout.setTextVisible(true);
                    bottomTabLayout.setIconVisible(true);
                    break;
                case 2:
                    bottomTabLayout.setTextVisible(false);
                    bottomTabLayout.setIconVisible(true);
                    break;
                case 3:
                    bottomTabLayout.setTextVisible(true);
                    bottomTabLayout.setIconVisible(false);
                    bottomTabLayout.setTextsize(18);
                    break;
            }
            bottomTabLayout.setBackgroundColor(Color.parseColor(tab.getColor_bottom_bg()));
            bottomTabLayout.setTextSelectColor(Color.parseColor(tab.getColor_bottom_item_selected()));
            bottomTabLayout.setTextUnselectColor(Color.parseColor(tab.getColor_bottom_item_unselected()));

            bottomTabLayout.a(mTabEntities, MainTabActivity.this, R.id.fl_maintab, baseFragmentList);
            bottomTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabReselect(int position) {
                    // Reselecting a tab refreshes it only when the tab has no publish button. The
                    // current fragment is cast to BaseHomeFragment.
                    if(modules.get(position).isShow_publish() == 0){
                        BaseHomeFragment hfragment = (BaseHomeFragment)bottomTabLayout.getCurrentFragment();
                        hfragment.refreshOnReselect();
                    }

                }

                @Override
                public void onTabSelect(int position) {
                    applyStatusBarStyle(position);
                }

                @Override
                public void onPublishClick(int position) {
                    Module module = modules.get(position);
                    String type = module.getType();


                    if ("publish".equals(type)) { //点击发帖按钮
                        Publish publish = module.getPublish();

                        if (publish.getType() == 1) {
                            List<Entrance> list = publish.getPublish_list();
                            showPublishList(list);

                        } else {
                            ResourceUtils.openUrl(context, publish.getDirect(), true);
                        }
                    } else {

                        // Module types not listed here produce no action on a publish click.
                        switch (type) {
                            case "community":
                                ResourceUtils.openUrl(context, PageLauncher.buildSchemeUrl("://forumpublish"), true);
                                break;
                            case "quanzi":
                                ResourceUtils.openUrl(context, PageLauncher.buildSchemeUrl("://paipublishvideo"), true);

                                break;
                            case "category_message":
                                ResourceUtils.openUrl(context, PageLauncher.buildSchemeUrl("://publishclassify"), true);
                                break;
                            case "tiny_video":
                                ResourceUtils.openUrl(context, PageLauncher.buildSchemeUrl("://paipublishvideo?photo_first=false"), true);
                                break;
                        }
                    }
                }

                @Override
                public void onDefineClick(int position) { //自定义tab item的点击
                    Module module = modules.get(position);
                    ResourceUtils.openUrl(context, module.getDefine_direct_url(), false);

                }

                @Override
                public void onTabUnselect(int position) {

                }

                @Override
                public boolean interceptTabSelect(int position) { //拦截切换tab
                    Module module = modules.get(position);
                    if ("message".equals(module.getType())) {//轻聊
                        if (!AccountManager.getInstance().isLogin()) {
                            PageLauncher.startLogin();//拉起登录页
                            return true;
                        }
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Falls back to the first tab when no module has the requested type.
     */
    public final void selectTabByType(String type) {
        final List<Module> modules = ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules();
        int index = 0;
        for (int i = 0; i < modules.size(); i++) {
            Module module = modules.get(i);
            if (type.equals(module.getType())) {
                index = i;
                break;
            }
        }
        bottomTabLayout.setCurrentTab(index);
    }

    /**
     * Decides whether an optional upgrade prompt is due, with time as the interval in minutes.
     * With no stored stamp, it stores now and returns true. A time of 0 means every launch.
     * Otherwise the prompt is due once the minutes since the stamp reach time. Example with time
     * 60 and a stamp at 10:00: at 10:45 the gap is 45, so it returns false; at 11:00 it returns
     * true.
     */
    public final boolean isReminderDue(int time) {
        String time_latest_open = PreferenceStore.getInstance().getString("key_time_latest_open", "");
        String current_time = DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        if (TextUtils.isEmpty(time_latest_open)) {
            PreferenceStore.getInstance().putString("key_time_latest_open", current_time);
            return true;
        } else {
            if (time == 0) {
                return true;
            } else {
                long min = DateUtils.getMinutesBetween("yyyy-MM-dd HH:mm:ss", current_time, time_latest_open);
                if (min < time) {
                    return false;
                } else {
                    return true;
                }
            }

        }
    }

    /**
     * On success the new password is stored and login retried with retry off. A second 204
     * therefore cannot loop.
     */
    public final void fetchChatPassword() {
        if (stringRequest == null) {
            stringRequest = new UserApi<>();
        }
        stringRequest.getChatPassword(new TypedResultCallback<BaseStringEntity>() {
            @Override
            public void onSuccess(BaseStringEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    AccountManager.getInstance().setImPassword(result.getData());
                    loginChat(false);
                }
            }
        });
    }

    /**
     * Push alias and cookie are removed while the uid is still known, before the account is
     * cleared below. The accountRemoved flag keeps the logout sequence from running twice.
     */
    public final void showAccountRemovedDialog() {
        Logger.debug("showAccountRemovedDialog", "执行了showAccountRemovedDialog");


        // The uid is captured before AccountManager is cleared, because LoginHelper.markLogout
        // needs it afterwards.
        int currentLoginUid = AccountManager.getInstance().getUid();
        if (AccountManager.getInstance().getUid() != 0) {
            SystemCookieUtil.removeCookie();
            try {
                PushAgentProvider.getPushAgent(ContextHolder.getContext()).deleteAlias(AccountManager.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (!isSuccess && message != null) {
                            String log = "removeAlias--->" + message;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            onTabResume(0);
        }

        if (!accountRemoved) {
            accountRemoved = true;
            SessionCleaner.clear();
            //退出登录
            SettingsManager.getInstance().clear();
            MyApplication.getParentForumsList().clear();
            LoginHelper.markLogout(currentLoginUid);
            ChatHelper.getInstance().logout(true, null);
            if (AppDatabase.getUserStore().loadAll().size() > 0) {
                AccountManager.getInstance().clear();
                MyApplication.getParentForumsList().clear();
            }
            MyApplication.getBus().post(new LogoutEvent());

            String txt_notification = getResources().getString(R.string.Remove_the_notification);
            if (!isFinishing()) {
                try {
                    if (accountRemovedDialog == null) {
                        accountRemovedDialog = new UnbindConfirmDialog(context);
                        accountRemovedDialog.setCanceledOnTouchOutside(false);
                    }
                    accountRemovedDialog.setInfo(txt_notification, getResources().getString(R.string.em_user_remove), "去登录", "知道了");
                    accountRemovedDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountRemovedDialog.dismiss();
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    accountRemovedDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountRemovedDialog.dismiss();

                        }
                    });
                    updateUnreadLabel();

                    accountRemoved = false;
                } catch (Exception e) {
                    Logger.error(TAG, "---------color userRemovedBuilder error" + e.getMessage());
                }
            }
        }
    }

    /**
     * reason 1 is the "cannot verify login state" case, and any other value is the other-device
     * login case. conflictHandled keeps a second conflict from tearing down the session twice.
     * Both buttons reset it so a later conflict can show again.
     */
    public final void showConflictDialog(int reason) {
        Logger.debug("showConflictDialog", "执行了showConflictDialog");
        // Kept final and captured before logout so the confirm button can look up the stored login
        // for this uid and sign straight back in.
        final int currentLoginUid = AccountManager.getInstance().getUid();
        if (AccountManager.getInstance().getUid() != 0) {
            SystemCookieUtil.removeCookie();
            try {
                PushAgentProvider.getPushAgent(ContextHolder.getContext()).deleteAlias(AccountManager.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (!isSuccess && message != null) {
                            String log = "removeAlias--->" + message;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!conflictHandled) {
            conflictHandled = true;
            SessionCleaner.clear();
            SettingsManager.getInstance().clear();
            MyApplication.getParentForumsList().clear();
            MyApplication.getBus().post(new LogoutEvent());
            LoginHelper.markLogout(currentLoginUid);
            ChatHelper.getInstance().logout(true, null);
            if (AppDatabase.getUserStore().loadAll().size() > 0) {
                AccountManager.getInstance().clear();
                MyApplication.getParentForumsList().clear();
            }
            getResources().getString(R.string.Logoff_notification);
            if (!isFinishing()) {
                try {
                    final UnbindConfirmDialog conflictDialog = new UnbindConfirmDialog(context);
                    if (reason == 1) {
                        conflictDialog.setInfo("下线通知", "无法验证您的账号登录状态，需要麻烦您重新登录一下下(╯﹏╰）", "重新登录", "取消");
                    } else {
                        conflictDialog.setInfo("下线通知", "您的账号于" + DateUtils.getCurrentDateTime() + "在另一台设备登录。如非本人操作，则密码可能泄露，建议修改密码", "重新登录", "取消");
                    }
                    conflictDialog.getContentView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
                    conflictDialog.getCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    conflictDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            conflictDialog.dismiss();
                            updateUnreadLabel();
                            conflictHandled = false;
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("登录中...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    conflictDialog.getConfirmButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    conflictDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            conflictHandled = false;
                            UserLoginEntity loginEntity = LoginHelper.findLoginByUid(currentLoginUid);
                            if (loginEntity != null) {
                                // The spinner is dismissed on every login callback, including
                                // onBeforeLogin.
                                progressDialog.show();
                                LoginHelper.switchToLogin(context, loginEntity, new LoginHelper.LoginListener() {
                                    @Override
                                    public void onBeforeLogin() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onSuccess() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        progressDialog.dismiss();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "自动登录失败,请重新登录", Toast.LENGTH_SHORT).show();
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                    }
                                });
                            }
                            conflictDialog.dismiss();
                        }
                    });
                    conflictDialog.setCancelable(false);
                    conflictDialog.show();
                    // isConflict is saved in onSaveInstanceState, so a recreated activity goes to
                    // login.
                    isConflict = true;
                } catch (Exception e) {
                    Logger.error(TAG, "---------color conflictBuilder error" + e.getMessage());
                }
            }
        }
    }

    /**
     * Session teardown when the server reports login_status 0 for a logged-in user. markLogout and
     * the account clear only run when the user store holds any rows. The builder is dropped on OK
     * so the next call builds a fresh one.
     */
    public final void showTokenConflictDialog() {
        try {
            SettingsManager.getInstance().clear();
            MyApplication.getParentForumsList().clear();
            MyApplication.getBus().post(new LogoutEvent());
            ChatHelper.getInstance().logout(true, null);
            if (AppDatabase.getUserStore().loadAll().size() > 0) {
                LoginHelper.markLogout(AccountManager.getInstance().getUid());
                AccountManager.getInstance().clear();
                MyApplication.getParentForumsList().clear();
            }
            String txt_notification = getResources().getString(R.string.token_notification);
            if (!isFinishing()) {
                try {
                    if (tokenConflictBuilder == null) {
                        tokenConflictBuilder = new AlertDialog.Builder(this);
                    }

                    tokenConflictBuilder.setTitle(txt_notification);
                    tokenConflictBuilder.setMessage(R.string.token_conflict);
                    tokenConflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SystemCookieUtil.removeCookie();
                            updateUnreadLabel();
                            dialog.dismiss();
                            tokenConflictBuilder = null;
                        }
                    });
                    tokenConflictBuilder.setCancelable(false);
                    tokenConflictBuilder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Extra keys are accepted in lower or upper case. pushMessage is cleared before showing, so
     * the same push is not shown again on the next resume.
     */
    public final void showPushMessageDialog() {
        if (pushMessage != null) {
            String title = pushMessage.title;
            String body = pushMessage.text;
            String type = null;
            String id = null;
            String name = null;
            for (Map.Entry<String, String> entry : pushMessage.extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key.equals("type") || key.equals("TYPE")) {
                    type = value;
                } else if (key.equals("id") || key.equals("ID")) {
                    id = value;
                } else if (key.equals("tagname") || key.equals("TAGNAME")) {
                    name = value;
                }
            }
            pushMessage = null;
            if (umengDialog == null) {
                umengDialog = new UmengDialog(context);
            }
            umengDialog.setContent(title, body);
            final String TYPE = type;
            final String ID = id;
            final String TAGNAME = name;
            umengDialog.setButtons("查看", "取消", new UmengDialog.OnDialogClickListener() {
                @Override
                public void onCancel(View v) {

                }

                @Override
                public void onConfirm(View v) {
                    try {
                        openPushTarget(TYPE, ID, TAGNAME);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if (!umengDialog.isShowing()) {
                umengDialog.show();
            }
        }
    }

    /**
     * The index argument is not used, and only the base settings are reloaded.
     */
    public final void onTabResume(final int index) {

        loadBaseSetting();
    }

    /**
     * Push type codes map to target screens, and an unknown code opens nothing. A null type
     * throws, and "90" with a non-numeric id makes parseInt throw. onConfirm's catch absorbs both.
     */
    public final void openPushTarget(String type, String id, String name) {
        Intent intent = null;
        if (type.equals("10")) {
            intent = new Intent(context, PostActivity.class);
            intent.putExtra("tid", id + "");
        } else if (type.equals("20")) {
            intent = new Intent(context, StartActivity.class);
        } else if (type.equals("30")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id + "");
            intent = new Intent(context, PaiDetailActivity.class);
            intent.putExtras(bundle);

        } else if (type.equals("40")) {
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", id + "");
            bundle.putString("tag_name", name + "");
            intent = new Intent(context, PaiTagActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("50")) {
            intent = ResourceUtils.parseIntent(context, id + "", null);

        } else if (type.equals("60")) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent = new Intent(context, PaiMessageActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("70")) {
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("should_chat", true);

        } else if (type.equals("80")) {
            intent = new Intent(context, PaiFriendActivity.class);

        } else if (type.equals("90")) {
            intent = new Intent(context, HomeSpecialTopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("sid", Integer.parseInt(id));
            intent.putExtras(bundle);
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Only the first entry returned by listFiles is looked at, and File.listFiles gives no order.
     * A name ending in ".apk.1" counts as unusable: it is deleted and null is returned. A missing
     * or empty folder also returns null. A null listing throws inside the try and ends in null as
     * well.
     */
    public final String findLocalApk() {
        String apkPath = "";
        try {
            File apkDir = new File(StoragePaths.apkDir);
            if (apkDir.exists()) {
                File[] files = apkDir.listFiles();
                if (files.length > 0) {
                    File apkFile = files[0];
                    apkPath = apkFile.getPath();
                    if (apkPath.endsWith(".apk.1")) {
                        apkFile.delete();
                        return null;
                    }
                    return apkPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public final void startDownload() {
        // The stamp is written before the dialog is built, so isReminderDue measures the next
        // interval from this prompt, whether or not the user upgrades.
        PreferenceStore.getInstance().putString("key_time_latest_open", DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        // A true needsDownload means needDownload reports no fresh download for this version. The
        // APK already in the APK folder is then offered for install, and only when none is found
        // does the dialog fall back to downloading.
        needsDownload = !ResourceUtils.needDownload(versionName);
        downloadDialog = new UpgradeDialog(context);
        if (needsDownload) {
            localApkPath = findLocalApk();
            if (!StringUtils.isEmpty(localApkPath)) {
                downloadDialog.showInstall(updateContent, localApkPath);
            } else {
                downloadDialog.showDownload(updateContent, downloadUrl);
            }
        } else {
            downloadDialog.showDownload(updateContent, downloadUrl);
        }
        // A forced upgrade cannot be backed out of. Back, on its first press only, and Search both
        // close the dialog and finish this activity.
        if (forceUpgrade) {
            downloadDialog.setForceTip(forceUpgradeReminder);
            downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        downloadDialog.dismiss();
                        finish();
                        return true;
                    }

                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                        downloadDialog.dismiss();
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        }
        downloadDialog.setOnUpgradeListener(new UpgradeDialog.OnUpgradeListener() {
            @Override
            public void onDownload() {
                downloadApk(false);
                downloadDialog.setProgressText("下载中...");
            }

            @Override
            public void onCancel() {
                // Cancel only closes the dialog for an optional update. For a forced one it does
                // nothing.
                if (updateAvailable) {
                    downloadDialog.dismiss();
                }
            }

        });
    }

    /**
     * Fetched only when the stored level name is empty. The result is written into the saved user
     * record.
     */
    public final void fetchGoldLevel() {
        if (AccountManager.getInstance().isLogin()) {//登录
            if (TextUtils.isEmpty(AccountManager.getInstance().getLevelName())) {
                //获取金币等级
                UserApi<ResultGoldLevelEntity> goldRequest = new UserApi<>();
                goldRequest.getGoldLevel(AccountManager.getInstance().getUid() + "", AccountManager.getInstance().getUsername() + "", new TypedResultCallback<ResultGoldLevelEntity>() {
                    @Override
                    public void onSuccess(ResultGoldLevelEntity entity) {
                        super.onSuccess(entity);
                        try {
                            if (entity.getRet() == 0 && entity.getData() != null) {
                                UserDataEntity dataEntity = AccountManager.getInstance().getUserData();
                                dataEntity.setU_level(entity.getData().getU_level());
                                dataEntity.setU_level_name(entity.getData().getU_level_name());
                                dataEntity.setU_level_num(entity.getData().getU_level_num());
                                AppDatabase.getUserStore().save(dataEntity);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception error, int errorNo) {
                        Logger.debug("RequestGoldLevel_Error", "request_goldLevel_error...");

                    }
                });
            }
        }
    }

    /**
     * login_status 0 while the app thinks it is logged in triggers the token conflict teardown.
     * Any other status connects chat. The search flag is switched on after 2500 ms but off at
     * once. The close-site check runs last, after the settings are stored.
     */
    public final void applyBaseSetting(BaseSettingDataEntity entity) {
        if (entity != null) {
            if (entity.getLogin_status() == 0) {
                if (AccountManager.getInstance().isLogin()) {
                    SettingsManager.getInstance().clear();
                    showTokenConflictDialog();
                }

            } else {
                loginChat(true);
            }

            if (entity.getOpen_happy_dns() == 0) {

                PreferenceStore.getInstance().putBoolean("is_open_happydns", false);
            } else {

                PreferenceStore.getInstance().putBoolean("is_open_happydns", true);
            }


            SettingsManager.getInstance().setBaseSetting(entity);
            MyApplication.setIsAdmin(entity.getIs_admin());

            if (!StringUtils.isEmpty(entity.getSearch_url())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceStore.getInstance().putBoolean("is_open_search", true);
                        MyApplication.setIsHasSearch(1);
                    }
                }, 2500);

            } else {
                MyApplication.setIsHasSearch(0);
                PreferenceStore.getInstance().putBoolean("is_open_search", false);
            }
            setupShortcuts();

            PreferenceStore.getInstance().putInt("js_version", entity.getJs_version());

            downloadJsFile(entity.getJs_version() + "", entity.getJs_android_url() + "");

            showCloseSiteDialog();
        }
    }

    /**
     * Each JS version gets its own folder under androidJsDir, and a version whose folder already
     * exists is not downloaded again.
     */
    public final void downloadJsFile(String js_version, String js_android_url) {
        if (!TextUtils.isEmpty(js_version) && !TextUtils.isEmpty(js_android_url)) {
            String newCachePath = StoragePaths.androidJsDir + js_version;
            boolean isExist = FileUtils.exists(newCachePath);
            if (!isExist) {
                new FileDownloadTask().execute(js_version, js_android_url);
            }
        }
    }

    public final void downloadApk(final boolean showProgressDialog) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            downloadTask = ImageLoader.getInstance().download(downloadUrl, getString(R.string.app_name_pinyin), versionName, StoragePaths.apkDir, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        Logger.debug("response : " + response.toString());
                        String apkLoadSuccess = response.toString();
                        // A download that lands as ".apk.1" is renamed to the ".apk" name. The
                        // source is the first file in the APK folder, not the path in the
                        // response. localApkPath then holds the ".apk" name whether or not the
                        // rename succeeded.
                        if (!StringUtils.isEmpty(apkLoadSuccess) && apkLoadSuccess.endsWith(".apk.1")) {
                            apkLoadSuccess = apkLoadSuccess.replace(".apk.1", ".apk");

                            File apkFolder = new File(StoragePaths.apkDir);
                            if (apkFolder.exists()) {
                                File[] apkFiles = apkFolder.listFiles();
                                if (apkFiles.length > 0) {
                                    File realApkFile = apkFiles[0];
                                    File destApkFile = new File(apkLoadSuccess);
                                    realApkFile.renameTo(destApkFile);
                                }
                            }
                        }
                        localApkPath = apkLoadSuccess;
                        PreferenceStore.getInstance().putBoolean("downloadFinish", true);
                        // showProgressDialog is true only for the silent Wi-Fi download. In that
                        // case the install prompt is shown in a dialog. A download the user
                        // started from the dialog goes straight to the system installer instead.
                        if (showProgressDialog) {
                            if (downloadDialog == null) {
                                downloadDialog = new UpgradeDialog(MainTabActivity.this.context);
                                downloadDialog.showInstall(updateContent, apkLoadSuccess);
                            } else if (downloadDialog.isShowing()) {
                                downloadDialog.dismiss();
                                downloadDialog.showInstall(updateContent, apkLoadSuccess);
                            }
                        } else {
                            Uri apkUri = null;
                            try {
                                if (!TextUtils.isEmpty(localApkPath)) {

                                    apkUri = Uri.parse(localApkPath);
                                    Intent intentuUpdate = new Intent(Intent.ACTION_VIEW, apkUri);
                                    intentuUpdate.setDataAndType(Uri.fromFile(new File(localApkPath)),
                                            "application/vnd.android.package-archive");
                                    if (intentuUpdate.resolveActivity(context.getPackageManager()) != null) {
                                        context.startActivity(intentuUpdate);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(HttpRequest request, Exception error, int errorNo) {
                    ResourceUtils.clearApkCache();
                }
            });
        } else {
            Logger.debug(TAG, "下载地址为空");
        }
    }

    /**
     * retryOnAuthError allows one password refresh. On error 204 fetchChatPassword fetches a new
     * password and calls back in with false, so a second 204 only shows the toast. When the SDK
     * already holds a session, the login is skipped and only groups, conversations and push
     * settings are reloaded off the main thread.
     */
    public final void loginChat(final boolean retryOnAuthError) {
        if (AccountManager.getInstance().isLogin()) {
            if (!ChatLoginChecker.canLogin(this)) {
                return;
            }
            String uid = "" + AccountManager.getInstance().getUid();
            String password = "" + AccountManager.getInstance().getImPassword();
            Logger.debug(TAG, "uid==>" + uid);
            if (TextUtils.isEmpty(uid)) {
                Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!EMClient.getInstance().isLoggedInBefore()) {
                EMClient.getInstance().login(uid, password, new EMCallBack() {
                    @Override
                    public void onError(int code, String error) {
                        Logger.debug(TAG, "环信onError" + error);
                        if (code == 204 && retryOnAuthError) {
                            fetchChatPassword();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (context != null) {
                                        Toast.makeText(context, "连接聊天服务器失败……", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Logger.debug(TAG, "环信登录成功");
                        try {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            EMClient.getInstance().pushManager().getPushConfigsFromServer();
                            PushGroupManager.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                            // Push aliases are rebound after every chat login. The user alias in
                            // particular needs a logged-in uid.
                            handler.sendEmptyMessage(1578);
                            handler.sendEmptyMessage(1577);
                            if (!EMClient.getInstance().pushManager().updatePushNickname("" + AccountManager.getInstance().getUsername())) {
                                Logger.debug(TAG, "update current user nick fail==>username=>" + AccountManager.getInstance().getUsername());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The unread count is read on the SDK callback thread, and only the badge
                        // update is posted to the UI thread.
                        final int unreadMsgCountTotal = getUnreadMsgCountTotal();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateUnreadBadge(unreadMsgCountTotal);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            } else {
                // The single-thread executor is shut down right after submission. The queued task
                // still runs, but the executor accepts no new work and its thread ends when the
                // task does.
                ExecutorService chatLoader = Executors.newSingleThreadExecutor();
                chatLoader.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            try {
                                EMClient.getInstance().pushManager().getPushConfigsFromServer();
                                PushGroupManager.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(1578);
                            handler.sendEmptyMessage(1577);
                            final int unreadMsgCountTotal = getUnreadMsgCountTotal();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        updateUnreadBadge(unreadMsgCountTotal);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            EMClient.getInstance().pushManager().updatePushNickname("" + AccountManager.getInstance().getUsername());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                chatLoader.shutdown();
            }
        } else {
            Logger.debug(TAG, "未登录，暂不连接聊天服务器");
        }
    }

    /**
     * Every module of type "message" gets the badge, not only the first. A count of 0 takes the
     * one-argument call; any other count passes the number.
     */
    public final void updateUnreadBadge(int count) {
        List<Module> modules = ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules();
        for (int i = 0; i < modules.size(); i++) {
            if ("message".equals(modules.get(i).getType())) {
                if (count == 0) {
                    bottomTabLayout.b(i);
                } else {
                    bottomTabLayout.b(i, count);
                }
            }
        }
    }

    /**
     * index must be a valid position in the skin config's modules, otherwise get throws. Status
     * bar icons follow the module: dark when it says "black", light otherwise.
     */
    public final void applyStatusBarStyle(int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            Module module = ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules().get(index);
            if ("black".equals(module.getStatusbar_icon_color())) {
                StatusBarUtil.setDarkIcons(this);
            } else {
                StatusBarUtil.setLightIcons(this);
            }
        }
    }

    /**
     * Runs when either the app login or the chat session is missing, so a logged-out user never
     * sees a stale count.
     */
    public final void clearMessageBadge() {
        List<Module> modules = ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules();
        for (int i = 0; i < modules.size(); i++) {
            Module module = modules.get(i);
            if ("message".equals(module.getType())) {
                bottomTabLayout.b(i);
            }
        }
    }

    /**
     * Parameters are [version, url]. The result is always true whatever downloadFile did.
     */
    public class FileDownloadTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        public Boolean doInBackground(String... strings) {
            AndroidJsUtil.downLoadFile(StoragePaths.androidJsDir, strings[0], strings[1]);
            return true;
        }

    }

    /**
     * Dynamic shortcuts exist only from Android 7.1 (N_MR1). setDynamicShortcuts replaces the
     * whole set, so each call rebuilds all four. The nearby shortcut carries 2 when nearby type is
     * 1 and 3 otherwise.
     */
    public final void setupShortcuts() { //7.1版本以上才有快捷方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            Intent intentPublish = new Intent("publishForum", Uri.EMPTY, this, MainTabActivity.class);
            intentPublish.putExtra("shortcuts", 0);
            ShortcutInfo shortcutPublish = new ShortcutInfo.Builder(this, "forumPublish")
                    .setShortLabel("发布爆料")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_post))
                    .setIntents(new Intent[]{intentPublish})
                    .build();
            Intent paiIntent = new Intent("publishPai", Uri.EMPTY, this, MainTabActivity.class);
            paiIntent.putExtra("shortcuts", 1);
            ShortcutInfo shortcutPai = new ShortcutInfo.Builder(this, "publishPai")
                    .setShortLabel("发个自拍")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_pai))
                    .setIntents(new Intent[]{paiIntent})
                    .build();
            Intent nearbyIntent;
            if (SettingsManager.getInstance().getNearbyType() == 1) {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 2);
            } else {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 3);
            }

            ShortcutInfo shortcutNearby = new ShortcutInfo.Builder(this, "nearby")
                    .setShortLabel("查看附近")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_nearby))
                    .setIntents(new Intent[]{nearbyIntent})
                    .build();

            Intent qrCodeIntent = new Intent("QrCode", Uri.EMPTY, this, MainTabActivity.class);
            qrCodeIntent.putExtra("shortcuts", 4);
            ShortcutInfo shortcutQrCode = new ShortcutInfo.Builder(this, "QrCode")
                    .setShortLabel("扫一扫")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_scan))
                    .setIntents(new Intent[]{qrCodeIntent})
                    .build();

            List<ShortcutInfo> list = new ArrayList<>();
            list.add(shortcutPublish);
            list.add(shortcutPai);
            list.add(shortcutNearby);
            list.add(shortcutQrCode);

            if (shortcutManager != null) {
                shortcutManager.setDynamicShortcuts(list);
            }

        }
    }

    /**
     * With an empty key the SDK is not initialised and only a toast is shown.
     */
    public final void initDidiSdk() {

        if (!ResourceUtils.getString(R.string.didi_app_key).equals("")) {
            DIOpenSDK.a(MainTabActivity.this, ResourceUtils.getString(R.string.didi_app_key), ResourceUtils.getString(R.string.didi_message_secret));
        } else {
            Toast.makeText(MainTabActivity.this, "请在config文件中填写滴滴打车key", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Taps within 300 ms are ignored, and the dialog instance is reused with the new entrance
     * list.
     */
    public final void showPublishList(List<Entrance> list) {
        if (ResourceUtils.isFastClick(300)) {
            return;
        }

        if (publishListDialog == null) {
            publishListDialog = new PublishListDialog();
        }
        publishListDialog.setEntrances(list);
        publishListDialog.showDialog(getSupportFragmentManager(), this);
    }

    /**
     * privacyDialog must already exist, because the spans bind to its content view. Each
     * setClickSpan applies to the text appended just before it.
     */
    public final SpannableStringBuilder buildPrivacyContent() {
        SpanUtils spanUtils = SpanUtils.with(privacyDialog.getContentView());
        spanUtils.append("请你务必审慎阅读、充分理解\"隐私政策\"和\"用户协议\"各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在\"设置\"中查看、变更、删除个人信息。");
        spanUtils.append("\n");
        spanUtils.append("你可阅读");
        spanUtils.append("《隐私政策》");
        spanUtils.setClickSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        PageLauncher.openPrivacyPolicy(context);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#4C9EE8"));
                        ds.setUnderlineText(false);
                    }
                }
        );
        spanUtils.append("和");
        spanUtils.append("《用户协议》");
        spanUtils.setClickSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        PageLauncher.openUserAgreement(context);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#4C9EE8"));
                        ds.setUnderlineText(false);
                    }
                }
        );
        spanUtils.append("了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。");
        spanUtils.append("");
        return spanUtils.create();
    }

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed activity alive.
     * Messages that arrive after it is collected are dropped.
     */
    public static class MainHandler extends Handler {
        public WeakReference<MainTabActivity> activityRef;

        public MainHandler(MainTabActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainTabActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1578:
                    try {
                        // The group alias is the last decimal digit of the device number, so it is
                        // always one of "0" to "9". Math.abs is applied after the remainder
                        // because Java's % keeps the sign of the dividend. For example, 123457
                        // gives "7", and -42 gives -2 and then "2".
                        String item = (Math.abs(DeviceUtils.getImeiNumber() % 10)) + "";

                        PushAgentProvider.getPushAgent(ContextHolder.getContext()).addAlias(item, "groupid", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {
                                if (!b && s != null) {
                                    String log = "addAlias--->" + s;
                                }
                            }
                        });
                        Logger.debug("绑定分组alias==》", "Imei余数为=》" + item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1577:
                    try {
                        if (AccountManager.getInstance().isLogin()) {
                            PushAgentProvider.getPushAgent(ContextHolder.getContext()).addAlias(AccountManager.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean b, String s) {
                                    if (!b && s != null) {
                                        String log = "addAlias--->" + s;
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }

        }
    }

}
