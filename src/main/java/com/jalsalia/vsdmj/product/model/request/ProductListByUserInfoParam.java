/*
 * Paged request for products in a goods store, sent with the user's measurements and gender. The
 * measurements are strings, unlike the int fields of AccurateProductsParam, so unset ones stay
 * null rather than 0. warehouse defaults to AppConfig.WAREHOUSE_KEY.
 */
package com.jalsalia.vsdmj.product.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.jalsalia.vsdmj.common.AppConfig;

public class ProductListByUserInfoParam extends VipBaseSecretParam {

    public int page;            // 页码 （1开始）
    public int page_size;            // 每页数量
    public String goodStoreSn;
    public String appName;
    public String appKey;
    public String warehouse = AppConfig.WAREHOUSE_KEY;  // 表示请求的商品仓库渠道

    //用户信息接口
    public String usersize_shoulder; // 肩宽(cm)
    public String usersize_upperbust;// 胸围(cm)
    public String usersize_upperarm; // 小臂长(cm)
    public String usersize_lowerbust;// 下胸围(cm)
    public String usersize_waistline;// 腰围(cm)
    public String usersize_hipline;  // 臀围(cm)
    public String usersize_bust;     // 胯围(cm)
    public String usersize_thigh;    // 大腿长(cm)
    public String usersize_footlength;//脚长(cm)
    public String usersize_height;   // 身高(cm)
    public String usersize_weight;   // 体重(kg)
    /**
     * Gender as a free string with no default.
     */
    public String usergender;        //性别

}
