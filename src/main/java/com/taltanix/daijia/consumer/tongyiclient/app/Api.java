/*
 * Fetches one legacy order by id through a shared OkHttpClient and hands the reply to an
 * ApiCallbackJson1: the data element on success, the server message otherwise, connErr on a
 * network failure.
 */
package com.taltanix.daijia.consumer.tongyiclient.app;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 旧业务（代驾、专车、货运、跑腿）的接口，应答为 {code, message, data}，code 为 0 表示成功。
 */
public class Api {
    private static final Api sInstance = new Api();
    private final OkHttpClient mClient = new OkHttpClient();

    public static Api getInstance() {
        return sInstance;
    }

    public void findOne(String url, long orderId, final ApiCallbackJson1 callback) {
        // The id is appended as is, so url must already end with ? or &; for example "base?" and
        // 42 give "base?orderId=42".
        Request request = new Request.Builder().url(url + "orderId=" + orderId).build();
        // enqueue returns at once; all three callback methods run on an OkHttp worker thread, not
        // the main thread.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.connErr();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject result = JsonParser.parseString(response.body().string()).getAsJsonObject();
                if (result.get("code").getAsInt() == 0) {
                    callback.doSuccess(result.get("data"));
                } else {
                    callback.doError(result.get("message").getAsString());
                }
            }
        });
    }

    public interface ApiCallbackJson1 {
        void doSuccess(JsonElement data);

        void doError(String message);

        void connErr();
    }
}
