package com.taltanix.daijia.consumer.tongyiclient.view;

/**
 * 订单评价界面。
 */
public class OrderDetailReview extends BaseActivity {
}
