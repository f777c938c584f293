/*
 * Reads the top of AppManager's activity stack; for example with LoginActivity then PostPaid
 * added, it returns PostPaid's fully qualified name.
 */
package com.taltanix.daijia.consumer.tongyiclient.utils;

import android.app.Activity;
import android.content.Context;

import com.taltanix.daijia.consumer.tongyiclient.adapter.AppManager;

public class Utils {

    /** 当前界面（最新打开的界面）的完整类名，没有时为空串。 */
    public static String getCurrentActivityName(Context context) {
        Activity current = AppManager.getAppManager().currentActivity();
        return current == null ? "" : current.getClass().getName();
    }
}
