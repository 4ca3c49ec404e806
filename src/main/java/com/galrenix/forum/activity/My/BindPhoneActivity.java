/*
 * Binds a new phone number, or an email for any other account type, in two steps: sendCode asks
 * for a code to be sent to the typed address, and bind submits the address with that code. On
 * creation the screen asks the server whether a picture code is on. If it is, the picture is shown
 * and loaded, and its typed text goes with each code request. Every reply passes through reply(),
 * which toasts a nonzero ret and otherwise runs the given step. After a successful bind, the local
 * user takes the new value, is saved, and the screen closes.
 */
package com.galrenix.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.SimpleReplyEntity;
import com.galrenix.forum.entity.login.VerifyCodeEntiry;
import com.wangjing.dbhelper.model.UserDataEntity;

import app.account.AccountType;
import app.account.StringUtils;
import app.api.UserApi;
import app.config.server.ApiPaths;
import app.storage.TypedResultCallback;
import common.forum.core.image.ImageLoader;
import core.data.AppDatabase;
import core.data.account.AccountManager;

/**
 * 绑定新手机号(AccountType 0)或邮箱(其他)：验证码发到新号码，凭验证码绑定，成功后更新本地用户并关闭
 */
public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.btn_send_code)
    public Button btnSendCode;
    @BindView(R.id.btn_commit)
    public Button btnCommit;
    @BindView(R.id.ll_pic_code)
    public LinearLayout picCodeLayout;
    @BindView(R.id.et_pic_code)
    public EditText picCodeInput;
    @BindView(R.id.iv_pic_code)
    public ImageView picCodeImage;

    /**
     * 0 means phone and any other value means email; it is read once in init from AccountType.
     */
    public int accountType;
    /**
     * A single request object shared by code sending and binding.
     */
    public UserApi<SimpleReplyEntity> bindRequest = new UserApi<>();

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        accountType = AccountType.getType();
        if (accountType != 0) {
            etPhone.setHint(R.string.verify_mail);
        }
        new UserApi<VerifyCodeEntiry>().requestVerifyCode(new TypedResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                super.onSuccess(response);
                // Only ret 0 with data present and open equal to 1 turns the picture code on; any
                // other reply leaves it hidden.
                if (response.getRet() == 0 && response.getData() != null && response.getData().getOpen() == 1) {
                    picCodeLayout.setVisibility(View.VISIBLE);
                    loadPicCode();
                }
            }
        });
    }

    public final void loadPicCode() {
        ImageLoader.getInstance().loadImage(picCodeImage, ApiPaths.fullUrl(ApiPaths.userAuthcode));
    }

    @OnClick(R.id.btn_send_code)
    public void sendCode() {
        String to = etPhone.getText().toString().trim();
        // Null while the picture-code row is hidden.
        String picCode = picCodeLayout.getVisibility() == View.VISIBLE ? picCodeInput.getText().toString().trim() : null;
        // An empty address stops here with a toast and sends no request.
        if (StringUtils.isEmpty(to)) {
            Toast.makeText(context, accountType == 0 ? R.string.mobile_num_no_full : R.string.mail_num_no_full, Toast.LENGTH_SHORT).show();
        } else if (accountType == 0) {
            bindRequest.sendPhoneCode(0, to, picCode, reply(null));
        } else {
            bindRequest.sendMailCode(0, to, picCode, reply(null));
        }
    }

    @OnClick(R.id.btn_commit)
    public void bind() {
        // Final so the bound step can still read the address when the reply arrives.
        final String to = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Runs only after the server accepts the bind, so the local user changes only on success.
        Runnable bound = () -> {
            UserDataEntity user = AccountManager.getInstance().getUserData();
            if (accountType == 0) {
                user.setPhone(to);
            } else {
                user.setEmail(to);
            }
            // Saving keeps the stored user in step with what the server now holds.
            AppDatabase.getUserStore().save(user);
            finish();
        };
        if (accountType == 0) {
            bindRequest.changeMobile(to, code, reply(bound));
        } else {
            bindRequest.changeEmail(to, code, reply(bound));
        }
    }

    /** Shows the server's refusal; on success runs done, if any. */
    private TypedResultCallback<SimpleReplyEntity> reply(final Runnable done) {
        return new TypedResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                } else if (done != null) {
                    done.run();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // a picture code holds for one try: show a new one
                if (picCodeLayout.getVisibility() == View.VISIBLE) {
                    loadPicCode();
                }
            }
        };
    }
}
