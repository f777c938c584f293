/*
 * Filter model: queryAllProperty lists every RentProperty, and queryRentScreen lists the
 * RentScreen entries for a given pid.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.contract;

import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;

public interface ScreenContract {
    interface ScreenModel {
        Observable<List<RentProperty>> queryAllProperty();

        Observable<List<RentScreen>> queryRentScreen(long pid);
    }
}
