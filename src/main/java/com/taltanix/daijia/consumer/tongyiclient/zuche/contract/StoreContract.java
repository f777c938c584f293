/*
 * Store model: one page of RentStore entries for a city name and a latitude and longitude.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.contract;

import com.taltanix.daijia.consumer.tongyiclient.http.Page;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentStore;

import rx.Observable;

public interface StoreContract {
    interface SCModel {
        Observable<Page<RentStore>> queryStore(String city, double lat, double lng);
    }
}
