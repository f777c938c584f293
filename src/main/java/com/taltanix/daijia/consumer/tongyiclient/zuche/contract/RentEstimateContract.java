/*
 * Model that submits a rating for an order: amount paid and text.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.contract;

import rx.Observable;

public interface RentEstimateContract {
    interface RentEstimateModel {
        Observable<Object> rate(long orderId, double payed, String content);
    }
}
