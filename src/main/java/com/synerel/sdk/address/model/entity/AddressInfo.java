package com.synerel.sdk.address.model.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A delivery address of the user. mobile and idCard come masked with '*' from the server.
 * transportDay is one of the TRANS codes. Two addresses are equal when their addressId is.
 */
public class AddressInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Receive-time codes; TRANS[0] is the default. */
	public static String[] TRANS = {"1", "2", "3"};

	/** The receive-time texts, in the order of TRANS. */
	public static String[] TRANS_TEXT = {"工作日、双休日与节假日均可送货", "只双休日、节假日送货", "只工作日送货"};

	public String addressId;
	public String consignee;
	public String mobile;
	public String idCard;
	public String provinceId;
	public String provinceName;
	public String cityId;
	public String cityName;
	public String districtId;
	public String districtName;
	public String streetId;
	public String streetName;
	public String address;
	public String transportDay;
	public boolean isDefault;

	/** Province, city, district, street and the detail address in one line. */
	public String getFullAddressName() {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[]{provinceName, cityName, districtName, streetName, address}) {
			if (!TextUtils.isEmpty(part)) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	/** The text of transportDay, or null for an unknown code. */
	public String getTransportDayHintText() {
		return getTransportDayText(transportDay);
	}

	public static String getTransportDayText(String code) {
		for (int i = 0; i < TRANS.length; i++) {
			if (TRANS[i].equals(code)) {
				return TRANS_TEXT[i];
			}
		}
		return null;
	}

	/** The id card with all but its first 4 and last 4 characters hidden. */
	public String getMarkedIdCard() {
		if (idCard == null || idCard.length() <= 8 || idCard.contains("*")) {
			return idCard;
		}
		StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
		for (int i = 4; i < idCard.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(idCard.substring(idCard.length() - 4)).toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AddressInfo)) {
			return false;
		}
		AddressInfo other = (AddressInfo) o;
		return addressId != null && addressId.equals(other.addressId);
	}

	@Override
	public int hashCode() {
		return addressId == null ? 0 : addressId.hashCode();
	}
}
