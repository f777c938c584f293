/*
 * Order detail model: cancel an order by id, and fetch the RentStore answer for an order.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.contract;

import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentStore;

import rx.Observable;

public interface ZuOrderDetailsContract {
    interface OrderDetailsModel {
        Observable<Object> cancelRentOrder(long id);

        Observable<RentStore> queryPhone(long orderId);
    }
}
