/*
 * Real-name model: uploadFile sends three files and yields a PhotoResult; realName submits phone,
 * name, card and licence numbers and three photo URLs.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.contract;

import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.PhotoResult;

import java.io.File;

import rx.Observable;

public interface RealNameContract {
    interface RCModel {
        Observable<PhotoResult> uploadFile(File first, File second, File third);

        Observable<Object> realName(String phone, String name, String cardId, String licenceNo, String cardUrl, String cardBackUrl, String licenceUrl);
    }
}
