/*
 * Request parameters for a paged product query filtered by the user's body measurements and
 * gender, built on VipBaseSecretParam.
 */
package com.jalsalia.vsdmj.product.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.jalsalia.vsdmj.common.AppConfig;

public class AccurateProductsParam extends VipBaseSecretParam {

    /**
     * page and pageSize are camelCase here, unlike page_size in the label and store params.
     */
    public int page;            // 页码
    public int pageSize;        // 每页数量
    public boolean hasStock;          // 是否有库存
    public String sort;             // 默认调用方可不设置此参数或设置参数值：1：热卖排序,2：销量优先，3：价格从低到高，4价格从高到低，5：折扣从大到小，6：上新时间晚到早，7：距结束最多,8：折扣最低
    /**
     * Defaults to AppConfig.WAREHOUSE_KEY, so callers need not set it.
     */
    public String warehouse = AppConfig.WAREHOUSE_KEY;  // 表示请求的商品仓库渠道

    /**
     * Measurements are ints and stay 0 when not set.
     */
    public int userSizeShoulder; // 肩宽(cm)
    public int userSizeUpperBust;// 胸围(cm)
    public int userSizeUpperarm; // 小臂长(cm)
    public int userSizeLowerBust;// 下胸围(cm)
    public int userSizeWaistline;// 腰围(cm)
    public int userSizeHipline;  // 臀围(cm)
    public int userSizeBust;     // 胯围(cm)
    public int userSizeThigh;    // 大腿长(cm)
    public int userSizeFootlength;//脚长(cm)
    public int userSizeHeight;   // 身高(cm)
    public int userSizeWeight;   // 体重(kg)


    public String userGender;   // 性别:male 男、female 女

}
