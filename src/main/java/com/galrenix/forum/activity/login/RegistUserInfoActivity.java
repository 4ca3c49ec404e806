/*
 * Collects a username, password, gender and, when the server asks for it, an image verification
 * code, then sends them with a phone number taken from the launching intent to create an account.
 * init binds the views, builds the API objects and progress dialog through initFields, and uses
 * the base settings to decide whether to fetch the image code. Losing focus on the name or
 * password field runs a local check. The Next button runs validateAndRegister, which sets the
 * username and password fields that register then sends. A successful reply stores the new user,
 * logs out any signed-in account first, and opens the avatar upload screen with the chosen gender.
 */
package com.galrenix.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.SimpleReplyEntity;
import com.galrenix.forum.entity.UsersEntity;
import com.galrenix.forum.entity.home.BaseSettingDataEntity;
import com.galrenix.forum.entity.login.VerifyCodeEntiry;
import com.galrenix.forum.wedgit.WarningView;

import core.data.account.AccountManager;
import app.debug.base.DebugAction;
import app.api.UserApi;
import app.forum.core.event.ResetEvent;
import common.forum.core.image.ImageLoader;
import app.storage.TypedResultCallback;
import app.config.server.ApiPaths;
import app.account.DeviceIdHelper;
import app.account.EventBusManager;
import app.account.LoginHelper;
import app.account.PageLauncher;
import app.forum.base.util.SessionHelper;
import app.account.SettingsManager;
import app.account.StringUtils;
import app.account.UserInfoStore;
import app.forum.core.dialog.MessageDialog;
import app.network.request.HttpRequest;

/**
 * Implements OnFocusChangeListener so the wrapper listeners built in initListener can forward to
 * one shared onFocusChange, which picks a check by view id.
 */
public class RegistUserInfoActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.icon_regist_female)
    public ImageView icon_regist_female;

    @BindView(R.id.icon_regist_male)
    public ImageView icon_regist_male;

    @BindView(R.id.username)
    public EditText mUsernameEditText;

    @BindView(R.id.v_username_sperator)
    public View v_username_divider;

    @BindView(R.id.password)
    public EditText mPasswordEditText;

    @BindView(R.id.v_password_sperator)
    public View v_password_divider;

    @BindView(R.id.tv_female_label)
    public TextView tv_female_label;

    @BindView(R.id.tv_male_label)
    public TextView tv_male_label;

    @BindView(R.id.layout_warning)
    public WarningView mWarningView;

    /**
     * Holds the image code input and its image; init and loadVerifyCode show or hide it.
     */
    @BindView(R.id.rl_check)
    public RelativeLayout rl_check;

    @BindView(R.id.et_check)
    public EditText et_check;

    @BindView(R.id.imv_check)
    public ImageView imv_check;

    @BindView(R.id.v_check_sperator)
    public View v_check_divider;

    @BindView(R.id.btn_next)
    public Button btn_next;

    @BindView(R.id.tv_service)
    public TextView tv_service;

    @BindView(R.id.ll_tiaokuan)
    public LinearLayout ll_tiaokuan;

    /**
     * choseGender keeps isMale and isFemale opposite for the values 1 and 2; validateAndRegister
     * reads them to tell whether a gender is picked.
     */
    public boolean isMale = false;

    public boolean isFemale = false;

    /**
     * 1 is male and 2 is female, matching the icons choseGender highlights. It starts at 2, and
     * init selects 2 again so the female icon is highlighted on open. The value is sent with the
     * registration and passed to the avatar screen.
     */
    public int gender = 2;

    // 1 when the image verification code is enabled on the server
    public int verifyCodeOpen = 0;

    /**
     * Read once in initFields from the "regist_key_phone_number" extra, falling back to "" when
     * the intent carries no extras.
     */
    public String phoneNumber;

    /**
     * Set from the trimmed field text only by validateAndRegister; register and its logout
     * callbacks read these copies, not the live fields.
     */
    public String username;

    public String password;

    /**
     * The three API objects are created in initFields, so nothing may use them before init has
     * called it.
     */
    public UserApi<SimpleReplyEntity> usernameCheckApi;

    public UserApi<UsersEntity> registerApi;

    public UserApi<VerifyCodeEntiry> verifyCodeApi;

    public ProgressDialog progressDialog;

    /**
     * Copied from the base settings in init; 1 hides the image code and terms rows and skips
     * fetching the image code. It stays 0 when the settings are null.
     */
    public int openPhoneReg;

    /**
     * The order matters: initFields creates verifyCodeApi before loadVerifyCode can use it.
     * choseGender only touches bound views, so it can run right after ButterKnife.bind.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_fill_info);
        ButterKnife.bind(this);
        EventBusManager.getInstance().register(this);
        setSlidrCanBack();

        choseGender(2);
        initFields();
        initListener();

        BaseSettingDataEntity mBaseSettingDataEntity = SettingsManager.getInstance().getBaseSettingData();
        // Adds a debug action that forces the terms row visible whatever the phone registration
        // setting says.
        addDebugFunction(new DebugAction("显示条款") {
            @Override
            public String call() throws Exception {
                ll_tiaokuan.setVisibility(View.VISIBLE);
                return null;
            }
        });
        // With no base settings neither branch runs: both rows keep their layout visibility and no
        // image code is requested. verifyCodeOpen then stays 0, so Next never asks for a code.
        if (mBaseSettingDataEntity != null) {
            openPhoneReg = mBaseSettingDataEntity.getOpen_phone_reg();
            if (openPhoneReg == 1) {//如果短信验证码
                rl_check.setVisibility(View.GONE);
                ll_tiaokuan.setVisibility(View.GONE);
            } else {
                // The check row is shown first; loadVerifyCode may hide it again once the server
                // answers.
                rl_check.setVisibility(View.VISIBLE);
                ll_tiaokuan.setVisibility(View.VISIBLE);
                loadVerifyCode();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public final void initListener() {
        mUsernameEditText.setOnFocusChangeListener(this);
        mPasswordEditText.setOnFocusChangeListener(this);

        // These setOnClickListener calls run after ButterKnife.bind, so they replace the click
        // listeners bound for these four views. Each still calls choseGender with the same value
        // as the matching onClick case.
        icon_regist_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });
        icon_regist_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_male_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_female_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });

        mUsernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mUsernameEditText.getText().toString();
            }
        });


        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPasswordEditText.getText().toString();
            }
        });


        // This replaces the focus listener set on this field a few lines above; it recolours the
        // divider and still hands the change to onFocusChange(View, boolean) for the field checks.
        mUsernameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                RegistUserInfoActivity.this.onFocusChange(v, hasFocus);
                if (hasFocus) {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        mPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                RegistUserInfoActivity.this.onFocusChange(v, hasFocus);
                if (hasFocus) {
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        // The code field only recolours its divider; unlike the other two fields, it runs no check
        // when it loses focus.
        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
    }

    /**
     * Back does the same as the rl_finish close button: it only finishes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void initStatusBar() {

    }

    @OnClick({R.id.rl_finish, R.id.btn_next, R.id.tv_male_label, R.id.tv_female_label, R.id.icon_regist_male,
            R.id.icon_regist_female, R.id.tv_privacy, R.id.tv_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_next:
                validateAndRegister();
                break;
            case R.id.icon_regist_female:
            case R.id.tv_female_label:
                choseGender(2);
                break;
            case R.id.icon_regist_male:
            case R.id.tv_male_label:
                choseGender(1);
                break;
            // The privacy and service labels open their pages through PageLauncher and leave this
            // screen open.
            case R.id.tv_privacy:
                PageLauncher.openPrivacyPolicy(context);
                break;
            case R.id.tv_service:
                PageLauncher.openUserAgreement(context);
                break;
        }
    }

    /**
     * 选择性别
     */
    public void choseGender(int gender) {
        // For example, choseGender(1) sets isMale, gives the male icon its selected image and
        // colour, and turns the female icon and label back to normal. Any value other than 1 or 2
        // would update gender but leave the flags and highlights as they were.
        this.gender = gender;
        switch (gender) {
            case 1:
                isMale = true;
                isFemale = false;
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_selected);
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_normal);
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_male_selected));
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
                break;
            case 2:
                isFemale = true;
                isMale = false;
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_selected);
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_normal);
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_female_selected));
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations made in init and onResume.
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Checks run only when a field loses focus, so a warning appears after the user leaves the
        // field, not while typing. Ids other than username and password, such as et_check, are
        // ignored.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.username:
                    checkUsername();
                    break;
                case R.id.password:
                    validatePassword();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This registers again on every resume, on top of the registration in init, while
        // the only unregister is in onDestroy.
        EventBusManager.getInstance().register(this);
    }


    /**
     * 检测密码格式
     */
    public final void validatePassword() {
        // An empty field gives no warning here; an empty password is reported only by
        // validateAndRegister when Next is pressed.
        String password = mPasswordEditText.getText().toString().trim();
        if (!StringUtils.isEmpty(password)) {
            if (!StringUtils.isValidPassword(password)) {
                mWarningView.showWarning(getString(R.string.warn_password));
            }
        }
    }

    /**
     * 检测用户名
     */
    public final void checkUsername() {
        // validate username
        String username = mUsernameEditText.getText().toString().trim();
        // Only a non-empty name that passes StringUtils.isValidUsername reaches the server check;
        // an invalid one shows warn_name instead.
        if (!StringUtils.isEmpty(username)) {
            if (!StringUtils.isValidUsername(username)) {
                mWarningView.showWarning(getString(R.string.warn_name));
            } else {
                usernameCheckApi.checkUsername(username, new TypedResultCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity entity) {
                        super.onSuccess(entity);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onBefore(HttpRequest request) {
                        super.onBefore(request);
                    }
                });
            }
        }
    }

    /**
     * Expects validateAndRegister to have just set username and password. The image code is sent
     * as typed, without trimming, along with the id from DeviceIdHelper. Every reply and every
     * error dismisses the progress dialog. The inputs are enabled again on an error, on ret 0
     * without data, and on any ret other than 0 or 10004.
     */
    public final void register() {
        String verify_code = et_check.getText().toString();
        String device_id = DeviceIdHelper.getDeviceId(getApplicationContext());
        registerApi.register(0, "", "", username, password, phoneNumber, gender, "", verify_code, device_id, new TypedResultCallback<UsersEntity>() {
            @Override
            public void onSuccess(final UsersEntity result) {
                super.onSuccess(result);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A ret of 0 with null data is still treated as a failure: a toast, and the view
                // that onBefore turned off is enabled again.
                if (result.getRet() == 0) {
                    if (result.getData() != null) {
                        // The user info is saved with the "phone" tag before any logout happens.
                        UserInfoStore.saveUserInfo(context, result.getData(), "phone");

                        // Both logout outcomes record the new login and save the user, but only a
                        // successful logout also refreshes the session through SessionHelper.
                        // Every branch opens RegistUploadAvatarActivity with gender under
                        // "regist_key_gender" and leaves this screen open.
                        if (AccountManager.getInstance().isLogin()) {
                            // 如果当前已经登陆了，需要先注销一下
                            LoginHelper.logout(new LoginHelper.LogoutCallback() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess() {
                                    // 重新存一下登录后的状态
                                    LoginHelper.recordPasswordLogin(result.getData(), password);
                                    // 重新存一下个人资料
                                    LoginHelper.saveUserAfterLogin(result);
                                    SessionHelper.refreshSession(getApplicationContext());
                                    Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                                    intent.putExtra("regist_key_gender", gender);
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailed(String message) {
                                    LoginHelper.recordPasswordLogin(result.getData(), password);
                                    // 重新存一下个人资料
                                    LoginHelper.saveUserAfterLogin(result);
                                    Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                                    intent.putExtra("regist_key_gender", gender);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // 重新存一下登录后的状态
                            LoginHelper.recordPasswordLogin(result.getData(), password);
                            // 重新存一下个人资料
                            LoginHelper.saveUserAfterLogin(result);
                            Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                            intent.putExtra("regist_key_gender", gender);
                            startActivity(intent);
                        }


                    } else {
                        Toast.makeText(context, "注册失败...", Toast.LENGTH_SHORT).show();
                        setViewEnableStatus(true);
                    }
                } else if (result.getRet() == 10004) {
                    MessageDialog promptDialog = new MessageDialog(context);
                    promptDialog.setContent("", "验证码已失效，请返回重新获取", "返回去获取");
                    promptDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            promptDialog.dismiss();
                            MyApplication.getBus().post(new ResetEvent());
                            finish();
                        }
                    });
                } else {//请求验证码,清空验证码框
                    // Any other ret reloads the captcha image and clears the typed code, so the
                    // next attempt needs the code from the new image.
                    loadCaptchaImage();
                    et_check.setText("");
                    setViewEnableStatus(true);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
                // Relies on initFields having created progressDialog; the inputs are then disabled
                // until a reply or error arrives.
                progressDialog.show();
                setViewEnableStatus(false);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                // A failed request shows the user no message; it only dismisses the dialog and
                // re-enables the inputs so Next can be pressed again.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    setViewEnableStatus(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置界面的可用状态
     */
    public final void setViewEnableStatus(boolean enabled) {
        // Only these six views change; et_check, the gender labels and the close button keep their
        // state.
        mUsernameEditText.setEnabled(enabled);
        mPasswordEditText.setEnabled(enabled);
        icon_regist_female.setEnabled(enabled);
        icon_regist_male.setEnabled(enabled);
        tv_service.setEnabled(enabled);
        btn_next.setEnabled(enabled);
    }

    /**
     * 加载验证码
     */
    public final void loadVerifyCode() {
        // If parsing a reply throws, the exception is printed and the loading view is dismissed
        // with the image code off.
        loadingView.showLoading(false);
        // Called from init when phone registration is off, and again from the failure view's
        // retry. This is the only place that sets verifyCodeOpen.
        verifyCodeApi.requestVerifyCode(new TypedResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry entiry) {
                super.onSuccess(entiry);
                try {
                    // The image code is shown only when the server reports open == 1. Any other
                    // value hides the check row, even though init made it visible.
                    verifyCodeOpen = entiry.getData().getOpen();
                    if (verifyCodeOpen == 1) {//打开
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the image loads it again from the same authcode URL.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCaptchaImage();
                            }
                        });
                        loadCaptchaImage();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.dismissLoadingView();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                try {
                    // On a network error the loading view shows a failure state; tapping it calls
                    // loadVerifyCode again. verifyCodeOpen keeps its earlier value.
                    if (loadingView != null) {
                        loadingView.showFailed(false, id);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyCode();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载验证码图片
     */
    public final void loadCaptchaImage() {
        // Loads the full userAuthcode URL from ApiPaths into imv_check. This runs on first
        // display, when the image is tapped, and after the server rejects a registration.
        ImageLoader.getInstance().loadImage(imv_check, ApiPaths.fullUrl(ApiPaths.userAuthcode));
    }


    /**
     * Must run before loadVerifyCode and register, which use the API objects and the dialog
     * created here.
     */
    public final void initFields() {
        usernameCheckApi = new UserApi<>();
        registerApi = new UserApi<>();
        verifyCodeApi = new UserApi<>();

        try {
            // getExtras() returns null when the activity is started without extras; the resulting
            // exception lands in the catch, and phoneNumber becomes "".
            phoneNumber = getIntent().getExtras().getString("regist_key_phone_number", "");
        } catch (Exception e) {
            phoneNumber = "";
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.registering));
        // Taps outside the dialog do not dismiss it while the request is running.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one warning is shown at a
     * time: empty username, invalid username, empty password, no gender, password length and
     * content, then an empty image code where one is asked for. The password is trimmed first, so
     * surrounding spaces never count toward the 6 to 16 length limits.
     */
    public final void validateAndRegister() {
        // Both values are stored before any check runs, so a failed attempt still replaces the
        // earlier copies. Any exception from the checks or from register is printed and swallowed,
        // and the screen stays as it was.
        try {
            // validate username firstly
            username = mUsernameEditText.getText().toString().trim();
            password = mPasswordEditText.getText().toString().trim();

            if (StringUtils.isEmpty(username)) {
                mWarningView.showWarning(getResources().getString(R.string.input_username_empty));
                return;
            }

            if (!StringUtils.isValidUsername(username)) {
                mWarningView.showWarning(getString(R.string.warn_name));
                return;
            }

            if (StringUtils.isEmpty(password)) {
                mWarningView.showWarning(getResources().getString(R.string.input_password));
                return;
            }

            if (!(isFemale || isMale)) {
                mWarningView.showWarning(getString(R.string.warn_regist_select_gender));
                return;
            }

            // For example, "abc12" has length 5 and gets password_min; a 17-character password
            // gets password_max.
            if (password.length() < 6) {
                mWarningView.showWarning(getResources().getString(R.string.password_min));
            } else if (password.length() > 16) {
                mWarningView.showWarning(getResources().getString(R.string.password_max));
            } else if (password.matches("[0-9]*") || password.matches("[a-zA-Z]+")) {
                mWarningView.showWarning(getResources().getString(R.string.password_style_msg));
            } else if (verifyCodeOpen == 1 && StringUtils.isEmpty(et_check.getText().toString())) {
                mWarningView.showWarning(getResources().getString(R.string.input_image_code));
            } else {
                register();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
