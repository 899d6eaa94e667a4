/*
 * Ties a return's status, status name and order number to its return address and its amount
 * breakdown.
 */
package com.jalsalia.vsdmj.model.entity;

import com.synerel.sdk.returngoods.model.entity.ReturnAddress;

public class DmReturnDetail {
    public String status;
    public String statusName;
    public ReturnAddress returnAddress;
    public DmReturnAmount returnAmount;
    public String ordersn;
}
