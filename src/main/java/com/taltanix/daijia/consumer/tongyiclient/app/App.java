/*
 * Singleton whose getSharedPreferences opens the private "app" preferences file through
 * Application's context, so it works only after Application.onCreate has run.
 */
package com.taltanix.daijia.consumer.tongyiclient.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级的共享数据，如权限是否已申请过。
 */
public class App {
    private static final App sMe = new App();

    public static App me() {
        return sMe;
    }

    public SharedPreferences getSharedPreferences() {
        return Application.getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
    }
}
