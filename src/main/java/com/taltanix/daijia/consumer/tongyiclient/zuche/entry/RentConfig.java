/*
 * Rental settings answer carrying the driver and safety seat fees.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.entry;

public class RentConfig {
    public double driverFee;
    public double safetySeatFee;
}
