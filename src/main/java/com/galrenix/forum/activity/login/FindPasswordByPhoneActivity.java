/*
 * Lets a user recover a password through a verification code sent to a phone or a mail address,
 * depending on AccountType. init binds the views, asks the server whether a picture code is
 * required (this sets imageVerifyOpen), and sets up the country prefix and labels. Text watchers
 * on the three inputs keep the get-code control and the Next button in step with what has been
 * typed. Requesting a code validates the account, sends it with the optional picture code and
 * starts a 90-second countdown on success; Next verifies the code and, on ret 0, opens
 * SetNewPasswordActivity with the account string. A country choice arrives through the application
 * bus, which is registered in init and unregistered in onDestroy.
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
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import common.forum.core.image.ImageLoader;
import app.storage.TypedResultCallback;
import app.config.server.ApiPaths;
import app.account.StringUtils;
import app.account.ResourceUtils;
import app.account.TextColorUtils;
import app.account.AccountType;
import app.account.PhoneUtils;
import app.account.SettingsManager;
import app.network.request.HttpRequest;

/**
 * 使用手机号找回密码
 */

public class FindPasswordByPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Every view field below is injected by ButterKnife.bind in init, so each is null until that
     * call. The click and focus handlers depend on these ids matching the cases in onClick and
     * onFocusChange.
     */
    @BindView(R.id.rl_finish)
    public RelativeLayout rlFinish;
    @BindView(R.id.tvHint)
    public TextView tvHint;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_name)
    public LinearLayout linearName;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.divider_phone)
    public View dividerPhone;
    @BindView(R.id.tv_sms_code)
    public TextView tvSmsCode;
    @BindView(R.id.divider_sms_code)
    public View dividerSmsCode;
    @BindView(R.id.et_check)
    public EditText etCheck;
    @BindView(R.id.iv_check)
    public ImageView imvCheck;
    @BindView(R.id.divider_pic_code)
    public View dividerPicCode;
    @BindView(R.id.tv_get_message)
    public TextView tvGetMessage;
    @BindView(R.id.et_check_sms)
    public EditText etCheckSms;
    @BindView(R.id.btn_next_step)
    public VariableStateButton btnNextStep;
    @BindView(R.id.rl_check)
    public RelativeLayout rlCheck;
    @BindView(R.id.tv_country_name)
    public TextView tvCountryName;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.rl_country)
    public RelativeLayout rlCountry;
    @BindView(R.id.divider_country)
    public View dividerCountry;

    @BindView(R.id.warningview)
    public WarningView warningView;
    /**
     * Stays 0 until the reply handled in isAllowOpenImageVerify sets it. A value of 1 makes the
     * picture code mandatory, and the text watchers, updateNextButton, onClick and requestSmsCode
     * all check for it.
     */
    public int imageVerifyOpen = 0; // 判断是否可以打开图片验证码的标识
    /**
     * Copy of AccountType.getType() taken in init. requestSmsCode uses it to choose between
     * sending by phone and by mail, while the other methods call AccountType.getType() directly.
     */
    public int accountType = 0;
    /**
     * A single dialog shared by sending and verifying: it is shown before each request and
     * dismissed in that request's onAfter.
     */
    public ProgressDialog progressDialog;
    /**
     * Non-null only while the 90-second wait runs. updateGetMessageButton ignores every state
     * change while it is set, so edits to the fields cannot re-enable the control mid-countdown.
     */
    public CountDownTimer countDownTimer;

    /**
     * Replaced by a new instance on each isAllowOpenImageVerify call, including retries from the
     * loading view.
     */
    public UserApi<VerifyCodeEntiry> imageVerifyCall;
    /**
     * Created lazily by whichever request runs first, then reused for both sending and verifying
     * codes.
     */
    public UserApi<SimpleReplyEntity> smsCall;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password_by_phone);
        // The views must be injected before bindListeners and initViews touch them.
        ButterKnife.bind(this);
        // Registered so that onEvent receives the CountryDetailEntity posted after a country is
        // chosen; it must be matched by the unregister in onDestroy.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        this.accountType = AccountType.getType();
        // 不自动弹出软键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bindListeners();
        initViews();
        // initCountry runs before initTexts. Where national mode is off, the label initTexts
        // writes into tvPhone replaces the one set here.
        initCountry();
        // Starts a network request whose reply arrives later. Until then imageVerifyOpen is 0, so
        // the watchers treat the picture code as not required.
        isAllowOpenImageVerify();
        initTexts();
        showHint();
    }

    /**
     * Empty override, so this screen does no status bar setup of its own.
     */
    @Override
    public void initStatusBar() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_next_step:
                verifySmsCode();
                break;
            case R.id.tv_get_message:
                // 获取验证码
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only emptiness is checked here. The exact 4-character length is enforced through
                // the text watchers, which keep the control in state 1 otherwise.
                if (imageVerifyOpen == 1) {
                    if (StringUtils.isEmpty(etCheck.getText().toString())) {
                        Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                requestSmsCode();
                break;
            // tvCountryName receives this listener only in the national branch of initCountry, so
            // this case is reached only then. The chosen country comes back through onEvent.
            case R.id.tv_country_name:
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
        }
    }

    // 展示提示文字
    public final void showHint() {
        // An empty or null hint hides the view entirely. Otherwise the text gets link colouring
        // from TextColorUtils before it is shown.
        String tip = SettingsManager.getInstance().getHintText();
        if (TextUtils.isEmpty(tip)) {
            tvHint.setVisibility(View.GONE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder(tip);
            TextColorUtils.setLinkColor(context, tvHint, builder, R.color.color_507daf);
            tvHint.setText(builder);
        }
    }

    public final void initViews() {
        // Next starts unclickable. Only updateNextButton, called from the three watchers, turns it
        // on.
        btnNextStep.setClickable(false);
        ResourceUtils.getText(R.string.has_qq);
        ResourceUtils.getText(R.string.has_weixin);
        ResourceUtils.getText(R.string.has_weibo);

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 重置获取验证码按钮
        updateGetMessageButton(1);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // load failed click event
        loadingView.setOnFailedClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isAllowOpenImageVerify();
            }
        });
    }

    public final void initTexts() {
        // Index 0 selects the phone texts and input type; any other value selects the mail ones.
        if (AccountType.getType() == 0) {
            // 手机号找回
            boolean open_national = false;
            BaseSettingDataEntity baseSettingDataEntity = SettingsManager.getInstance().getBaseSettingData();
            if (baseSettingDataEntity != null) {
                // A missing settings object counts as national mode off, the same default
                // initCountry uses. Example: with type 0 and open_national 0, tvPhone shows the
                // verify_phone text; with open_national 1 it keeps the prefix initCountry put
                // there.
                open_national = baseSettingDataEntity.getOpen_national() == 1;
            }
            if (!open_national) {
                tvPhone.setText(getString(R.string.verify_phone));
            }
            tvTitle.setText(String.format("%s找回密码", getString(R.string.verify_phone)));
            etPhone.setHint(String.format("请输入%s", getString(R.string.verify_phone)));
            tvSmsCode.setText(String.format("%s验证码", getString(R.string.sms)));

            // The phone keypad for phone recovery and an email keyboard for mail recovery; no
            // other input check happens at this point.
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tvTitle.setText(String.format("%s找回密码", getString(R.string.verify_mail)));
            tvPhone.setText(getString(R.string.verify_mail));
            etPhone.setHint(String.format("请输入%s", getString(R.string.verify_mail)));
            tvSmsCode.setText(String.format("%s验证码", getString(R.string.verify_mail)));

            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    public final void bindListeners() {
        rlFinish.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
        tvGetMessage.setOnClickListener(this);
        // Recomputes the get-code state whenever the account field changes. State 2 needs a
        // non-empty account and, when the picture code is on, exactly 4 characters in etCheck.
        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (imageVerifyOpen == 0) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        updateGetMessageButton(2);
                    } else {
                        updateGetMessageButton(1);
                    }
                } else {
                    // Example: account "5550100" with picture code "ab12" gives state 2, while
                    // picture code "ab1" gives state 1. Both states leave the control clickable,
                    // and neither applies during a countdown.
                    if (!StringUtils.isEmpty(s.toString()) && etCheck.getText().toString().length() == 4) {
                        updateGetMessageButton(2);
                    } else {
                        updateGetMessageButton(1);
                    }
                }
                // Each of the three watchers ends here, so Next reflects all fields whichever one
                // changed.
                updateNextButton();
            }
        });

        etCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The picture-code length is trimmed here but not in the etPhone watcher or in
                // updateNextButton.
                if (s.toString().trim().length() == 4) {
                    if (!StringUtils.isEmpty(etPhone.getText().toString())) {
                        updateGetMessageButton(2);
                    } else {
                        updateGetMessageButton(1);
                    }
                } else {
                    updateGetMessageButton(1);
                }
                updateNextButton();
            }
        });

        etCheckSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
        // A single focus listener serves all three inputs; onFocusChange picks the divider to
        // recolour by view id.
        etPhone.setOnFocusChangeListener(this);
        etCheck.setOnFocusChangeListener(this);
        etCheckSms.setOnFocusChangeListener(this);
    }


    /**
     * Next is enabled only when phone and SMS code are filled, plus, when the picture code is on,
     * a picture code of exactly 4 characters.
     */
    public final void updateNextButton() {
        String phone = etPhone.getText().toString();
        String pictureCode = etCheck.getText().toString();
        String mailCode = etCheckSms.getText().toString();
        // mailCode holds the SMS or mail code from etCheckSms, whichever account type is active.
        if (imageVerifyOpen == 0) {// 不用输入图片code的情况
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(mailCode)) {
                btnNextStep.setClickable(false);
            } else {
                btnNextStep.setClickable(true);
            }
        } else {
            // Example: with the picture code on and both account and code filled, a picture code
            // of "12" has length 2, so Next stays unclickable.
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(mailCode)
                    || pictureCode.length() != 4) {
                btnNextStep.setClickable(false);
            } else {
                btnNextStep.setClickable(true);
            }
        }
    }


    public final void initCountry() {
        // 如果有国家码，则显示；反之，则不显示
        BaseSettingDataEntity baseSettingDataEntity = SettingsManager.getInstance().getBaseSettingData();
        // A null settings object is treated like national mode off: the country row is hidden and
        // the default prefix sets the length limit.
        if (baseSettingDataEntity == null || baseSettingDataEntity.getOpen_national() != 1) {
            // 如果没有国家码，则不显示，也没有分割线
            rlCountry.setVisibility(View.GONE);
            dividerCountry.setVisibility(View.GONE);
            tvPhone.setText(ResourceUtils.getString(R.string.login_sms_account));
            // The maximum length of the account field comes from PhoneUtils for the default
            // prefix.
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtils.getMaxLength(PhoneUtils.DEFAULT_PREFIX))};
            etPhone.setFilters(filters);
        } else {
            rlCountry.setVisibility(View.VISIBLE);
            dividerCountry.setVisibility(View.VISIBLE);
            // National mode shows the default country and puts its prefix in tvPhone.
            // verifySmsCode and requestSmsCode later read that prefix back from tvPhone.
            tvCountryName.setText(baseSettingDataEntity.getDefault_national_country());
            tvPhone.setText(baseSettingDataEntity.getDefault_national_prefix());
            tvCountryName.setOnClickListener(this);
            // The prefix decides the maximum length; onEvent replaces this filter when another
            // country is chosen.
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtils.getMaxLength(baseSettingDataEntity.getDefault_national_prefix()))};
            etPhone.setFilters(filters);
        }
    }

    public final void verifySmsCode() {
        SettingsManager.getInstance().getBaseSettingData();
        final String phone;
        // Reads the national flag from SettingsManager.getCountryMode(), while initCountry reads
        // it from the base setting data; the two need to agree so that tvPhone holds a prefix
        // here.
        if (SettingsManager.getInstance().getCountryMode() == 1) {
            // The account string is the prefix, one space, and the trimmed number. Example:
            // tvPhone "+44" and etPhone " 7700 " give "+44 7700". Validation on the next line gets
            // the untrimmed number text.
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
            if (!PhoneUtils.isValidPhone(tvPhone.getText().toString().trim(), etPhone.getText().toString())) {
                // 手机号不符合规则
                if (AccountType.getType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    // 邮箱过滤
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            // Outside national mode only the trimmed number is sent, and it is checked against the
            // default prefix.
            phone = etPhone.getText().toString().trim();
            if (!PhoneUtils.isValidPhone(PhoneUtils.DEFAULT_PREFIX, etPhone.getText().toString())) {
                // 手机号不符合规则
                if (AccountType.getType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    // 邮箱过滤
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }
        final String smsCode = etCheckSms.getText().toString().trim();
        // An empty code returns without any warning; Next is normally unclickable in that case
        // anyway.
        if (StringUtils.isEmpty(smsCode)) {
            return;
        }
        progressDialog.setMessage("验证中...");
        progressDialog.show();
        if (smsCall == null) {
            smsCall = new UserApi<>();
        }
        // The account string must be the same one used when the code was requested. Only ret 0
        // moves on. Any other ret leaves the screen as it is, and onAfter closes the dialog in
        // both cases.
        smsCall.verifyCode(phone, smsCode, "", new TypedResultCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity entiy) {
                        super.onSuccess(entiy);
                        if (entiy.getRet() == 0) {
                            //跳转到设置新密码
                            Intent intent = new Intent(context, SetNewPasswordActivity.class);
                            // The extra carries the exact account string that was verified,
                            // including the prefix in national mode. finish() removes this screen,
                            // so Back from the next screen does not return here.
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        progressDialog.dismiss();
                    }
                }
        );
    }


    // 图片验证码部分
    public void isAllowOpenImageVerify() {
        imageVerifyCall = new UserApi<>();
        // The loading view stays up until the reply is handled; onError switches it to the failed
        // state.
        loadingView.showLoading(false);
        imageVerifyCall.requestVerifyCode(new TypedResultCallback<VerifyCodeEntiry>() {
                              @Override
                              public void onSuccess(VerifyCodeEntiry entiy) {
                                  super.onSuccess(entiy);
                                  // If anything in this block throws, the exception is printed and
                                  // dismissLoadingView is not reached.
                                  try {
                                      imageVerifyOpen = entiy.getData().getOpen();
                                      if (imageVerifyOpen == 1) {
                                          rlCheck.setVisibility(View.VISIBLE);
                                          // Each tap on the image loads a new one and empties the
                                          // typed picture code.
                                          imvCheck.setOnClickListener(new View.OnClickListener() {

                                              @Override
                                              public void onClick(View v) {
                                                  refreshImageCode();
                                              }
                                          });
                                          // Shows the first picture as soon as the check is
                                          // enabled.
                                          refreshImageCode();
                                      } else {
                                          rlCheck.setVisibility(View.GONE);
                                      }
                                      loadingView.dismissLoadingView();
                                  } catch (Exception e) {
                                      e.printStackTrace();
                                  }
                              }

                              @Override
                              public void onError(HttpRequest request, Exception ex, int errorType) {
                                  // The failed state's click listener, set in initViews, calls
                                  // this method again.
                                  loadingView.showFailed(false, 9999);
                              }
                          }
        );
    }

    // 刷新图片验证码
    public final void refreshImageCode() {
        // Emptying the field fires the etCheck watcher, which resets the get-code control to state
        // 1 (unless a countdown runs) and makes Next unclickable.
        etCheck.setText("");
        // The image always comes from the same fixed endpoint path, loaded into imvCheck.
        ImageLoader.getInstance().loadImage(imvCheck, ApiPaths.fullUrl(ApiPaths.userAuthcode));
    }

    // 下面是发送短信
    public final void requestSmsCode() {
        final String phone;
        if (SettingsManager.getInstance().getCountryMode() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
            // Same validation as verifySmsCode, so a number that passes here should pass there
            // too.
            if (!PhoneUtils.isValidPhone(tvPhone.getText().toString(), etPhone.getText().toString())) {
                // 手机号不符合规则
                if (AccountType.getType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    // 邮箱过滤
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            phone = etPhone.getText().toString().trim();
            if (!PhoneUtils.isValidPhone(PhoneUtils.DEFAULT_PREFIX, phone)) {
                // 手机号不符合规则
                if (AccountType.getType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    // 邮箱过滤
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }

        // Stays null when the picture code is off, and is passed to the send call as null.
        String picCode = null;
        if (imageVerifyOpen == 1) {
            picCode = etCheck.getText().toString();
            if (StringUtils.isEmpty(picCode)) {
                warningView.showWarning(getResources().getString(R.string.check_verify_code));
                return;
            }
        }
        if (smsCall == null) {
            smsCall = new UserApi<>();
        }
        // Clearing the old code fires its watcher, so Next stays unclickable until the new code is
        // typed.
        etCheckSms.setText("");
        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.show();
        // Chooses from the accountType copy taken in init. Both branches pass the same arguments
        // and handle the reply the same way.
        if (accountType == 0) {
            smsCall.sendPhoneCode(5, phone, picCode, new TypedResultCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity entiy) {
                            super.onSuccess(entiy);
                            try {
                                // Success switches the control into its countdown. Any other ret
                                // loads a new picture, so the user must type a fresh picture code
                                // before retrying.
                                if (entiy.getRet() == 0) {
                                    updateGetMessageButton(3);
                                } else {
                                    refreshImageCode();
                                    etCheck.setText("");
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        // Nothing is shown here for a failed request; the dialog is closed only in
                        // onAfter.
                        @Override
                        public void onError(HttpRequest request, Exception ex, int errorType) {
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }
                    }
            );
        } else {
            smsCall.sendMailCode(5, phone, picCode, new TypedResultCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity entiy) {
                            super.onSuccess(entiy);
                            try {
                                if (entiy.getRet() == 0) {
                                    updateGetMessageButton(3);
                                } else {
                                    refreshImageCode();
                                    etCheck.setText("");
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(HttpRequest request, Exception ex, int errorType) {
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * 更新获取验证码按钮
     *
     * @param id 1 || 2. 1:初始化状态
     *           3 剩余时间显示
     */
    public final void updateGetMessageButton(int id) {
        // Every call is ignored while countDownTimer is non-null. Only onFinish clears it, so the
        // countdown text stays for the full 90 seconds whatever the user types.
        if (countDownTimer == null) {
            switch (id) {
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
                // State 3 is reached only after a successful send. It makes the control
                // unclickable and starts the timer. Ids other than 1 to 3 change nothing.
                case 3:
                    tvGetMessage.setClickable(false);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText("90秒后重获");
                    startCountDown();
                    break;
            }
        }
    }

    public final void startCountDown() {
        // Runs for 90000 ms with a tick every 1000 ms. onTick shows whole seconds by integer
        // division: 89400 ms becomes 89.
        countDownTimer = new CountDownTimer(90000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvGetMessage.setText((millisUntilFinished / 1000) + "秒后重获");
            }

            @Override
            public void onFinish() {
                // This must be cleared before the call below, or the null check in
                // updateGetMessageButton would block the reset. State 2 makes the control
                // clickable again even if the account field is empty.
                countDownTimer = null;
                updateGetMessageButton(2);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, with no confirmation.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in init, so onEvent stops receiving events from the bus.
        MyApplication.getBus().unregister(this);
        // Cancelling stops further onTick calls from writing to views after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Receives the country chosen in SelectCountryActivity through the bus registered in init
     * and unregistered in onDestroy. tvPhone then holds the prefix used when building the account
     * string.
     */
    public void onEvent(CountryDetailEntity event) {
        // A null event is ignored. The new filter limits only later input; setFilters does not
        // shorten text already typed.
        if (event != null) {
            tvCountryName.setText(event.getCountry());
            String prefix = event.getMobile_prefix();
            tvPhone.setText(prefix);
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtils.getMaxLength(prefix))};
            etPhone.setFilters(filters);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each input recolours only its own divider: the selected colour while focused, the
        // unselected colour otherwise.
        switch (v.getId()) {
            case R.id.et_phone:
                if (hasFocus) {
                    dividerPhone.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPhone.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_check:
                if (hasFocus) {
                    dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_check_sms:
                if (hasFocus) {
                    dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }
}
