package app.api;

import com.galrenix.forum.entity.ResultCallback;

import app.config.server.ApiPaths;
import app.network.request.HttpRequest;

/** Requests on the user paths of the forum API. */
public class UserApi<T> {

    /** Logs in with user name and password (user/login). */
    public void loginByPassword(String userName, String password, String deviceId, ResultCallback<T> callback) {
        // userName and password are sent as given; a null one still goes out as an empty field,
        // never left out.
        new HttpRequest(ApiPaths.userLogin).param("username", userName).param("password", password)
                .param("device_id", deviceId).execute(callback);
    }

    /** Logs in with a third-party identity (user/third-login); an identity bound to no user answers 1008. */
    public void loginByThirdParty(String openId, String loginType, String unionId, ResultCallback<T> callback) {
        // A null unionId is sent as an empty "unionid" field.
        new HttpRequest(ApiPaths.userThirdLogin).param("open_id", openId).param("type", loginType)
                .param("unionid", unionId).execute(callback);
    }

    /** The logged-in user's chat password (user/register-easemob registers the user for chat first if need be). */
    public void getChatPassword(ResultCallback<T> callback) {
        // Takes no fields: the server knows the user by the session token that HttpRequest sends
        // with every call.
        new HttpRequest(ApiPaths.userRegisterEasemob).execute(callback);
    }

    /** The user's gold level (user/gold-level). */
    public void getGoldLevel(String uid, String username, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userGoldLevel).param("uid", uid).param("username", username).execute(callback);
    }

    /** Whether the server asks for a picture code (user/allow-open-image-verifycode; data.open 1). */
    public void requestVerifyCode(ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userAllowOpenImageVerifycode).execute(callback);
    }

    /** Has an SMS login code sent to the phone ("+86 138..." or a bare number); pictureCode null when none is asked for. */
    public void sendSms(String phone, String pictureCode, ResultCallback<T> callback) {
        // A null pictureCode still sends "code", as empty text, because param() turns null into
        // "".
        new HttpRequest(ApiPaths.userSendForLogin).param("phone", phone).param("code", pictureCode).execute(callback);
    }

    /** Logs in with the phone and the SMS code sent to it. */
    public void login(String phone, String smsCode, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userVerifycodeLogin).param("phone", phone).param("code", smsCode).execute(callback);
    }

    /** The countries whose numbers the site takes, with their prefixes (user/national-mobile). */
    public void requestCountries(ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userNationalMobile).execute(callback);
    }

    /** Has a code sent to the phone; type 0 = to register or bind (a registered phone answers 705). */
    public void sendPhoneCode(int type, String phone, String pictureCode, ResultCallback<T> callback) {
        // type is sent as its decimal text, e.g. 0 as "0"; a null pictureCode goes as an empty
        // "code".
        new HttpRequest(ApiPaths.userSendVerifyCode).param("type", type).param("phone", phone).param("code", pictureCode)
                .execute(callback);
    }

    /** Has a code sent to the mail address; type 0 = to register. */
    public void sendMailCode(int type, String mail, String pictureCode, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userSendEmailCode).param("type", type).param("email", mail).param("code", pictureCode)
                .execute(callback);
    }

    /**
     * Sends the user name to the server's user-name check; how the reply is read is left to the
     * callback's type.
     */
    public void checkUsername(String username, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userCheckUsername).param("username", username).execute(callback);
    }

    /** Creates the account (isThird 1: for a third-party identity) and logs it in; an expired code answers 10004. */
    public void register(int isThird, String thirdType, String openId, String username, String password, String phone, int gender,
                         String unionId, String pictureCode, String deviceId, ResultCallback<T> callback) {
        // All ten fields are always sent: a phone registration with isThird 0 and no openId still
        // sends "open_id" as empty text.
        new HttpRequest(ApiPaths.userRegister).param("is_third", isThird).param("third_type", thirdType).param("open_id", openId)
                .param("username", username).param("password", password).param("phone", phone).param("gender", gender)
                .param("unionid", unionId).param("code", pictureCode).param("device_id", deviceId).execute(callback);
    }

    /** The site's default avatar for new users (data.avatar_url). */
    public void getDefaultAvatar(ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userDefaultAvatar).execute(callback);
    }

    /** Sets the user's avatar: type 1, an image address or the key of an uploaded file. */
    public void uploadAvatar(int type, String avatar, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userRemoteAvatar).param("type", type).param("avatar", avatar).execute(callback);
    }

    /** How the bound phone is checked before it is changed (data.type: 0 by code, 1 by the whole number, 2 not at all). */
    public void fetch(ResultCallback<T> callback) {
        // Takes no fields; the user is the one whose session token goes with the request.
        new HttpRequest(ApiPaths.userVerifyMyPhoneType).execute(callback);
    }

    /** The user's privacy choices (user/privacy-list). */
    public void getPrivateStatus(ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userPrivacyList).execute(callback);
    }

    /** Who may start a chat with the user: 0 all, 1 followed and fans, 2 followed, 9 nobody. */
    public void setChatPrivacy(int type, ResultCallback<T> callback) {
        // The type is sent unchecked; keeping it to 0, 1, 2 or 9 is up to the caller.
        new HttpRequest(ApiPaths.messageChatPermissionsSet).param("type", type).execute(callback);
    }

    /** Who sees the user's friend-making profile: 0 all, 1 friends only, 2 nobody. */
    public void setFriendPrivacy(int type, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.meetPrivacyStatus).param("type", type).execute(callback);
    }

    /** Sets who sees the user in the user list (type 0: value 0-4) or for how long (type 1: value 0-3). */
    public void setUserListPrivacy(int type, int value, ResultCallback<T> callback) {
        // Nothing checks the pair here: type 1 with value 3 goes out as type "1", value "3".
        new HttpRequest(ApiPaths.userHomePagePrivacySet).param("type", type).param("value", value).execute(callback);
    }

    /** Checks the code sent to the phone or mail address (user/check-verify-code); the code holds for the next step. */
    public void verifyCode(String phone, String code, String nickname, ResultCallback<T> callback) {
        // A null nickname is sent as an empty field.
        new HttpRequest(ApiPaths.userCheckVerifyCode).param("phone", phone).param("code", code).param("nickname", nickname)
                .execute(callback);
    }

    /** Sets a new password for the account of the phone (or mail address) whose code was checked (user/find-pwd). */
    public void findPassword(String phone, String password, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userFindPwd).param("phone", phone).param("password", password).execute(callback);
    }

    /** Binds a third-party identity to the existing account of that user name (or phone) and password. */
    public void bindAccount(String openId, String unionId, String type, String username, String password, String nickname,
                            ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userBindPlatformAccount).param("open_id", openId).param("unionid", unionId).param("type", type)
                .param("username", username).param("password", password).param("nickname", nickname).execute(callback);
    }

    /** Binds the new phone to the user's account with the code sent to it (user/change-mobile). */
    public void changeMobile(String phone, String code, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userChangeMobile).param("phone", phone).param("code", code).execute(callback);
    }

    /** Binds the new mail address to the user's account with the code sent to it (user/change-email). */
    public void changeEmail(String email, String code, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userChangeEmail).param("email", email).param("code", code).execute(callback);
    }

    /** Changes the user's password; a wrong old password is refused with the server's text. */
    public void changePassword(String oldPassword, String newPassword, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userChangePwd).param("old_password", oldPassword).param("new_password", newPassword)
                .execute(callback);
    }

    /** Deletes the user's account and ends its sessions. */
    public void deleteAccount(ResultCallback<T> callback) {
        // Takes no fields: the account deleted is the one whose session token goes with the
        // request.
        new HttpRequest(ApiPaths.userLogoutAccount).execute(callback);
    }
}
