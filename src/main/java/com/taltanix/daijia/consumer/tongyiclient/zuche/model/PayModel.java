/*
 * Implements the payment model. Three calls go to payService, namely wxPay, alipayPay and prePay,
 * each for an order id and amount, and a fourth reloads a rental order from zuCheService. Every
 * call subscribes on the io scheduler, applies RxSchedulers.sTransformer and delivers on the
 * Android main thread. Only wxPay adds a step, turning the Gson JsonElement into an org.json
 * JSONObject. The payService calls pass no app key, while the order lookup sends the app key first
 * and the id second.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.model;

import com.taltanix.daijia.consumer.tongyiclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;
import com.taltanix.daijia.consumer.tongyiclient.zuche.contract.PayContract;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.APay;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentOrder;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayModel implements PayContract.PayModel {
    @Override
    public Observable<JSONObject> wxPay(long orderId, double orderFee) {
        return Api.getInstance().payService.wxPay(orderId,orderFee)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement s) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(s.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return object;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }

    @Override
    public Observable<APay> alipay(long orderId, double orderFee) {
        return Api.getInstance().payService.alipayPay(orderId,orderFee)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<APay>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }

    @Override
    public Observable<Object> payment(long orderId, double orderFee) {
        return Api.getInstance().payService.prePay(orderId,orderFee)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }

    @Override
    public Observable<RentOrder> queryRentOrderById(long id) {
        return Api.getInstance().zuCheService.queryRentOrderById("YOUR_APP_KEY",id)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<RentOrder>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
