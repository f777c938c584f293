/*
 * Uploads three image files one after another through photoService and submits the real-name
 * details to zuCheService. The public upload method builds one multipart request per file through
 * the private helper, then concatenates them so results arrive in argument order. The upload
 * stream skips RxSchedulers.sTransformer, so each PhotoResult reaches subscribers as returned.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.model;

import com.taltanix.daijia.consumer.tongyiclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;
import com.taltanix.daijia.consumer.tongyiclient.zuche.contract.RealNameContract;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.PhotoResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealNameModel implements RealNameContract.RCModel {
    /**
     * Builds a two-part form: the app key as a multipart/form-data part, and the file under the
     * field name photo. The file is sent with its own name and an image/jpg type whatever its real
     * format is.
     */
    private Observable<PhotoResult> uploadFile(File file) {
        RequestBody appkeyBody = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo", file.getName(), requestBody);
        return Api.getInstance().photoService.uploadFile(appkeyBody,body);
    }

    @Override
    public Observable<PhotoResult> uploadFile(File first, File second, File third) {
        Observable<PhotoResult> result1 = uploadFile(first);
        Observable<PhotoResult> result2 = uploadFile(second);
        Observable<PhotoResult> result3 = uploadFile(third);
        // concat subscribes to each upload only after the previous one completes, so the three
        // requests run one at a time. An error in any of them ends the stream without subscribing
        // to the later uploads.
        return Observable.concat(result1,result2,result3)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理
    }

    @Override
    public Observable<Object> realName(String phone, String name, String cardId, String licenceNo, String cardUrl, String cardBackUrl, String licenceUrl) {
        return Api.getInstance().zuCheService.insertInforMation(phone, name, cardId, licenceNo, cardUrl, cardBackUrl, licenceUrl,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中处理;
    }

}
