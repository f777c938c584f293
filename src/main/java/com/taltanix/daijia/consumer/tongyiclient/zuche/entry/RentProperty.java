/*
 * A filter property with id and name, as queryAllProperty lists it.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.entry;

public class RentProperty {
    public long id;
    public String name;
}
