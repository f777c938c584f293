/*
 * Implements the car contract's model by forwarding rental-car searches and real-name lookups to
 * the zuCheService obtained from Api.getInstance(). Each method appends the fixed app key as the
 * last argument and subscribes on the io scheduler. It then passes the stream through
 * RxSchedulers.sTransformer and delivers results on the Android main thread.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.model;

import com.taltanix.daijia.consumer.tongyiclient.http.Page;
import com.taltanix.daijia.consumer.tongyiclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;
import com.taltanix.daijia.consumer.tongyiclient.zuche.contract.CarContract;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentCar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarModelImp implements CarContract.CarModel {

    /**
     * Passes all eleven filter and paging arguments through in the order received, with the app
     * key appended last. The boxed Long and Double parameters may be null and are forwarded
     * unchanged.
     */
    @Override
    public Observable<Page<RentCar>> queryRentCar(Long carTypeId, Long carBrandId, Long displacementId, Long transmissionId, Long price, Long seat, int page, int row, Long rentStoreId, Double rentStoreLat, Double rentStoreLng) {
        return Api.getInstance().zuCheService.queryRentCar(carTypeId, carBrandId, displacementId, transmissionId, price, seat, page, row, rentStoreId, rentStoreLat, rentStoreLng, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<Page<RentCar>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }

    /**
     * The phone string is forwarded exactly as given, with no format check at this level, followed
     * by the app key.
     */
    @Override
    public Observable<RealNameResult> queryRealName(String phone) {
        return Api.getInstance().zuCheService.queryRealName(phone,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<RealNameResult>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }
}
