/*
 * Handles the server's answer to a third-party relogin started by LoginHelper.reloginAccount. On
 * result 0 it records the login and saves the user, first logging any current session out through
 * LoginRetryCallback when someone is logged in. Results 4 and 5 fail quietly, 1008 shows an
 * expired-account dialog, and other results show the server text as a toast. The public fields
 * carry the listener and third-party ids that LoginRetryCallback reads after logout.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.galrenix.forum.R;
import com.galrenix.forum.activity.LoginActivity;
import com.galrenix.forum.entity.UsersEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import core.data.account.AccountManager;
import app.forum.core.dialog.MessageDialog;
import app.network.request.HttpRequest;
import app.storage.TypedResultCallback;

public final class LoginResultCallback extends TypedResultCallback<UsersEntity> {
    /**
     * Kept as public final fields so LoginRetryCallback can finish the login with the same ids and
     * listener.
     */
    public final LoginHelper.LoginListener listener;
    public final String loginType;
    public final String openId;
    public final String unionId;
    public final Context context;
    public final UserLoginEntity userEntity;

    public LoginResultCallback(LoginHelper.LoginListener listener, String loginType, String openId, String unionId, Context context, UserLoginEntity userEntity) {
        this.listener = listener;
        this.loginType = loginType;
        this.openId = openId;
        this.unionId = unionId;
        this.context = context;
        this.userEntity = userEntity;
    }

    @Override
    public void onSuccess(final UsersEntity entity) {
        super.onSuccess(entity);
        if (entity.getRet() == 0) {
            // When nobody is logged in there is no session to end, so the login is recorded and
            // saved right away.
            if (AccountManager.getInstance().isLogin()) {
                LoginHelper.logout(new LoginRetryCallback(this, entity));
            } else {
                LoginHelper.recordThirdPartyLogin(entity.getData(), loginType, openId, unionId);
                LoginHelper.saveUserAfterLogin(entity);
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        } else if (entity.getRet() == 4) {
            if (listener != null) {
                listener.onFailed("");
            }
        } else if (entity.getRet() == 5) {
            if (listener != null) {
                listener.onFailed("");
            }
        } else if (entity.getRet() == 1008) {
            //明显用户过期
            //弹出提醒框
            final MessageDialog dialog = MessageDialog.create(context);
            // Result 1008 shows the same expired-account dialog as the local expiry check and
            // fails the listener with an empty message.
            dialog.setTitle("安全提示");
            dialog.setMessage("账号信息已失效，请重新登录");
            dialog.setMessageColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
            dialog.setConfirmText("确定");
            dialog.setConfirmTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, LoginActivity.class);
                    in.putExtra("username", userEntity.getUserName());
                    in.putExtra("check_login", false);
                    context.startActivity(in);
                    dialog.dismiss();
                }
            });
            if (listener != null) {
                listener.onFailed("");
            }
        } else {
            // Other results show the server text as a toast and pass the same text to the
            // listener.
            Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
            //其他原因失败
            if (listener != null) {
                listener.onFailed(entity.getText());
            }
        }
    }

    @Override
    public void onError(HttpRequest request, Exception e, int id) {
        super.onError(request, e, id);
        if (listener != null) {
            // Network failures report a fixed message.
            listener.onFailed("网络请求失败");
        }
    }
}
