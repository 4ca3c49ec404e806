/*
 * Third-party login step where the user binds a phone number or mail address: it sends a
 * verification code to the entered account, then submits that account and code and, on success,
 * passes the third-party identity extras on to ThirdLoginFillUserInfoActivity. On start it reads
 * the third-party fields from the launching intent, builds dialogs, loaders and input listeners,
 * and asks the server whether a picture captcha is needed. captchaOpen, accountType and
 * countDownTimer are shared state that the watchers, the send methods and setButtonState all read.
 * The get-code button is driven through setButtonState, which does nothing while a countdown runs.
 * Country selection arrives as a bus event that resets the prefix and the input length limit.
 */
package com.galrenix.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.SimpleReplyEntity;
import com.galrenix.forum.entity.home.BaseSettingDataEntity;
import com.galrenix.forum.entity.login.CountryDetailEntity;
import com.galrenix.forum.entity.login.VerifyCodeEntiry;
import com.galrenix.forum.wedgit.Button.VariableStateButton;
import com.galrenix.forum.wedgit.WarningView;

import app.api.UserApi;
import app.forum.core.dialog.MessageDialog;
import app.forum.core.event.ResetEvent;
import common.forum.core.image.ImageLoader;
import app.storage.TypedResultCallback;
import app.config.server.ApiPaths;
import app.account.AccountType;
import app.account.EventBusManager;
import app.account.PageLauncher;
import app.account.PhoneUtils;
import app.account.ResourceUtils;
import app.account.SettingsManager;
import app.account.StringUtils;
import app.network.request.HttpRequest;
import common.util.Logger;

/**
 * Fuction::登录绑定手机号
 */
public class ThirdLoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which the submitted account string is handed to
     * ThirdLoginFillUserInfoActivity.
     */
    public static final String KEY_PHONE = "phone";
    @BindView(R.id.tv_bind_account)
    public TextView tvBindAccount;
    @BindView(R.id.rl_finish)
    public RelativeLayout rlFinish;
    @BindView(R.id.tv_country_name)
    public TextView tvCountryName;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.tv_sms_code)
    public TextView tvSmsCode;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_checksms)
    public EditText etChecksms;
    @BindView(R.id.tv_get_message)
    public TextView tvGetMessage;
    @BindView(R.id.et_check)
    public EditText etCheck;
    @BindView(R.id.v_phone_divider)
    public View v_phone_divider;
    @BindView(R.id.v_sms_divider)
    public View v_sms_divider;
    @BindView(R.id.v_check_divider)
    public View v_check_divider;
    @BindView(R.id.rl_check)
    public RelativeLayout rl_check;
    @BindView(R.id.btn_next)
    public VariableStateButton btnNext;
    @BindView(R.id.rl_country)
    public RelativeLayout rlCountry;
    @BindView(R.id.country_divider)
    public View countryDivider;
    @BindView(R.id.imv_check)
    public ImageView imv_check;

    @BindView(R.id.tv_service)
    public TextView tvService;
    @BindView(R.id.warningview)
    public WarningView warningView;
    /**
     * Created in initListeners; shown around code-sending requests and dismissed in each request's
     * onAfter.
     */
    public ProgressDialog progressDialog;
    /**
     * Read from AccountType.getType() in init. 0 selects the phone path (phone input type,
     * sendPhoneCode, mobile warnings); any other value selects the mail path.
     */
    public int accountType = 0;

    /**
     * Both loaders are created in initListeners, which init runs before loadVerifyCode, so they
     * exist before any request is made.
     */
    public UserApi<VerifyCodeEntiry> verifyCodeLoader;
    public UserApi<SimpleReplyEntity> bindLoader;

    public int captchaOpen = 0; // 图片验证码开关，1 为开启

    /**
     * Non-null exactly while a resend countdown runs; setButtonState returns early whenever it is
     * set.
     */
    public CountDownTimer countDownTimer;

    /**
     * These third-party identity values come from the launching intent in init and are forwarded
     * unchanged to the bind-account and fill-info screens.
     */
    public String username;
    public String loginType;
    public String openId;
    public String nickname;
    public String gender;
    public String unionId;
    public String userIcon;
    /**
     * Its confirm button is given a new click listener on each code-send reply that returns ret
     * 705, so the latest handler replaces the earlier one.
     */
    public MessageDialog messageDialog;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_identify_phone);
        // Registers with EventBusManager, whose clear() closes the flow's screens, and with
        // MyApplication's bus. The second is guarded, because registering twice throws.
        EventBusManager.getInstance().register(this);
        setSlidrCanBack();
        ButterKnife.bind(this);
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // accountType must be set before initListeners and updateInputHints, because both branch
        // on it.
        accountType = AccountType.getType();
        // initListeners also calls setupCountryPicker, so the country row and the prefix label are
        // set before updateInputHints runs.
        initListeners();
        unionId = getIntent().getStringExtra("third_login_unionId");
        Logger.debug("ThirdLoginBindPhoneActivity", "init===>>mUnionId: " + unionId);
        username = getIntent().getStringExtra("third_login_username");
        loginType = getIntent().getStringExtra("third_login_type");
        openId = getIntent().getStringExtra("third_login_open_id");
        nickname = getIntent().getStringExtra("third_login_nickname");
        gender = getIntent().getStringExtra("third_login_gender");
        userIcon = getIntent().getStringExtra("third_login_usericon");
        Logger.debug("ThirdLoginBindPhoneActivity", "init===>mNickname==>" + nickname + "\nthird_login_gender===>" + gender);
        // loadVerifyCode uses verifyCodeLoader, which exists only after initListeners has run
        // above.
        loadVerifyCode();

        // Runs after setupCountryPicker. In phone mode it leaves the national prefix in tvPhone
        // when national mode is on and otherwise overwrites it with the phone label. In mail mode
        // it always sets the mail label.
        updateInputHints();
    }
    @Override
    public void initStatusBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is repeated on each resume; onDestroy removes it.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly, with no confirmation and nothing saved.
        this.finish();
    }

    /**
     * Function::处理页面上的点击事件
     */
    @OnClick({R.id.btn_next, R.id.tv_get_message, R.id.tv_bind_account, R.id.tv_service, R.id.tv_privacy})
    @Override
    public void onClick(View view) {
        // rl_finish and tv_country_name are not in the @OnClick list; they reach this switch
        // through setOnClickListener(this) in initListeners and setupCountryPicker.
        switch (view.getId()) {
            case R.id.rl_finish:
                this.finish();
                break;
            // Checks run in order: empty input gives a toast; with the captcha on, an empty
            // captcha gives a toast, otherwise the send uses the captcha; with the captcha off,
            // the plain send runs. A captchaOpen value other than 0 or 1 sends nothing.
            case R.id.tv_get_message:
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(context, "\u8bf7\u586b\u5199\u624b\u673a\u53f7", Toast.LENGTH_SHORT)
                            .show();
                } else if (captchaOpen == 1) {
                    if (StringUtils.isEmpty(etCheck.getText().toString())) {
                        Toast.makeText(context, "\u8bf7\u5148\u8f93\u5165\u56fe\u7247\u9a8c\u8bc1\u7801",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        sendSmsWithCaptcha();
                    }
                } else if (captchaOpen == 0) {
                    sendSmsCode();
                }
                break;
            case R.id.tv_service:
                PageLauncher.openUserAgreement(context);
                break;
            case R.id.tv_privacy:
                PageLauncher.openPrivacyPolicy(context);
                break;
            // Hands the third-party identity to BindAccountActivity so the user can link an
            // existing account instead; this screen stays open.
            case R.id.tv_bind_account:
                Intent intent = new Intent(context, BindAccountActivity.class);
                intent.putExtra("third_login_username", username);
                intent.putExtra("third_login_unionId", unionId);
                intent.putExtra("third_login_open_id", openId);
                intent.putExtra("third_login_type", loginType);
                intent.putExtra("third_login_nickname", nickname);
                intent.putExtra("third_login_gender", gender);
                context.startActivity(intent);
                break;
            case R.id.btn_next:
                submitBindPhone();
                break;
            // Opens the country list. The chosen country returns as a CountryDetailEntity event
            // handled by onEvent.
            case R.id.tv_country_name:
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
        }
    }



    /**
     * Both bus registrations are removed, and a running timer is cancelled so onTick cannot write
     * to the views of a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        EventBusManager.getInstance().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Bus handler for a country choice. It shows the country name, puts its prefix in tvPhone and
     * caps etPhone at PhoneUtils.getMaxLength(prefix). setFilters replaces any earlier length
     * filter instead of adding to it.
     */
    public void onEvent(CountryDetailEntity countryDetailEntity) {
        if (countryDetailEntity != null) {
            tvCountryName.setText(countryDetailEntity.getCountry());
            final String mobile_prefix = countryDetailEntity.getMobile_prefix();
            tvPhone.setText(mobile_prefix);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(PhoneUtils.getMaxLength(mobile_prefix));
            etPhone.setFilters(filters);
        }
    }

    /**
     * Validates the account, then sends it with the SMS code and the nickname through
     * bindLoader.verifyCode. It does not check the picture captcha or whether a code was
     * requested; the server reply decides the result.
     */
    public final void submitBindPhone() {
        final String phone;
        // In country mode 1 the prefix and the number are joined by one space. For example, "+44"
        // and " 7700900123 " give "+44 7700900123". In any other mode only the trimmed number is
        // sent.
        if (SettingsManager.getInstance().getCountryMode() == 1) {
            phone = tvPhone.getText().toString().trim()
                    + " " + etPhone.getText().toString().trim();
        } else {
            phone = etPhone.getText().toString().trim();
        }
        String smsCode = etChecksms.getText().toString();
        BaseSettingDataEntity hostData = SettingsManager.getInstance().getBaseSettingData();
        // Country mode validates against the shown prefix; otherwise PhoneUtils.DEFAULT_PREFIX is
        // used. The warning text is picked by accountType: 0 uses the mobile string, any other
        // value uses the mail string.
        if (SettingsManager.getInstance().getCountryMode() == 1) {
            if (!PhoneUtils.isValidPhone(tvPhone.getText().toString().trim(),
                    etPhone.getText().toString())) {
                if (accountType == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else if (!PhoneUtils.isValidPhone(PhoneUtils.DEFAULT_PREFIX, etPhone.getText().toString())) {
            if (accountType == 0) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
            } else {
                warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
            }
            return;
        }

        // These emptiness checks come after the format check, so an invalid entry shows the format
        // warning first.
        if (StringUtils.isEmpty(phone)) {
            warningView.showWarning("手机号不能为空！");
            return;
        }
        if (StringUtils.isEmpty(smsCode)) {
            warningView.showWarning("验证码不能为空！");
            return;
        }

        // Success here only moves to the next step; registration itself is finished on
        // ThirdLoginFillUserInfoActivity.
        bindLoader.verifyCode(phone, smsCode, nickname, new TypedResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                int ret = response.getRet();
                // ret 0 means the code was accepted. The joined phone string, not the raw input,
                // travels under KEY_PHONE along with every third-party extra, including the user
                // icon.
                if (ret == 0) {
                    Intent intent = new Intent(context, ThirdLoginFillUserInfoActivity.class);
                    intent.putExtra(KEY_PHONE, phone);
                    intent.putExtra("third_login_unionId", unionId);
                    intent.putExtra("third_login_open_id", openId);
                    intent.putExtra("third_login_type", loginType);
                    intent.putExtra("third_login_username", username);
                    intent.putExtra("third_login_nickname", nickname);
                    intent.putExtra("third_login_gender", gender);
                    intent.putExtra("third_login_usericon", userIcon);
                    startActivity(intent);
                } else {
                    // On any non-zero ret the captcha image is reloaded, so another attempt needs
                    // a fresh captcha.
                    refreshCaptcha();
                    etCheck.setText("");
                }
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A failed request is only logged; no warning is shown and no field changes.
            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                if (e != null) {
                    Logger.error("verify_code", "" + e.getMessage());
                }
            }
        });
    }

    /**
     * 显示正确的手机输入框hint
     */
    public final void updateInputHints() {
        // Sets the account label, hint, code label and keyboard type for phone mode (accountType
        // 0) or mail mode. Mail mode uses a text keyboard with the email-address variation.
        if (accountType == 0) {
            BaseSettingDataEntity hostData = SettingsManager.getInstance().getBaseSettingData();
            // A missing settings object counts as national mode being off.
            boolean open_national = (hostData != null && hostData.getOpen_national() == 1);
            if (!open_national)
                tvPhone.setText(getString(R.string.verify_phone));
            etPhone.setHint("输入" + getString(R.string.verify_phone));
            tvSmsCode.setText("短信验证码");
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tvPhone.setText(getString(R.string.verify_mail));
            etPhone.setHint("输入" + getString(R.string.verify_mail));
            tvSmsCode.setText(getString(R.string.verify_mail) + "验证码");
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * 刷新下一步按钮的状态，是否可以点击
     */
    public final void updateNextButton() {
        // Only toggles whether the next button is clickable. With the captcha off it needs a
        // non-empty account and SMS code. With it on, the captcha must also be exactly 4
        // characters, so "abc" keeps the button off while "abcd" turns it on.
        String phone = etPhone.getText().toString();
        String captcha = etCheck.getText().toString();
        String checkSms = etChecksms.getText().toString();

        if (captchaOpen == 0) {
            if (!StringUtils.isEmpty(phone)
                    && !StringUtils.isEmpty(checkSms)) {
                btnNext.setClickable(true);
            } else {
                btnNext.setClickable(false);
            }
        } else {
            if (!StringUtils.isEmpty(phone)
                    && !StringUtils.isEmpty(checkSms)
                    && captcha.length() == 4) {
                btnNext.setClickable(true);
            } else {
                btnNext.setClickable(false);
            }
        }
    }

    /**
     * Shows or hides the country row according to the server setting open_national. Either way it
     * sets tvPhone and caps etPhone at the maximum length for the prefix in use.
     */
    public final void setupCountryPicker() {
        BaseSettingDataEntity hostData = SettingsManager.getInstance().getBaseSettingData();
        boolean open_national = (hostData != null && hostData.getOpen_national() == 1);
        if (open_national) {
            rlCountry.setVisibility(View.VISIBLE);
            countryDivider.setVisibility(View.VISIBLE);
            tvCountryName.setText(hostData.getDefault_national_country());
            tvPhone.setText(hostData.getDefault_national_prefix());
            // Needed because tv_country_name is not among the @OnClick views; it reaches onClick
            // only through this listener.
            tvCountryName.setOnClickListener(this);
            InputFilter[] filters = new InputFilter[1];
            // The cap comes from the default national prefix. A later country event replaces it
            // with the cap for the chosen prefix.
            filters[0] = new InputFilter.LengthFilter(PhoneUtils.getMaxLength(hostData.getDefault_national_prefix()));
            etPhone.setFilters(filters);
        } else {
            rlCountry.setVisibility(View.GONE);
            countryDivider.setVisibility(View.GONE);
            // With national mode off, tvPhone shows a label instead of a prefix, and the length
            // cap uses PhoneUtils.DEFAULT_PREFIX.
            tvPhone.setText(ResourceUtils.getString(R.string.login_sms_account));
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(PhoneUtils.getMaxLength(PhoneUtils.DEFAULT_PREFIX));
            etPhone.setFilters(filters);
        }
    }


    /**
     * Starts a 90-second countdown with one tick per second. The new timer is stored in
     * countDownTimer before start(), which blocks setButtonState until onFinish clears it.
     */
    public final void startCountdown() {
        countDownTimer = new CountDownTimer(90000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction; for example 45300 ms left shows 45.
                tvGetMessage.setText((millisUntilFinished / 1000L) + "秒后重获");
            }

            @Override
            public void onFinish() {
                // The field must be cleared before setButtonState(2), or the non-null guard would
                // keep the button stuck on the countdown text.
                countDownTimer = null;
                setButtonState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Asks the server whether the picture captcha is on and sets captchaOpen. Until this returns,
     * captchaOpen stays 0 and the send and next buttons act as if there is no captcha.
     */
    public final void loadVerifyCode() {
        loadingView.showLoading(false);

        // On success the captcha row is shown or hidden from the server's open flag. On error a
        // retry view is offered.
        verifyCodeLoader.requestVerifyCode(new TypedResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                super.onSuccess(response);
                try {
                    // Setting captchaOpen here changes the branches taken later by onClick, the
                    // watchers and updateNextButton.
                    captchaOpen = response.getData().getOpen();
                    if (captchaOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ThirdLoginBindPhoneActivity.this.refreshCaptcha();
                            }
                        });

                        // Loads the first captcha image as soon as the row becomes visible;
                        // tapping the image loads a new one.
                        refreshCaptcha();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }

                    // If the response has no data, the exception is caught, the loading view is
                    // dismissed and the captcha stays off.
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.dismissLoadingView();
                }
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // The retry click calls loadVerifyCode again, which shows the loading view and repeats
            // the whole request.
            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                try {
                    if (ThirdLoginBindPhoneActivity.this.loadingView != null) {
                        ThirdLoginBindPhoneActivity.this.loadingView.showFailed(false, id);
                        ThirdLoginBindPhoneActivity.this.loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ThirdLoginBindPhoneActivity.this.loadVerifyCode();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /**
     * 图形验证码重置
     */
    public void onEvent(ResetEvent event) {
        // Clears the captcha and both code fields so the next send starts from empty input against
        // a new image.
        this.refreshCaptcha();
        etCheck.setText("");
        etChecksms.setText("");
    }

    /**
     * 刷新验证码显示
     */
    public final void refreshCaptcha() {
        // The captcha field is cleared before the image reloads, so text typed for an old image is
        // not sent with a new one.
        etCheck.setText("");
        ImageLoader.getInstance().loadImage(imv_check, ApiPaths.fullUrl(ApiPaths.userAuthcode));
    }

    /**
     * 未开启图片验证码时发送验证码
     */
    public final void sendSmsCode() {
        // Used when no picture captcha is required. It builds the account string as
        // submitBindPhone does, then calls sendPhoneCode or sendMailCode by accountType.
        final String phone;
        if (SettingsManager.getInstance().getCountryMode() == 1) {
            phone = tvPhone.getText().toString().trim()
                    + " " + etPhone.getText().toString().trim();
        } else {
            phone = etPhone.getText().toString().trim();
        }
        String checkCode = etChecksms.getText().toString();

        // The progress dialog is shown on the phone branch here; on both branches onAfter
        // dismisses it.
        if (accountType == 0) {
            progressDialog.show();
            bindLoader.sendPhoneCode(0, phone, checkCode, new TypedResultCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    int ret = response.getRet();
                    // ret 0 calls setButtonState(3), which locks the button and starts the
                    // 90-second countdown.
                    if (ret == 0) {
                        setButtonState(3);
                    } else {
                        String text = response.getText();
                        // For ret 705 the dialog is filled with the server text, or a fixed
                        // fallback when that is empty, and its confirm button clears the account
                        // field. Other non-zero codes change nothing here.
                        if (ret == 705) {
                            if (StringUtils.isEmpty(text)) {
                                text = "该手机已被注册";
                            }
                            messageDialog.setContent("", text, "确定");
                            messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    etPhone.setText("");
                                    messageDialog.dismiss();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onBefore(HttpRequest request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        } else {
            // The mail branch mirrors the phone branch, but its fallback text is built from the
            // mail label string.
            bindLoader.sendMailCode(0, phone, checkCode, new TypedResultCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    int ret = response.getRet();
                    if (ret == 0) {
                        setButtonState(3);
                    } else {
                        String text = response.getText();
                        if (ret == 705) {
                            if (StringUtils.isEmpty(text)) {
                                text = "该" + getString(R.string.verify_mail) + "已被注册";
                            }
                            messageDialog.setContent("", text, "确定");
                            messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    etPhone.setText("");
                                    messageDialog.dismiss();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onBefore(HttpRequest request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * 发送短信验证码
     */
    public final void sendSmsWithCaptcha() {
        // Used when the picture captcha is on. The captcha text goes as the third argument of the
        // send call, and the account string is built as in submitBindPhone.
        final String phone;
        if (SettingsManager.getInstance().getCountryMode() == 1) {
            phone = tvPhone.getText().toString().trim()
                    + " " + etPhone.getText().toString().trim();
        } else {
            phone = etPhone.getText().toString().trim();
        }
        String captcha = etCheck.getText().toString();
        // Repeats the emptiness check from onClick as a warning, so a direct call still cannot
        // send an empty captcha.
        if (StringUtils.isEmpty(captcha)) {
            warningView.showWarning("请先填写图片验证码");
            return;
        }

        // The SMS field is emptied before sending, so a code typed for an earlier request cannot
        // be submitted with the new one.
        etChecksms.setText("");

        // Shown once for both account types; each callback's onAfter dismisses it.
        progressDialog.show();
        if (accountType == 0) {
            bindLoader.sendPhoneCode(0, phone, captcha, new TypedResultCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    try {
                        int ret = response.getRet();

                        if (ret == 0) {
                            setButtonState(3);
                        } else {
                            // The fixed fallback text is used when the server gives no text.
                            String text = response.getText();
                            if (ret == 705) {
                                if (StringUtils.isEmpty(text)) {
                                    text = "该手机已被注册";
                                }
                                messageDialog.setContent("", text, "确定");
                                messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirming the dialog resets the captcha, the SMS code
                                        // and the account, so the user starts again with a
                                        // different account.
                                        refreshCaptcha();
                                        etChecksms.setText("");
                                        etPhone.setText("");
                                        messageDialog.dismiss();
                                    }
                                });
                                // The image is reloaded right away as well, and not only when the
                                // dialog is confirmed.
                                refreshCaptcha();
                            } else {
                                // On any other failure a new captcha image is needed before the
                                // next attempt, and the SMS field is cleared.
                                refreshCaptcha();
                                etChecksms.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBefore(HttpRequest request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        } else {
            // Same flow as the phone branch, using sendMailCode. The catch covers the getString
            // call that builds the mail fallback text.
            bindLoader.sendMailCode(0, phone, captcha, new TypedResultCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    try {
                        int ret = response.getRet();

                        if (ret == 0) {
                            setButtonState(3);
                        } else {
                            String text = response.getText();
                            if (ret == 705) {
                                if (StringUtils.isEmpty(text)) {
                                    text = "该" + getString(R.string.verify_mail) + "已被注册";
                                }
                                messageDialog.setContent("", text, "确定");
                                messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshCaptcha();
                                        etChecksms.setText("");
                                        etPhone.setText("");
                                        messageDialog.dismiss();
                                    }
                                });
                                refreshCaptcha();
                            } else {
                                refreshCaptcha();
                                etChecksms.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBefore(HttpRequest request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds the dialogs and loaders and sets the initial state: next button off, captcha row
     * hidden, get-code button in state 1. It then attaches the text and focus listeners. Because
     * listeners are attached in order, the watchers on etPhone run in the order they are added.
     */
    public final void initListeners() {
        messageDialog = new MessageDialog(context);
        btnNext.setClickable(false);
        // Hidden until loadVerifyCode learns that the captcha is on.
        rl_check.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.sending));

        setButtonState(1);
        setupCountryPicker();

        // rl_finish has no @OnClick binding, so this is how a tap on it reaches the rl_finish case
        // in onClick.
        rlFinish.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An 11-character trimmed entry picks state 2 and any other length picks state 1.
                // The second etPhone watcher runs after this one and sets the state again.
                if (s.toString().trim().length() == 11) {
                    setButtonState(2);
                } else {
                    setButtonState(1);
                }
            }
        });

        // The loaders are created after setupCountryPicker but before any watcher can fire a
        // request.
        verifyCodeLoader = new UserApi<>();
        bindLoader = new UserApi<>();


        // 手机号输入的时候，检查按钮的状态
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With the captcha off, any non-empty account gives state 2. With it on, state 2
                // also needs exactly 4 characters in the SMS field. Either way updateNextButton
                // then refreshes the next button.
                if (captchaOpen == 0) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        setButtonState(2);
                    } else {
                        setButtonState(1);
                    }
                } else {
                    if (!StringUtils.isEmpty(s.toString())
                            && etChecksms.getText().toString().length() == 4) {
                        setButtonState(2);
                    } else {
                        setButtonState(1);
                    }
                }
                // Every text change reaches updateNextButton, so the next button follows the
                // current contents of all three fields.
                updateNextButton();
            }
        });
        // 验证码输入的时候，检查按钮的状态
        etCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // && binds tighter than ||, so with captchaOpen 0 this is always state 2. Otherwise
                // it needs a 4-character captcha and a non-empty number.
                if (s.toString().trim().length() == 4
                        && !StringUtils.isEmpty(etPhone.getText().toString())
                        || captchaOpen == 0) {
                    setButtonState(2);
                } else {
                    setButtonState(1);
                }
                updateNextButton();
            }
        });
        // 短信验证码
        etChecksms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the next button depends on the SMS field; the get-code button state is left
                // unchanged.
                updateNextButton();
            }
        });
        // Each field's divider uses the selected colour while the field has focus and the
        // unselected colour otherwise.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        etCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        etChecksms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
    }

    /**
     * 更新验证按钮的状态
     */
    public final void setButtonState(int newState) {
        // While a countdown runs, every call returns here, so text watchers cannot re-enable or
        // relabel the button until onFinish clears the timer.
        if (countDownTimer != null) {
            return;
        }
        // States 1 and 2 both leave the button clickable with the same label. State 3 disables it,
        // shows the starting countdown text and starts the timer. Any other value changes nothing.
        switch (newState) {
            case 1:
                tvGetMessage.setClickable(true);
                tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                tvGetMessage.setText(R.string.get_sms_code_with_space);
                break;
            case 2:
                tvGetMessage.setClickable(true);
                tvGetMessage.setTextColor(Color.parseColor("#507DAF"));
                tvGetMessage.setText(R.string.get_sms_code_with_space);
                break;
            case 3:
                tvGetMessage.setClickable(false);
                tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                tvGetMessage.setText("90秒后重获");
                // Called last, after the button is locked, so the countdown ticks replace the
                // starting text.
                startCountdown();
                break;
        }
    }

}
