/*
 * Holds rental-order creation and two lookups, the rent configuration and nearby shops, as plain
 * methods rather than a contract implementation. Each call fetches zuCheService from
 * Api.getInstance() and appends the fixed app key as the last argument. It runs the request on the
 * io scheduler, applies RxSchedulers.sTransformer and switches delivery to the Android main
 * thread.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.model;

import com.taltanix.daijia.consumer.tongyiclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EModel {
    /**
     * Unpacks every RentParameter field into positional arguments, so the order here must match
     * the createRentOrder signature exactly. Fees, coordinates and addresses travel by position,
     * so swapping two fields of the same type would still compile but send wrong values. A null
     * parameter throws NullPointerException as soon as its first field is read.
     */
    public Observable<Object> createRentOrder(RentParameter parameter) {
        return Api.getInstance().zuCheService
                .createRentOrder(parameter.takeCarWay, parameter.backCarWay, parameter.rentTime, parameter.shopId, parameter.shopName
                        , parameter.category, parameter.bookTime, parameter.passengerId, parameter.passengerName
                        , parameter.passengerPhone, parameter.passengerPhoneUse, parameter.companyId, parameter.companyName
                        , parameter.gasFee, parameter.noDeductible, parameter.driverFee, parameter.safetySeatFee
                        , parameter.insurance, parameter.remoteBackFee, parameter.gpsFee, parameter.peccancyFee, parameter.memo, parameter.rentFee, parameter.totalFee
                        , parameter.startLng, parameter.startLat, parameter.endLng, parameter.endLat, parameter.startAddress, parameter.endAddress
                        , parameter.vehicle, parameter.takeCarFee, parameter.backCarFee, parameter.takeCarDis, parameter.backCarDis, parameter.counterFee, parameter.payType, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }

    /**
     * Takes no input besides the app key and yields a single RentConfig.
     */
    public Observable<RentConfig> getRentSetting() {
        return Api.getInstance().zuCheService.getRentConfig("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<RentConfig>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }

    /**
     * The arguments go out as lat, lng, city, which differs from the city, lat, lng order that
     * StoreModel.queryStore uses for its shop query. Each is forwarded exactly as received.
     */
    public Observable<RentStore> queryRentShop(double lat, double lng, String cityName) {
        return Api.getInstance().zuCheService.queryNearShop(lat, lng, cityName, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<RentStore>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }

}
