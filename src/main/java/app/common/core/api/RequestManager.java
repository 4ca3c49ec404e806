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

    public void getAssetBalanceDetail(int id, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.walletBillInfo).param("id", id).execute(callback);
    }

    public void buyGold(int num, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.walletBuyGold).param("num", num).execute(callback);
    }

    public void recharge(float amount, ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.walletRecharge).param("amount", amount).execute(callback);
    }
}
