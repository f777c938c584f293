/*
 * Implements the order-details model with two requests keyed by an order id: cancelling a rental
 * order and fetching a RentStore for it. Both append the fixed app key, run on the io scheduler,
 * go through RxSchedulers.sTransformer and deliver on the Android main thread.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.model;

import com.taltanix.daijia.consumer.tongyiclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;
import com.taltanix.daijia.consumer.tongyiclient.zuche.contract.ZuOrderDetailsContract;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailsModel implements ZuOrderDetailsContract.OrderDetailsModel {
    /**
     * Typed as Object, so the cancellation result carries no declared payload type.
     */
    @Override
    public Observable<Object> cancelRentOrder(long id) {
        return Api.getInstance().zuCheService.cancelRentOrder(id, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }

    /**
     * The response for the given order id is read as a RentStore.
     */
    @Override
    public Observable<RentStore> queryPhone(long orderId) {
        return Api.getInstance().zuCheService.queryPhone(orderId, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<RentStore>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }
}
