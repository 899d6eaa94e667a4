/*
 * Plain data holder for one product record, with public mutable fields and no logic;
 * ProductItemResult carries a list of these as its payload. Object fields start as null and the
 * two long sell times start at 0 until they are assigned.
 */
package com.jalsalia.vsdmj.model.entity;

import java.util.List;

public class ProductItemModel {
    public String gid;
    public String sn;
    public String brandName;
    public String brandId;
    public String brandCnName;
    public String imagePrefixURL;
    public String image;
    public String marketPrice;
    public String jalsaliaPrice;
    /**
     * Boxed Boolean, like hiTao, offShelf, favoriate, subStances and saleOut, so it may be null
     * when unset; unboxing a null one in a condition throws NullPointerException.
     */
    public Boolean makeUp;    // 是否可代购 1：可代购 0：不可代购
    public Boolean hiTao;     // 是否可直购 1：可直购 0：不可直购
    public Boolean offShelf;  // 是否下架 0： 正常 1：下架
    /**
     * Stored as text, so the day counts in the comment must be parsed before comparing; e.g. "1"
     * is the string form of the value shown as tomorrow.
     */
    public String leftDays;   // 剩余天数  0：今天上架 1：天前预增（如值为1，显示 明天上架）
    public String pmsActivityTips;
    public String remarks;
    public String brandStoreSn;
    public String categoryName;
    public String deliveryTime;
    public String discount;
    public String saledPercent;
    public String total;
    public String sizeTableHtml;
    public List<String> smallImage;
    public List<String> dcImageURLs;
    public String agio;
    public List<String> descriptions;
    public List<String> detailImage;
    public List<String> largeImage;
    public List<String> middleImage;
    public List<String> warehouses;
    public String goodsDescription;
    public Boolean favoriate;   // 是否收藏
    public Boolean subStances;  // 是否代替品
    public String state;
    public long sellTimeFrom;
    public long sellTimeTo;
    public String isWarmup;
    public String weight;
    public String sizeType;
    public String name;
    public String dcImageURL;
    public Boolean saleOut;
    public String imgPre;
    public String afterSaleInstruction;
    public String newCatId;
    public String vSpuId;
    public String labelList;
    public String brandEnName;
    public String brandLogo;
    public String tips;

    public String pointDescribe;

    public String targetDeliveryDate;
}
