/*
 * Implements the screen model with two list queries: all RentProperty entries, and the RentScreen
 * entries for a given pid. Both fetch zuCheService from Api.getInstance(), send the app key first
 * and subscribe on the io scheduler. They apply RxSchedulers.sTransformer2 and deliver on the
 * Android main thread.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.model;

import com.taltanix.daijia.consumer.tongyiclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;
import com.taltanix.daijia.consumer.tongyiclient.zuche.contract.ScreenContract;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScreenModelImp implements ScreenContract.ScreenModel {
    @Override
    public Observable<List<RentProperty>> queryAllProperty() {
        return Api.getInstance().zuCheService.queryAllProperty("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<List<RentProperty>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理;
    }

    /**
     * The pid is forwarded as given, after the app key, with no validation at this level.
     */
    @Override
    public Observable<List<RentScreen>> queryRentScreen(long pid) {
        return Api.getInstance().zuCheService.queryRentScreen("YOUR_APP_KEY", pid)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<RentScreen>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
