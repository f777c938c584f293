/*
 * onCreate stores the running Application in a static field; getContext returns it, or null if
 * called before onCreate.
 */
package com.taltanix.daijia.consumer.tongyiclient.app;

import android.content.Context;

/**
 * 应用入口：保存运行中的实例，供各界面取用。
 */
public class Application extends android.app.Application {
    private static Application sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getContext() {
        return sInstance;
    }
}
