/*
 * Result payload holding a total count plus a list of DmCouponItem entries, carried by
 * CouponListResult.
 */
package com.jalsalia.vsdmj.vippms.model.entity;

import java.util.ArrayList;

public class CouponList {

    public int total;
    public ArrayList<DmCouponItem> couponList;
}
