/*
 * Real-name lookup answer holding the stored name and card id.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.entry;

public class RealNameResult {
    public String name;
    public String cardId;
}
