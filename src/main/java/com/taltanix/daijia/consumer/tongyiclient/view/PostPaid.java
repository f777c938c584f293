package com.taltanix.daijia.consumer.tongyiclient.view;

/**
 * 订单支付界面。
 */
public class PostPaid extends BaseActivity {
}
