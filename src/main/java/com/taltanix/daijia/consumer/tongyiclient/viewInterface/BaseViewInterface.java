/*
 * Screen contract: show and hide a loading indicator, show a message, and close the current
 * screen.
 */
package com.taltanix.daijia.consumer.tongyiclient.viewInterface;

import android.content.Context;

/**
 * 每个界面都提供的加载框、提示与关闭。
 */
public interface BaseViewInterface {
    void showLoading(Context context);

    void hideLoading(Context context);

    void showMessage(Context context, String msg);

    void finishActivity();
}
