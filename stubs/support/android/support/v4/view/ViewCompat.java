package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support library's ViewCompat, which no reachable registry serves: it hands on to
 * the framework View.
 */
public class ViewCompat {

    public static void setFitsSystemWindows(View view, boolean fitSystemWindows) {
        view.setFitsSystemWindows(fitSystemWindows);
    }
}
