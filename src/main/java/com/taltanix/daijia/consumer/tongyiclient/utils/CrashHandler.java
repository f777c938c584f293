/*
 * Logs an uncaught exception with its thread name, then passes it to whatever default handler was
 * installed before.
 */
package com.taltanix.daijia.consumer.tongyiclient.utils;

import android.content.Context;
import android.util.Log;

/**
 * 记录未捕获的异常，再交给原来的处理者。只装一次，不会在每个界面重复串接。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler mDefault;

    public CrashHandler(Context context) {
        mDefault = Thread.getDefaultUncaughtExceptionHandler();
        // Installs itself only when the current default is not already a CrashHandler; otherwise
        // the existing handler stays in place and this instance is never invoked.
        if (!(mDefault instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "crash in " + thread.getName(), ex);
        if (mDefault != null) {
            mDefault.uncaughtException(thread, ex);
        }
    }
}
