/*
 * Implements the store model with one paged query of rental shops for a city and coordinates. It
 * runs on the io scheduler, passes through RxSchedulers.sTransformer and delivers a Page of
 * RentStore on the Android main thread.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.model;

import com.taltanix.daijia.consumer.tongyiclient.http.Page;
import com.taltanix.daijia.consumer.tongyiclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;
import com.taltanix.daijia.consumer.tongyiclient.zuche.contract.StoreContract;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreModel implements StoreContract.SCModel {
    /**
     * Arguments are forwarded as city, lat, lng, then the app key; no range check is made on the
     * coordinates.
     */
    @Override
    public Observable<Page<RentStore>> queryStore(String city, double lat, double lng) {
        return Api.getInstance().zuCheService.queryRentShops(city, lat, lng, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<Page<RentStore>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理;
    }

}
