package com.synerel.sdk.returngoods.model.entity;

/**
 * Where the customer sends returned goods.
 */
public class ReturnAddress {
	public String consignee;
	public String postCode;
	public String telephone;
	public String email;
	public String address;
}
