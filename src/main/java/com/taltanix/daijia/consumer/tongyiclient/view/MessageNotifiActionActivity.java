package com.taltanix.daijia.consumer.tongyiclient.view;

/**
 * 消息与活动界面。
 */
public class MessageNotifiActionActivity extends BaseActivity {
}
