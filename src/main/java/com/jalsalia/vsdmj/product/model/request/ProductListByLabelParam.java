/*
 * Paged request for products matching label groups and names, each given as one separated string;
 * warehouse defaults to AppConfig.WAREHOUSE_KEY.
 */
package com.jalsalia.vsdmj.product.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.jalsalia.vsdmj.common.AppConfig;

/**
 * 商品标签列表
 */
public class ProductListByLabelParam extends VipBaseSecretParam {

    public int page;            // 页码 （1开始）
    /**
     * Snake_case name, unlike pageSize in other params.
     */
    public int page_size;            // 每页数量
    public String label_group_names; // 标签组名称。多个组名称以‘，’隔开
    public String label_names; // 标签名称。多个标签名称以‘，’隔开
    public String appName;
    public String appKey;
    public boolean isDisplay;
    public String warehouse = AppConfig.WAREHOUSE_KEY;  // 表示请求的商品仓库渠道

}
