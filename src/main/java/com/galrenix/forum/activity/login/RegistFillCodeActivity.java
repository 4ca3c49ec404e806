/*
 * Reads the phone number from the "regist_phone" extra. On next it checks that the trimmed code is
 * not empty, then sends verifyCode with the phone, the code and an empty third argument. On ret 0
 * it opens RegistUserInfoActivity; any other ret shows the server's text in the warning view. The
 * screen stays registered on EventBusManager from init until onDestroy.
 */
package com.galrenix.forum.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.SimpleReplyEntity;
import com.galrenix.forum.wedgit.WarningView;

import app.api.UserApi;
import app.account.EventBusManager;
import app.account.StringUtils;
import app.storage.TypedResultCallback;

/**
 * 注册－Stage2,填写发送到"regist_phone"的验证码
 */
public class RegistFillCodeActivity extends BaseActivity {
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.warningview)
    public WarningView warningView;
    @BindView(R.id.btn_next)
    public Button btnNext;

    public String phone;
    public UserApi<SimpleReplyEntity> verifyCodeRequest = new UserApi<>();

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_fill_code);
        ButterKnife.bind(this);
        // closed with the other screens of the flow once it is done
        EventBusManager.getInstance().register(this);
        // Read once, in init, and sent unchanged with every verify request.
        phone = getIntent().getStringExtra("regist_phone");
    }

    @OnClick(R.id.btn_next)
    public void onClick(View view) {
        // Trimmed, so whitespace alone counts as empty; e.g. "  " becomes "" and is rejected
        // before any request is sent.
        String code = etCode.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            warningView.showWarning("验证码不能为空！");
            return;
        }
        // The third argument is always sent as an empty string.
        verifyCodeRequest.verifyCode(phone, code, "", new TypedResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                // This screen stays open after starting the next step.
                if (response.getRet() == 0) {
                    Intent intent = new Intent(context, RegistUserInfoActivity.class);
                    // Passed on under a different key from the one this screen reads.
                    intent.putExtra("regist_key_phone_number", phone);
                    startActivity(intent);
                } else {
                    warningView.showWarning(response.getText());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the bus drops this screen once it is destroyed.
        EventBusManager.getInstance().unregister(this);
    }
}
