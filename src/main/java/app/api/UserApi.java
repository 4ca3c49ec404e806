package app.api;

import com.galrenix.forum.entity.ResultCallback;

import app.config.server.ApiPaths;
import app.network.request.HttpRequest;

/** Requests on the user paths of the forum API. */
public class UserApi<T> {

    /** Logs in with user name and password (user/login). */
    public void loginByPassword(String userName, String password, String deviceId, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userLogin).param("username", userName).param("password", password)
                .param("device_id", deviceId).execute(callback);
    }

    /** Logs in with a third-party identity (user/third-login); an identity bound to no user answers 1008. */
    public void loginByThirdParty(String openId, String loginType, String unionId, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userThirdLogin).param("open_id", openId).param("type", loginType)
                .param("unionid", unionId).execute(callback);
    }

    /** The logged-in user's chat password (user/register-easemob registers the user for chat first if need be). */
    public void getChatPassword(ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userRegisterEasemob).execute(callback);
    }

    /** The user's gold level (user/gold-level). */
    public void getGoldLevel(String uid, String username, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userGoldLevel).param("uid", uid).param("username", username).execute(callback);
    }
}
