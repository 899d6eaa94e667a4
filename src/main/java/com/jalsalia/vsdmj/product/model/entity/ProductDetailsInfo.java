/*
 * Product details response combining goods info, stock, brand info and the brand store logo.
 */
package com.jalsalia.vsdmj.product.model.entity;

/**
 * 商品详情
 */
public class ProductDetailsInfo {

    public String brandStoreLogo;
    public ProductInfo goods;
    public ProductStock goodsStock;
    public ProductBrandInfo brandInfo;
}
