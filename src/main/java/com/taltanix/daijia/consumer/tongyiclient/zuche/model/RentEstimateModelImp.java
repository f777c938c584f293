/*
 * Implements the rent-estimate model by sending a rating for a rental order, made up of the paid
 * amount and a text content, to zuCheService.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.model;

import com.taltanix.daijia.consumer.tongyiclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;
import com.taltanix.daijia.consumer.tongyiclient.zuche.contract.RentEstimateContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RentEstimateModelImp implements RentEstimateContract.RentEstimateModel {
    /**
     * Arguments go out as order id, payed and content, then the app key. The Object result carries
     * no declared payload type.
     */
    @Override
    public Observable<Object> rate(long orderId, double payed, String content) {
        return Api.getInstance().zuCheService.rateRentOrder(orderId, payed, content, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }
}
