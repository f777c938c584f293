/*
 * Payment model: wxPay yields a JSONObject, alipay an APay and payment an untyped result, each for
 * an order id and fee; queryRentOrderById reloads one order.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.contract;

import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.APay;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentOrder;

import org.json.JSONObject;

import rx.Observable;

public interface PayContract {
    interface PayModel {
        Observable<JSONObject> wxPay(long orderId, double orderFee);

        Observable<APay> alipay(long orderId, double orderFee);

        Observable<Object> payment(long orderId, double orderFee);

        Observable<RentOrder> queryRentOrderById(long id);
    }
}
