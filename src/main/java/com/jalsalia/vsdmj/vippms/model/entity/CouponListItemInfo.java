/*
 * Plain holder pairing a check flag and an integer type with an untyped data object.
 */
package com.jalsalia.vsdmj.vippms.model.entity;

public class CouponListItemInfo {

    public boolean mIsCheck;
    public int mType;
    public Object mData;
}
