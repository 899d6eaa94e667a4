package com.synerel.sdk.vippms;

/**
 * Names the coupon broadcasts: their actions start with this class's name.
 */
public class CouponActionConstants {
}
