package com.taltanix.daijia.consumer.tongyiclient.view;

/**
 * 用户协议界面。
 */
public class AgreementActivity extends BaseActivity {
}
