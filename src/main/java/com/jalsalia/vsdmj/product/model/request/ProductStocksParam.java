/*
 * Stock request for one product by gid, given as a string.
 */
package com.jalsalia.vsdmj.product.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 商品库存接口
 */
public class ProductStocksParam extends VipBaseSecretParam {

    public String gid;  // 商品ID：12232314（不带后3位）

}
