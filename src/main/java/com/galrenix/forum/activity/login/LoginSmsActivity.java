/*
 * Lets the user log in with a phone number and a one-time SMS code. init binds the views, wires
 * the listeners and dialogs, and registers with SettingsManager. When the base settings arrive,
 * onBaseSettingSucceed sets up the country-prefix section and asks the server whether a picture
 * code is needed. The answer is stored in imageVerifyState, which the text watchers,
 * updateLoginButton, onClick and requestSmsCode all read to decide what input is required. A
 * successful SMS send starts a 90-second countdown that freezes the get-code button. A successful
 * login saves the user, waits one second, logs out any session AccountManager still reports,
 * records the new login and closes the screen.
 */
package com.galrenix.forum.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galrenix.forum.MainTabActivity;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.LoginActivity;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.SimpleReplyEntity;
import com.galrenix.forum.entity.UsersEntity;
import com.galrenix.forum.entity.home.BaseSettingDataEntity;
import com.galrenix.forum.entity.login.CountryDetailEntity;
import com.galrenix.forum.entity.login.VerifyCodeEntiry;
import com.galrenix.forum.wedgit.Button.VariableStateButton;
import com.galrenix.forum.wedgit.WarningView;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import core.data.account.AccountManager;
import app.api.UserApi;
import common.forum.core.image.ImageLoader;
import app.config.server.ApiPaths;
import app.storage.TypedResultCallback;
import common.forum.core.callback.setting.BaseSettingCallback;
import app.account.AccountType;
import app.account.EventBusManager;
import common.forum.core.util.ForgetPasswordHelper;
import common.forum.core.util.GifHelper;
import app.account.LoginHelper;
import app.account.PageLauncher;
import app.account.PhoneUtils;
import app.account.ResourceUtils;
import app.account.SettingsManager;
import app.account.StringUtils;
import app.account.ThirdPartyLogin;
import app.account.UserInfoStore;
import app.network.request.HttpRequest;

import pl.droidsonroids.gif.GifImageView;

/**
 * All clicks on this screen go through the single onClick below. The base-setting result arrives
 * through onBaseSettingSucceed.
 */
public class LoginSmsActivity extends BaseActivity implements View.OnClickListener, BaseSettingCallback {
    public GifImageView givBg;
    /**
     * et_check holds the picture code and et_check_sms the SMS code; performLogin sends the SMS
     * code as the password.
     */
    public EditText et_phone, et_check, et_check_sms;
    /**
     * tv_phone shows the country prefix. In country mode its text is joined to the number with a
     * space to form the account string.
     */
    public TextView tvTitle, tv_regist, tv_forget, tv_get_message, tv_country, tv_phone,
            tv_password_login;
    public VariableStateButton btn_login;
    /**
     * Created in initDialogs. requestSmsCode uses it, so initDialogs must run before the get-code
     * button can be tapped.
     */
    public UserApi<SimpleReplyEntity> smsRequest;
    public Activity activity;
    public Context context;
    public ProgressDialog sendProgressDialog;
    public ProgressDialog loginProgressDialog;
    public RelativeLayout rl_check, rl_country, rlCheckSms, rl_finish;
    /**
     * Replaced by a new instance each time isAllowOpenImageVerify runs, including retries from the
     * failed view.
     */
    public UserApi<VerifyCodeEntiry> verifyCodeRequest;
    public ImageView imv_check;
    public LinearLayout llPhone;
    /**
     * Non-null only while a countdown is running; updateSmsButton ignores every call in that time.
     */
    public CountDownTimer smsCountDownTimer;
    public WarningView warningView;
    /**
     * 0为图片验证码功能关闭，1为图片验证码功能打开
     */
    public int imageVerifyState = 0;
    public ThirdPartyLogin presenter;

    @Override
    public void onResume() {
        super.onResume();

        // Closes any progress dialog the presenter still shows when the user returns to this
        // screen.
        if (presenter != null) {
            presenter.dismissProgress();
        }
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // ButterKnife must bind the views before bindListeners and initDialogs touch them;
        // otherwise those fields are still null.
        setContentView(R.layout.activity_sms_login);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        MyApplication.getBus().register(this);
        // EventBusManager lists this screen, for its clear(), only from onResume on. It is taken
        // off again in onDestroy.
        EventBusManager.getInstance().unregister(this);
        setSlidrCanBack();
        activity = this;
        context = this;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        String phone = getIntent().getStringExtra("phone");
        // 接收传入的手机号
        if (!StringUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }

        // bindListeners runs before initDialogs on purpose. Setting a click listener makes an
        // Android view clickable, so the later setClickable(false) in initDialogs is what leaves
        // the login button disabled at start.
        bindListeners();
        initDialogs();

        // The loading view stays up until isAllowOpenImageVerify succeeds, or until a failed state
        // is shown.
        loadingView.showLoading(false);
        GifHelper.start(givBg);

        //注册到服务器设置
        SettingsManager.getInstance().registerListener(this);

    }

    /**
     * Every watcher recomputes both the SMS button style and the login button state after each
     * edit. The fields therefore stay consistent no matter which one the user types in last.
     */
    public final void bindListeners() {
        tv_regist.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_password_login.setOnClickListener(this);
        tv_get_message.setOnClickListener(this);

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example with the picture code off: typing "1" gives state 2 (tappable style),
                // and clearing the field gives state 1. With the picture code on, the image field
                // must also hold exactly 4 characters before state 2 is used.
                if (imageVerifyState == 0) {
                    //输入了手机号，则激活获取验证码按钮
                    if (!StringUtils.isEmpty(s.toString())) {
                        updateSmsButton(2);
                    } else {
                        updateSmsButton(1);
                    }
                } else {
                    //输入了手机号且图形验证码为4位，则激活获取验证码按钮
                    if (!StringUtils.isEmpty(s.toString()) &&
                            et_check.getText().toString().length() == 4) {
                        updateSmsButton(2);
                    } else {
                        updateSmsButton(1);
                    }
                }

                updateLoginButton();
            }
        });

        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入了手机号且图形验证码为4位，则激活获取验证码按钮
                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(et_phone.getText().toString())) {
                    updateSmsButton(2);
                } else {
                    updateSmsButton(1);
                }
                updateLoginButton();
            }
        });

        // Only the login button depends on the SMS code; the get-code button does not.
        et_check_sms.addTextChangedListener(new TextWatcher() {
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
     * Uses setClickable rather than setEnabled, so the button looks the same but ignores taps.
     * Example with the picture code on: phone filled, SMS code filled and image code "ab1" (3
     * characters) leaves the button unclickable.
     */
    public final void updateLoginButton() {
        //判断是否可以激活登录按钮(sms登录)
        String strPhone = et_phone.getText().toString();
        String strPicture = et_check.getText().toString();
        String strSms = et_check_sms.getText().toString();
        if (imageVerifyState == 0) {//无需图形验证码
            if (!(StringUtils.isEmpty(strPhone) || StringUtils.isEmpty(strSms))) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        } else {//需要图形验证码
            if (!(StringUtils.isEmpty(strPhone) || StringUtils.isEmpty(strSms))
                    && strPicture.length() == 4) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        }
    }

    /**
     * 收到选择国家的事件后调用
     */
    public void onEvent(CountryDetailEntity event) {
        //进行国家显示的刷新
        if (event != null) {
            tv_country.setText(event.getCountry());
            String code = event.getMobile_prefix();
            tv_phone.setText(code);
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtils.getMaxLength(code))};
            et_phone.setFilters(filters);
        }
    }

    /**
     * 检测是否打开图像验证
     */
    public void isAllowOpenImageVerify() {
        verifyCodeRequest = new UserApi<>();
        loadingView.showLoading(false);

        verifyCodeRequest.requestVerifyCode(new TypedResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                super.onSuccess(response);
                try {
                    // imageVerifyState is 1 when the picture code is on and 0 when it is off. Any
                    // failure while reading the response is caught. In that case the old state is
                    // kept and loadingView.dismissLoadingView() is skipped.
                    imageVerifyState = response.getData().getOpen();
                    //判断图形验证是否打开
                    if (imageVerifyState == 1) {//打开后需要显示图形验证码
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the picture loads a fresh one and clears the typed code.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageCode();
                            }
                        });
                        // Loads the first picture as soon as the feature turns out to be on.
                        refreshImageCode();
                    } else {//未打开不显示图形验证码
                        rl_check.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                // The request id is passed to the failed view along with the error state.
                loadingView.showFailed(false, id);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAllowOpenImageVerify();
                    }
                });
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }


    /**
     * Creates both progress dialogs and smsRequest, and sets the starting button states.
     */
    public final void initDialogs() {
        //初始化登录按钮和获取验证码按钮的状态
        btn_login.setClickable(false);

        //短信发送进度条
        sendProgressDialog = new ProgressDialog(this);
        // The sending dialog is shown by requestSmsCode and closed in its onAfter.
        sendProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        sendProgressDialog.setMessage(getString(R.string.sending));

        //登录进度条
        loginProgressDialog = new ProgressDialog(this);
        // The login dialog is shown by submitLogin and closed by performLogin on every outcome it
        // handles.
        loginProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginProgressDialog.setMessage("正在登录");

        smsRequest = new UserApi<>();

        //初始化更新获取验证码按钮的状态
        updateSmsButton(1);
    }


    /**
     * 初始化国别区号
     */
    public final void initCountrySection() {
        BaseSettingDataEntity baseSetting = SettingsManager.getInstance().getBaseSettingData();

        if (SettingsManager.getInstance().getCountryMode() == 1) {
            rl_country.setVisibility(View.VISIBLE);
            tv_country.setText(baseSetting.getDefault_national_country());
            tv_phone.setText(baseSetting.getDefault_national_prefix());
            rl_country.setOnClickListener(this);
            //重新整理尺寸
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_login.getLayoutParams();
            // The margin is converted from 25 dp to pixels, so the spacing is the same on any
            // screen density.
            layoutParams.setMargins(0, ResourceUtils.dpToPx(this, 25.0f), 0, 0);
            btn_login.setLayoutParams(layoutParams);
            //根据手机前缀设置手机输入框的限制的位数
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtils.getMaxLength(baseSetting.getDefault_national_prefix()))};
            et_phone.setFilters(filters);

            LinearLayout.LayoutParams lpt = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
            lpt.setMargins(0, ResourceUtils.dpToPx(this, 35.0f), 0, 0);
            tvTitle.setLayoutParams(lpt);
        } else {
            rl_country.setVisibility(View.GONE);
            tv_phone.setVisibility(View.GONE);
            // Without country mode the number is limited to the default prefix's length (a mail
            // address is not limited) and the prefix view is hidden.
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtils.getMaxLength(PhoneUtils.DEFAULT_PREFIX))};
            et_phone.setFilters(filters);
        }
    }


    /**
     * @param state 按钮状态1.灰色样式，2.可获取样式，3.开始倒计时
     */
    public final void updateSmsButton(int state) {
        if (smsCountDownTimer == null) {//倒计时时不允许改
            switch (state) {
                case 1://灰色样式
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#99FFFFFF"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 2://可以点
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 3://倒计时
                    tv_get_message.setClickable(false);
                    tv_get_message.setTextColor(Color.WHITE);
                    // Matches the text that onTick shows during the countdown.
                    tv_get_message.setText("90秒后重获");
                    // After this call smsCountDownTimer is non-null, so later calls return without
                    // changes until onFinish.
                    startCountDown();
                    break;
            }
        }


    }

    public final void startCountDown() {
        // Runs for 90000 ms with a tick every 1000 ms. The remaining seconds come from integer
        // division; for example, 45500 ms left shows "45秒后重获".
        smsCountDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_message.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                // Must be cleared before updateSmsButton(2), or that call would be ignored. The
                // button turns tappable even if the phone field was emptied meanwhile.
                smsCountDownTimer = null;
                updateSmsButton(2);
            }
        };
        smsCountDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id to its action.
        switch (v.getId()) {
            case R.id.tv_get_message://获取验证码
                // These checks only give quick feedback; requestSmsCode validates the number again
                // with PhoneUtils.
                if (StringUtils.isEmpty(et_phone.getText().toString())) {
                    Toast.makeText(activity, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (imageVerifyState == 1 && StringUtils.isEmpty(et_check.getText().toString())) {
                    Toast.makeText(activity, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                } else {
                    requestSmsCode();
                }
                break;
            case R.id.rl_country://国家选择
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.rl_finish://关闭当前界面
                finish();
                break;
            case R.id.tv_forget://忘记密码
                ForgetPasswordHelper.open(this);
                break;
            case R.id.btn_login://登录按钮
                submitLogin();
                break;
            case R.id.tv_password_login://跳转密码登录
                // Opens the password login with check_login set to false and closes this screen.
                startActivity(new Intent(this, LoginActivity.class).putExtra("check_login", false));
                finish();
                break;
            case R.id.tv_regist: //跳转到注册
                startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
                break;
            case R.id.tv_service://用户协议
                PageLauncher.openUserAgreement(context);
                break;
            case R.id.tv_privacy://隐私政策
                PageLauncher.openPrivacyPolicy(context);
                break;
            default:
                break;
        }

    }

    /**
     * Clearing et_check fires its watcher, which greys the get-code button and rechecks the login
     * button. The picture is then reloaded from the userAuthcode path.
     */
    public final void refreshImageCode() {
        et_check.setText("");
        ImageLoader
                .getInstance()
                .loadImage(imv_check, ApiPaths.fullUrl(ApiPaths.userAuthcode));
    }


    /**
     * 验证工作是否都完成再进行登录
     */
    public final void submitLogin() {
        String acc = "";
        // Example in country mode: a prefix of "+1" and a number of " 5551234 " give "+1 5551234".
        // Outside country mode only the trimmed number is used.
        if (SettingsManager.getInstance().getCountryMode() == 1) {
            //带区号的账号
            acc = tv_phone.getText().toString().trim() + " " + et_phone.getText()
                    .toString().trim();
        } else {
            acc = et_phone.getText().toString().trim();
        }

        SettingsManager.getInstance().getBaseSettingData();
        if (SettingsManager.getInstance().getCountryMode() == 1) {
            if (!PhoneUtils.isValidPhone(tv_phone.getText().toString().trim(), et_phone.getText().toString())) {
                // AccountType 0 shows the mobile-number message; any other type shows the mail
                // message.
                if (AccountType.getType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }

        } else {
            if (!PhoneUtils.isValidPhone(PhoneUtils.DEFAULT_PREFIX, et_phone.getText()
                    .toString())) {
                if (AccountType.getType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }

        // The SMS code is sent as the password.
        String password = et_check_sms.getText().toString();

        if (StringUtils.isEmpty(acc)) {
            warningView.showWarning("手机号不能为空！");
            return;
        }

        if (StringUtils.isEmpty(password)) {
            warningView.showWarning("验证码不能为空！");
            return;
        }

        // A true result from isNewPhoneAccountRefused stops the login here. The inputs stay enabled and
        // no progress dialog is shown.
        if (LoginHelper.isNewPhoneAccountRefused(
                context,
                acc
        )) {
            return;
        }

        // Inputs stay locked and the dialog stays up until performLogin handles the reply. Its
        // failure paths unlock the inputs again.
        setInputsEnabled(false);
        loginProgressDialog.show();
        performLogin(
                acc,
                password
        );
    }

    /**
     * Builds and validates the account the same way submitLogin does. When the picture code is
     * off, captchaCode stays null and is sent that way.
     */
    public final void requestSmsCode() {
        String acc = "";

        SettingsManager.getInstance().getBaseSettingData();
        if (SettingsManager.getInstance().getCountryMode() == 1) {
            acc = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();
            if (!PhoneUtils.isValidPhone(tv_phone.getText().toString().trim(), et_phone.getText().toString())) {
                if (AccountType.getType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            acc = et_phone.getText().toString().trim();
            if (!PhoneUtils.isValidPhone(PhoneUtils.DEFAULT_PREFIX, et_phone.getText()
                    .toString())) {
                if (AccountType.getType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }

        String captchaCode = null;
        if (imageVerifyState == 1) {
            captchaCode = et_check.getText().toString();
            // Needed because the click handler checks for an empty code, but a call from elsewhere
            // would not.
            if (StringUtils.isEmpty(captchaCode)) {
                warningView.showWarning(getResources().getString(R.string.check_verify_code));
                return;
            }
        }

        sendProgressDialog.show();
        // Clearing the old SMS code also makes the login button unclickable until a new code is
        // typed.
        et_check_sms.setText("");
        smsRequest.sendSms(acc, captchaCode, new TypedResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }


            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    // A ret of 0 starts the countdown. Any other ret loads a new picture, since
                    // the old one is not reused after a failed send.
                    if (response.getRet() == 0) {
                        updateSmsButton(3);
                    } else {
                        //发送失败，刷新验证码图片
                        refreshImageCode();
                        et_check.setText("");
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The sending dialog is closed only here; onSuccess and onError leave it open.
                sendProgressDialog.dismiss();
            }
        });

    }

    /**
     * 开始登录
     */
    public final void performLogin(final String acc, String password) {
        UserApi<UsersEntity> userApi = new UserApi<>();
        userApi.login(acc, password, new TypedResultCallback<UsersEntity>() {
            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(final UsersEntity entity) {
                super.onSuccess(entity);
                if (entity != null && entity.getRet() == 0) {
                    UserInfoStore.saveUserInfo(context, entity.getData(), "phone");
                    btn_login.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // When AccountManager still reports a logged-in user,
                            // LoginHelper.logout runs first.
                            if (AccountManager.getInstance().isLogin()) {
                                // Both logout outcomes take the same four steps, so a failed
                                // logout does not block the new login.
                                LoginHelper.logout(new LoginHelper.LogoutCallback() {
                                    @Override
                                    public void onSuccess() {
                                        LoginHelper.recordSmsLogin(entity.getData(), acc);
                                        LoginHelper.saveUserAfterLogin(entity);
                                        finishActivity();
                                        // The dialog is closed after finishActivity, in the same
                                        // call.
                                        loginProgressDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailed(String errorMessage) {
                                        LoginHelper.recordSmsLogin(entity.getData(), acc);
                                        LoginHelper.saveUserAfterLogin(entity);
                                        finishActivity();
                                        loginProgressDialog.dismiss();
                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                });
                            } else {
                                LoginHelper.recordSmsLogin(entity.getData(), acc);
                                LoginHelper.saveUserAfterLogin(entity);
                                finishActivity();
                                loginProgressDialog.dismiss();
                            }
                        }
                    }, 1000);


                } else {
                    loginProgressDialog.dismiss();
                    setInputsEnabled(true);
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                setInputsEnabled(true);
                loginProgressDialog.dismiss();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Toggles the phone field, the picture-code field and the register and forget-password links.
     * Any exception is printed and ignored.
     */
    public final void setInputsEnabled(boolean available) {
        try {
            if (available) {
                et_phone.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                et_check.setEnabled(true);
            } else {
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void finishActivity() {
        // MainTabActivity is started only when AccountManager reports no logged-in user. Otherwise
        // this screen just closes and returns to whatever screen lies beneath it.
        if (!AccountManager.getInstance()
                .isLogin()) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SettingsManager.getInstance().unregisterListener(this);
        MyApplication.getBus().unregister(this);

        if (presenter != null) {
            presenter.dismissProgress();
        }
        EventBusManager.getInstance().unregister(this);
        // The timer is null when no countdown is running, so this check avoids calling cancel on
        // null.
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
        }
    }

    @Override
    public void initStatusBar() {
        // Icons are switched to light only when the skin config asks for a white login status bar;
        // otherwise the default is kept.
        if (ConfigHelper.isLoginStatusWhite(this)) {
            setStatusBarIconDark(false);
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean isSuccess) {
        SettingsManager.getInstance().unregisterListener(this);
        if (isSuccess) {
            //初始化国家地区代码显示
            initCountrySection();
            //检查是否开启了图像验证
            isAllowOpenImageVerify();
        } else {
            loadingView.showFailed(false, "数据请求失败");
            loadingView.setOnFailedClickListener(v -> {
                SettingsManager.getInstance().registerListener(LoginSmsActivity.this);
            });
        }
    }

}
