package com.taltanix.daijia.consumer.tongyiclient.view;

/**
 * 行程中订单界面。
 */
public class OrderDetailRunning extends BaseActivity {
}
