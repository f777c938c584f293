/*
 * Payment answer bound by Gson: order id and fee.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.entry;

public class APay {
    public long orderId;
    public double fee;
}
