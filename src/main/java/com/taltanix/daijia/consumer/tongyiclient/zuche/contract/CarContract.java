/*
 * Rental car model: a paged car search whose boxed filters may be null, and a real-name lookup by
 * phone; both yield unwrapped data, not the HttpResult envelope.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.contract;

import com.taltanix.daijia.consumer.tongyiclient.http.Page;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentCar;

import rx.Observable;

public interface CarContract {
    interface CarModel {
        Observable<Page<RentCar>> queryRentCar(Long carTypeId, Long carBrandId, Long displacementId, Long transmissionId, Long price, Long seat, int page, int row, Long rentStoreId, Double rentStoreLat, Double rentStoreLng);

        Observable<RealNameResult> queryRealName(String phone);
    }
}
