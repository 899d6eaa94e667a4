/*
 * Paged request for one brand's products, with a stock filter, a sort code string and the app
 * name; warehouse defaults to AppConfig.WAREHOUSE_KEY.
 */
package com.jalsalia.vsdmj.product.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.jalsalia.vsdmj.common.AppConfig;

/**
 * 品牌商商品列表
 */
public class ProductListByBrandIdParam extends VipBaseSecretParam {

    public boolean hasStock;
    /**
     * brandId is a string here, unlike the int ids on the entities.
     */
    public String brandId;
    public String appName;
    public int page;            // 页码
    public int pageSize;        // 每页数量
    public String sort;            // 默认调用方可不设置此参数或设置参数值：1：热卖排序,2：销量优先，3：价格从低到高，4价格从高到低，5：折扣从大到小，6：上新时间晚到早，7：距结束最多,8：折扣最低
    public String warehouse = AppConfig.WAREHOUSE_KEY;  // 表示请求的商品仓库渠道

}
