/*
 * Base activity that the app's screens extend. While it is started, it listens for order and
 * notice broadcasts and turns each one into an alert dialog that leads to the matching screen:
 * order detail, payment, review, order list, messages, login or agreement. onStart creates and
 * registers seven receivers and onStop unregisters the same instances, so broadcasts are handled
 * only between those two calls. Four of the order receivers share the alertDialog field, so a new
 * dialog dismisses the previous one. The class also supplies a reusable loading dialog, snackbar
 * and toast helpers, a shared-preferences accessor and a runtime-permission check that remembers
 * per request code whether it has asked before.
 */
package com.taltanix.daijia.consumer.tongyiclient.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taltanix.daijia.consumer.tongyiclient.R;
import com.taltanix.daijia.consumer.tongyiclient.adapter.AppManager;
import com.taltanix.daijia.consumer.tongyiclient.app.Api;
import com.taltanix.daijia.consumer.tongyiclient.app.App;
import com.taltanix.daijia.consumer.tongyiclient.app.Application;
import com.taltanix.daijia.consumer.tongyiclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.tongyiclient.snackbar.SnackBar;
import com.taltanix.daijia.consumer.tongyiclient.utils.CrashHandler;
import com.taltanix.daijia.consumer.tongyiclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.tongyiclient.utils.Utils;
import com.taltanix.daijia.consumer.tongyiclient.viewInterface.BaseViewInterface;
import com.taltanix.daijia.consumer.tongyiclient.widget.ProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Implementing BaseViewInterface lets other code drive this screen through showLoading,
 * hideLoading, showMessage and finishActivity, and SnackBar.OnMessageClickListener routes snackbar
 * taps to onMessageClick.
 */
public class BaseActivity extends FragmentActivity implements BaseViewInterface, SnackBar.OnMessageClickListener {

    /**
     * Each action string here and below is the filter for exactly one receiver registered in
     * onStart, and any sender must hold PUSH_PERMISSION for delivery.
     */
    public static final String NEW_NOTICE_ARRIVED = "com.taltanix.daijia.consumer.tongyiclient.view.activity.NEW_NOTICE_ARRIVED";
    public static final String NEW_ACTIVITY_ARRIVED = "com.taltanix.daijia.consumer.tongyiclient.view.activity.NEW_ACTIVITY_ARRIVED";
    //接单
    public static final String ORDER_ACCEPT = "com.taltanix.daijia.consumer.tongyiclient.view.activity.ORDER_ACCEPT";
    //到达目的地
    public static final String ORDER_ARRIVE = "com.taltanix.daijia.consumer.tongyiclient.view.activity.ORDER_ARRIVE";
    //行程确认
    public static final String ORDER_CONFIRM = "com.taltanix.daijia.consumer.tongyiclient.view.activity.ORDER_CONFIRM";
    //订单被取消
    public static final String ORDER_CANCEL = "com.taltanix.daijia.consumer.tongyiclient.view.activity.ORDER_CANCEL";
    //订单支付完成
    public static final String ORDER_FINISHED = "com.taltanix.daijia.consumer.tongyiclient.view.activity.ORDER_FINISHED";
    //只收本应用(同签名)发出的广播
    public static final String PUSH_PERMISSION = "com.taltanix.daijia.consumer.tongyiclient.permission.PUSH";

    /**
     * Set in onCreate by casting Application.getContext(), so it is null until onCreate runs.
     */
    protected Application mApp;
    /**
     * Each receiver field is replaced with a new instance on every onStart, and onStop unregisters
     * whatever the field holds, so nothing else may reassign these between the two calls.
     */
    protected NewNoticeBroadcastReceiver newNoticeReceiver;
    protected NewActivityBroadcastReceiver newActivityReceiver;
    protected OrderAcceptBroadcastReceiver orderAcceptReceiver;
    protected OrderArriveBroadcastReceiver orderArriveReceiver;
    protected OrderConfirmBroadcastReceiver orderConfirmBroadcastReceiver;
    protected OrderCancelBroadcastReceiver orderCancelBroadcastReceiver;
    protected OrderPayCompleteReceiver orderPayCompleteReceiver;
    /**
     * Most recent snackbar built by snackBarShow; onMessageClick clears and hides it.
     */
    SnackBar snackBar;
    /**
     * Loading dialog, created by the first showLoading call and reused afterwards rather than
     * rebuilt.
     */
    ProgressHUD dialog;
    String message = "";
    /**
     * Shared by the accept, arrive, confirm and pay-complete receivers: each dismisses the dialog
     * held here before showing its own and then stores the new one, so only the latest order
     * dialog of those four stays open.
     */
    AlertDialog alertDialog;
    /**
     * Filled only by the success callback in findOne, with the order type taken from the caller.
     */
    private ShenBuOrder mOrder;

    /**
     * Passing this as the click listener sends a tap on the snackbar to onMessageClick, which
     * hides it.
     */
    public void snackBarShow(String message) {
        snackBar = new SnackBar.Builder(this)
                .withOnClickListener(this)
                .withMessage(message)
                .withStyle(SnackBar.Style.DEFAULT)
                .withBackgroundColorId(R.color.sb__snack_bkgnd)
                .withDuration((short) 2000)
                .show();
    }

    /**
     * Must be called after setContentView, because it looks up the first child of the content
     * view; before that the child is null and only the translucent flag is applied.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                // fitsSystemWindows pads the root layout by the status bar height, so content is
                // not drawn underneath the now-translucent status bar.
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with removeActivity in onDestroy, so AppManager tracks every live subclass
        // instance.
        AppManager.getAppManager().addActivity(this);
        mApp = (Application) Application.getContext();
        // A CrashHandler is built with the application context on every onCreate and the instance
        // is not kept here; any effect comes from its constructor.
        new CrashHandler(mApp);
    }


    @Override
    protected void onStart() {
        super.onStart();
        newNoticeReceiver = new NewNoticeBroadcastReceiver();
        IntentFilter newNoticeFilter = new IntentFilter(NEW_NOTICE_ARRIVED);
        // Passing PUSH_PERMISSION as broadcastPermission delivers only broadcasts whose sender
        // holds that permission, and the null scheduler makes onReceive run on the main thread,
        // which the dialog code below relies on.
        registerReceiver(newNoticeReceiver, newNoticeFilter, PUSH_PERMISSION, null);
        newActivityReceiver = new NewActivityBroadcastReceiver();
        IntentFilter newActivityFilter = new IntentFilter(NEW_ACTIVITY_ARRIVED);
        registerReceiver(newActivityReceiver, newActivityFilter, PUSH_PERMISSION, null);
        orderAcceptReceiver = new OrderAcceptBroadcastReceiver();
        IntentFilter orderAcceptFilter = new IntentFilter(ORDER_ACCEPT);
        registerReceiver(orderAcceptReceiver, orderAcceptFilter, PUSH_PERMISSION, null);
        orderArriveReceiver = new OrderArriveBroadcastReceiver();
        IntentFilter orderArriveFilter = new IntentFilter(ORDER_ARRIVE);
        registerReceiver(orderArriveReceiver, orderArriveFilter, PUSH_PERMISSION, null);
        orderConfirmBroadcastReceiver = new OrderConfirmBroadcastReceiver();
        IntentFilter orderConfirmFilter = new IntentFilter(ORDER_CONFIRM);
        registerReceiver(orderConfirmBroadcastReceiver, orderConfirmFilter, PUSH_PERMISSION, null);
        orderCancelBroadcastReceiver = new OrderCancelBroadcastReceiver();
        IntentFilter orderCancelFilter = new IntentFilter(ORDER_CANCEL);
        registerReceiver(orderCancelBroadcastReceiver, orderCancelFilter, PUSH_PERMISSION, null);
        orderPayCompleteReceiver = new OrderPayCompleteReceiver();
        IntentFilter orderPayFilter = new IntentFilter(ORDER_FINISHED);
        registerReceiver(orderPayCompleteReceiver, orderPayFilter, PUSH_PERMISSION, null);
    }

    //根据订单号和业务类型进行查询订单
    private void findOnOrder(long orderId, final int type) {
        // Each type from 0 to 3 picks its own endpoint; any other value sends no request and shows
        // no loading dialog.
        if (type == 0) {
            findOne("http://api.example/api/daijia/findOne?", orderId, type);
        } else if (type == 1) {
            findOne("http://api.example/api/zhuanche/findOne?", orderId, type);
        } else if (type == 2) {
            findOne("http://api.example/api/freight/findByOrderId?", orderId, type);
        } else if (type == 3) {
            findOne("http://api.example/api/errand/v2/orders/findOne?", orderId, type);
        }
    }

    /**
     * Shows the loading dialog first, then asks Api for the order at urlHost; the three callbacks
     * handle a parsed response, a server error message and a connection failure.
     */
    private void findOne(String urlHost, long orderId, final int type) {
        showLoading(this);
        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                // Gson maps the returned JSON onto ShenBuOrder field by field, and the result
                // replaces any order fetched earlier.
                mOrder = gson.fromJson(data, ShenBuOrder.class);
                // The type comes from the argument, so the stored order records which endpoint
                // family it was fetched from.
                mOrder.setType(type);
            }
            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
            }
            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getResources().getString(R.string.conn_error);
            }
        });
    }

    /**
     * 接单
     */
    class OrderAcceptBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Closing the previous order dialog first keeps at most one such dialog on screen when
            // pushes arrive in quick succession.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            // Missing extras fall back to 0 for both orderId and orderType, so a malformed push
            // still opens the detail screen with order 0 of type 0; title and message may be null.
            final Long orderID = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The name comes from whatever activity is in front at tap time, which may
                    // differ from when the broadcast arrived.
                    String currentName = Utils.getCurrentActivityName(context);
                    if (!currentName.equals("com.taltanix.daijia.consumer.tongyiclient.view.OrderDetailRunning")) {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderID);
                        orderAcceptIntent.putExtra("orderType", type);
                        startActivity(orderAcceptIntent);
                    } else {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderID);
                        orderAcceptIntent.putExtra("orderType", type);
                        // When the detail screen is already in front, this activity is finished
                        // before a fresh OrderDetailRunning is started with the new extras, so
                        // detail screens are replaced rather than stacked.
                        finish();
                        startActivity(orderAcceptIntent);
                    }
                }
            });

            // show() returns the dialog, and it is stored so that the next order broadcast can
            // dismiss it.
            alertDialog = builder.show();
        }
    }

    /**
     * 行程到达
     */
    class OrderArriveBroadcastReceiver extends BroadcastReceiver {
        /**
         * Same flow as the accept receiver: replace any open order dialog, then on confirm open or
         * reopen OrderDetailRunning for the order in the extras.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            final Long orderId = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    if (!currentName.equals("com.taltanix.daijia.consumer.tongyiclient.view.OrderDetailRunning")) {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderId);
                        orderAcceptIntent.putExtra("orderType", type);
                        startActivity(orderAcceptIntent);
                    } else {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderId);
                        orderAcceptIntent.putExtra("orderType", type);
                        // Finishing first and then starting means the running-order screen is
                        // recreated with this order's id and type instead of keeping stale extras.
                        finish();
                        startActivity(orderAcceptIntent);
                    }
                }
            });
            alertDialog = builder.show();
        }
    }

    /**
     * 行程确认
     */
    class OrderConfirmBroadcastReceiver extends BroadcastReceiver {
        /**
         * Asks the user to go to payment: confirming opens PostPaid for the order, and either
         * button closes this activity if the running-order screen is in front.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final long orderId = intent.getLongExtra("orderId", 0);
            final int orderType = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            // Non-cancelable, so back or an outside tap cannot dismiss it; the user must choose a
            // button, and both buttons run the OrderDetailRunning finish check.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    // Skipping the launch when PostPaid is already in front avoids stacking a
                    // second payment screen.
                    if (!currentName.equals("com.taltanix.daijia.consumer.tongyiclient.view.PostPaid")) {
                        Intent postPaidIntent = new Intent(context, PostPaid.class);
                        postPaidIntent.putExtra("orderId", orderId);
                        postPaidIntent.putExtra("orderType", orderType);
                        startActivity(postPaidIntent);
                    }
                    // currentName was read before startActivity, so this test reflects the screen
                    // that was in front when the button was tapped, not the newly launched
                    // PostPaid.
                    if (currentName.equals("com.taltanix.daijia.consumer.tongyiclient.view.OrderDetailRunning")) {
                        finish();
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);

                    if (currentName.equals("com.taltanix.daijia.consumer.tongyiclient.view.OrderDetailRunning")) {
                        finish();
                    }
                }
            });
            alertDialog = builder.show();
        }
    }

    /**
     * 订单被取消
     */
    class OrderCancelBroadcastReceiver extends BroadcastReceiver {
        /**
         * Unlike the other order receivers, this one neither dismisses nor stores alertDialog, so
         * a cancel dialog can appear on top of an open order dialog and is not closed by later
         * ones.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final String serviceType = intent.getStringExtra("serviceType");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    // Checks this activity's own type rather than the foreground name: if it is
                    // not MyOrderActivity the order list is opened with the serviceType extra,
                    // otherwise the list already shown is refreshed in place.
                    if (!(BaseActivity.this instanceof MyOrderActivity)) {
                        Intent cancelIntent = new Intent(context, MyOrderActivity.class);
                        cancelIntent.putExtra("serviceType", serviceType);
                        startActivity(cancelIntent);
                    } else {
                        ((MyOrderActivity) BaseActivity.this).onRefresh();
                    }
                    // After routing to the order list, a running-order screen in front is closed
                    // because that order was cancelled.
                    if (currentName.equals("com.taltanix.daijia.consumer.tongyiclient.view.OrderDetailRunning")) {
                        finish();
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * 订单支付完成
     *
     */
    class OrderPayCompleteReceiver extends BroadcastReceiver {
        /**
         * On confirm, opens OrderDetailReview for the paid order unless the review screen or
         * PostPaid is already in front.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            final Long orderId = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    // Both names must differ for the launch, for example with OrderDetailRunning
                    // in front the review opens, while with PostPaid in front nothing new starts.
                    if (!currentName.equals("com.taltanix.daijia.consumer.tongyiclient.view.OrderDetailReview")
                            && !currentName.equals("com.taltanix.daijia.consumer.tongyiclient.view.PostPaid")) {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailReview.class);
                        orderAcceptIntent.putExtra("orderId", orderId);
                        orderAcceptIntent.putExtra("orderType", type);
                        startActivity(orderAcceptIntent);
                    }
                }
            });
            alertDialog = builder.show();
        }
    }
    /**
     * messageNotification broadcast
     */
    class NewNoticeBroadcastReceiver extends BroadcastReceiver {
        /**
         * The dialog is neither stored nor dismissed by other receivers, so several notices can
         * stack.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(
                    getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SharedPreferences sp = getMyPreferences();
                            // Both flags default to false, so on a device with neither key saved
                            // the tap leads to AgreementActivity.
                            boolean isLogin = sp.getBoolean("login", false);
                            boolean isAgreed = sp.getBoolean("isAgreed", false);
                            // Agreement is checked before login: not agreed goes to
                            // AgreementActivity whatever the login state, agreed but logged out
                            // goes to LoginActivity, and agreed and logged in opens the message
                            // screen.
                            if (isAgreed) {
                                if (isLogin) {
                                    Intent noticeIntent = new Intent();
                                    noticeIntent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                                    // true here and false in the activity receiver's copy of this
                                    // flow is the only difference between the two receivers.
                                    noticeIntent.putExtra("message", true);
                                    startActivity(noticeIntent);
                                } else {
                                    Intent loginIntent = new Intent();
                                    loginIntent.setClass(BaseActivity.this, LoginActivity.class);
                                    startActivity(loginIntent);
                                }
                            } else {
                                Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                                startActivity(intent);
                            }
                        }
                    }).show();
        }
    }

    /**
     * advertment broadcast
     */
    class NewActivityBroadcastReceiver extends BroadcastReceiver {
        /**
         * Same routing as the notice receiver, except that the message screen is opened with the
         * message extra set to false.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(
                    getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SharedPreferences sp = getMyPreferences();
                            boolean isLogin = sp.getBoolean("login", false);
                            boolean isAgreed = sp.getBoolean("isAgreed", false);
                            if (isAgreed) {
                                if (isLogin) {
                                    Intent noticeIntent = new Intent();
                                    noticeIntent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                                    noticeIntent.putExtra("message", false);
                                    startActivity(noticeIntent);
                                } else {
                                    Intent loginIntent = new Intent();
                                    loginIntent.setClass(BaseActivity.this, LoginActivity.class);
                                    startActivity(loginIntent);
                                }
                            } else {
                                Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                                startActivity(intent);
                            }
                        }
                    }).show();
        }
    }

    /**
     * Private preferences file named em, read by the notice receivers for the login and isAgreed
     * flags.
     */
    public SharedPreferences getMyPreferences() {
        return getSharedPreferences("em", Activity.MODE_PRIVATE);
    }

    /**
     * Returns a fresh Editor on each call; changes take effect only when the caller applies or
     * commits that same editor, which is why the lint warning is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor getPreferencesEditor() {
        return getMyPreferences().edit();
    }

    @Override
    public void showLoading(Context context) {
        // A finishing activity gets no dialog, because a window cannot be attached to an activity
        // that is going away.
        if (!isFinishing()) {
            if (dialog == null) {
                // The dialog is created with the context from the first call and later calls reuse
                // it, ignoring their context argument.
                dialog = ProgressHUD.show(context, getResources().getString(R.string.please_wait), false, true, null);
            } else {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void hideLoading(Context context) {
        // Dismisses only a dialog that is showing on a live activity, and keeps the object so the
        // next showLoading can show it again.
        if (dialog != null) {
            if (dialog.isShowing()) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    @Override
    public void showMessage(Context context, String msg) {
        ToastUtil.showMessage(context, msg);
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    /**
     * The token is ignored, and any tap on the current snackbar clears and hides it.
     */
    @Override
    public void onMessageClick(Parcelable token) {
        if (snackBar != null) {
            snackBar.clear();
            snackBar.hide();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // These must match the registrations in onStart one for one, since unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered, so a subclass
        // overriding onStart or onStop must call super.
        unregisterReceiver(newNoticeReceiver);
        unregisterReceiver(newActivityReceiver);
        unregisterReceiver(orderAcceptReceiver);
        unregisterReceiver(orderArriveReceiver);
        unregisterReceiver(orderConfirmBroadcastReceiver);
        unregisterReceiver(orderCancelBroadcastReceiver);
        unregisterReceiver(orderPayCompleteReceiver);
    }

    @Override
    protected void onDestroy() {
        // Removed from AppManager before super.onDestroy, matching the addActivity in onCreate.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Takes a View so a layout can bind it directly as an onClick handler for a back button.
     */
    public void backAction(View view) {
        finish();
    }

    //-------------------------------------动态申请权限
    // ---------------------------------------------------------------------------------------------------------------

    /**
     * 需要callback的权限check
     *
     * @param permissions      所要请求的权限
     * @param shouldShowStr    当shouldShow时的弹出 Snackbar 的文字 如吐司文案（获取位置权限）
     * @param refuseStr        当用户不接受且选中【不再询问】的文字
     * @param requestCode      请求id
     * @param view             snackbar依附附加view
     * @param permissionAccept 权限启动回调（只在已经拿到全部权限时回调）
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void myCheckPermission(final String[] permissions, final String shouldShowStr, final String refuseStr, final int requestCode
            , View view, PermissionCallback permissionAccept) {
        // Each permission is checked in order, and canNext stays true only if all are granted; an
        // empty array leaves it true, so the callback runs without any request.
        int[] permissionInt = new int[permissions.length];
        boolean canNext = true;
        for (int i = 0; i < permissions.length; i++) {
            permissionInt[i] = ContextCompat.checkSelfPermission(this, permissions[i]);
            canNext = canNext && permissionInt[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (canNext) {
            // The callback runs synchronously only when everything is already granted; for a
            // request made below, the caller must handle the outcome in onRequestPermissionsResult
            // using requestCode.
            permissionAccept.perAccept();
        } else {
            // The rationale decision looks only at the first permission, for example with location
            // first and camera second, only the location state decides which branch runs.
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            Log.e("shouldShow", "" + shouldShow);
            // The system says an explanation is due, so a snackbar shows shouldShowStr, and
            // tapping its action requests all the permissions again.
            if (shouldShow) {//显示申请权限说明
                Snackbar.make(view, shouldShowStr, Snackbar.LENGTH_LONG)
                        .setAction(R.string.ensure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                            }
                        })
                        .show();
            } else {//申请权限
                // With no rationale due, the permission was either never asked or refused with
                // do-not-ask-again, and a stored flag tells the two apart.
                SharedPreferences preferences = App.me().getSharedPreferences();
                SharedPreferences.Editor edit = preferences.edit();
                // The key includes the request code, for example requestCode 3 reads
                // notFirstLocPer3, so checks that share a code also share the first-time flag.
                boolean notFirstShow = preferences.getBoolean("notFirstLocPer" + requestCode, false);//是否为第一次
                if (notFirstShow) {//不是第一次
                    // After the first request the dialog may no longer appear, so the user is
                    // offered the app's system settings page, described by refuseStr.
                    Snackbar.make(view, refuseStr, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ensure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {//使用者去设置中重新开启权限
                                    PackageManager pm = getPackageManager();
                                    String pName = "";
                                    try {
                                        PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                                        pName = pi.packageName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    // A package: URI with ACTION_APPLICATION_DETAILS_SETTINGS
                                    // opens the system settings page for this app, where the
                                    // permission can be switched on by hand.
                                    Uri packageURI = Uri.parse("package:" + pName);
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                }
                            }).show();
                } else {//第一次
                    // Uses the API 23 Activity method directly, which is why the method is marked
                    // with TargetApi M, and the flag is saved after the request so the next denied
                    // check takes the settings path.
                    requestPermissions(permissions, requestCode);
                    edit.putBoolean("notFirstLocPer" + requestCode, true);
                    edit.apply();
                }

            }

        }
    }

    /**
     * 用来回调这次请求结果是true（多个权限时获取所有的回调为true，只有一个权限时该权限回调true）
     */
    public interface PermissionCallback {
        /**
         * Invoked only by myCheckPermission when every requested permission was already granted at
         * the moment of the check.
         */
        void perAccept();
    }
}
