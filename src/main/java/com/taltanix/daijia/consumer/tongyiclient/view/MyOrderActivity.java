/*
 * Shows the signed-in passenger's rental orders as one text row each: onCreate builds a ListView
 * with a string adapter and calls onRefresh, which shows the loading dialog, reads phone and
 * passengerId from preferences and subscribes to the first page of ten orders.
 */
package com.taltanix.daijia.consumer.tongyiclient.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltanix.daijia.consumer.tongyiclient.http.Page;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.tongyiclient.zuche.model.OrderMangeModel;

import rx.Subscriber;

/**
 * 我的订单：当前乘客的租车订单（第一页）。
 */
public class MyOrderActivity extends BaseActivity {
    /**
     * Package-visible so tests in this package can read and clear the rows.
     */
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
        onRefresh();
    }

    public void onRefresh() {
        showLoading(this);
        // Missing keys fall back to "" and 0, and those values are still sent.
        String phone = getMyPreferences().getString("phone", "");
        long passengerId = getMyPreferences().getLong("passengerId", 0);
        new OrderMangeModel().getOrders(phone, passengerId, 1, 10).subscribe(new Subscriber<Page<RentOrder>>() {
            @Override
            public void onNext(Page<RentOrder> page) {
                // Cleared first so a refresh replaces the rows instead of appending to them.
                adapter.clear();
                for (RentOrder order : page.rows) {
                    // shopName "A" and totalFee 120.5 give "A  ￥120.5", with two spaces.
                    adapter.add(order.shopName + "  ￥" + order.totalFee);
                }
            }

            @Override
            public void onCompleted() {
                hideLoading(MyOrderActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                hideLoading(MyOrderActivity.this);
                showMessage(MyOrderActivity.this, e.getMessage());
            }
        });
    }
}
