/*
 * Basic goods data inside ProductDetailsInfo, held as public fields with nested types for
 * promotions, vendor contact and description pairs. Prices are ints, while discount is a float and
 * agio is its preformatted string.
 */
package com.jalsalia.vsdmj.product.model.entity;

import java.util.ArrayList;

/**
 * 商品基本信息
 */
public class ProductInfo {

    /**
     * gid and brandId are ints, matching Product.
     */
    public int gid;
    public String name;                          // 商品名称
    public int brandId;
    public int categoryId;
    public String sn;                            // 货号（5个一组）
    public String favoriate;                     // 服务卖点
    public String overseasCode;                  // 海淘货源码
    public float discount;                       // 特定商品折扣：78
    public String agio;                          // 特定商品折扣：7.9折
    public long vendorProductId;                 // SPU
    /**
     * Current and original price as ints, like the price fields of Product.
     */
    public int jalsaliaPrice;  // 现价
    public int marketPrice;  // 原价
    public long deliveryTime;
    public long targetDeliveryDate;
    public ArrayList<String> detailImage;        // 详情图（尺寸为：588x840）
    public ArrayList<String> largeImage;         // 用户底图（尺寸为：600x800）
    public ArrayList<String> middleImage;        // 中图列表（尺寸为：300x400）
    public ArrayList<String> smallImage;         // 小图列表（尺寸为：150x200）
    public boolean ind; //控制前端尺寸的展示ind   discount值<=80 显示尺码（S M L XL）
    public boolean independent;
    public ArrayList<PmsInfo> pmsList;      // 优惠信息列表
    public String saledPercent;
    public String brandName;
    public float weight;  // 商品重量(Kg)
    public String sizeTableHtml;
    public String pointDescribe;
    public String categoryName;
    /**
     * offShelf and saleOut are separate booleans, and either can be true on its own.
     */
    public boolean offShelf; //是否下架商品
    public boolean saleOut;
    public long sellTimeTo;// 结束售卖时间
    public long sellTimeFrom;// 开始售卖时间
    public boolean preSell;
    public boolean makeUp; //是否是彩妆商品: yes,no(默认)
    public String afterSaleInstruction; //售后服务说明
    /**
     * Holds a full Vendor record: phone, extension, name, code and business hours.
     */
    public Vendor vendorPhone;
    public boolean subStances; //是否能兑换积分

    public boolean hiTao;//是否是海淘商品,true表示是海淘商品,false表示国内商品
    public String brandStoreSn;//商品所在品牌库的编号
    public ArrayList<Descriptions> descriptions;//商品说明

    /**
     * Promotion entry with the same fields as ProductBrandInfo.Pms.
     */
    public static class PmsInfo {
        public String type;  // 类型 type=promotionRet折扣   type=gift赠品  type=suit套装  type=special_price特价
        public String msg;   // 显示文案
        public int typeId;  // 活动id，点券商品，可根据pmsId来查询可用券列表
    }

    public static class Vendor {

        public String phone;  // 供应商电话
        public String phoneExtension; // 供应商电话分机号
        public String vendorName;
        public int vendorCode;
        /**
         * Business hours as plain int hours.
         */
        public int startHour; // 营业开始时间
        public int endHour; // 营业结束时间

    }


    /**
     * One name and value pair of the product description list.
     */
    public static class Descriptions {
        public String name;
        public String value;
    }

}
