/*
 * Checks the new password locally, sends the old and new passwords with changePassword, and on ret
 * 0 updates any locally stored login for the current uid before finishing. A failed local check or
 * a non-zero ret shows a toast and keeps the screen open.
 */
package com.galrenix.forum.activity.Setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.SimpleReplyEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import app.account.LoginHelper;
import app.account.StringUtils;
import app.api.UserApi;
import app.storage.TypedResultCallback;
import core.data.AppDatabase;
import core.data.account.AccountManager;

/**
 * 修改密码：原密码和两次新密码，成功后已保存的登录改用新密码并关闭
 */
public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.et_old_password)
    public EditText etOldPassword;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.et_password_again)
    public EditText etPasswordAgain;
    @BindView(R.id.btn_commit)
    public Button btnCommit;

    public UserApi<SimpleReplyEntity> changePasswordRequest = new UserApi<>();

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Final so the callback can store the same string that was sent.
        final String password = etPassword.getText().toString();
        // Only the new password is checked for emptiness, and it is not trimmed, so a single space
        // passes.
        if (StringUtils.isEmpty(password)) {
            Toast.makeText(context, R.string.input_password, Toast.LENGTH_SHORT).show();
            return;
        }
        // An exact comparison, so a trailing space in only one field counts as a mismatch.
        if (!password.equals(etPasswordAgain.getText().toString())) {
            Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        changePasswordRequest.changePassword(etOldPassword.getText().toString(), password, new TypedResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                // A non-zero ret shows the server's text and leaves the stored login unchanged.
                if (response.getRet() != 0) {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Looks up the saved login of the current uid. If there is none, nothing is
                // written, but the screen still finishes.
                UserLoginEntity login = LoginHelper.findLoginByUid(AccountManager.getInstance().getUid());
                if (login != null) {
                    login.setUserPassword(password);
                    // Persists the new password, so a later login from the stored entry uses it.
                    AppDatabase.getSession().save(login);
                }
                finish();
            }
        });
    }
}
