package com.taltanix.daijia.consumer.tongyiclient.zuche.contract;

/**
 * A contract holding an empty model interface that declares nothing.
 */
public interface AddressContract {
    interface CSCModel {
    }
}
