/*
 * Implements the rule model with one query that returns a list of Rule objects, run on the io
 * scheduler and delivered on the Android main thread.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.model;

import com.taltanix.daijia.consumer.tongyiclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;
import com.taltanix.daijia.consumer.tongyiclient.zuche.contract.RuleContract;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.Rule;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RuleModel implements RuleContract.RuleModel {
    /**
     * Always calls selectCategoryByPid with the constant 4 whatever the caller's context. Because
     * the result is a list, it goes through sTransformer2 rather than sTransformer.
     */
    @Override
    public Observable<List<Rule>> queryRules() {
        return Api.getInstance().zuCheService.selectCategoryByPid(4, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<List<Rule>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理;
    }
}
