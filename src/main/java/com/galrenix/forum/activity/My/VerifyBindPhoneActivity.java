/*
 * Verifies the account's currently bound phone or email before it can be changed. init reads the
 * bind type, finds the views and wires listeners. For a phone (type 0) it asks the server which
 * verification path applies; for an email (type 1) it goes straight to fetching the code settings.
 * For a phone, the server's answer, kept in verifyMode, leads to one of three screens: the
 * full-number check, BindPhoneActivity, or code entry. During code entry, picCodeMode decides
 * whether an image code must be typed before a code can be sent. A successful send starts a
 * 90-second countdown that freezes the send button, and Next submits the code, leaving for
 * BindPhoneActivity on ret 0.
 */
package com.galrenix.forum.activity.My;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.galrenix.forum.R;
import com.galrenix.forum.activity.Chat.ChatActivity;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.BaseResultEntity;
import com.galrenix.forum.entity.home.BaseSettingDataEntity;
import com.galrenix.forum.entity.login.VerifyCodeEntiry;
import com.galrenix.forum.entity.login.VerifyMyPhoneTypeEntity;
import com.galrenix.forum.wedgit.Button.VariableStateButton;
import com.galrenix.forum.wedgit.FullLineTextView;
import com.wangjing.dbhelper.model.UserDataEntity;

import app.common.core.api.RequestManager;
import app.api.UserApi;
import common.forum.core.image.ImageLoader;
import app.storage.TypedResultCallback;
import app.config.server.ApiPaths;
import app.account.AccountType;
import app.account.ResourceUtils;
import app.account.SettingsManager;
import app.account.StringUtils;
import shared.forum.core.util.ViewUtils;
import app.network.request.HttpRequest;
import core.data.account.AccountManager;

import java.util.Locale;

/**
 * 介绍：验证手机Activity
 **/
public class VerifyBindPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Shared by sendSms and submitBind. It is created on first use and reused, and its message is
     * reset before each show.
     */
    public ProgressDialog progressDialog;
    //邮件验证码
    public UserApi<VerifyCodeEntiry> verifyCodeRequest;
    //手机短信、邮件验证码
    public RequestManager<BaseResultEntity> sendSmsRequest;
    //手机验证方式
    public UserApi<VerifyMyPhoneTypeEntity> phoneTypeRequest;
    public TextView titleText;
    public VariableStateButton nextButton;//下一步按钮
    public TextView phoneText;//原先的手机
    public TextView phoneInputText;//要更换的手机
    public FullLineTextView phoneHintText;//输入框下面的提示文字
    public EditText smsCodeInput;//短信验证码
    public EditText picCodeInput;//图片验证码
    public Button sendSmsButton;//短信验证码按钮，用于手机和邮件两种修改
    /**
     * Set from the server's getOpen value in requestVerifyCode. Only 1 turns on image-code mode,
     * and any other value hides the image-code row. Until the server answers it stays 0, so the
     * next button needs only the SMS code.
     */
    public int picCodeMode = 0;
    public TextView nationalText;//国别名称
    public TextView phoneTitleText;//手机号码前缀,比如+86
    public ImageView picCodeImage;
    public TextView smsCodeHintText;//短信或邮件验证码输入框标题文字
    public Toolbar toolbar;
    public LinearLayout smsCodeLayout;//短信或邮件验证码父布局，这里包含输入框
    public LinearLayout picCodeLayout;//图片验证码父布局
    public LinearLayout nationalLayout;//国别父布局
    public TextView managerHintText;//手机或者邮件不可用的提示文字
    public LinearLayout changePicLayout;//用于更换验证码图片布局
    /**
     * Built once in findViews and set to GONE as a group by showChangePhoneHint.
     */
    public View[] hiddenViews;//根据逻辑需要，设置相应隐藏的视图
    public View nationalDivider;
    public View picCodeDivider;
    public View smsCodeDivider;
    /**
     * Holds the type returned by requestPhoneType and stays 0 on the email path. onClick rejects
     * an empty code only when this is 0.
     */
    public int verifyMode = 0;
    public LinearLayout managerLayout;//联系管理员
    public View lineView;
    /**
     * 0 selects phone and 1 selects email in initByBindType. In sendSms and submitBind every
     * non-zero value takes the email branch.
     */
    public int bindType = 0;//认证类型：手机或邮件
    /**
     * Fetched lazily the first time the toolbar touch listener needs to hide the keyboard.
     */
    public InputMethodManager inputMethodManager;
    //CountDownTimer类是个计时器
    public CountDownTimer countDownTimer;//倒计时

    @Override
    public void initStatusBar() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The layout must be set before findViews, and findViews must run before bindListeners and
        // initByBindType, because both dereference the view fields.
        setContentView(R.layout.activity_verify_bind_phone);
        setSlidrCanBack();
        bindType = AccountType.getType();//读取认证类型
        findViews();
        bindListeners();
        initByBindType();//根据认证类型直接进入手机或者邮件认证状态
    }

    /**
     * 点击标题栏时，若软键盘处于开启状态则将其关闭。
     */

    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // getCurrentFocus returns null when no view has focus, so both it and its window
                // token are checked before hiding.
                if (VerifyBindPhoneActivity.this.getCurrentFocus() != null && VerifyBindPhoneActivity.this.getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) VerifyBindPhoneActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(VerifyBindPhoneActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning false leaves the event unconsumed, so the toolbar still handles the touch
            // itself.
            return false;
        }
    };

    public final void findViews() {
        toolbar = findViewById(R.id.toolbar);
        nextButton = findViewById(R.id.btn_next);//下一步按钮
        sendSmsButton = findViewById(R.id.btn_send_sms);//发送短信验证码按钮
        phoneText = findViewById(R.id.tv_phone);//原先手机号
        phoneInputText = findViewById(R.id.et_phone);
        phoneHintText = findViewById(R.id.tv_input_phone_hint);//输入手机号时文字提示
        picCodeImage = findViewById(R.id.iv_pic_code);//图片验证码
        picCodeInput = findViewById(R.id.et_pic_code);//图片验证码输入框
        smsCodeInput = findViewById(R.id.et_sms_code);//验证码输入框
        changePicLayout = findViewById(R.id.ll_change_pic);//点击进行更换掉图片验证码
        managerLayout = findViewById(R.id.ll_manager);//联系管理员
        picCodeLayout = findViewById(R.id.ll_pic_code);//图片验证码所在的layout布局
        nationalLayout = findViewById(R.id.ll_national);//国别布局
        nationalText = findViewById(R.id.tv_national);//国别名称
        phoneTitleText = findViewById(R.id.tv_phone_title);//手机号码前缀
        lineView = findViewById(R.id.line);
        nationalDivider = findViewById(R.id.divider_national);
        picCodeDivider = findViewById(R.id.divider_pic_code);
        smsCodeDivider = findViewById(R.id.divider_sms_code);
        titleText = findViewById(R.id.tv_title);//标题文字
        smsCodeLayout = findViewById(R.id.ll_sms_code);//发送验证码所在的layout布局
        smsCodeHintText = findViewById(R.id.tv_sms_code);//手机验证码文字
        managerHintText = findViewById(R.id.tv_manager);//手机不可用时联系管理员的文字提示

        //需要隐藏的视图
        hiddenViews = new View[]{phoneText, picCodeLayout, picCodeDivider, smsCodeLayout, smsCodeDivider};
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindListeners() {
        nextButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);//发送验证码按钮
        changePicLayout.setOnClickListener(this);//更换图片验证码
        managerLayout.setOnClickListener(this);//联系管理员，跳转到聊天界面
        // Both inputs report focus to onFocusChange, which recolors their dividers.
        picCodeInput.setOnFocusChangeListener(this);
        smsCodeInput.setOnFocusChangeListener(this);
        toolbar.setOnTouchListener(hideKeyboardListener);//点击标题栏时收起软键盘

        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the SMS code re-evaluates whether the next button is enabled.
                updateNextButtonState();
            }
        });
    }

    /**
     * 根据认证类型直接显示手机号码还是邮箱地址
     */
    public final void initByBindType() {
        // Removes the toolbar's start and end content insets so its custom content can use the
        // full width.
        toolbar.setContentInsetsAbsolute(0, 0);

        // A bind type other than 0 or 1 sets up no UI and sends no request.
        if (bindType == 0) {//根据绑定类型显示手机或着邮箱页面
            //手机
            setupPhoneUi();
            requestPhoneType();//从远程接口中获取用户认证信息

        } else if (bindType == 1) {
            //邮箱
            setupEmailUi();
            requestVerifyCode();//从远程接口中获取用户认证信息
        }
    }

    /**
     * 绑定手机
     */
    public final void setupPhoneUi() {
        UserDataEntity userDataEntity = AccountManager.getInstance().getUserData();
        // A value above 0 turns on the country row here. The same test in onClick prefixes the
        // submitted number.
        int needNational = SettingsManager.getInstance().getCountryMode();//国别标识
        // The user data is dereferenced without a null check here, unlike in showNationalCode.
        phoneText.setText(ResourceUtils.maskPhone(userDataEntity.getPhone()));//显示屏蔽后的手机号码

        if (needNational > 0) {
            showNationalCode();
        }
    }

    /**
     * 显示国别码
     */
    public final void showNationalCode() {
        UserDataEntity userDataEntity = AccountManager.getInstance().getUserData();
        String country = SettingsManager.getInstance().getDefaultCountry();//默认国别名称
        String intelCode = SettingsManager.getInstance().getDefaultIntelCode();//默认国别码
        nationalLayout.setVisibility(View.VISIBLE);//国别布局可见
        lineView.setVisibility(View.VISIBLE);
        nationalDivider.setVisibility(View.VISIBLE);

        // Falls back to the default country and intel code when there is no user data or its
        // country is empty. When the country is set, the user's intel code is shown even if it is
        // empty.
        if (userDataEntity != null && !TextUtils.isEmpty(userDataEntity.getCountry())) {
            nationalText.setText(userDataEntity.getCountry());
            phoneTitleText.setText(userDataEntity.getIntelCode());
        } else {
            nationalText.setText(country);
            phoneTitleText.setText(intelCode);
        }
    }

    /**
     * 显示更换手机号码的内容
     */
    public final void showChangePhoneHint() {
        UserDataEntity userDataEntity = AccountManager.getInstance().getUserData();
        phoneInputText.setVisibility(View.VISIBLE);//显示手机号输入框
        phoneHintText.setVisibility(View.VISIBLE);//显示输入手机号码提示
        phoneHintText.setMText(String.format("更换新号码前，请输入你的原手机号%s的完整号码以验证身份", ResourceUtils.maskPhone(userDataEntity.getPhone())));
        managerHintText.setText("忘记手机号？请联系");        //手机不可用时联系管理员的文字提示
        // In this mode the user only types the full original number, so the masked phone, the
        // image-code row and the SMS-code row are hidden along with their dividers.
        ViewUtils.setVisibility(hiddenViews, View.GONE);
    }


    /**
     * 绑定邮箱
     */
    public final void setupEmailUi() {
        UserDataEntity userDataEntity = AccountManager.getInstance().getUserData();
        phoneText.setText(ResourceUtils.maskEmail(userDataEntity.getEmail()));//仅显示屏蔽的邮箱地址
        titleText.setText(String.format("验证绑定%s", getString(R.string.verify_mail)));//验证绑定邮箱
        phoneTitleText.setText(R.string.verify_mail);
        // Reuses the phone-oriented string and replaces each occurrence of 手机 with the email
        // label.
        managerHintText.setText(getString(R.string.phone_can_not_receive_code).replace("手机", getString(R.string.verify_mail)));//提示文字，联系管理员
        smsCodeHintText.setText(String.format("%s验证码", getString(R.string.verify_mail)));//输入的邮件验证码

    }

    //向服务器请求认证类型
    public final void requestPhoneType() {
        // Created once and reused if the request is made again.
        if (phoneTypeRequest == null) {
            phoneTypeRequest = new UserApi<>();
        }

        phoneTypeRequest.fetch(new TypedResultCallback<VerifyMyPhoneTypeEntity>() {
            @Override
            public void onSuccess(VerifyMyPhoneTypeEntity entity) {
                super.onSuccess(entity);
                // ret 0 picks a path and ret 1 leaves the screen. Any other ret does nothing here,
                // so the loading view from onBefore stays up.
                if (entity.getRet() == 0) {
                    //由api来决定内容，逻辑跳转
                    int type = entity.getData().getType();
                    verifyMode = type;
                    switch (type) {
                        // Type 0 and any unknown type both go to the code-entry flow. Type 1
                        // dismisses the loading view itself because no further request follows,
                        // and type 2 leaves the screen.
                        case 0:
                            fallbackToVerifyCode();
                            break;
                        case 1:
                            loadingView.dismissLoadingView();
                            showChangePhoneHint();//显示更换号码
                            break;
                        case 2:
                            openBindPhone();//跳转到绑定手机界面
                            break;
                        default:
                            fallbackToVerifyCode();//显示输入验证码界面
                            break;
                    }
                } else if (entity.getRet() == 1) {
                    onBackPressed();//返回上级页面
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // Shows the failed state with the transport error code.
                loadingView.showFailed(false, errorCode);
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
                if (loadingView != null) {
                    loadingView.showLoading(true);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    //向服务器请求验证码
    public final void requestVerifyCode() {
        // Loading is shown before the request starts, so the same call also works as the retry
        // from the failure view.
        if (null != loadingView) {
            loadingView.showLoading(true);
        }
        if (verifyCodeRequest == null) {
            verifyCodeRequest = new UserApi<>();
        }
        verifyCodeRequest.requestVerifyCode(new TypedResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                super.onSuccess(verifyCodeEntiry);
                if (verifyCodeEntiry.getRet() == 0) {
                    if (null != loadingView) {
                        loadingView.dismissLoadingView();
                    }
                    if (verifyCodeEntiry.getData() != null) {
                        picCodeMode = verifyCodeEntiry.getData().getOpen();//是否需要图片验证
                        // Called after picCodeMode is set, so the enabled state already accounts
                        // for the image-code requirement.
                        updateNextButtonState();
                        if (picCodeMode == 1) {
                            loadPicCode();
                            // Starts in state 1 (grey but clickable) until a 4-character image
                            // code is typed.
                            setSendSmsState(1);
                            picCodeInput.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    updateNextButtonState();
                                    String code = s.toString().trim();

                                    // A trimmed length of exactly 4 highlights the send button.
                                    // "ab12" gives state 2, while "ab1 " trims to 3 and "ab123" is
                                    // 5, and both give state 1. Both states stay clickable, so
                                    // only the color changes.
                                    if (code.length() == 4) {
                                        setSendSmsState(2);
                                    } else {
                                        setSendSmsState(1);
                                    }
                                }
                            });
                        } else {
                            // Without image-code mode the row is hidden and sendSms is sent with
                            // whatever the empty input holds.
                            picCodeLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A non-zero ret is shown as a failure using the ret as the code, and tapping
                    // the failure view repeats the whole request.
                    if (null != loadingView) {
                        loadingView.showFailed(false, verifyCodeEntiry.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int errorCode) {
                // Any exception raised while showing the failure is caught and only printed.
                try {
                    if (null != loadingView) {
                        loadingView.showFailed(false, errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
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
        });
    }

    //跳转到绑定手机界面
    public final void openBindPhone() {
        // finish removes this screen, so Back from the bind screen does not return here.
        startActivity(new Intent(context, BindPhoneActivity.class));
        finish();
    }

    //返回验证码
    public final void fallbackToVerifyCode() {
        // Delegates to requestVerifyCode, which reruns the code-settings request and its loading
        // handling.
        requestVerifyCode();
    }


    /**
     * 发送验证码，手机/邮箱都用这个方法发送
     */
    public final void sendSms(String picCode) {
        if (sendSmsRequest == null) {
            sendSmsRequest = new RequestManager<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setMessage("发送中...");
        progressDialog.show();

        TypedResultCallback<BaseResultEntity> typedResultCallback = new TypedResultCallback<BaseResultEntity>() {
            @Override
            public void onError(HttpRequest request, Exception e, int errorCode) {
                // On a transport error the dialog is dismissed and a toast shown. The image code
                // is left as it was.
                progressDialog.dismiss();
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultBean) {
                super.onSuccess(baseResultBean);

                progressDialog.dismiss();

                // On ret 0 the SMS input is cleared and state 3 starts the countdown. The image is
                // reloaded on both outcomes, and on failure the typed image code is also cleared
                // so it must be read again from the new picture.
                if (baseResultBean.getRet() == 0) {
                    smsCodeInput.setText("");
                    setSendSmsState(3);
                    loadPicCode();
                } else {
                    loadPicCode();
                    picCodeInput.setText("");
                }
            }
        };
        //发送验证码
        if (bindType == 0) {
            sendSmsRequest.sendPhoneCode(4, picCode, typedResultCallback);
        } else {
            sendSmsRequest.sendMailCode(4, picCode, typedResultCallback);
        }
    }

    //提交绑定数据
    public final void submitBind(String code, String phone) {
        if (sendSmsRequest == null) {
            sendSmsRequest = new RequestManager<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.show();

        // The dialog is dismissed in onAfter rather than in onSuccess.
        TypedResultCallback<BaseResultEntity> typedResultCallback = new TypedResultCallback<BaseResultEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }


            @Override
            public void onSuccess(BaseResultEntity baseResultBean) {
                super.onSuccess(baseResultBean);

                // Only ret 0 moves on. Any other result keeps the user here with the inputs
                // unchanged.
                if (baseResultBean.getRet() == 0) {
                    startActivity(new Intent(context, BindPhoneActivity.class));
                    finish();
                }

            }
        };

        // The phone branch sends the code and the assembled number, while the email branch sends
        // only the code, so the number is unused there.
        if (bindType == 0) {
            sendSmsRequest.bindPhone(8, code, phone, typedResultCallback);
        } else {
            sendSmsRequest.bindPhoneByCode(code, typedResultCallback);
        }

    }

    /**
     * Loads the auth-code path's full URL into picCodeImage. It runs when image-code mode starts,
     * after every send response, and when the change layout is tapped.
     */
    public final void loadPicCode() {
        //用于刷新图片验证码
        ImageLoader.getInstance().loadImage(picCodeImage, ApiPaths.fullUrl(ApiPaths.userAuthcode));
    }


    //根据文本框是否有输入控制下一步按钮是否可点击
    public final void updateNextButtonState() {
        // An empty SMS code always disables Next. In image-code mode the image code must also be
        // non-empty after trimming; otherwise the SMS code alone enables it. For example, SMS
        // "1234" with image-code mode on and an image input of "  " trims to empty, so Next stays
        // disabled.
        if (TextUtils.isEmpty(smsCodeInput.getText())) {
            nextButton.setEnabled(false);
            nextButton.setClickable(false);
        } else {
            if (picCodeMode == 1) {

                if (!TextUtils.isEmpty(picCodeInput.getText().toString().trim())) {
                    nextButton.setClickable(true);
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setClickable(false);
                }
            } else {
                nextButton.setEnabled(true);
                nextButton.setClickable(true);
            }
        }

    }

    //根据状态改变按钮属性
    public final void setSendSmsState(int state) {
        //倒计时进行中时不改变按钮状态
        if (countDownTimer != null) {
        } else {
            // Runs only when no countdown is active. State 1 is grey and clickable, 2 is
            // highlighted and clickable, and 3 disables the button and starts the countdown; any
            // other value changes nothing.
            switch (state) {
                case 1:
                    sendSmsButton.setClickable(true);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_666666));
                    sendSmsButton.setText("获取验证码");
                    break;
                case 2:
                    sendSmsButton.setClickable(true);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_507daf));
                    sendSmsButton.setText("获取验证码");
                    break;
                case 3://发送验证码成功，90秒内不能再重复获取
                    sendSmsButton.setClickable(false);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_666666));
                    // The full 90 is shown right away, before the timer's first tick replaces it.
                    sendSmsButton.setText(String.format(Locale.CHINA, "%d秒后重获", 90));
                    startCountDown();
                    break;
            }
        }
    }

    public final void startCountDown() {
        // Counts 90000 ms in 1000 ms ticks. Each tick shows the remaining milliseconds divided by
        // 1000, truncated, so 89400 ms is shown as 89.
        countDownTimer = new CountDownTimer(90000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                //单位是MS
                sendSmsButton.setText(String.format(Locale.CHINA, "%d秒后重获", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared before calling setSendSmsState(2); otherwise its guard would drop the
                // request and the button would stay disabled.
                countDownTimer = null;
                setSendSmsState(2);
            }
        };

        // A new timer is created on every state-3 request, but the guard in setSendSmsState only
        // lets one in while none is running.
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                //下一步按钮
                String smsCode = smsCodeInput.getText().toString();
                String number = phoneInputText.getText().toString();

                // With country mode on, the prefix label and a space are put in front. For
                // example, "+86" and "13800000000" become "+86 13800000000".
                if (SettingsManager.getInstance().getCountryMode() > 0) {
                    number = phoneTitleText.getText().toString() + " " + number;
                }

                // Only verifyMode 0 requires a code. The full-number path (type 1) can submit with
                // an empty code.
                if (verifyMode == 0 && TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                //提交绑定数据
                submitBind(smsCode, number);
                break;
            case R.id.btn_send_sms:
                //发送短信验证码按钮
                String picCode = picCodeInput.getText().toString();
                // Only emptiness is checked here, so an image code of any length can be sent.
                if (picCodeMode == 1 && StringUtils.isEmpty(picCode)) {
                    Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendSms(picCode);
                break;
            case R.id.ll_change_pic:
                //更换图片验证码
                loadPicCode();
                // Clearing the input also fires its watcher, which puts the send button back to
                // state 1 unless a countdown is running.
                picCodeInput.setText("");
                break;
            case R.id.ll_manager:
                //联系管理员，用于无法接收邮箱验证码或者短信验证码时
                if (ResourceUtils.isFastClick()) {
                    return;
                }
                BaseSettingDataEntity baseSettingDataEntity = SettingsManager.getInstance().getBaseSettingData();
                // Without base settings there is no admin to contact, and the tap does nothing.
                if (null != baseSettingDataEntity) {
                    Intent intents = new Intent(context, ChatActivity.class);
                    // The admin uid is passed as a String, together with the admin's name and
                    // icon.
                    intents.putExtra("uid", String.valueOf(baseSettingDataEntity.getAdmin_uid()));
                    intents.putExtra("nickname", baseSettingDataEntity.getAdmin_username());
                    intents.putExtra("headimagename", baseSettingDataEntity.getAdmin_icon());
                    context.startActivity(intents);
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Only finishes the activity. requestPhoneType (on ret 1) and backClick both route through
        // here.
        finish();
    }

    //返回按钮点击
    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so it stops updating the send button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each input's divider uses the selected color while that input has focus and the
        // unselected color otherwise.
        switch (v.getId()) {
            case R.id.et_pic_code:
                if (hasFocus) {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_sms_code:
                if (hasFocus) {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }
}
