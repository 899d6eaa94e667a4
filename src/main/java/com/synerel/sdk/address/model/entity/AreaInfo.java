package com.synerel.sdk.address.model.entity;

/**
 * One area of a level: province, city, district or street.
 */
public class AreaInfo {
	public String id;
	public String name;
}
