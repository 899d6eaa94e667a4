/*
 * Groups the money figures of a return, from goods and coupon totals to refund parts and carriage,
 * all kept as strings.
 */
package com.jalsalia.vsdmj.model.entity;

public class DmReturnAmount {
    public String totalGoodsMoney;
    public String totalMoney;
    public String couponMoney;
    public String returnSurplus;
    public String returnGifCard;
    public String returnMoney;
    public String activeFavMoney;
    public String returnCarriage;
    public String returnBackCarriage;
    public String returnCarriageCoin;
}
