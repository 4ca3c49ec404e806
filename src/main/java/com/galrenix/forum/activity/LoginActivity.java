/*
 * Username-and-password login screen that also hands off to third-party, SMS, registration and
 * password-recovery flows. init closes at once for a logged-in user unless "check_login" is false,
 * and prefills the "username" extra. A password login builds a UserLoginEntity and leaves the work
 * to LoginHelper, finishing on success and toasting any failure message. Third-party logins run
 * through a ThirdPartyLogin presenter kept in a field, so onResume and onDestroy can dismiss its
 * progress. The screen registers with EventBusManager on each resume and unregisters in onDestroy.
 */
package com.galrenix.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.galrenix.forum.R;
import com.galrenix.forum.activity.login.LoginSmsActivity;
import com.galrenix.forum.activity.login.RegistIdentifyPhoneActivity;
import com.galrenix.forum.base.BaseActivity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import app.account.EventBusManager;
import app.account.LoginHelper;
import app.account.ThirdPartyLogin;
import common.forum.core.util.ForgetPasswordHelper;
import core.data.account.AccountManager;

/**
 * 账号密码登录
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_username)
    public EditText etUsername;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.btn_login)
    public Button btnLogin;

    /**
     * Null until the first third-party login; each later tap replaces it with a new presenter.
     */
    public ThirdPartyLogin presenter;

    @Override
    public void init(Bundle savedInstanceState) {
        // The callers that pass "check_login" false want the form even while someone is logged in (another
        // account, a saved one to log in again); otherwise a logged-in user has nothing to do here.
        if (getIntent().getBooleanExtra("check_login", true) && AccountManager.getInstance().isLogin()) {
            // Returning here skips setContentView, so no views are bound and nothing else in init
            // runs.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        String username = getIntent().getStringExtra("username");
        if (!TextUtils.isEmpty(username)) {
            etUsername.setText(username);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any progress left over from a third-party authorize is dismissed when the screen comes
        // back to the front.
        if (presenter != null) {
            presenter.dismissProgress();
        }
        EventBusManager.getInstance().register(this);
    }

    @OnClick({R.id.btn_login, R.id.tv_qq, R.id.tv_wechat, R.id.tv_weibo, R.id.tv_sms_login, R.id.tv_regist, R.id.tv_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_qq:
                startThirdLogin(QQ.NAME);
                break;
            case R.id.tv_wechat:
                startThirdLogin(Wechat.NAME);
                break;
            case R.id.tv_weibo:
                startThirdLogin(SinaWeibo.NAME);
                break;
            case R.id.tv_sms_login:
                // the SMS screen's password link opens this screen again, so this one closes
                startActivity(new Intent(this, LoginSmsActivity.class));
                finish();
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this, RegistIdentifyPhoneActivity.class));
                break;
            case R.id.tv_forget:
                ForgetPasswordHelper.open(this);
                break;
        }
    }

    /**
     * 账号密码登录，成功后关闭
     */
    public final void login() {
        UserLoginEntity userEntity = new UserLoginEntity();
        // The username is trimmed but the password is sent exactly as typed, so spaces in it
        // count.
        userEntity.setUserName(etUsername.getText().toString().trim());
        userEntity.setUserPassword(etPassword.getText().toString());
        // typed now, so not a saved login that has expired
        userEntity.setLogoutTime(System.currentTimeMillis());
        LoginHelper.loginWithPassword(this, userEntity, new LoginHelper.LoginListener() {
            @Override
            public void onBeforeLogin() {
            }

            @Override
            public void onSuccess() {
                // Finishing returns the user to the screen that opened login.
                finish();
            }

            @Override
            public void onFailed(String msg) {
                // A null or empty message shows no toast, so that failure stays silent.
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * platform is a ShareSDK platform name such as QQ.NAME, passed in from onClick.
     */
    public final void startThirdLogin(String platform) {
        presenter = new ThirdPartyLogin(platform, this, false, this);
        presenter.startAuthorize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dismissProgress();
        }
        EventBusManager.getInstance().unregister(this);
    }
}
