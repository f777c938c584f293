package com.taltanix.daijia.consumer.tongyiclient.view;

/**
 * 登录界面。
 */
public class LoginActivity extends BaseActivity {
}
