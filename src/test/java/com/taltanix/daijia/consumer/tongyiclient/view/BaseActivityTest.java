/*
 * Robolectric tests of the behaviour every BaseActivity screen shares. Six tests open a screen
 * through its full lifecycle, broadcast an order push with orderId 7 and orderType 1, press a
 * button on the dialog it raises, then check which screen was started and whether the current one
 * is finishing. The rest cover pushes from another package, loading, toast and snack bar, the
 * permission flow, screen tracking, the crash handler, the status bar and a stopped screen
 * ignoring pushes. A RentServer started once serves the order list.
 */
package com.taltanix.daijia.consumer.tongyiclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.taltanix.daijia.consumer.tongyiclient.R;
import com.taltanix.daijia.consumer.tongyiclient.app.App;
import com.taltanix.daijia.consumer.tongyiclient.stubserver.RentServer;
import com.taltanix.daijia.consumer.tongyiclient.utils.CrashHandler;
import com.taltanix.daijia.consumer.tongyiclient.utils.Utils;
import com.taltanix.daijia.consumer.tongyiclient.widget.ProgressHUD;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @BeforeClass
    public static void startServer() {
        // Set before any screen opens, because Api reads baseUrl only when it first builds
        // Retrofit.
        Api.baseUrl = RentServer.start();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start, postCreate, resume and visible, so the screen is fully
        // resumed before anything is pushed to it.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Sends the push with orderId 7 and orderType 1 and returns the dialog it shows. */
    private static AlertDialog push(Activity activity, String action) {
        activity.sendBroadcast(new Intent(action).putExtra("orderId", 7L).putExtra("orderType", 1)
                .putExtra("serviceType", "zuche").putExtra("title", "t").putExtra("message", "m"));
        // The broadcast and the dialog it leads to are handled on the main looper, so the looper
        // is drained before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the latest dialog from anywhere, not necessarily one raised by this push; the
        // last test relies on that.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Drains whatever the click posted, such as a screen start or finish, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // starts in order and a later null means nothing else was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertOrder(Intent intent) {
        // Defaults of 0 make a missing extra fail instead of matching.
        assertEquals(7L, intent.getLongExtra("orderId", 0));
        assertEquals(1, intent.getIntExtra("orderType", 0));
    }

    /**
     * From LoginActivity the accept push opens OrderDetailRunning and leaves the login open; from
     * an OrderDetailRunning it opens a fresh one and finishes the old.
     */
    @Test
    public void orderAcceptOpensRunningOrderAndReplacesTheRunningScreen() {
        LoginActivity login = open(LoginActivity.class);
        press(push(login, BaseActivity.ORDER_ACCEPT), AlertDialog.BUTTON_POSITIVE);
        assertOrder(started(login, OrderDetailRunning.class));
        assertFalse(login.isFinishing());

        OrderDetailRunning running = open(OrderDetailRunning.class);
        press(push(running, BaseActivity.ORDER_ACCEPT), AlertDialog.BUTTON_POSITIVE);
        assertOrder(started(running, OrderDetailRunning.class));
        assertTrue(running.isFinishing());
    }

    @Test
    public void pushFromAnotherAppShowsNothing() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        PackageInfo other = new PackageInfo();
        other.packageName = "other.app";
        shadowOf(login.getPackageManager()).installPackage(other);
        // The broadcast comes from the other.app package context, and the test expects the screen
        // to show no dialog for it.
        login.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(BaseActivity.ORDER_ACCEPT));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void orderArriveOpensRunningOrder() {
        LoginActivity login = open(LoginActivity.class);
        press(push(login, BaseActivity.ORDER_ARRIVE), AlertDialog.BUTTON_POSITIVE);
        assertOrder(started(login, OrderDetailRunning.class));
    }

    @Test
    public void orderConfirmOpensPaymentAndClosesRunningOrder() {
        OrderDetailRunning running = open(OrderDetailRunning.class);
        AlertDialog dialog = push(running, BaseActivity.ORDER_CONFIRM);
        // The confirm dialog cannot be dismissed with back, so one of its buttons has to be
        // pressed.
        assertFalse(shadowOf(dialog).isCancelable());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertOrder(started(running, PostPaid.class));
        assertTrue(running.isFinishing());

        OrderDetailRunning other = open(OrderDetailRunning.class);
        // Negative starts nothing but still finishes the running-order screen.
        press(push(other, BaseActivity.ORDER_CONFIRM), AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());

        PostPaid postPaid = open(PostPaid.class);
        // On the payment screen itself the positive button neither opens another screen nor closes
        // this one.
        press(push(postPaid, BaseActivity.ORDER_CONFIRM), AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(postPaid).getNextStartedActivity());
        assertFalse(postPaid.isFinishing());
    }

    @Test
    public void orderCancelOpensOrdersOrReloadsThem() throws InterruptedException {
        LoginActivity login = open(LoginActivity.class);
        press(push(login, BaseActivity.ORDER_CANCEL), AlertDialog.BUTTON_POSITIVE);
        // From other screens the cancel push opens the order list, tagged with serviceType zuche.
        assertEquals("zuche", started(login, MyOrderActivity.class).getStringExtra("serviceType"));

        // MyOrderActivity's onRefresh reads these keys, so they are committed before it opens;
        // otherwise it would query with "" and 0.
        login.getPreferencesEditor().putString("phone", "13800000000").putLong("passengerId", 1).commit();
        MyOrderActivity orders = open(MyOrderActivity.class);
        awaitRows(orders);
        // Emptying the rows means the second wait passes only if the push reloaded them.
        orders.adapter.clear();
        press(push(orders, BaseActivity.ORDER_CANCEL), AlertDialog.BUTTON_POSITIVE);
        awaitRows(orders);
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    private static void awaitRows(MyOrderActivity orders) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, draining the main looper each round so anything posted
        // to it can run, then fails if no row arrived.
        long end = System.currentTimeMillis() + 10000;
        while (orders.adapter.getCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(orders.adapter.getCount() > 0);
    }

    /**
     * The finished push opens the review screen from login, but on the payment screen it starts
     * nothing.
     */
    @Test
    public void orderFinishedOpensReviewUnlessReviewingOrPaying() {
        LoginActivity login = open(LoginActivity.class);
        press(push(login, BaseActivity.ORDER_FINISHED), AlertDialog.BUTTON_POSITIVE);
        assertOrder(started(login, OrderDetailReview.class));

        PostPaid postPaid = open(PostPaid.class);
        press(push(postPaid, BaseActivity.ORDER_FINISHED), AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(postPaid).getNextStartedActivity());
    }

    /**
     * The branches build on each other: without isAgreed the agreement screen opens, with isAgreed
     * but no login the login screen, with both the message screen.
     */
    @Test
    public void noticeAndActivityPushesFollowAgreementAndLogin() {
        LoginActivity login = open(LoginActivity.class);
        press(push(login, BaseActivity.NEW_NOTICE_ARRIVED), AlertDialog.BUTTON_POSITIVE);
        started(login, AgreementActivity.class);

        login.getPreferencesEditor().putBoolean("isAgreed", true).commit();
        press(push(login, BaseActivity.NEW_NOTICE_ARRIVED), AlertDialog.BUTTON_POSITIVE);
        started(login, LoginActivity.class);

        login.getPreferencesEditor().putBoolean("login", true).commit();
        press(push(login, BaseActivity.NEW_NOTICE_ARRIVED), AlertDialog.BUTTON_POSITIVE);
        // Notice pushes set the message extra to true and activity pushes to false; each is read
        // with the opposite default so a missing extra fails.
        assertTrue(started(login, MessageNotifiActionActivity.class).getBooleanExtra("message", false));
        press(push(login, BaseActivity.NEW_ACTIVITY_ARRIVED), AlertDialog.BUTTON_POSITIVE);
        assertFalse(started(login, MessageNotifiActionActivity.class).getBooleanExtra("message", true));
    }

    @Test
    public void loadingMessageAndFinishing() {
        LoginActivity login = open(LoginActivity.class);
        // The shown dialog is a ProgressHUD, and hiding leaves that same instance not showing.
        login.showLoading(login);
        ProgressHUD hud = (ProgressHUD) ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        login.hideLoading(login);
        assertFalse(hud.isShowing());
        login.showMessage(login, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        login.backAction(null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void snackBarShowsAtTheBottomAndHides() {
        LoginActivity login = open(LoginActivity.class);
        ViewGroup content = login.findViewById(android.R.id.content);
        login.snackBarShow("note");
        TextView bar = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("note", bar.getText().toString());
        assertEquals(login.getColor(R.color.sb__snack_bkgnd), ((ColorDrawable) bar.getBackground()).getColor());
        bar.performClick();
        assertNull(bar.getParent());

        login.snackBarShow("later");
        // 2000 ms of looper time lets the second bar hide itself; with the first already removed
        // by its click, the content frame ends empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void checkPermissionTakesEachBranch() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // A one-element array lets the anonymous callback count calls the test reads afterwards.
        final int[] accepted = {0};
        BaseActivity.PermissionCallback accept = new BaseActivity.PermissionCallback() {
            @Override
            public void perAccept() {
                accepted[0]++;
            }
        };
        LoginActivity login = open(LoginActivity.class);
        View content = login.findViewById(android.R.id.content);

        // First call with code 3: the permission is requested and the notFirstLocPer3 flag is
        // stored in the app preferences.
        login.myCheckPermission(location, "why", "refused", 3, content, accept);
        assertEquals(location[0], shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(App.me().getSharedPreferences().getBoolean("notFirstLocPer3", false));

        // Same code again with the flag set and no rationale: a snack bar with the refused text
        // whose ensure button opens this app's details settings.
        login.myCheckPermission(location, "why", "refused", 3, content, accept);
        snackAction(content, "refused").performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());

        // With a rationale due, code 4 shows the why text, and ensure requests the permission with
        // code 4.
        shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(location[0], true);
        login.myCheckPermission(location, "why", "refused", 4, content, accept);
        snackAction(content, "why").performClick();
        assertEquals(4, shadowOf(login).getLastRequestedPermission().requestCode);

        shadowOf(login.getApplication()).grantPermissions(location);
        // Once granted, perAccept runs; the earlier calls never reached it, so the count ends at
        // 1.
        login.myCheckPermission(location, "why", "refused", 4, content, accept);
        assertEquals(1, accepted[0]);
    }

    /** The ensure button of the Snackbar that shows text. */
    private static Button snackAction(View content, String text) {
        // Expects the bar as the last content child, with its message at index 0 and the ensure
        // button at index 1.
        ViewGroup bar = (ViewGroup) ((ViewGroup) content).getChildAt(((ViewGroup) content).getChildCount() - 1);
        assertEquals(text, ((TextView) bar.getChildAt(0)).getText().toString());
        Button action = (Button) bar.getChildAt(1);
        assertEquals(content.getContext().getString(R.string.ensure), action.getText().toString());
        return action;
    }

    @Test
    public void screensAreKeptInOrderStatusBarSetAndReceiversDroppedWhenStopped() {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Opening the first screen has installed CrashHandler as the default handler.
        assertTrue(handler instanceof CrashHandler);
        ActivityController<PostPaid> second = Robolectric.buildActivity(PostPaid.class).setup();
        // A second screen leaves that same handler in place rather than wrapping it again.
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(PostPaid.class.getName(), Utils.getCurrentActivityName(first.get()));
        second.pause().stop().destroy();
        assertEquals(LoginActivity.class.getName(), Utils.getCurrentActivityName(first.get()));

        // A fresh content child shows that setStateBar itself sets fitsSystemWindows.
        View child = new View(first.get());
        first.get().setContentView(child);
        first.get().setStateBar();
        assertTrue(child.getFitsSystemWindows());
        assertTrue((first.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);

        first.pause().stop();
        // Captured before the push; getting the same dialog back afterwards means the stopped
        // screen raised none.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        assertSame(before, push(first.get(), BaseActivity.ORDER_ACCEPT));
    }
}
