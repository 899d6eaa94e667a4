/*
 * Details request by gid, brand and warehouse; warehouse has no default and stays null unless set.
 */
package com.jalsalia.vsdmj.product.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 商品详情接口参数
 */
public class GetProductDetailsParam extends VipBaseSecretParam {

    public String gid; // 商品ID：12232314（不带后3位），商品ID跟（后台商品品牌记录ID）
    public String brandId; // 品牌ID
    public String warehouse; //表示请求的商品仓库渠道

}
