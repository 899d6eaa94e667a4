/*
 * Holds a single integer count, which CouponNumResult carries as its payload.
 */
package com.jalsalia.vsdmj.vippms.model.entity;

public class CouponNum {

    public int num;
}
