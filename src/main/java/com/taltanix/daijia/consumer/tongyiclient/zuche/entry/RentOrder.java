/*
 * One rental order as the queries return it; Gson leaves absent fields at 0 or null.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.entry;

public class RentOrder {
    public long id;
    public String shopName;
    public double totalFee;
    public int status; // 0 unpaid, 1 cancelled
    public String content;
}
