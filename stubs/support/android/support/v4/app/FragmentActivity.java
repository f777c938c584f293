package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, which no reachable registry serves: the app
 * uses no fragments, so the framework Activity does all the work.
 */
public class FragmentActivity extends Activity {
}
