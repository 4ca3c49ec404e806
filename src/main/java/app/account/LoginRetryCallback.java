/*
 * Finishes a third-party relogin once the previous session's logout has ended. Either logout
 * outcome records the third-party login with the ids kept in LoginResultCallback, saves the user
 * and reports success to its listener.
 */
package app.account;

import com.galrenix.forum.entity.UsersEntity;

public class LoginRetryCallback implements LoginHelper.LogoutCallback {
    public final LoginResultCallback resultCallback;
    public final UsersEntity usersEntity;

    public LoginRetryCallback(LoginResultCallback resultCallback, UsersEntity usersEntity) {
        this.resultCallback = resultCallback;
        this.usersEntity = usersEntity;

    }


    /**
     * No progress is shown for this logout.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        LoginHelper.recordThirdPartyLogin(usersEntity.getData(), resultCallback.loginType, resultCallback.openId, resultCallback.unionId);
        LoginHelper.saveUserAfterLogin(usersEntity);
        if (resultCallback.listener != null) {
            resultCallback.listener.onSuccess();
        }
    }

    @Override
    public void onFailed(String error) {
        LoginHelper.recordThirdPartyLogin(usersEntity.getData(), resultCallback.loginType, resultCallback.openId, resultCallback.unionId);
        LoginHelper.saveUserAfterLogin(usersEntity);
        if (resultCallback.listener != null) {
            resultCallback.listener.onSuccess();
        }
    }
}
