package app.common.core.api;

import com.galrenix.forum.entity.ResultCallback;

import app.config.server.ApiPaths;
import app.network.request.HttpRequest;

/** The screens' requests to the forum API, each answered into the callback's type T. */
public class RequestManager<T> {

    public void requestProvinces(ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.addressProvinces).execute(callback);
    }

    public void requestCities(int provinceId, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.addressCities).param("province_id", provinceId).execute(callback);
    }

    public void requestAreas(int cityId, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.addressAreas).param("city_id", cityId).execute(callback);
    }

    public void getShippingAddressList(ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.addressList).execute(callback);
    }

    public void deleteShippingAddress(int aid, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.addressDelete).param("aid", aid).execute(callback);
    }

    public void setDefaultShippingAddress(int aid, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.addressSetDefault).param("aid", aid).execute(callback);
    }

    /** Adds a shipping address (aid 0) or edits the one with this aid. */
    public void saveShippingAddress(int aid, String name, String mobile, String province, String city, String area,
                                    String detail, int isDefault, ResultCallback<T> callback) {
        // aid 0 picks the add path and sends no "aid"; any other aid edits that address.
        HttpRequest request = aid == 0 ? new HttpRequest(ApiPaths.addressAdd) : new HttpRequest(ApiPaths.addressModify).param("aid", aid);
        request.param("name", name).param("mobile", mobile).param("province", province).param("city", city)
                .param("area", area).param("detail", detail).param("is_default", isDefault).execute(callback);
    }

    public void getAssetBalanceDetail(int id, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.walletBillInfo).param("id", id).execute(callback);
    }

    public void buyGold(int num, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.walletBuyGold).param("num", num).execute(callback);
    }

    /**
     * The amount goes through String.valueOf, so 10.5f is sent as "10.5" and 10f as "10.0".
     */
    public void recharge(float amount, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.walletRecharge).param("amount", amount).execute(callback);
    }

    /** Has a code sent to the user's own phone (type 1: pay password, 4: before changing the phone). */
    public void sendPhoneCode(int type, String pictureCode, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userSendMyVerifyCode).param("type", type).param("code", pictureCode).execute(callback);
    }

    /** Has a code sent to the user's own mail address. */
    public void sendMailCode(int type, String pictureCode, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userSendMyEmailCode).param("type", type).param("code", pictureCode).execute(callback);
    }

    /** Sets the pay password (encoded) with the code sent to the user's phone. */
    public void setPayPasswordByPhone(String code, String password, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.walletFindPaymentKey).param("code", code).param("password", password).execute(callback);
    }

    /**
     * Like setPayPasswordByPhone, but with the code sent to the user's mail address.
     */
    public void setPayPasswordByMail(String code, String password, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.walletFindPaymentKeyByEmail).param("code", code).param("password", password).execute(callback);
    }

    /** Checks the user's bound phone (type 8) by the code sent to it, or by the whole number. */
    public void bindPhone(int type, String code, String phone, ResultCallback<T> callback) {
        // A null code or phone is still sent, as an empty field.
        new HttpRequest(ApiPaths.userVerifyMyPhoneCode).param("type", type).param("code", code).param("phone", phone)
                .execute(callback);
    }

    /** Checks the user's bound mail address by the code sent to it. */
    public void bindPhoneByCode(String code, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.userVerifyMyEmailCode).param("code", code).execute(callback);
    }

    /** Which platforms are bound to the user's account (data.is_bind_qq, is_bind_wx, is_bind_wb). */
    public void requestBindThirdInfo(ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.walletThirdParty).execute(callback);
    }

    /** Binds (status 0) or unbinds (status 1) a platform (1 QQ, 2 WeChat, 3 Weibo) to the user's account. */
    public void requestBindThird(int platform, int status, String openId, String unionId, String nickName, ResultCallback<T> callback) {
        // Fields a call does not use may be null; they go out as empty text.
        new HttpRequest(ApiPaths.userBindThirdPlatform).param("platform", platform).param("status", status).param("openid", openId)
                .param("unionid", unionId).param("nickname", nickName).execute(callback);
    }
}
