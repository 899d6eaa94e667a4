/*
 * Holds one brand sale as a serializable entity with public fields: names, images, discount text,
 * display and selling time windows, warehouse and flags. Lists of promotions and labels use nested
 * static classes. It has no logic of its own.
 */
package com.jalsalia.vsdmj.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌惠实体
 */
public class Brand implements Serializable{
    public int brandId;
    public String brandName;
    public String agio;
    public String bImage;
    public String bNameCn;
    public String bNameEn;
    public String brandDesc;// 产品品牌 美的 格力
    public String indexImage;// 首页或主题专场缩略图
    public String bLogo;
    public String mobileImageOne;
    public String mobileImageTwo;
    public int brandType;
    /**
     * The display and selling windows are held as long values, and nothing here converts them.
     */
    public long mobileShowFrom;
    public long mobileShowTo;
    public long sellTimeFrom;
    public long sellTimeTo;
    public String warehouse;
    public String brandExplanation;
    public String brandStoreSn;
    public String brandStoreName;
    public String saleStyle;
    public boolean isHotSell;
    public boolean hitao;
    public String bStory;
    public String brandImage;
    public List<String> customImage; // 后台自定义

    /**
     * PmsInfo and Label are Serializable so these lists can be serialized along with the Brand; a
     * non-serializable element would make serialization fail.
     */
    public List<PmsInfo> pmsList;
    public List<Label> labelList;

    public static class Label implements Serializable {

        public int labelId;
        public String name;
        public String labelName;
        public String groupName;
    }

    public static class SuperScript implements Serializable{
        public int superscriptId;
        public String title;
        public String icon;
        public int positon;
    }

    public static class PmsInfo implements Serializable{
        public String type;
        public String msg;
        public int typeId;
    }


}
