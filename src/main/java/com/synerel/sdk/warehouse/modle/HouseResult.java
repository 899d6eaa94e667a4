/*
 * Holds one province row of the warehouse list as private string fields with plain getters and
 * setters. WareAdapter groups rows by area_name, and WareController saves warehouse and
 * province_id when a province is chosen.
 */
package com.synerel.sdk.warehouse.modle;

import java.io.Serializable;

/**
 * One province of the warehouse picker; province_id is a 6-digit numeric string.
 */
public class HouseResult implements Serializable {
	/**
	 * Compared with equals against the saved province id to find the current province.
	 */
	private String province_id;
	private String province_name;
	private String short_name;
	private String warehouse;
	/**
	 * Rows with an equal area_name must sit next to each other to form one group in WareAdapter.
	 */
	private String area_name;
	private String area_sort;
	private String fourth_province_id;

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getWarehouse() {
		return warehouse;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getArea_sort() {
		return area_sort;
	}

	public void setArea_sort(String area_sort) {
		this.area_sort = area_sort;
	}

	public String getFourth_province_id() {
		return fourth_province_id;
	}

	public void setFourth_province_id(String fourth_province_id) {
		this.fourth_province_id = fourth_province_id;
	}
}
