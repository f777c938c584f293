/*
 * Implements the order-management model with one paged query of a passenger's rental orders. It
 * runs on the io scheduler, passes through RxSchedulers.sTransformer and delivers a Page of
 * RentOrder on the Android main thread.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.model;

import com.taltanix.daijia.consumer.tongyiclient.http.Page;
import com.taltanix.daijia.consumer.tongyiclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;
import com.taltanix.daijia.consumer.tongyiclient.zuche.contract.OrderManageContract;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentOrder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderMangeModel implements OrderManageContract.OrderMangeModel {
    /**
     * Both phoneNum and passengerId are sent. Page and rows are forwarded as given, with no bounds
     * check here.
     */
    @Override
    public Observable<Page<RentOrder>> getOrders(String phoneNum, long passengerId, int page, int rows) {
        return Api.getInstance().zuCheService.queryRentOrders(phoneNum, passengerId, page, rows, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<Page<RentOrder>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }

}
