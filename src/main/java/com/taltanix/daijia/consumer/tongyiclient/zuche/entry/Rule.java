/*
 * A rule entry with id, pid and name, as selectCategoryByPid returns it.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.entry;

public class Rule {
    public long id;
    public long pid;
    public String name;
}
