package com.synerel.sdk.order.model.entity;

import com.synerel.sdk.cart.model.entity.cart.SizeInfo;

import java.util.List;

/**
 * An order. status: "0" cancelled, "1" unpaid, "2" paid, "3" shipped, "4" received. hourglass is
 * the seconds left to pay an unpaid order. returnStatus is the state code of its return, empty
 * when none was applied for.
 */
public class Order {

	public static final String STATUS_CANCELLED = "0";
	public static final String STATUS_UNPAID = "1";
	public static final String STATUS_PAID = "2";
	public static final String STATUS_SHIPPED = "3";
	public static final String STATUS_RECEIVED = "4";

	public String orderSn;
	public String status;
	public String statusName;
	public String hourglass;
	public String goodsTotal;
	public String couponTotal;
	public String shippingFee;
	public String payTotal;
	public String consignee;
	public String mobile;
	public String address;
	public String transportDay;
	public String invoiceTitle;
	public String returnStatus;
	public List<SizeInfo> productList;

	public String getHourglass() {
		return hourglass;
	}

	public boolean isUnPaid() {
		return STATUS_UNPAID.equals(status);
	}

	/** Paid or shipped, not received yet. */
	public boolean isUnReceive() {
		return STATUS_PAID.equals(status) || STATUS_SHIPPED.equals(status);
	}

	/**
	 * Copies every field of the other order into this one, so holders of this object see them.
	 */
	public void updateOrder(Order other) {
		orderSn = other.orderSn;
		status = other.status;
		statusName = other.statusName;
		hourglass = other.hourglass;
		goodsTotal = other.goodsTotal;
		couponTotal = other.couponTotal;
		shippingFee = other.shippingFee;
		payTotal = other.payTotal;
		consignee = other.consignee;
		mobile = other.mobile;
		address = other.address;
		transportDay = other.transportDay;
		invoiceTitle = other.invoiceTitle;
		returnStatus = other.returnStatus;
		productList = other.productList;
	}
}
