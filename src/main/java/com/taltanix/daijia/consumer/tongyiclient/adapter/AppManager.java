/*
 * Process-wide stack of live Activity instances in the order they were added; currentActivity
 * reads the top, so the newest screen wins.
 */
package com.taltanix.daijia.consumer.tongyiclient.adapter;

import android.app.Activity;

import java.util.Stack;

/**
 * 按打开顺序保存存活的界面。
 */
public class AppManager {
    private static final AppManager sInstance = new AppManager();
    private final Stack<Activity> mActivities = new Stack<Activity>();

    public static AppManager getAppManager() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Stack.remove drops the first matching entry wherever it sits, not only the top.
        mActivities.remove(activity);
    }

    /** 最新打开的界面，没有时为 null。 */
    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.lastElement();
    }
}
