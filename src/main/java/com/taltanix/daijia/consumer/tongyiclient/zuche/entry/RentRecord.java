/*
 * One record for a passenger with its fee, as queryRegulationsRecords returns it.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.entry;

public class RentRecord {
    public long id;
    public long passengerId;
    public double fee;
}
