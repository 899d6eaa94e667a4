/*
 * Product list entry held as public fields. It is Serializable, so Java serialization also needs
 * each labelList and superScriptList element to be serializable, which Label is. Prices are ints,
 * and agio is a preformatted string.
 */
package com.jalsalia.vsdmj.product.model.entity;

import com.jalsalia.vsdmj.model.entity.Brand;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表
 */
public class Product implements Serializable {

    public int gid;
    public int brandId;
    public int realBrandId;
    public int vendorId;
    public long vendorProductId;//用于商品详情接口SPU:vendorProductId
    public String brandName;//商品品牌名称
    public int marketPrice;//原价
    public int jalsaliaPrice;//现价
    public String agio;//折扣
    public int brandType;//品牌类型：1-TC品牌；2-联营品牌
    public int saleStyle;//销售模式：0-普通；1-预售
    public boolean isPrePay;//是否是极速预约商品
    public String brandStoreSn;//商品所在品牌库编号
    public String brandStoreNameCn;//所在品牌库的中文名称
    public String brandStoreNameEn;
    public String salePlatform;
    public String previewImage;//默认92dpi版本的预览图（尺寸为：300x400）
    public List<String> customImage; //可用于选择用户保存的图片（尺寸为：600x800）
    public String name;//商品全名称
    public String nameJianPin;
    public String nameQuanPin;
    public String productDesc;
    public String warehouse;
    public int stockAmount;  //库存数量
    public double score;//商品评分
    public int catId1;//商品的一级类目ID
    public int catId2;//商品的二级类目ID
    public int catId3;//商品的三级类目ID
    public int buyNumMin;//最少购买多少件
    public int buyNumMax;//最多购买多少件
    public boolean isHotSell;

    /**
     * Labels use the nested Label type, not ProductBrandInfo.Label, which has the same fields but
     * is not Serializable.
     */
    public List<Label> labelList;
    public List<Brand.SuperScript> superScriptList; //角标信息

    /**
     * Sale window start and end as longs, matching the fields of the same name in ProductInfo and
     * ProductBrandInfo.
     */
    public long sellTimeFrom;
    public long sellTimeTo;

    public static class Label implements Serializable {
        public int labelId;
        public String name;
        public String groupName;
    }
}
