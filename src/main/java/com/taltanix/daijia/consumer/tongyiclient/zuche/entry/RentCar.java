/*
 * One car for rent as Gson fills it; its id fields carry the same names as queryRentCar's filters.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.entry;

public class RentCar {
    public long id;
    public String name;
    public long carTypeId;
    public long carBrandId;
    public long displacementId;
    public long transmissionId;
    public long seat;
    public double price;
    public long rentStoreId;
}
