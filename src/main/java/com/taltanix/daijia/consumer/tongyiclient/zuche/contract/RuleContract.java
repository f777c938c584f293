/*
 * Model returning the list of Rule entries; it takes no arguments.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.contract;

import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.Rule;

import java.util.List;

import rx.Observable;

public interface RuleContract {
    interface RuleModel {
        Observable<List<Rule>> queryRules();
    }
}
