/*
 * One property name and value, listed in ProductStock.Stock.sizeDetails.
 */
package com.jalsalia.vsdmj.product.model.entity;

public class SizeDetail {
    public String propName; //属性名称
    public String propValue; //属性值
}
