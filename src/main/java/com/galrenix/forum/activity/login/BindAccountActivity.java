/*
 * This screen links a third-party login to an existing forum account. It reads the third-party
 * open id, type, union id and nickname from intent extras. The user then enters a username and
 * password, which are checked locally and sent with those extras as a bind request. When that
 * request returns ret 0, a third-party login request follows. If it succeeds, any current session
 * is logged out first, the new user is recorded and saved, and finishActivity opens the main tab
 * screen if needed and closes this one. One ProgressDialog, together with setFormEnabled, locks
 * the form while either request is in progress.
 */
package com.galrenix.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.galrenix.forum.MainTabActivity;
import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.SimpleReplyEntity;
import com.galrenix.forum.entity.UsersEntity;
import com.galrenix.forum.entity.home.BaseSettingDataEntity;
import com.galrenix.forum.wedgit.Button.VariableStateButton;

import app.api.UserApi;
import app.storage.TypedResultCallback;
import app.account.AccountType;
import app.common.util.ContextHolder;
import app.account.EventBusManager;
import common.forum.core.util.ForgetPasswordHelper;
import app.account.LoginHelper;
import app.account.SettingsManager;
import app.account.StringUtils;
import app.network.request.HttpRequest;
import core.data.account.AccountManager;
import common.util.Logger;

/**
 * @description 绑定账号
 */
public class BindAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These view fields are filled by BindAccountActivity_ViewBinding through ButterKnife.bind in
     * init, so they are null before that call.
     */
    public View v_edit_username;
    public View v_edit_password;
    public EditText edit_username;
    public EditText edit_password;
    public VariableStateButton btn_login;
    public TextView tv_forget;
    public RelativeLayout btn_finish;
    public Toolbar toolbar;

    public ProgressDialog progressDialog;

    /**
     * These start empty but are overwritten in initView by getStringExtra, which returns null for
     * any extra missing from the intent; submitBinding also turns an empty union id into null.
     */
    public String thirdLoginOpenId = "", thirdLoginType = "", thirdLoginUnionId = "", thirdLoginNickname = "";

    /**
     * 绑定账号请求
     */
    public UserApi<SimpleReplyEntity> bindRequest = new UserApi<>();

    /**
     * 登录请求请求（绑定成功之后请求登录）
     */
    public UserApi<UsersEntity> userRequest = new UserApi<>();

    /**
     * A single toast is built once in init, so requestBindLogin's onBefore can show it and its
     * onAfter can cancel that same instance.
     */
    public Toast toast;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_account);
        // Registered so that clear() from a later step can close this screen along with the
        // others; it is removed again in onDestroy.
        EventBusManager.getInstance().register(this);
        // This must come after setContentView so the views exist, and before initView, which uses
        // the bound fields at once.
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        // 无明确进度的对话框
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        toast = Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT);
        // initView reads the intent extras and ends by calling initListener, so every listener is
        // attached during init.
        initView();
        updateHintText();
    }


    /**
     * Both text watchers recompute the login button after each edit, and the focus listeners
     * switch the divider under a field between the selected and unselected colours.
     * updateLoginButton is also called once here, so the button matches the fields before any
     * edit.
     */
    public final void initListener() {
        btn_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        updateLoginButton();

        edit_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

    }


    /**
     * The button is enabled only when both fields are non-empty as typed, without trimming. A
     * password of three spaces enables it, and submitBinding then rejects that password after
     * trimming.
     */
    public final void updateLoginButton() {
        if (TextUtils.isEmpty(edit_username.getText()) || TextUtils.isEmpty(edit_password.getText())) {
            btn_login.setEnabled(false);
            btn_login.setClickable(false);
        } else {
            btn_login.setEnabled(true);
            btn_login.setClickable(true);
        }
    }

    public final void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        // The forgot-password link is shown and clickable only when ForgetPasswordHelper reports
        // it available; otherwise it is GONE and gets no listener.
        if (ForgetPasswordHelper.isAvailable(context)) {
            tv_forget.setVisibility(View.VISIBLE);
            tv_forget.setOnClickListener(this);
        } else {
            tv_forget.setVisibility(View.GONE);
        }

        thirdLoginOpenId = getIntent().getStringExtra("third_login_open_id");

        thirdLoginType = getIntent().getStringExtra("third_login_type");

        thirdLoginUnionId = getIntent().getStringExtra("third_login_unionId");

        getIntent().getStringExtra("third_login_username");
        thirdLoginNickname = getIntent().getStringExtra("third_login_nickname");
        BaseSettingDataEntity settingsEntity = SettingsManager.getInstance().getBaseSettingData();
        // A null settings object counts as the national option being off, which leaves the
        // layout's hint unchanged.
        if (settingsEntity != null && settingsEntity.getOpen_national() > 0) {
            edit_username.setHint("请输用户名");
        }
        Logger.log("BindAccountActivity", "initView===>>>mUnionId: " + thirdLoginUnionId + "\n" + "thirdLoginNickname===>" + thirdLoginNickname);
        initListener();
    }

    /**
     * Both values are trimmed. Checks run in order: empty account, then empty password, then
     * username format. Each failed check shows a toast and returns before any request is sent. An
     * empty union id is sent as null rather than as an empty string.
     */
    public final void submitBinding() {
        String account = edit_username.getText().toString().trim();
        String password = edit_password.getText().toString().trim();

        if (StringUtils.isEmpty(account)) {
            Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.isValidUsername(account)) {
            Toast.makeText(this, context.getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(thirdLoginUnionId)) {
            thirdLoginUnionId = null;
        }
        bindRequest.bindAccount(thirdLoginOpenId, thirdLoginUnionId, thirdLoginType, account, password,
                thirdLoginNickname, new TypedResultCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity result) {
                        super.onSuccess(result);
                        // Only ret 0 continues to the login request; this method does nothing for
                        // any other value.
                        if (result.getRet() == 0) {
                            requestBindLogin();
                        }
                    }

                    @Override
                    public void onBefore(HttpRequest request) {
                        super.onBefore(request);
                        // The form is locked and the dialog shown before the request goes out;
                        // onAfter undoes both.
                        setFormEnabled(false);
                        progressDialog.setMessage("正在绑定账号");
                        progressDialog.show();

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        setFormEnabled(true);
                        // The isShowing check skips dismiss when the dialog is already closed.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    public final void requestBindLogin() {

        // This logs in with the third-party credentials that were just bound; thirdLoginUnionId
        // may be null here if submitBinding cleared it.
        userRequest.loginByThirdParty(thirdLoginOpenId, thirdLoginType, thirdLoginUnionId, new TypedResultCallback<UsersEntity>() {

                    @Override
                    public void onSuccess(final UsersEntity result) {
                        super.onSuccess(result);
                        if (result.getRet() == 0) {
                            // An existing session is logged out first. Both the success and
                            // failure callbacks of logout go on to record and save the new user,
                            // so a failed logout does not stop the login.
                            if (AccountManager.getInstance().isLogin()) {
                                LoginHelper.logout(new LoginHelper.LogoutCallback() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // All three paths run the same steps in the same order:
                                        // record the third-party login, save the user, dismiss the
                                        // dialog, then finish.
                                        LoginHelper.recordThirdPartyLogin(result.getData(), thirdLoginType, thirdLoginOpenId, thirdLoginUnionId);
                                        LoginHelper.saveUserAfterLogin(result);
                                        progressDialog.dismiss();
                                        finishActivity();
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        LoginHelper.recordThirdPartyLogin(result.getData(), thirdLoginType, thirdLoginOpenId, thirdLoginUnionId);
                                        LoginHelper.saveUserAfterLogin(result);
                                        progressDialog.dismiss();
                                        finishActivity();
                                    }
                                });
                            } else {
                                LoginHelper.recordThirdPartyLogin(result.getData(), thirdLoginType, thirdLoginOpenId, thirdLoginUnionId);
                                LoginHelper.saveUserAfterLogin(result);
                                progressDialog.dismiss();
                                finishActivity();
                            }
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception ex, int errorCode) {
                        Toast.makeText(BindAccountActivity.this, context.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onBefore(HttpRequest request) {
                        super.onBefore(request);
                        setFormEnabled(false);
                        // The bind-success toast is shown as the login starts. The dialog's text
                        // changes only if it is still visible; it is not reopened here.
                        toast.show();

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.setMessage("绑定账号成功，" + "正在登录");
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        setFormEnabled(true);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // This cancels the success toast that onBefore showed once the login
                        // request finishes.
                        if (toast != null) {
                            toast.cancel();
                        }
                    }
                }

        );

    }

    /**
     * MainTabActivity is started only when ContextHolder reports it is not running, so an existing
     * main screen is not opened a second time; the event bus manager is then cleared.
     */
    public final void finishActivity() {
        if (!ContextHolder.isMainTabRunning()) {
            Intent intent = new Intent(BindAccountActivity.this, MainTabActivity.class);
            startActivity(intent);
        }
        EventBusManager.getInstance().clear();
        // 退出当前界面
        finish();
    }

    /**
     * 更新用户名提示语
     */
    public final void updateHintText() {
        // Type 0 selects the phone wording, and any other type uses the mail wording.
        if (AccountType.getType() == 0) {
            edit_username.setHint("请输入用户名/" + getString(R.string.verify_phone));
        } else {
            edit_username.setHint("请输入用户名/" + getString(R.string.verify_mail));
        }
    }


    /**
     * Back only finishes this screen, the same as btn_finish, and never opens the main tab screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // This handles the three views that initListener and initView register with this activity
        // as their click listener.
        switch (v.getId()) {
            case R.id.btn_finish:
                finish();
                break;
            case R.id.btn_login:
                submitBinding();
                break;
            case R.id.tv_forget:
                ForgetPasswordHelper.open(context);
                break;
        }
    }

    @Override
    public void initStatusBar() {

    }

    /**
     * 是否允许编辑（处于绑定中状态则不允许编辑）
     *
     * @param enabled false：不允许编辑
     */
    public final void setFormEnabled(boolean enabled) {
        // Both requests call this with false in onBefore and with true in onAfter.
        edit_username.setEnabled(enabled);
        edit_password.setEnabled(enabled);
        btn_login.setEnabled(enabled);
        tv_forget.setEnabled(enabled);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in init.
        EventBusManager.getInstance().unregister(this);
    }
}
