package com.taltanix.daijia.consumer.tongyiclient.http;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps the envelope: its data on code 0, otherwise onError carrying the server's message.
 * No schedulers are added here; the models choose them.
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<HttpResult<T>, T> sTransformer() {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> source) {
                return source.flatMap(new Func1<HttpResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResult<T> result) {
                        // Any non-zero code fails the stream; a null message yields an exception
                        // whose message is null.
                        if (result.code != 0) {
                            return Observable.error(new RuntimeException(result.message));
                        }
                        // On code 0 a null data is emitted as null, not turned into an error.
                        return Observable.just(result.data);
                    }
                });
            }
        };
    }

    /**
     * The same for list data; a missing list comes out empty.
     */
    @SuppressWarnings("unchecked")
    public static <T extends List<?>> Observable.Transformer<HttpResult<T>, T> sTransformer2() {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> source) {
                return source.compose(RxSchedulers.<T>sTransformer()).map(new Func1<T, T>() {
                    @Override
                    public T call(T list) {
                        // The empty ArrayList is cast to T, so T must be a type an ArrayList
                        // satisfies, such as List<Rule>.
                        return list != null ? list : (T) new ArrayList<Object>();
                    }
                });
            }
        };
    }
}
