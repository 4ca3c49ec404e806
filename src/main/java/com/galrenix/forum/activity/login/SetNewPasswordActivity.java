/*
 * Second step of password recovery. init lays out the screen, binds the views and reads the target
 * phone number from the intent's "phone" extra. A tap on the commit button checks that the first
 * field is not empty and that both fields match, then sends the phone and the new password through
 * UserApi.findPassword. A reply with ret 0 closes the screen; any other ret shows the reply's text
 * in the warning view and keeps the screen open for another try.
 */
package com.galrenix.forum.activity.login;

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
import app.account.StringUtils;
import app.storage.TypedResultCallback;

/**
 * 找回密码－Stage2,为验证过的"phone"的账号设置新密码
 */
public class SetNewPasswordActivity extends BaseActivity {
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.et_password_again)
    public EditText etPasswordAgain;
    @BindView(R.id.warningview)
    public WarningView warningView;
    @BindView(R.id.btn_commit)
    public Button btnCommit;

    /**
     * Set once in init; null if the starting intent carried no "phone" extra.
     */
    public String phone;
    /**
     * One request object per screen, reused on every commit tap.
     */
    public UserApi<SimpleReplyEntity> findPasswordRequest = new UserApi<>();

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_new_password);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        phone = getIntent().getStringExtra("phone");
    }

    @OnClick(R.id.btn_commit)
    public void onClick(View view) {
        String password = etPassword.getText().toString();
        // The empty check runs before the match check, so an empty first field shows the
        // input-password prompt instead of the mismatch message.
        if (StringUtils.isEmpty(password)) {
            warningView.showWarning(getString(R.string.input_password));
            return;
        }
        // Plain equals with no trimming, so "abc" and "abc " count as different.
        if (!password.equals(etPasswordAgain.getText().toString())) {
            warningView.showWarning("两次输入的密码不一致");
            return;
        }
        findPasswordRequest.findPassword(phone, password, new TypedResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                // ret 0 means the new password was stored, and finishing returns to the screen
                // that started this one.
                if (response.getRet() == 0) {
                    finish();
                } else {
                    warningView.showWarning(response.getText());
                }
            }
        });
    }
}
