/*
 * Brand section of ProductDetailsInfo, with nested types for corner marks, promotions and labels;
 * unlike Product, it is not Serializable.
 */
package com.jalsalia.vsdmj.product.model.entity;

import java.util.ArrayList;

public class ProductBrandInfo {

    /**
     * brandId is a long here but an int in Product and ProductInfo.
     */
    public long brandId;
    public String brandStoreSn;
    public String brandName;                    // 品牌名
    public String agio;                         // 特定商品折扣：7.9折
    public String indexImage;
    public boolean isHotSell;
    public ArrayList<Superscript> superscriptList;

    public String brandExplanation;
    /**
     * A string here, whereas Product.saleStyle is an int code.
     */
    public String saleStyle;                 // 销售模式
    public long sellTimeFrom;
    public long sellTimeTo;
    public String warehouse;
    public ArrayList<Pms> pmsList;     // 优惠促销活动列表
    public ArrayList<Label> labelList; // 商品对应label的group_name与value
    public ArrayList<String> customImage; // 用户自定义图片信息


    /**
     * One corner mark; position takes the codes 1 to 5 commented below.
     */
    public static class Superscript {
        public int superscriptId; // 角标id
        public String title;      // 对应tag
        public String icon;       // 角标图片地址
        public int position;      // 位置，1左上角，2右上角，3右下角，4左下角，5文字标签
    }

    /**
     * Same fields as ProductInfo.PmsInfo, in a different order.
     */
    public static class Pms {
        public String type;     //优惠类型，type=promotion折扣:返券、type=gift赠品、type=suit套装、
                                //type=special_price特价
        public int typeId;      //活动id，点券商品，可根据playId、parentFavorPlayId来查询可用券列表
        public String msg;      //显示文案
    }

    public static class Label {

        public int labelId;
        public String groupName;
        public String name;

    }
}
