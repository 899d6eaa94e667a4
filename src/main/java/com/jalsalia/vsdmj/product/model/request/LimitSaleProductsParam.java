/*
 * Paged request for limited-time sale products, with a stock filter, a sort string and a default
 * warehouse.
 */
package com.jalsalia.vsdmj.product.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.jalsalia.vsdmj.common.AppConfig;

/**
 * 限时购商品列表
 */
public class LimitSaleProductsParam extends VipBaseSecretParam {

    public int page;            // 页码 （1开始）
    public int pageSize;         // 每页数量
    public boolean hasStock;
    public String sort;
    public String warehouse = AppConfig.WAREHOUSE_KEY;  // 表示请求的商品仓库渠道

}
