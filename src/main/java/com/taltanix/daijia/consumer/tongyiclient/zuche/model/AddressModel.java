/*
 * Empty implementation of the address contract's model interface; it declares no members.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.model;

import com.taltanix.daijia.consumer.tongyiclient.zuche.contract.AddressContract;

public class AddressModel implements AddressContract.CSCModel {
}
