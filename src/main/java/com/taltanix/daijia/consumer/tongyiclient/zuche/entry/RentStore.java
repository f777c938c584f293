/*
 * A rental store as the shop queries return it: contact phone, city, coordinates and the distance
 * the server sends.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.entry;

public class RentStore {
    public long id;
    public String name;
    public String phone;
    public String cityName;
    public double lat;
    public double lng;
    public double distance;
}
