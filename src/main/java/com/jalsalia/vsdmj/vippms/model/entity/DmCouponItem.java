/*
 * Extends the SDK CouponItem with a source text and a brand list, and adds null-safe checks on two
 * of its string code fields.
 */
package com.jalsalia.vsdmj.vippms.model.entity;

import com.synerel.sdk.vippms.model.CouponItem;

import java.util.ArrayList;

public class DmCouponItem extends CouponItem {

    public String couponSource; //优惠券来源string   发放原因
    public ArrayList<String> brands; //品牌列表string  适用品牌列表

    /**
     * True only when couponField is exactly "5"; a null field returns false instead of throwing.
     */
    public boolean isFullType() {
        return couponField != null && couponField.equals("5");
    }

    public boolean isFreeCoupon() {
        return couponType != null && couponType.equals("4");
    }
}
