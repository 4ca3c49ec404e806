/*
 * Exercises the main tab screen as the system launches it, with the test server answering its
 * start-up requests. Each test sets server data or SDK state, starts the screen through start,
 * which waits for requests to finish, and then checks dialogs, started intents, toasts, badges and
 * stored account state. The static helpers, also used from other test classes in this package,
 * read the latest showing dialog, the next started intent, a dialog's text and a bottom tab.
 * resetStandIns clears static SDK state before each test.
 */
package com.galrenix.forum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenix.forum.activity.LoginActivity;
import com.galrenix.forum.activity.WebviewActivity;
import com.galrenix.forum.activity.Forum.ForumPublishActivity;
import com.galrenix.forum.activity.Forum.PostActivity;
import com.galrenix.forum.activity.Chat.RadarActivity;
import com.galrenix.forum.activity.baiduinfoflowmodule.BaiduInfoFlowActivity;
import com.galrenix.forum.activity.photo.CaptureActivity;
import com.galrenix.forum.activity.photo.PhotoActivity;
import com.galrenix.forum.activity.publish.camera.CameraConfig;
import com.galrenix.forum.fragment.ChatFragment;
import com.galrenix.forum.fragment.HomeFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sdu.didi.openapi.DIOpenSDK;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.wangjing.dbhelper.model.UserDataEntity;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apiserver.UserRoutes;
import app.account.LoginHelper;
import app.account.SettingsManager;
import app.common.util.PreferenceStore;
import app.event.ActionEvent;
import app.storage.StoragePaths;
import app.widget.TipDialog;
import app.widget.UnbindConfirmDialog;
import app.widget.dialog.NotificationReminderDialog;
import app.widget.dialog.UpgradeDialog;
import com.galrenix.forum.wedgit.dialog.UmengDialog;
import core.data.AppDatabase;
import core.data.account.AccountManager;

/** The main screen, started as the launcher starts it, with the stand-in server behind it. */
public class MainTabActivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit 4 runs the superclass startServer first, so server already exists here. The SDK
     * singletons and settings are static, so without this reset a chat user, page count or setting
     * from one test would carry into the next. The privacy policy is emptied, and tests that check
     * the privacy dialog set their own.
     */
    @Before
    public void resetStandIns() {
        EMClient chat = EMClient.getInstance();
        chat.currentUser = null;
        chat.accounts.clear();
        chat.chatManager().conversations.clear();
        chat.pushManager().noPushGroups.clear();
        DIOpenSDK.appKey = null;
        DIOpenSDK.pagesShown.clear();
        SettingsManager.getInstance().clear();
        server.home.privacyPolicy = null;
    }

    /**
     * setup drives create, start and resume in one go; settle then lets the start-up requests and
     * their main-thread callbacks finish before the caller asserts.
     */
    static ActivityController<MainTabActivity> start(Intent intent) {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        settle();
        return controller;
    }

    static MainTabActivity start() {
        return start(new Intent(Intent.ACTION_MAIN)).get();
    }

    /**
     * Each call removes the intent it returns from the application's queue, so consecutive calls
     * see successive starts.
     */
    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Scans newest first and skips dismissed dialogs, so if one dialog is closed and another of
     * the same type opens, the newer one is returned; returns null when none of that type is
     * showing.
     */
    static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView, or a NullPointerException if
     * the dialog has no view with that id.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static View tab(MainTabActivity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.bottomTabLayout)).getChildAt(index);
    }

    @Test
    public void tabsComeFromTheConfigurationAndTheMessageTabNeedsLogin() {
        MainTabActivity activity = start();
        ViewGroup bar = activity.findViewById(R.id.bottomTabLayout);
        // Four tabs come from the configuration; tab 1 is the message tab, and Home is selected at
        // start.
        assertEquals(4, bar.getChildCount());
        assertEquals("消息", ((TextView) tab(activity, 1).findViewWithTag("title")).getText());
        assertTrue(activity.bottomTabLayout.getCurrentFragment() instanceof HomeFragment);

        tab(activity, 1).performClick();
        Intent toLogin = nextStarted();
        assertOpens(LoginActivity.class, toLogin);
        // Tapping the message tab while logged out only opens the login screen; the selected
        // fragment stays Home.
        assertTrue(activity.bottomTabLayout.getCurrentFragment() instanceof HomeFragment);

        // the login screen: a wrong password is refused, the right one logs in and closes it
        UserRoutes.User ann = server.user.addUser("ann", "secret1", "");
        // The login screen is built from the intent the tab tap started, so it receives the same
        // extras the app sends.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.etUsername.setText("ann");
        login.etPassword.setText("wrong1");
        login.btnLogin.performClick();
        settle();
        assertEquals("账号或密码错误，请重新登录", text(ShadowDialog.getLatestDialog(), R.id.tv_message));
        assertFalse(AccountManager.getInstance().isLogin());
        login.etPassword.setText("secret1");
        login.btnLogin.performClick();
        settle();
        assertEquals(ann.uid, AccountManager.getInstance().getUid());
        assertTrue(login.isFinishing());
        tab(activity, 1).performClick();
        assertTrue(activity.bottomTabLayout.getCurrentFragment() instanceof ChatFragment);
        assertFalse(activity.bottomTabLayout.getCurrentFragment().isHidden());
        // Switching tabs hides the previous fragment instead of removing it: Home, the first
        // fragment added, stays in the manager but hidden.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0).isHidden());

        tab(activity, 2).performClick();
        // The publish dialog fragment is shown through a fragment transaction that commits on the
        // main looper, so the looper is idled before the fragment is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment publish = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("publish_list");
        ViewGroup entrances = publish.getDialog().findViewById(R.id.ll_entrances);
        assertEquals("发帖", ((TextView) entrances.getChildAt(0)).getText());
        entrances.getChildAt(1).performClick();
        // The second entrance starts a deep link rather than an activity class.
        assertEquals("galrenixforum://paipublishvideo", nextStarted().getDataString());

        tab(activity, 3).performClick();
        Intent link = nextStarted();
        assertOpens(WebviewActivity.class, link);
        // Tab 3 opens a web page instead of switching fragment.
        assertEquals("https://www.example.com/activity", link.getStringExtra("url"));
    }

    @Test
    public void theMessageTabCountsUnreadChatsButNoticesAndMutedGroups() {
        UserRoutes.User ann = logIn("ann");
        EMClient.getInstance().pushManager().noPushGroups.add("muted");
        MainTabActivity activity = start();
        TextView badge = tab(activity, 1).findViewWithTag("msg");
        // With nothing unread, the badge is hidden rather than shown as 0.
        assertEquals(View.GONE, badge.getVisibility());

        String me = String.valueOf(ann.uid);
        // Four messages go to this user: two from 7, one from notice and one from 8, plus one to
        // the muted group. Only the three from 7 and 8 count, so the badge counts messages rather
        // than conversations and skips the notice sender and muted groups.
        for (String from : Arrays.asList("7", "7", "notice", "8")) {
            EMClient.getInstance().chatManager().receive(new EMMessage(from, me));
        }
        EMClient.getInstance().chatManager().receive(new EMMessage("9", "muted"));
        // Idling lets any main-thread work from the receipts run before the badge is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void chatLoginFetchesThePasswordWhenTheChatUserIsUnknown() {
        UserRoutes.User ann = logIn("ann");
        // logIn stores no chat password, so start must fetch one from the server, which records
        // the password it hands out for each uid.
        assertNull(AccountManager.getInstance().getImPassword());

        start();

        String password = server.chat.passwords.get(ann.uid);
        assertNotNull(password);
        assertEquals(password, AccountManager.getInstance().getImPassword());
        assertEquals(String.valueOf(ann.uid), EMClient.getInstance().currentUser);
        // The chat login uses the uid as the user name and the username as the push nickname.
        assertEquals("ann", EMClient.getInstance().pushManager().nickname);
    }

    @Test
    public void pushAliasesAreSetAtStartAndTheUserAliasGoesOnForcedLogout() {
        UserRoutes.User ann = logIn("ann");
        ActivityController<MainTabActivity> controller = start(new Intent());
        PushAgent push = PushAgent.getInstance(app);
        // The user id alias set holds just the uid, and the groupid alias has exactly one value.
        assertEquals(Set.of(String.valueOf(ann.uid)), push.aliases.get("kUMessageAliasTypeUserId"));
        assertEquals(1, push.aliases.get("groupid").size());

        // A conflict extra delivered to the running screen removes the user alias, leaving that
        // alias type with an empty set.
        controller.newIntent(new Intent().putExtra("conflict", true));
        assertTrue(push.aliases.get("kUMessageAliasTypeUserId").isEmpty());
    }

    @Test
    public void baseSettingsAreFetchedOnceAndKept() {
        server.home.baseSetting.put("search_url", "search");
        server.home.baseSetting.put("nearby_type", 2);
        MainTabActivity activity = start();
        assertEquals("search", SettingsManager.getInstance().getBaseSettingData().getSearch_url());

        // The server's value changes, but a later tab resume followed by settle keeps the first
        // fetched value, so the settings are not fetched again.
        server.home.baseSetting.put("search_url", "");
        activity.onTabResume(0);
        settle();
        assertEquals("search", SettingsManager.getInstance().getBaseSettingData().getSearch_url());
        assertEquals(2, SettingsManager.getInstance().getNearbyType());
    }

    @Test
    public void aSessionEndedOnTheServerLogsTheUserOutWithTheTokenDialog() {
        logIn("ann");
        // Dropping every server session makes the kept token unknown to the server on start.
        server.user.sessions.clear();

        start();

        AlertDialog dialog = shown(AlertDialog.class);
        assertEquals(app.getString(R.string.token_conflict), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void aNewJsVersionIsDownloaded() throws Exception {
        server.home.baseSetting.put("js_version", 3);
        server.home.jsFile = "window.v3 = true;";
        start();
        File js = new File(StoragePaths.androidJsDir, "3");
        // The file may appear after settle returns, so this polls up to 500 times at 10 ms, about
        // 5 s, before reading it; a file still missing then fails in readAllBytes.
        for (int i = 0; i < 500 && !js.exists(); i++) {
            Thread.sleep(10);
        }
        assertEquals("window.v3 = true;", new String(Files.readAllBytes(js.toPath())));
    }

    @Test
    public void aClosedSiteShowsItsTipAndTheButtonClosesTheApp() {
        // With open_site 0, start shows the close tip in a dialog that cannot be cancelled.
        server.home.baseSetting.put("open_site", 0);
        server.home.baseSetting.put("close_site_tip", "维护到明早");
        MainTabActivity activity = start();

        TipDialog dialog = shown(TipDialog.class);
        assertEquals("维护到明早", text(dialog, R.id.tv_content));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOptionalUpdateCanBeDownloadedOrPutOff() throws Exception {
        server.version.versionName = "2.0";
        server.version.content = "新功能";
        start();

        UpgradeDialog dialog = shown(UpgradeDialog.class);
        assertEquals("新功能", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.btn_ok).performClick();
        settle();
        // The apk is named from the app_name_pinyin string plus _2.0.apk and must hold exactly the
        // bytes the server serves.
        File apk = new File(StoragePaths.apkDir, app.getString(R.string.app_name_pinyin) + "_2.0.apk");
        assertArrayEquals(server.version.apk, Files.readAllBytes(apk.toPath()));
        // downloadFinish is kept in preferences once the download completes.
        assertTrue(PreferenceStore.getInstance().getBoolean("downloadFinish", false));

        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aForcedUpdateCannotBePutOffAndBackLeavesTheApp() {
        server.version.versionName = "2.0";
        server.version.content = "安全修复";
        server.version.forceUpgradeReminder = "此版本必须更新";
        MainTabActivity activity = start();

        UpgradeDialog dialog = shown(UpgradeDialog.class);
        assertEquals("此版本必须更新", text(dialog, R.id.tv_force_tip));
        // A forced update hides cancel and blocks cancelling, so back is the only way out, and it
        // finishes the activity.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOptionalUpdateIsRemindedOnlyAfterItsInterval() {
        server.version.versionName = "2.0";
        server.version.content = "新功能";
        server.version.reminderFrequency = 60;
        start();
        assertNotNull(shown(UpgradeDialog.class));
        // Clearing the recorded dialogs makes shown see only what the second start opens.
        ShadowDialog.reset();

        start();
        // The second start comes straight after the first, inside the interval set by
        // reminderFrequency, so no dialog shows.
        assertNull(shown(UpgradeDialog.class));
    }

    @Test
    public void loggedInElsewhereLogsOutAndReLogsInFromTheSavedAccount() {
        UserRoutes.User ann = logIn("ann");
        // Records this account as a password login so that the confirm button has saved data to
        // log in again with.
        LoginHelper.recordPasswordLogin(AccountManager.getInstance().getUserData(), "");
        start(new Intent().putExtra("conflict", true));

        UnbindConfirmDialog dialog = shown(UnbindConfirmDialog.class);
        assertEquals("下线通知", text(dialog, R.id.tv_title));
        assertTrue(text(dialog, R.id.tv_content).startsWith("您的账号于"));
        // The conflict logs the user out at once, before the dialog is answered.
        assertFalse(AccountManager.getInstance().isLogin());

        dialog.getConfirmButton().performClick();
        settle();
        assertEquals(ann.uid, AccountManager.getInstance().getUid());
        // Confirming logs the same uid back in with a token the server holds a session for.
        assertEquals(ann.uid, (int) server.user.sessions.get(AccountManager.getInstance().getToken()));
    }

    @Test
    public void aRemovedAccountIsLoggedOutAndAskedToLogIn() {
        logIn("ann");
        start(new Intent().putExtra("account_removed", true));

        UnbindConfirmDialog dialog = shown(UnbindConfirmDialog.class);
        assertEquals(app.getString(R.string.em_user_remove), text(dialog, R.id.tv_content));
        assertFalse(AccountManager.getInstance().isLogin());
        dialog.getConfirmButton().performClick();
        // For a removed account, the confirm button opens login instead of logging in again.
        assertOpens(LoginActivity.class, nextStarted());
    }

    @Test
    public void aFrozenAccountOpensTheLoginScreenWithTheReason() {
        start(new Intent().putExtra("account_freeze", true).putExtra("account_freeze_reason", "违规"));
        Intent login = nextStarted();
        assertOpens(LoginActivity.class, login);
        // Both freeze extras are passed on to the login screen unchanged, and no logged-in user is
        // needed.
        assertTrue(login.getBooleanExtra("account_freeze", false));
        assertEquals("违规", login.getStringExtra("account_freeze_reason"));
    }

    @Test
    public void thePrivacyDialogShowsUntilAnswered() {
        server.home.privacyPolicy = "隐私政策";
        start();
        UnbindConfirmDialog dialog = shown(UnbindConfirmDialog.class);
        assertEquals(app.getString(R.string.privacy_policy_title), text(dialog, R.id.tv_title));
        assertTrue(text(dialog, R.id.tv_content).contains("《隐私政策》"));
        // refusing is not agreeing: the policy is asked again on the next start
        dialog.getCancelButton().performClick();
        assertFalse(dialog.isShowing());
        ShadowDialog.reset();
        start();
        dialog = shown(UnbindConfirmDialog.class);
        dialog.getConfirmButton().performClick();
        // Confirming closes the dialog and is kept, so the third start shows no privacy dialog.
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        start();
        assertNull(shown(UnbindConfirmDialog.class));
    }

    @Test
    public void theNotificationReminderShowsAtMostOnceIn14Days() {
        // With notifications off the reminder is due; each start then idles 1 s of main-looper
        // time so that posts delayed up to that long run.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(shown(NotificationReminderDialog.class));

        ShadowDialog.reset();
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A start right after the reminder shows nothing, because the stored reminder time is
        // within the 14-day gap.
        assertNull(shown(NotificationReminderDialog.class));

        // Moving notificationTime 15 days back, past the 14-day gap, makes the reminder due again.
        PreferenceStore.getInstance().putLong("notificationTime", System.currentTimeMillis() - Duration.ofDays(15).toMillis());
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(shown(NotificationReminderDialog.class));
    }

    @Test
    public void aPushMessageShowsAndViewOpensTheScreenOfItsType() {
        ActivityController<MainTabActivity> controller = start(new Intent());
        UMessage message = new UMessage();
        message.title = "新回复";
        message.text = "有人回复了你";
        // Type 10 with id 42 is expected to open a post screen that carries tid 42.
        message.extra.put("type", "10");
        message.extra.put("id", "42");
        PushAgent.getInstance(app).receive(message);
        controller.pause().resume();

        UmengDialog dialog = shown(UmengDialog.class);
        assertEquals("新回复", text(dialog, R.id.tv_title));
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent post = nextStarted();
        assertOpens(PostActivity.class, post);
        assertEquals("42", post.getStringExtra("tid"));
    }

    @Test
    public void shortcutsAreSetAndEachOpensItsScreen() {
        start();
        Map<String, ShortcutInfo> shortcuts = new HashMap<>();
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            shortcuts.put(shortcut.getId(), shortcut);
        }
        // ids and screens are index-aligned: shortcut i must open screens[i], so both arrays must
        // change together.
        String[] ids = {"forumPublish", "publishPai", "nearby", "QrCode"};
        assertEquals(Set.of(ids), shortcuts.keySet());

        Class<?>[] screens = {ForumPublishActivity.class, PhotoActivity.class, RadarActivity.class, CaptureActivity.class};
        for (int i = 0; i < 4; i++) {
            // Each shortcut intent starts a fresh main screen, which then starts the target
            // screen.
            start(shortcuts.get(ids[i]).getIntent());
            Intent opened = nextStarted();
            assertOpens(screens[i], opened);
            if (screens[i] == PhotoActivity.class) {
                // The photo shortcut also carries the PAI camera mode.
                assertEquals(CameraConfig.CAMERA_USE_MODE.PAI, opened.getSerializableExtra("from_type"));
            }
        }
    }

    @Test
    public void thePosLinkShowsTheUserPosition() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("galrenixforum://pos")));
        // With location permission granted, the pos link leads to the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void backTwiceWithin2sClosesTheApp() {
        MainTabActivity activity = start();
        activity.onEvent(new ActionEvent("refresh"));
        // The first back only shows the back_again toast; a second back straight after finishes
        // the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGoldLevelIsFetchedForAUserWithoutOne() {
        UserRoutes.User ann = logIn("ann");
        // The server holds 600 gold for this uid; start fetches it because the saved user has no
        // level, and the test expects level 3, its name and 600 stored on that record.
        server.gold.gold.put(ann.uid, 600);
        start();
        // logIn saved just one user, so the first stored record is that user.
        UserDataEntity user = AppDatabase.getUserStore().loadAll().get(0);
        assertEquals(3, user.getU_level());
        assertEquals("中级会员", user.getU_level_name());
        assertEquals(600, user.getU_level_num());
    }

    @Test
    public void withoutADidiKeyTheAppSaysSoAndDoesNotRegister() {
        // Unlike DidiTest, no key resource is overridden here, so start shows the fill-in-key
        // toast and registers nothing.
        start();
        assertTrue(ShadowToast.showedToast("请在config文件中填写滴滴打车key"));
        assertNull(DIOpenSDK.appKey);
    }

    /** Opens the options menu with the menu key, as a user would, and picks the item of that name. */
    static void choose(MainTabActivity activity, String name) {
        View decor = activity.getWindow().getDecorView();
        // Sending both key down and key up on the decor view opens the options menu the way a key
        // press would.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Every item whose title equals name is performed, not just the first; a name with no
        // match does nothing, and the following nextStarted would then return null.
        for (int i = 0; i < menu.size(); i++) {
            if (name.equals(menu.getItem(i).getTitle().toString())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
    }

    @Test
    public void theDebugEntriesAreListedAndTheChosenOneRuns() {
        MainTabActivity activity = start();
        choose(activity, "Baidu信息流");
        assertOpens(BaiduInfoFlowActivity.class, nextStarted());
        choose(activity, "测试跳转小程序");
        assertEquals("demoapp://gominiprogram?pid=YOUR_MINI_PROGRAM_ID&path=pages/index/index", nextStarted().getDataString());
        choose(activity, "扫一扫");
        assertOpens(CaptureActivity.class, nextStarted());
        choose(activity, "个人中心");
        assertEquals("galrenixforum://usercenter", nextStarted().getDataString());
        choose(activity, "加载皮肤");
        assertEquals("加载成功", ShadowToast.getTextOfLatestToast());
        // The skin entries work on skin/skin.apk in the app's files directory: loading creates it
        // and deleting removes it.
        assertTrue(new File(app.getFilesDir(), "skin/skin.apk").exists());
        choose(activity, "删除皮肤");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app.getFilesDir(), "skin/skin.apk").exists());
        choose(activity, "ccb");
        // ccb needs a login: while logged out it opens the login screen, and after logIn the same
        // entry starts its deep link.
        assertOpens(LoginActivity.class, nextStarted());
        logIn("ann");
        choose(activity, "ccb");
        assertEquals("demoapp://ccb", nextStarted().getDataString());
    }
}
