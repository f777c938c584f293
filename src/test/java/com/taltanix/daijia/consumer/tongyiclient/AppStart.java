package com.taltanix.daijia.consumer.tongyiclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taltanix.daijia.consumer.tongyiclient.stubserver.RentServer;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the Application first, then the manifest's launcher screen, with
 * the rental backend stand-in behind it. Prints what the screen shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Must come before anything builds Api, because the base URL is read only once.
        Api.baseUrl = RentServer.start();
        // the passenger signed in on this device
        RuntimeEnvironment.getApplication().getSharedPreferences("em", Activity.MODE_PRIVATE).edit()
                .putString("phone", "13800000000").putLong("passengerId", 1).commit();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup drives create, start, postCreate, resume and visible, so onCreate's request has
        // already been sent.
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The launcher screen's content view must be a ListView for this cast to work.
        ListView rows = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Waits up to 200 × 50 ms = 10 s; idling the main looper delivers the answer to the
        // adapter.
        for (int i = 0; i < 200 && rows.getAdapter().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + screen.getTitle());
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            System.out.println(rows.getAdapter().getItem(i));
        }
    }
}
