/*
 * Implements the regulation-records model with one query that fetches a passenger's RentRecord
 * list on the io scheduler and delivers it on the Android main thread.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.model;

import com.taltanix.daijia.consumer.tongyiclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;
import com.taltanix.daijia.consumer.tongyiclient.zuche.contract.RegulationsRecordsContract;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentRecord;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegulationsRecordsModel implements RegulationsRecordsContract.RegulationRecordsModel {

    /**
     * Uses sTransformer2, as the other list-returning queries in this package do, and sends the
     * app key before the passenger id.
     */
    @Override
    public Observable<List<RentRecord>> queryRentRecords(long passengerId) {
        return Api.getInstance().zuCheService.queryRegulationsRecords("YOUR_APP_KEY", passengerId)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<List<RentRecord>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }
}
