/*
 * A tap on confirm sends deleteAccount. Only ret 0 leads on to LoginHelper.logout, and only a
 * successful logout posts the event and closes the screen. Any other ret shows the server's text,
 * and a failed logout shows its message; in both cases the screen stays open.
 */
package com.galrenix.forum.activity.Setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.SimpleReplyEntity;

import app.account.LoginHelper;
import app.api.UserApi;
import app.core.base.event.AccountLogoutEvent;
import app.storage.TypedResultCallback;

/**
 * 注销账号：确认后删除账号、退出登录，发出AccountLogoutEvent并关闭
 */
public class AccountLogoutActivity extends BaseActivity {
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;

    /**
     * One request object is created per screen and reused for every confirm tap.
     */
    public UserApi<SimpleReplyEntity> deleteRequest = new UserApi<>();

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_logout);
        ButterKnife.bind(this);
    }

    /**
     * ButterKnife wires this method to btn_confirm when bind runs in init.
     */
    @OnClick(R.id.btn_confirm)
    public void confirm() {
        deleteRequest.deleteAccount(new TypedResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                // A non-zero ret shows the server's text and skips logout.
                if (response.getRet() != 0) {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                LoginHelper.logout(new LoginHelper.LogoutCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                        // The event is posted before finish, so subscribers on the app bus learn
                        // of the logout while this screen is still closing.
                        MyApplication.getBus().post(new AccountLogoutEvent());
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The screen stays open with the message. The server has already accepted
                        // the deletion by this point.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
