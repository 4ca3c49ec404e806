/*
 * Runs the account-settings screen: showing and changing the bound phone or email, binding and
 * unbinding QQ, WeChat and Weibo, and opening the payment-password, shipping-address and
 * verification screens. init sets the layout, registers on the event bus, finds the views, hides
 * rows by configuration, wires every row to onClick and starts getData, which fills the three
 * bind-state fields from the server. A bind starts in onClick, either by opening a web page or by
 * starting ThirdPartyLogin; the result comes back through ThirdLoginHandler or onEvent, and both
 * call bindThirdAccount with status 0. An unbind goes through a confirm dialog and calls
 * bindThirdAccount with status 1. The state fields, user and accountType are shared by the click
 * branches, the network callbacks and the label updates, and platform codes are 1 for QQ, 2 for
 * WeChat and 3 for Weibo throughout.
 */
package com.galrenix.forum.activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.My.AuthApplyListActivity;
import com.galrenix.forum.activity.My.BindPhoneActivity;
import com.galrenix.forum.activity.My.VerifyBindPhoneActivity;
import com.galrenix.forum.activity.My.wallet.ManageShippingAddressActivity;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.BaseResultEntity;
import com.galrenix.forum.entity.home.BaseSettingDataEntity;
import com.galrenix.forum.entity.wallet.BindThirdEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import core.data.account.AccountManager;
import app.storage.TypedResultCallback;
import app.common.core.api.RequestManager;
import app.forum.core.event.login.third.ThirdLoginEvent;
import app.account.ThirdPartyLogin;
import app.account.SettingsManager;
import app.account.PageLauncher;
import app.account.ResourceUtils;
import app.account.AccountType;
import app.widget.BindPromptDialog;
import app.widget.UnbindConfirmDialog;
import app.network.request.HttpRequest;

import java.lang.ref.WeakReference;

/**
 * One activity is its own click listener for every row, so onClick dispatches on the view id
 * rather than using per-row listeners.
 */
public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {
    public Toolbar toolbar;
    public TextView bindMobileText;
    public TextView bindQqText;
    public TextView bindWxText;
    public TextView bindWeiboText;

    public TextView changeMobileText;
    public TextView mobileText;
    public TextView bindPhoneText;
    /**
     * Created on first use and reused, so each click branch must reset its title, text and both
     * button listeners before showing it again.
     */
    public UnbindConfirmDialog unbindDialog;
    public LinearLayout setPayLayout;
    /**
     * Also created lazily and shared by the set-payment-password and find-payment-password rows.
     */
    public BindPromptDialog bindPromptDialog;

    public LinearLayout bindMobileLayout;
    public LinearLayout bindQqLayout;
    public LinearLayout bindWxLayout;
    public LinearLayout bindWeiboLayout;

    public LinearLayout changePasswordLayout;
    public LinearLayout payLayout;
    public LinearLayout personAuthLayout;
    public LinearLayout companyAuthLayout;
    public LinearLayout settingPayLayout;
    public LinearLayout findPayLayout;

    public View qqLine;
    public View weiboLine;

    public LinearLayout manageAddressLayout;

    /**
     * Read from AccountManager in onResume only while it is still null, so the same object is used
     * for the whole life of the screen.
     */
    public UserDataEntity user;
    public ThirdPartyLogin thirdLogin;
    /**
     * Passed to each ThirdPartyLogin as its callback handler; set to null in onDestroy.
     */
    public ThirdLoginHandler handler = new ThirdLoginHandler(this);
    public RequestManager<BaseResultEntity> bindRequest;
    public RequestManager<BindThirdEntity> thirdBindRequest;

    /**
     * Each state is set to 1 only by a successful getData or bind response and to 0 only by a
     * successful unbind response; the three values are summed to decide whether an unbind would
     * leave no third-party login.
     */
    public int qqBindState = 0; //绑定状态 0:未绑定 1:已绑定
    public int wxBindState = 0; //绑定状态 0:未绑定 1:已绑定
    public int weiboBindState = 0; //绑定状态 0:未绑定 1:已绑定

    /**
     * 0 means the account is identified by phone and 1 by email; it is read once in init, and any
     * other value matches neither phone nor email checks.
     */
    public int accountType = 0;

    /**
     * Goes through onBackPressed, which this class reduces to finish().
     */
    public void backClick(View view) {
        onBackPressed();
    }

    /**
     * Empty override with no super call, so the base class's status-bar setup does not run for
     * this screen.
     */
    @Override
    public void initStatusBar() {
    }

    /**
     * Must run after setContentView; every later method dereferences these fields without null
     * checks.
     */
    public final void findViews() {
        toolbar = findViewById(R.id.toolbar);
        changePasswordLayout = findViewById(R.id.ll_change_password);
        bindMobileLayout = findViewById(R.id.ll_bind_mobile);
        bindQqLayout = findViewById(R.id.ll_bind_qq);
        bindWxLayout = findViewById(R.id.ll_bind_wx);
        bindWeiboLayout = findViewById(R.id.ll_bind_weibo);

        settingPayLayout = findViewById(R.id.ll_setting_pay);
        findPayLayout = findViewById(R.id.ll_find_pay);
        manageAddressLayout = findViewById(R.id.ll_manage_address);

        personAuthLayout = findViewById(R.id.ll_person_auth_center);
        companyAuthLayout = findViewById(R.id.ll_company_auth_center);
        payLayout = findViewById(R.id.ll_pay);

        mobileText = findViewById(R.id.tv_mobile);
        bindMobileText = findViewById(R.id.tv_bind_mobile);
        bindQqText = findViewById(R.id.tv_bind_qq);
        bindWxText = findViewById(R.id.tv_bind_wx);
        bindWeiboText = findViewById(R.id.tv_bind_weibo);
        changeMobileText = findViewById(R.id.tv_change_mobile);
        bindPhoneText = findViewById(R.id.tv_bind_phone);

        qqLine = findViewById(R.id.line_qq);
        weiboLine = findViewById(R.id.line_weibo);
    }

    public final void applyBindVisibility() {
        // 是否开启支付
        BaseSettingDataEntity entity = SettingsManager.getInstance().getBaseSettingData();
        // If the cached base settings are absent, the pay row keeps the visibility set in the
        // layout.
        if (entity != null) {
            // Only open_pay == 1 shows the payment section; any other value hides it.
            if (entity.getOpen_pay() == 1) {
                payLayout.setVisibility(View.VISIBLE);
            } else {
                payLayout.setVisibility(View.GONE);
            }
        }
        // 无qq
        if (getString(R.string.has_qq).equals("false")) {
            // The feature flags are string resources compared to the literal "false"; any other
            // value leaves the row visible.
            bindQqLayout.setVisibility(View.GONE);
            qqLine.setVisibility(View.GONE);
        }
        // 无微信
        if (getString(R.string.has_weixin).equals("false")) {
            bindWxLayout.setVisibility(View.GONE);
            weiboLine.setVisibility(View.GONE);
        }
        //无微博
        if (getString(R.string.has_weibo).equals("false")) {
            bindWeiboLayout.setVisibility(View.GONE);
            weiboLine.setVisibility(View.GONE);
        }
    }

    /**
     * All eleven rows route to onClick, including rows that applyBindVisibility may have hidden.
     */
    public final void bindClickListeners() {
        changePasswordLayout.setOnClickListener(this);
        bindMobileLayout.setOnClickListener(this);
        bindQqLayout.setOnClickListener(this);
        bindWxLayout.setOnClickListener(this);
        bindWeiboLayout.setOnClickListener(this);

        settingPayLayout.setOnClickListener(this);
        findPayLayout.setOnClickListener(this);
        manageAddressLayout.setOnClickListener(this);

        personAuthLayout.setOnClickListener(this);
        companyAuthLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The layout has to be set before findViews, or findViewById returns null for every id.
        setContentView(R.layout.activity_set_account);
        setSlidrCanBack();
        // Read before anything uses it, because updateBindLabels, onResume and onClick all branch
        // on it.
        accountType = AccountType.getType();
        // The check prevents a second registration with the bus when init runs again for the same
        // instance.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        // Runs before getData so that disabled platforms are hidden even if the bind request later
        // fails.
        applyBindVisibility();
        bindClickListeners();
        // Asynchronous; updateBindLabels runs at once, and bind buttons change only when the
        // response arrives.
        getData();
        updateBindLabels();
    }

    public final void getData() {
        // The loading view is optional in the base class, so every use of it is null-checked.
        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        // The request manager is created once and reused by every retry.
        if (thirdBindRequest == null) {
            thirdBindRequest = new RequestManager<>();
        }
        // On a transport error or a non-zero ret, the loading view shows a failure whose click
        // calls getData again, so a user can retry without leaving the screen.
        thirdBindRequest.requestBindThirdInfo(new TypedResultCallback<BindThirdEntity>() {
            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(HttpRequest request, Exception exception, int errCode) {
                if (loadingView != null) {
                    loadingView.showFailed(false, errCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(BindThirdEntity result) {
                super.onSuccess(result);
                // A ret of 0 means success; any other value is passed to showFailed as the error
                // code.
                if (result.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // A missing data object leaves every state at its current value, which is 0 on
                    // first load.
                    if (result.getData() != null) {
                        BindThirdEntity.BindThirdData data = result.getData();
                        // A platform is marked bound only when the server flag is 1 and the
                        // platform is enabled with "true"; this never sets a state back to 0, so a
                        // platform already marked bound stays bound.
                        if (data.getIs_bind_qq() == 1 && getString(R.string.has_qq).equals("true")) {
                            qqBindState = 1;
                            setBindButtonState(bindQqText, 2);
                        }
                        if (data.getIs_bind_wx() == 1 && getString(R.string.has_weixin).equals("true")) {
                            wxBindState = 1;
                            setBindButtonState(bindWxText, 2);
                        }
                        if (data.getIs_bind_wb() == 1 && getString(R.string.has_weibo).equals("true")) {
                            weiboBindState = 1;
                            setBindButtonState(bindWeiboText, 2);
                        }
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Runs each time the screen returns to the foreground, including after BindPhoneActivity or
     * VerifyBindPhoneActivity finishes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (user == null) {
            user = AccountManager.getInstance().getUserData();
        }
        // Example: with accountType 0 and a non-empty phone, the change label is shown, the bind
        // label is hidden and the masked phone is displayed; with an empty phone nothing here
        // changes, so the layout defaults stay.
        if (user != null && ((accountType == 0 && !TextUtils.isEmpty(user.getPhone())) || (accountType == 1 && !TextUtils.isEmpty(user.getEmail())))) {
            changeMobileText.setVisibility(View.VISIBLE);
            bindMobileText.setVisibility(View.GONE);
            // accountType 0 shows the phone and any other value reaching this point (only 1 can)
            // shows the email.
            if (accountType == 0) {
                mobileText.setText(ResourceUtils.maskPhone(user.getPhone()));
            } else {
                mobileText.setText(ResourceUtils.maskEmail(user.getEmail()));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps arriving too soon after the previous one are dropped, which keeps one tap from
        // opening two screens or starting two authorizations.
        if (ResourceUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_change_password: {
                startActivity(new Intent(context, ChangePasswordActivity.class));
            }
            break;
            // With no contact bound yet the bind screen opens, otherwise the verification screen,
            // which the bound contact is checked through before changing it.
            case R.id.ll_bind_mobile: {
                // 绑定or更改手机号
                if (user == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                } else {
                    // Any accountType other than 0 or 1 fails both tests and therefore goes to
                    // VerifyBindPhoneActivity.
                    if ((accountType == 0 && TextUtils.isEmpty(user.getPhone())) ||
                            (accountType == 1 && TextUtils.isEmpty(user.getEmail()))) {
                        startActivity(new Intent(context, BindPhoneActivity.class));
                    } else {
                        startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                    }
                }
            }
            break;
            case R.id.ll_bind_qq: {
                // State 0 starts a bind; any other state is treated as bound and leads to the
                // unbind flow.
                if (qqBindState == 0) {
                    // When the qq_web resource is "true", binding happens in a web page opened
                    // with the tag "from_acc_set", the same value onEvent accepts; otherwise the
                    // QQ SDK authorization runs in the app.
                    if (getString(R.string.qq_web).equals("true")) {
                        String url = getString(R.string.qq_web_url);
                        Bundle extras = new Bundle();
                        extras.putString("CAMERA_USE_MODE", "from_acc_set");
                        PageLauncher.openUrl(this, url, extras);
                    } else {
                        // The false argument and this activity are passed through to
                        // ThirdPartyLogin; the authorization result comes back as a message to
                        // handler.
                        thirdLogin = new ThirdPartyLogin(QQ.NAME, context, false, this);
                        thirdLogin.setCallbackHandler(handler);
                        thirdLogin.startAuthorize();
                    }
                } else {
                    // 判断是否可以解绑
                    if (unbindDialog == null) {
                        unbindDialog = new UnbindConfirmDialog(context);
                    }
                    // Without the user record the phone check below cannot be made, so only a
                    // toast is shown.
                    if (user == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // Unbinding is allowed when a phone is bound or when this is not the only
                        // bound platform; the phone is checked whatever accountType is. Example:
                        // QQ 1, WeChat 0, Weibo 0 and no phone gives a sum of 1, so the dialog
                        // offers to bind a phone instead; QQ 1 and WeChat 1 give 2, so the unbind
                        // goes ahead.
                        if (!TextUtils.isEmpty(user.getPhone()) || ((qqBindState + weiboBindState + wxBindState) != 1)) {
                            // The dialog is shown by setInfo here; each branch also rebinds both
                            // buttons, because the same dialog instance serves all three
                            // platforms.
                            unbindDialog.setInfo("解绑账号", "解绑后，你将不能再用QQ登录这个账号哦~要继续解绑吗？", "确定", "取消");
                            unbindDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unbindDialog.dismiss();
                                    // The button is disabled and shows the unbinding label before
                                    // the request; bindThirdAccount either sets the new state or
                                    // restores the old one.
                                    setBindButtonState(bindQqText, 3);
                                    // Platform 1, status 1; the account ids and nickname are sent
                                    // empty for an unbind.
                                    bindThirdAccount(1, 1, "", "", "");
                                }
                            });
                            unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unbindDialog.dismiss();
                                }
                            });
                        } else {
                            unbindDialog.setInfo("解绑账号", "解绑后，你将不能再用QQ登录，" +
                                    "如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                            unbindDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unbindDialog.dismiss();
                                    // Binding a phone first is the only way offered to unbind the
                                    // last third-party login.
                                    startActivity(new Intent(context, BindPhoneActivity.class));
                                }
                            });
                            unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unbindDialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }
            break;
            case R.id.ll_bind_weibo: {
                // Same flow as QQ, with platform code 3 and the weibo_web resources.
                if (weiboBindState == 0) {
                    if (getString(R.string.weibo_web).equals("true")) {
                        String url = getString(R.string.weibo_web_url);
                        Bundle extras = new Bundle();
                        extras.putString("CAMERA_USE_MODE", "from_acc_set");
                        PageLauncher.openUrl(this, url, extras);
                    } else {
                        thirdLogin = new ThirdPartyLogin(SinaWeibo.NAME, context, false, this);
                        thirdLogin.setCallbackHandler(handler);
                        thirdLogin.startAuthorize();
                    }
                } else {
                    // 判断是否可以解绑
                    if (unbindDialog == null) {
                        unbindDialog = new UnbindConfirmDialog(context);
                    }
                    if (user == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // The same phone-or-other-platform rule as QQ, using the same sum of all
                        // three states.
                        if (!TextUtils.isEmpty(user.getPhone()) || ((qqBindState + weiboBindState + wxBindState) != 1)) {
                            unbindDialog.setInfo("解绑账号", "解绑后，你将不能再用微博登录这个账号哦~要继续解绑吗？", "确定", "取消");
                            unbindDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unbindDialog.dismiss();
                                    setBindButtonState(bindWeiboText, 3);
                                    // Weibo unbind sends platform 3, which bindThirdAccount
                                    // handles in its final else branch.
                                    bindThirdAccount(3, 1, "", "", "");
                                }
                            });
                            unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unbindDialog.dismiss();
                                }
                            });
                        } else {
                            unbindDialog.setInfo("解绑账号", "解绑后，你将不能再用微博登录，" +
                                    "如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                            unbindDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unbindDialog.dismiss();
                                    startActivity(new Intent(context, BindPhoneActivity.class));
                                }
                            });
                            unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unbindDialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }
            break;
            case R.id.ll_bind_wx: {
                // Same flow as QQ with platform code 2, plus an install check before the SDK path.
                if (wxBindState == 0) {
                    if (getString(R.string.weixin_web).equals("true")) {
                        String url = getString(R.string.weixin_web_url);
                        Bundle extras = new Bundle();
                        extras.putString("CAMERA_USE_MODE", "from_acc_set");
                        PageLauncher.openUrl(this, url, extras);
                    } else {
                        // The WeChat SDK path needs the WeChat app, so when its package is missing
                        // a toast is shown and nothing else runs.
                        if (!ResourceUtils.isAppInstalled(context, getString(R.string.wechat_package_name))) {
                            Toast.makeText(context, getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        thirdLogin = new ThirdPartyLogin(Wechat.NAME, context, false, this);
                        thirdLogin.setCallbackHandler(handler);
                        thirdLogin.startAuthorize();
                    }
                } else {
                    // 判断是否可以解绑
                    if (unbindDialog == null) {
                        unbindDialog = new UnbindConfirmDialog(context);
                    }
                    if (user == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // The same unbind rule as the other two platforms.
                        if (!TextUtils.isEmpty(user.getPhone()) || ((qqBindState + weiboBindState + wxBindState) != 1)) {
                            unbindDialog.setInfo("解绑账号", "解绑后，你将不能再用微信号登录这个账号哦~要继续解绑吗？", "确定", "取消");
                            unbindDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unbindDialog.dismiss();
                                    setBindButtonState(bindWxText, 3);
                                    // WeChat unbind sends platform 2.
                                    bindThirdAccount(2, 1, "", "", "");
                                }
                            });
                            unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unbindDialog.dismiss();
                                }
                            });
                        } else {
                            unbindDialog.setInfo("解绑账号", "解绑后，你将不能再用微信号登录，" +
                                    "如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                            unbindDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unbindDialog.dismiss();
                                    startActivity(new Intent(context, BindPhoneActivity.class));
                                }
                            });
                            unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unbindDialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }
            break;
            case R.id.ll_manage_address: {
                startActivity(new Intent(context, ManageShippingAddressActivity.class));
            }
            break;

            // Both rows share one branch, so setting and finding the payment password open the
            // same screen.
            case R.id.ll_setting_pay:
            case R.id.ll_find_pay: {
                // 设置或找回交易密码
                if (user == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                } else {
                    // A bound contact matching accountType is required; without one, a prompt
                    // offers to bind it first.
                    if ((accountType == 0 && !TextUtils.isEmpty(user.getPhone())) ||
                            (accountType == 1 && !TextUtils.isEmpty(user.getEmail()))) {
                        startActivity(new Intent(context, SetPayPasswordActivity.class));
                    } else {
                        if (bindPromptDialog == null) {
                            bindPromptDialog = new BindPromptDialog(context);
                        }
                        // The prompt names the phone for accountType 0 and the email label from
                        // resources for every other value.
                        if (accountType == 0) {
                            bindPromptDialog.setup("还没有绑定手机号，是否立即去绑定？", "取消", "去绑定");
                        } else {
                            bindPromptDialog.setup(String.format("还没有绑定%s,是否立即去绑定？", getString(R.string.verify_mail)), "取消", "去绑定");
                        }
                        bindPromptDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bindPromptDialog.dismiss();
                                // The bind screen opened here is the same one for phone and email
                                // accounts.
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        bindPromptDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bindPromptDialog.dismiss();
                            }
                        });
                    }
                }
            }
            break;

            case R.id.ll_person_auth_center: {
                startActivity(new Intent(context, AuthApplyListActivity.class));
            }
            break;
            case R.id.ll_company_auth_center: {
                Intent intent = new Intent(context, AuthApplyListActivity.class);
                // The company entry adds TYPE 3 to the same screen the personal entry opens with
                // no extra.
                intent.putExtra("TYPE", 3);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so an authorization progress view is not left attached
        // to a destroyed activity.
        if (thirdLogin != null) {
            thirdLogin.dismissProgress();
        }
        super.onDestroy();
        handler = null;
        // Balances the registration in init so the bus stops delivering ThirdLoginEvent to this
        // instance.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the base back handling.
        finish();
    }

    /**
     * platform 1 is QQ, 2 is WeChat and any other value is Weibo; status 0 binds and any other
     * value unbinds. On success the matching state field and button are updated; on failure
     * nothing in the state changes.
     */
    public final void bindThirdAccount(final int platform, final int status, String openId, String unionId, String nickName) { // status 0:绑定 1:解绑
        // The request manager is created once and reused for every bind and unbind.
        if (bindRequest == null) {
            bindRequest = new RequestManager<>();
        }
        bindRequest.requestBindThird(platform, status, openId, unionId, nickName, new TypedResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                super.onSuccess(result);
                // A non-zero ret or a transport error redraws every button from the unchanged
                // state fields. Example: an unbind of WeChat sets the label to unbinding; if the
                // server rejects it, wxBindState is still 1, so the button returns to the bound
                // look.
                if (result.getRet() != 0) {
                    updateBindStates();
                } else {
                    // A successful bind sets the state to 1 and the button to the bound look.
                    if (status == 0) {
                        if (platform == 1) {
                            qqBindState = 1;
                            setBindButtonState(bindQqText, 2);
                        } else if (platform == 2) {
                            wxBindState = 1;
                            setBindButtonState(bindWxText, 2);
                        } else {
                            // Reached for platform 3 and for any other code that is neither 1 nor
                            // 2.
                            weiboBindState = 1;
                            setBindButtonState(bindWeiboText, 2);
                        }
                    } else {
                        // A successful unbind sets the state to 0 and re-enables the green bind
                        // button.
                        if (platform == 1) {
                            qqBindState = 0;
                            setBindButtonState(bindQqText, 0);
                        } else if (platform == 2) {
                            wxBindState = 0;
                            setBindButtonState(bindWxText, 0);
                        } else {
                            weiboBindState = 0;
                            setBindButtonState(bindWeiboText, 0);
                        }
                    }
                }
            }

            @Override
            public void onError(HttpRequest request, Exception exception, int errCode) {
                updateBindStates();
            }
        });
    }

    /**
     * Only states 0 and 2 leave the button enabled; 1 and every other value disable it until a
     * later call changes it.
     */
    public void setBindButtonState(TextView button, int state) { // state  1:绑定中  其他:解绑中  2:已绑定  0:未绑定
        // The background and enabled flag change together, so green means a bind can be started
        // and gray means bound or busy.
        if (state == 0) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.corner_green_25);
            button.setText("绑定");
        } else if (state == 1) {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.corner_green_25);
            button.setText("绑定中");
        } else if (state == 2) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.corner_gray_25);
            button.setText("已绑");
        } else {
            // Every value other than 0, 1 or 2 falls through to this disabled gray case; the
            // unbind clicks pass 3.
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.corner_gray_25);
            button.setText("解绑中");
        }
    }

    /**
     * Rebuilds the three buttons from the state fields alone, which is how a failed request undoes
     * the busy label set before it.
     */
    public final void updateBindStates() {
        // Platforms whose flag is not exactly "true" are left untouched, matching the check
        // getData uses.
        if (getString(R.string.has_qq).equals("true")) {
            if (qqBindState == 1) {
                //已绑定
                setBindButtonState(bindQqText, 2);
            } else {
                //未绑定
                setBindButtonState(bindQqText, 0);
            }
        }
        if (getString(R.string.has_weixin).equals("true")) {
            if (wxBindState == 1) {
                //已绑定
                setBindButtonState(bindWxText, 2);
            } else {
                //未绑定
                setBindButtonState(bindWxText, 0);
            }
        }
        if (getString(R.string.has_weibo).equals("true")) {
            if (weiboBindState == 1) {
                //已绑定
                setBindButtonState(bindWeiboText, 2);
            } else {
                //未绑定
                setBindButtonState(bindWeiboText, 0);
            }
        }
    }

    /**
     * Sets the text of both the bind and the change labels; onResume decides which of the two is
     * visible.
     */
    public final void updateBindLabels() {
        // Any accountType other than 0 gets the email wording.
        if (accountType == 0) {
            bindPhoneText.setText("绑定手机");
            changeMobileText.setText(String.format("更换%s", getString(R.string.verify_phone)));
        } else {
            bindPhoneText.setText(String.format("绑定%s", getString(R.string.verify_mail)));
            changeMobileText.setText(String.format("更换%s", getString(R.string.verify_mail)));
        }
    }

    // 第三方授权结果事件
    public void onEvent(ThirdLoginEvent loginEvent) {
        // Events from other screens carry a different tag and are ignored; only results tagged
        // "from_acc_set" start a bind here.
        if ("from_acc_set".equals(loginEvent.getFrom())) {
            String openId = loginEvent.getOpenId();
            String unionId = loginEvent.getUnionId();
            String thirdType = loginEvent.getThirdType();
            String nickName = loginEvent.getNickName();
            // The platform is matched on the SDK name constants; QQ and Weibo send an empty
            // nickname, and only WeChat passes the one received.
            if (QQ.NAME.equals(thirdType)) {
                bindThirdAccount(1, 0, openId, unionId, "");
            } else if (Wechat.NAME.equals(thirdType)) {
                bindThirdAccount(2, 0, openId, unionId, nickName);
            } else if (SinaWeibo.NAME.equals(thirdType)) {
                bindThirdAccount(3, 0, openId, unionId, "");
            }
        }
    }

    // 接收第三方授权结果后发起绑定
    public class ThirdLoginHandler extends Handler {
        /**
         * handleMessage reads the activity through this reference and stops if it has been
         * cleared.
         */
        public WeakReference<SettingAccountActivity> activityRef;

        /**
         * Built once in the field initializer, when the activity instance is created.
         */
        public ThirdLoginHandler(SettingAccountActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference or a finishing activity means no bind should start, so all
            // queued messages are removed as well.
            SettingAccountActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                this.removeCallbacksAndMessages(null);
                return;
            }
            // msg.obj is cast to Bundle, so a message carrying any other object type would throw
            // here; a null obj is ignored.
            Bundle bundle = (Bundle) msg.obj;
            // The four keys hold the open id, union id, platform name and nickname set by the
            // authorization.
            if (bundle != null) {
                String openId = bundle.getString("third_login_open_id");
                String unionId = bundle.getString("third_login_unionId");
                String thirdType = bundle.getString("third_login_type");
                String nickName = bundle.getString("third_login_nickname");
                // Same platform mapping and nickname handling as onEvent, each starting a bind
                // with status 0.
                if (QQ.NAME.equals(thirdType)) {
                    bindThirdAccount(1, 0, openId, unionId, "");
                } else if (Wechat.NAME.equals(thirdType)) {
                    bindThirdAccount(2, 0, openId, unionId, nickName);
                } else if (SinaWeibo.NAME.equals(thirdType)) {
                    bindThirdAccount(3, 0, openId, unionId, "");
                }
            }
        }
    }
}
