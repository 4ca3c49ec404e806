/*
 * Runs the first registration screen, where the user enters a phone number or a mail address and
 * asks the server to send a code to it. init binds the views, joins two event buses and reads the
 * account type into verifyType. It then lays out either the country picker or the plain input from
 * server settings, attaches text watchers, and starts an image-code request whose answer sets
 * verifyImageOpen. The watchers and validateAndSubmit read verifyImageOpen, openNational and
 * verifyType as they stand at the moment, so the button state and the checks follow those fields.
 * A tap on next runs validateAndSubmit and then sendCode, which on return code 0 opens
 * RegistFillCodeActivity with the address, on 705 offers a way to the login screen, and otherwise
 * reloads the image code.
 */
package com.galrenix.forum.activity.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.LoginActivity;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.SimpleReplyEntity;
import com.galrenix.forum.entity.home.BaseSettingDataEntity;
import com.galrenix.forum.entity.login.CountryDetailEntity;
import com.galrenix.forum.entity.login.VerifyCodeEntiry;
import com.galrenix.forum.wedgit.Button.VariableStateButton;
import com.galrenix.forum.wedgit.WarningView;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import app.api.UserApi;
import common.forum.core.image.ImageLoader;
import app.storage.TypedResultCallback;
import app.config.server.ApiPaths;
import app.account.StringUtils;
import app.account.EventBusManager;
import app.account.SettingsManager;
import app.account.PageLauncher;
import common.forum.core.util.GifHelper;
import app.account.AccountType;
import app.account.PhoneUtils;
import app.forum.core.dialog.MessageDialog;
import app.forum.core.event.ResetEvent;
import app.network.request.HttpRequest;

import pl.droidsonroids.gif.GifImageView;

/**
 * 注册－Stage1,用于输入手机
 */
public class RegistIdentifyPhoneActivity extends BaseActivity {
    /**
     * Number field read when openNational is 1, shown with rl_national_phone; etPhone is read in
     * every other case.
     */
    public EditText mPhoneEditText;
    public WarningView mWarningView;
    public RelativeLayout rl_check;
    public ImageView imv_check;
    public EditText et_check;
    public RelativeLayout rl_select_country;
    public TextView tv_country;
    public TextView tv_country_code;
    public VariableStateButton next;
    public RelativeLayout rl_national_phone;
    public EditText etPhone;

    public TextView tv_service;
    public TextView tvTitle;
    public GifImageView givBg;
    public UserApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * 1 means the server asks for an image code before a send. It stays 0 until requestVerifyCode
     * succeeds, so input typed before then is judged as if no image code were needed.
     */
    public int verifyImageOpen = 0;
    public UserApi<SimpleReplyEntity> sendCodeRequest;
    public String phoneNumber;
    /**
     * Prefix digits with any plus sign removed, e.g. "+852" becomes "852". PhoneUtils.isValidPhone
     * checks the number against it.
     */
    public String countryCode = CN_CODE;
    public MessageDialog tipDialog;
    public ProgressDialog progressDialog;
    /**
     * 1 when settings turn on country selection. It stays 0 when no base settings are stored,
     * which makes etPhone the field that is read.
     */
    public int openNational;
    /**
     * 手机国家码86代表中国
     */
    public static final String CN_CODE = "86";
    /**
     * 0 selects phone mode; any other value selects mail mode for the hints, checks, warnings and
     * the send call.
     */
    public int verifyType = 0;
    public static final String KEY_UNIONID = "unionid";
    public static final String KEY_TYPE = "type";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";

    @Override
    public void initStatusBar() {
        // Only the white login-status theme sets the status bar icons to light; otherwise nothing
        // is changed here.
        if (ConfigHelper.isLoginStatusWhite(this)) {
            setStatusBarIconDark(false);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // ButterKnife.bind looks up views in the layout, so the layout must be set first.
        setContentView(R.layout.activity_regist);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // EventBusManager lists the screen so its clear() can close it; onResume adds it again.
        // The application bus delivers the country choice from SelectCountryActivity.
        EventBusManager.getInstance().register(this);
        // The guard stops a second registration with the application bus when init runs again
        // for the same instance.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        verifyType = AccountType.getType();
        // Creates the request objects that requestVerifyCode and sendCode use, so it must run
        // before either of them.
        initPhoneInput();
        addTextWatchers();
        // The request is asynchronous; updateHints below sets the texts at once without waiting
        // for it.
        requestVerifyCode();
        updateHints();
    }

    /**
     * Sets the title, hint, button text and keyboard for the current verifyType. It must run after
     * verifyType is read in init.
     */
    public final void updateHints() {
        if (verifyType == 0) {
            tvTitle.setText(String.format("输入%s", getString(R.string.verify_phone)));
            etPhone.setHint(getString(R.string.verify_phone));
            next.setText(String.format("获取%s验证码", getString(R.string.sms)));
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tvTitle.setText(String.format("输入%s", getString(R.string.verify_mail)));
            etPhone.setHint(getString(R.string.verify_mail));
            next.setText(String.format("获取%s验证码", getString(R.string.verify_mail)));
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }


    /**
     * 一堆文本输入监听
     */
    public final void addTextWatchers() {
        // Next is clickable only when this field has non-blank text and, if verifyImageOpen is 1,
        // the image code field is non-empty. For example, "138" typed with the image code on and
        // et_check empty leaves next unclickable.
        mPhoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                int phoneNumberLengt = s.toString().trim().length();
                if (phoneNumberLengt > 0) {
                    if (verifyImageOpen == 1) {
                        int etlength = et_check.getText().toString().length();
                        if (etlength > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        // Next turns clickable when the image code is non-blank and either number field has text,
        // or whenever verifyImageOpen is 0.
        et_check.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                int etlength = s.toString().trim().length();
                int phonelength = mPhoneEditText.getText().toString().length();
                // Both number fields are checked because only one of them is visible, as
                // openNational decides.
                int phonelength2 = etPhone.getText().toString().length();
                if (etlength > 0 && phonelength > 0 || etlength > 0 && phonelength2 > 0 || verifyImageOpen == 0) {
                    next.setClickable(true);
                } else {
                    next.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        // Same rule as the first watcher, applied to the field that is read when openNational is
        // not 1.
        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                int phoneNumberLengt = s.toString().trim().length();
                if (phoneNumberLengt > 0) {
                    if (verifyImageOpen == 1) {
                        int etlength = et_check.getText().toString().length();
                        if (etlength > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    public final void initPhoneInput() {
        GifHelper.start(givBg);
        // Next stays unclickable until a text watcher enables it.
        next.setClickable(false);
        verifyCodeRequest = new UserApi<>();
        sendCodeRequest = new UserApi<>();
        tipDialog = new MessageDialog(context);
        // When no base settings are stored, the layout keeps its defaults, openNational stays 0
        // and no length filters are set.
        BaseSettingDataEntity dataEntity = SettingsManager.getInstance().getBaseSettingData();
        if (dataEntity != null) {
            openNational = dataEntity.getOpen_national();
            if (openNational == 1) {
                etPhone.setVisibility(View.GONE);
                rl_select_country.setVisibility(View.VISIBLE);
                rl_national_phone.setVisibility(View.VISIBLE);
                tv_country.setText(dataEntity.getDefault_national_country());
                tv_country_code.setText(dataEntity.getDefault_national_prefix());
                // An empty default prefix keeps countryCode at CN_CODE while tv_country_code shows
                // empty text.
                if (!StringUtils.isEmpty(dataEntity.getDefault_national_prefix())) {
                    countryCode = dataEntity.getDefault_national_prefix().replace("+", "");
                }
                InputFilter[] filters = new InputFilter[1];
                // The cap depends on the default prefix. One filter array goes to both fields, so
                // the cap holds whichever field is shown.
                filters[0] = new InputFilter.LengthFilter(PhoneUtils.getMaxLength(dataEntity.getDefault_national_prefix()));
                etPhone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            } else {
                etPhone.setVisibility(View.VISIBLE);
                rl_select_country.setVisibility(View.GONE);
                rl_national_phone.setVisibility(View.GONE);

                InputFilter[] filters = new InputFilter[1];
                // In mail mode PhoneUtils gives no cap, so a long mail address is kept whole.
                filters[0] = new InputFilter.LengthFilter(PhoneUtils.getMaxLength(PhoneUtils.DEFAULT_PREFIX));
                etPhone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            }
        }

    }

    /**
     * 输入校验
     */
    public final void validateAndSubmit() {
        // openNational decides which field is read; the same flag picks the visible field in
        // initPhoneInput.
        if (openNational == 1) {
            phoneNumber = mPhoneEditText.getText().toString().trim();
        } else {
            phoneNumber = etPhone.getText().toString().trim();
        }
        if (StringUtils.isEmpty(phoneNumber)) {
            mWarningView.showWarning(getResources().getString(
                    R.string.input_phone));
            return;
        } else {
            // In mail mode PhoneUtils checks a mail address and ignores countryCode. The warning
            // text depends on verifyType.
            if (!PhoneUtils.isValidPhone(countryCode, phoneNumber)) {
                if (verifyType == 0) {
                    mWarningView.showWarning(getString(R.string.mobile_num_no_full));

                } else {
                    mWarningView.showWarning(getString(R.string.mail_num_no_full));
                }
                return;
            }
        }
        // Only the presence of the image code is checked here; the server judges its value when
        // sendCode posts it.
        if (verifyImageOpen == 1) {
            String checkCode = et_check.getText().toString();
            if (StringUtils.isEmpty(checkCode)) {
                mWarningView.showWarning(getResources().getString(
                        R.string.input_image_code));
                return;
            }
        }
        // The label's text is sent as shown, so a plus sign in it is kept, while countryCode holds
        // only the digits. For example, label "+86" and number "13800000000" send "+86
        // 13800000000"; an empty label sends only the number.
        String text = tv_country_code.getText().toString();
        if (StringUtils.isEmpty(text)) {
            sendCode(phoneNumber);
        } else {
            sendCode(tv_country_code.getText().toString() + " " + phoneNumber);
        }
    }

    /**
     * RegistIdentifyPhoneActivity_ViewBinding sets click listeners for these five ids, and the
     * switch tells them apart by id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.next:
                // 点击下一步，校验用户输入手机号
                validateAndSubmit();
                break;
            case R.id.tv_service:
                PageLauncher.openUserAgreement(context);
                break;
            case R.id.tv_privacy:
                PageLauncher.openPrivacyPolicy(context);
                break;
            case R.id.rl_select_country:
                // The chosen country comes back as a CountryDetailEntity event to onEvent, not as
                // an activity result.
                Intent intent = new Intent(this, SelectCountryActivity.class);
                startActivity(intent);
                break;
            default: break;
        }
    }

    /**
     * 发送验证码
     */
    public final void sendCode(final String phone) {
        // Sent even when the image code is off, in which case it is whatever et_check holds,
        // possibly empty.
        String checkCode = et_check.getText().toString();
        // Created once and reused by later sends. onBefore shows it and onAfter hides it around
        // each request.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage(getString(R.string.sending));
        }
        // The phone and mail branches differ in the API call, the default 705 text, and how the
        // 705 dialog clears the input.
        if (verifyType == 0) {
            sendCodeRequest.sendPhoneCode(0, phone, checkCode, new TypedResultCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity model) {
                    super.onSuccess(model);
                    try {
                        int retCode = model.getRet();
                        // 返回码“0”代表成功
                        if (retCode == 0) {
                            Intent intent = new Intent(
                                    RegistIdentifyPhoneActivity.this,
                                    RegistFillCodeActivity.class);
                            // The full string passed to sendCode, prefix included, goes on under
                            // "regist_phone".
                            intent.putExtra("regist_phone", phone);
                            startActivity(intent);
                        } else {
                            // The default message is used when the server returns no text.
                            String text = model.getText();
                            // 返回码“705”时提示前去登录
                            if (retCode == 705) {
                                if (StringUtils.isEmpty(text)) {
                                    text = "该手机已被注册";
                                }
                                // tipDialog is created once in initPhoneInput; its button
                                // listeners are set again each time a 705 arrives.
                                tipDialog.showInfo(text, "前去登录", "取消");
                                tipDialog.getNegativeButton()
                                        .setOnClickListener(
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View arg0) {
                                                        tipDialog.dismiss();
                                                    }
                                                });
                                tipDialog.getConfirmButton().setOnClickListener(
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                jumpToLogin();
                                                finish();
                                                tipDialog.dismiss();
                                            }
                                        });
                                // The number and the image code are cleared, and a new image is
                                // loaded, however the dialog closes, by cancel or confirm alike.
                                tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        reloadImageCode();
                                        (openNational == 1 ? mPhoneEditText : etPhone).setText("");
                                        et_check.setText("");
                                    }
                                });
                            } else {
                                // This branch shows nothing itself; it only forces a fresh image
                                // code and clears the typed one.
                                reloadImageCode();
                                et_check.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        // Only Resources.NotFoundException, such as from getString, is caught
                        // here; other exceptions pass on.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBefore(HttpRequest request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        } else {
            sendCodeRequest.sendMailCode(0, phone, checkCode, new TypedResultCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity model) {
                    super.onSuccess(model);
                    try {
                        int retCode = model.getRet();
                        // 返回码“0”代表成功
                        if (retCode == 0) {
                            Intent intent = new Intent(
                                    RegistIdentifyPhoneActivity.this,
                                    RegistFillCodeActivity.class);
                            intent.putExtra("regist_phone", phone);
                            startActivity(intent);
                        } else {
                            String text = model.getText();
                            // 返回码“705”时提示前去登录
                            if (retCode == 705) {
                                if (StringUtils.isEmpty(text)) {
                                    // With no server text, the message names the mail address
                                    // through the verify_mail string.
                                    text = "该" + getString(R.string.verify_mail) + "已被注册";
                                }
                                tipDialog.showInfo(text, "前去登录", "取消");
                                // Unlike the phone branch, the input is cleared only on cancel;
                                // confirm goes to login and closes this screen without clearing.
                                tipDialog.getNegativeButton()
                                        .setOnClickListener(
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View arg0) {
                                                        reloadImageCode();
                                                        (openNational == 1 ? mPhoneEditText : etPhone).setText("");
                                                        et_check.setText("");
                                                        tipDialog.dismiss();
                                                    }
                                                });
                                tipDialog.getConfirmButton().setOnClickListener(
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                jumpToLogin();
                                                finish();
                                                tipDialog.dismiss();
                                            }
                                        });
                            } else {
                                reloadImageCode();
                                et_check.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBefore(HttpRequest request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers again on every resume. init and onDestroy each touch this bus only once.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves both buses that init joined.
        EventBusManager.getInstance().unregister(this);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Applies a country chosen in SelectCountryActivity to the label, the prefix text, countryCode
     * and the length cap of both fields. A null event is ignored; an empty prefix clears the label
     * but keeps the old countryCode.
     */
    public void onEvent(CountryDetailEntity event){
        if(event!=null){
            tv_country.setText(event.getCountry());
            String mobilePrefix = event.getMobile_prefix();
            tv_country_code.setText(mobilePrefix);
            if (!StringUtils.isEmpty(mobilePrefix)) {
                countryCode = mobilePrefix.replace("+","");
            }
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(PhoneUtils.getMaxLength(mobilePrefix));
            etPhone.setFilters(filters);
            mPhoneEditText.setFilters(filters);
        }
    }

    /**
     * 请求验证码
     */
    public final void requestVerifyCode() {
        // loadingView comes from BaseActivity and is shown until the request answers.
        loadingView.showLoading(false);
        verifyCodeRequest.requestVerifyCode(new TypedResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onError(HttpRequest request, Exception e, int reponseCode) {
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(false, reponseCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(VerifyCodeEntiry model) {
                super.onSuccess(model);
                try {
                    // A missing data object throws here and is caught, which dismisses the loading
                    // view and leaves the image code off.
                    verifyImageOpen = model.getData().getOpen();
                    // 1 shows the image-code row, lets a tap on the image fetch a new one, and
                    // loads the first image.
                    if (verifyImageOpen == 1) {
                        //验证码开始
                        rl_check.setVisibility(View.VISIBLE);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reloadImageCode();
                            }
                        });
                        reloadImageCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoadingView();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Dismissed in this path as well, so a response that cannot be read still
                    // removes the loading view.
                    loadingView.dismissLoadingView();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * 刷新验证码
     */
    public final void reloadImageCode() {
        // Points imv_check at the auth-code address. It is called on a tap on the image, after a
        // failed send, after the 705 dialog and on ResetEvent.
        ImageLoader.getInstance().loadImage(imv_check, ApiPaths.fullUrl(ApiPaths.userAuthcode));
    }

    /**
     * 跳转到登录页面
     */
    public final void jumpToLogin() {
        // Both callers finish this screen right after this call.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("check_login", false);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the default back handling.
        finish();
    }

    /**
     * Clears the typed image code and fetches a new image; the number fields are left as they are.
     */
    public void onEvent(ResetEvent event) {
        reloadImageCode();
        et_check.setText("");
    }
}
