/*
 * Lets a signed-in user set a six-digit payment password after proving control of their bound
 * phone or mailbox with a one-time code. init reads the bind type, wires the views and asks the
 * server whether a picture code is needed; the openStatus from that reply decides whether sending
 * a code needs the typed picture code. sendVerifyCode and submitPassword share one RequestManager
 * and one ProgressDialog and pick the phone or mail endpoint from bindType. A successful send
 * starts a 90-second countdown held in countDownTimer, which locks the send button and is
 * cancelled on destroy. onResume checks that the user has the matching phone or email bound and
 * otherwise sets up a prompt that leads to binding.
 */
package com.galrenix.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.galrenix.forum.activity.My.BindPhoneActivity;
import com.galrenix.forum.activity.My.VerifyBindPhoneActivity;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.BaseResultEntity;
import com.galrenix.forum.entity.login.VerifyCodeEntiry;
import com.wangjing.dbhelper.model.UserDataEntity;

import core.data.account.AccountManager;
import app.common.core.api.RequestManager;
import app.api.UserApi;
import common.forum.core.image.ImageLoader;
import app.storage.TypedResultCallback;
import app.config.server.ApiPaths;
import app.account.AccountType;
import app.account.ResourceUtils;
import app.widget.BindPromptDialog;
import app.network.request.HttpRequest;

public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {
    public Toolbar toolbar;
    public LinearLayout picCodeLayout;
    public LinearLayout changePicLayout;
    public EditText picCodeEdit;
    public EditText verifyCodeEdit;
    public EditText newPasswordEdit;
    public EditText confirmPasswordEdit;
    public ImageView picCodeImage;
    public Button submitButton;
    public Button sendCodeButton;
    public TextView tipsText;
    public TextView changeMobileText;

    //标识图形验证码是否开启, 0未开启，1开启
    public int openStatus = 0;
    /**
     * Created on the first queryPicCodeStatus call and reused by every retry from the failure
     * view.
     */
    public UserApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Created by whichever of sendVerifyCode or submitPassword runs first; both then share the
     * same instance.
     */
    public RequestManager<BaseResultEntity> payPasswordRequest;
    /**
     * Non-null only while a resend countdown is running. updateSendButton ignores every state
     * change while it is set, so onFinish must null it before asking for state 2.
     */
    public CountDownTimer countDownTimer;

    /**
     * Shared by send and submit. It is built with theme 0 in sendVerifyCode or with the default
     * theme in submitPassword, whichever runs first; later calls reuse it and only change its
     * message.
     */
    public ProgressDialog progressDialog;
    public InputMethodManager inputMethodManager;

    /**
     * Read from AccountType in init. Any value other than 0 takes the mail branch in every request
     * and label method.
     */
    public int bindType = 0;//0-手机绑定，1-邮箱绑定
    /**
     * Built once, on the first resume that finds no matching binding. Its button listeners are set
     * again on each such resume.
     */
    public BindPromptDialog confirmDialog;

    /**
     * Overridden with an empty body, so this screen does no status bar work of its own here.
     */
    @Override
    public void initStatusBar() {

    }

    public void backClick(View view) {
        onBackPressed();
    }

    /**
     * Finishes without setting a result, so a caller only ever sees result 108 after a successful
     * submit.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                // openStatus is set by queryPicCodeStatus. Until that reply arrives it stays 0, so
                // the code is requested with an empty picture code.
                if (openStatus == 0) {
                    sendVerifyCode("");
                } else {
                    String picCode = picCodeEdit.getText().toString();
                    if (TextUtils.isEmpty(picCode)) {
                        Toast.makeText(context, "请先填写图形验证码", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        sendVerifyCode(picCode);
                    }
                }
                break;

            // Checks run in a fixed order and the first failure shows its toast and returns. For
            // example, "12345" typed in both password fields passes the match check but fails the
            // length check, because its length is 5.
            case R.id.btn_next:
                String verifyCode = verifyCodeEdit.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String newPassword = newPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                    Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newPassword.equals(confirmPasswordEdit.getText().toString())) {

                    Toast.makeText(context, "输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPassword.length() != 6) {
                    Toast.makeText(context, "请输入6位支付密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                submitPassword(verifyCode, newPassword);
                break;
            // The typed picture code is cleared because it was for the image that is being
            // replaced.
            case R.id.ll_change_pic://点击图片，重新获取
                refreshPicCode();
                picCodeEdit.setText("");
                break;

            case R.id.tv_change_mobile://进入更换手机号页面
                startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                break;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_pay_password);
        setSlidrCanBack();
        // bindType has to be known before refreshTexts and the requests use it. Both the texts and
        // the request methods branch on it.
        bindType = AccountType.getType();

        // findViews must come before setListeners, queryPicCodeStatus and refreshTexts, since all
        // of them dereference the view fields it fills.
        findViews();

        // Removes the toolbar's default start and end content insets so its custom layout reaches
        // both edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        setListeners();
        // The picture-code query is asynchronous. refreshTexts runs right away, before the reply
        // sets openStatus.
        queryPicCodeStatus();

        refreshTexts();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the binding screen shows the masked phone or
        // email that was just bound. With no user data the screen is left unchanged.
        UserDataEntity mUserInfo = AccountManager.getInstance().getUserData();
        if (mUserInfo == null) {
            return;
        }

        // bindType 0 needs a phone and 1 needs an email. Any other bindType fails both tests and
        // goes to the binding prompt.
        if ((bindType == 0 && !TextUtils.isEmpty(mUserInfo.getPhone())) ||
                (bindType == 1 && !TextUtils.isEmpty(mUserInfo.getEmail()))) {

            if (bindType == 0) {
                tipsText.setText(
                        "为保障您的支付安全，我们将会发送验证码至您绑定的手机 ".concat(ResourceUtils.maskPhone(mUserInfo.getPhone())));
            } else {
                tipsText.setText(String.format(
                        "为保障您的支付安全，我们将会发送验证码至您绑定的%s ",
                        getString(R.string.verify_mail).concat(ResourceUtils.maskEmail(mUserInfo.getEmail()))));
            }
        } else {

            if (confirmDialog == null) {
                confirmDialog = new BindPromptDialog(context);
            }


            if (bindType == 0) {
                confirmDialog.setup("还没有绑定手机号，是否立即去绑定？", "取消", "去绑定");
            } else {
                confirmDialog.setup(String.format("还没有绑定%s，是否立即去绑定？", getString(R.string.verify_mail)), "取消", "去绑定");
            }

            // Confirm opens BindPhoneActivity for either bind type, while cancel closes this
            // screen, since a code cannot be sent without a binding.
            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    startActivity(new Intent(context, BindPhoneActivity.class));
                }
            });

            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Sets the change-link label and the code field hint for the current bindType. Call it only
     * after findViews and after bindType is set.
     */
    public final void refreshTexts() {


        if (bindType == 0) {

            changeMobileText.setText("更换手机号");

            verifyCodeEdit.setHint("请输入短信中的验证码");
        } else {

            changeMobileText.setText(String.format("更换%s", getString(R.string.verify_mail)));

            verifyCodeEdit.setHint(String.format("请输入%s中的验证码", getString(R.string.verify_mail)));
        }
    }

    /**
     * One watcher is shared by all four edit fields, and only afterTextChanged does any work.
     * Typing a picture code also triggers a recheck, even though that field does not count toward
     * enabling submit.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    /**
     * Only checks that the code and both password fields are non-empty. Matching and the
     * six-character length are checked in onClick, so an enabled button can still be refused
     * there.
     */
    public final void updateSubmitState() {
        if (!TextUtils.isEmpty(verifyCodeEdit.getText()) && !TextUtils.isEmpty(newPasswordEdit.getText()) && !TextUtils.isEmpty(confirmPasswordEdit.getText())) {
            submitButton.setBackgroundResource(R.drawable.corner_orange);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.drawable.corner_gray);
            submitButton.setEnabled(false);
        }
    }

    //更新发送验证码按钮的状态
    public final void updateSendButton(int state) {
        // While a countdown runs, every call is a no-op. State 1 greys the button and blocks
        // clicks, 2 makes it active, and 3 greys it and starts the countdown. Any other value
        // changes nothing.
        if (countDownTimer == null) {
            switch (state) {
                case 1:
                    sendCodeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.color_999999));
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setText(R.string.get_sms_code_with_space);
                    break;

                case 2:
                    sendCodeButton.setBackgroundResource(R.drawable.corner_orange_hollow);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.color_ff6633));
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setText(R.string.get_sms_code_with_space);
                    break;

                case 3:
                    sendCodeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.color_999999));
                    sendCodeButton.setClickable(false);
                    // The starting 90 matches the 90-second length hard-coded in startCountDown,
                    // so the label does not jump at the first tick.
                    sendCodeButton.setText(String.format("%dS后重新获取", 90));
                    startCountDown();
                    break;
            }
        }
    }

    public final void startCountDown() {
        // Runs for 90 seconds and ticks once a second. The label shows whole seconds left by
        // integer division: at 45300 ms left it reads "45S后重新获取".
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(String.format("%dS后重新获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared first because updateSendButton returns early while countDownTimer is
                // non-null.
                countDownTimer = null;
                updateSendButton(2);
            }
        };
        countDownTimer.start();
    }

    public final void setListeners() {
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);
        changeMobileText.setOnClickListener(this);
        picCodeEdit.addTextChangedListener(textWatcher);
        verifyCodeEdit.addTextChangedListener(textWatcher);
        newPasswordEdit.addTextChangedListener(textWatcher);
        confirmPasswordEdit.addTextChangedListener(textWatcher);

        // A touch on the toolbar hides the soft keyboard through touchListener.
        toolbar.setOnTouchListener(touchListener);
    }

    /**
     * Acts only on ACTION_DOWN, and only when some view has focus with a window token. It returns
     * false so the touch still reaches the toolbar's own handlers.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // 当按下的时候
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // 隐藏软键盘
                if (SetPayPasswordActivity.this.getCurrentFocus() != null
                        && SetPayPasswordActivity.this.getCurrentFocus().getWindowToken() != null) {
                    // The input method service is fetched on first use and cached in the field.
                    if (inputMethodManager == null)
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputMethodManager.hideSoftInputFromWindow(SetPayPasswordActivity.this
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

    /**
     * Every id must exist in activity_set_pay_password. All the other methods use these fields
     * without null checks.
     */
    public final void findViews() {

        toolbar = findViewById(R.id.toolbar);
        picCodeLayout = findViewById(R.id.ll_pic_code);
        changePicLayout = findViewById(R.id.ll_change_pic);
        picCodeEdit = findViewById(R.id.et_pic_code);
        verifyCodeEdit = findViewById(R.id.et_verify_code);
        newPasswordEdit = findViewById(R.id.et_password_new);
        confirmPasswordEdit = findViewById(R.id.et_password_again);
        picCodeImage = findViewById(R.id.iv_pic_code);
        submitButton = findViewById(R.id.btn_next);
        sendCodeButton = findViewById(R.id.btn_code);
        tipsText = findViewById(R.id.tv_tips);
        changeMobileText = findViewById(R.id.tv_change_mobile);
    }


    //查询是否开启图形验证码
    public final void queryPicCodeStatus() {
        // The loading view is shown until a reply or an error replaces it.
        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        if (verifyCodeRequest == null) {
            verifyCodeRequest = new UserApi<>();
        }
        verifyCodeRequest.requestVerifyCode(new TypedResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry result) {
                super.onSuccess(result);
                // A non-zero ret is treated as failure, and the failure view gets a retry
                // listener. openStatus keeps its value, so sending a code goes on without a
                // picture code.
                if (result.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry calls queryPicCodeStatus again. The UserApi instance
                                // created on first use is reused.
                                queryPicCodeStatus();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // With null data, openStatus and the picture-code row are both left as they
                    // were.
                    if (result.getData() != null) {
                        openStatus = result.getData().getOpen();
                        // Open 1 loads the picture. Any other value hides the picture-code row.
                        if (openStatus == 1) {
                            refreshPicCode();
                        } else {
                            picCodeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int errorCode) {
                // Errors raised while updating the failure view are caught and only printed.
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(false, errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                queryPicCodeStatus();
                            }
                        });
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    //获取图形验证码
    public final void refreshPicCode() {
        // Loads the image at the full user auth code URL into picCodeImage. It is called on tap
        // and after every server reply to a send.
        ImageLoader.getInstance().loadImage(picCodeImage, ApiPaths.fullUrl(ApiPaths.userAuthcode));
    }


    /**
     * picCode is empty when the picture check is off. bindType chooses the phone or the mail
     * endpoint, and the two branches handle replies the same way.
     */
    public final void sendVerifyCode(String picCode) {
        if (payPasswordRequest == null) {
            payPasswordRequest = new RequestManager<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, 0);
        }
        // Only the message is set here. The shared dialog is dismissed in onAfter whatever the
        // outcome.
        progressDialog.setMessage(getString(R.string.sending));

        if (bindType == 0) {

            payPasswordRequest.sendPhoneCode(1, picCode,
                    new TypedResultCallback<BaseResultEntity>() {
                        @Override
                        public void onSuccess(BaseResultEntity result) {
                            super.onSuccess(result);
                            // A non-zero ret loads a new picture and clears the typed one without
                            // starting the countdown, so the user can try again at once. A zero
                            // ret starts the 90-second countdown and also refreshes the picture.
                            if (result.getRet() != 0) {
                                refreshPicCode();
                                picCodeEdit.setText("");
                            } else {
                                updateSendButton(3);
                                refreshPicCode();
                            }
                        }

                        @Override
                        public void onError(HttpRequest request, Exception e, int errorCode) {
                            // On a network error only a toast is shown. The picture is not
                            // refreshed and the button state is not changed.
                            Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }
                    });
        } else {
            // Mail branch: same argument order and reply handling as the phone branch.
            payPasswordRequest.sendMailCode(1, picCode,
                    new TypedResultCallback<BaseResultEntity>() {
                        @Override
                        public void onSuccess(BaseResultEntity result) {
                            super.onSuccess(result);
                            if (result.getRet() != 0) {
                                refreshPicCode();
                                picCodeEdit.setText("");
                            } else {
                                updateSendButton(3);
                                refreshPicCode();
                            }
                        }

                        @Override
                        public void onError(HttpRequest request, Exception e, int errorCode) {
                            Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }
                    });
        }
    }

    //提交修改
    public final void submitPassword(String verifyCode, String newPasswd) {
        if (payPasswordRequest == null) {
            payPasswordRequest = new RequestManager<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();

        if (bindType == 0) {
            payPasswordRequest.setPayPasswordByPhone(verifyCode, ResourceUtils.encodePassword(newPasswd), new TypedResultCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity result) {
                    super.onSuccess(result);
                    progressDialog.dismiss();
                    // Only ret 0 counts as success: it shows a toast, returns result 108 to the
                    // caller and closes. Any other ret just dismisses the dialog and leaves the
                    // inputs in place for another try.
                    if (result.getRet() == 0) {
                        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                        setResult(108);
                        finish();
                    }
                }

                @Override
                public void onError(HttpRequest request, Exception e, int errorCode) {
                    // A network error dismisses the dialog here, since this callback has no
                    // onAfter, and keeps the screen open.
                    progressDialog.dismiss();
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Mail branch: the same success and error handling as the phone branch, sent to the
            // mail endpoint.
            payPasswordRequest.setPayPasswordByMail(verifyCode, ResourceUtils.encodePassword(newPasswd), new TypedResultCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity result) {
                    super.onSuccess(result);
                    progressDialog.dismiss();
                    if (result.getRet() == 0) {
                        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                        setResult(108);
                        finish();
                    }
                }

                @Override
                public void onError(HttpRequest request, Exception e, int errorCode) {
                    progressDialog.dismiss();
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
