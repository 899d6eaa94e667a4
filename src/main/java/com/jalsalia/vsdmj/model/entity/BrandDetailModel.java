/*
 * Carries brand detail data. It mirrors the brand entity, but keeps the brand and label ids and
 * the display times as strings, and adds a header image and a superscript list. All its nested
 * types are Serializable, so the whole model can be serialized.
 */
package com.jalsalia.vsdmj.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌惠实体
 */
public class BrandDetailModel implements Serializable{
    public String brandId;
    public String brandName;
    public String agio;
    public String bImage;
    public String bNameCn;
    public String bNameEn;
    public String brandDesc;// 产品品牌 美的 格力
    public String indexImage;// 首页或主题专场缩略图
    public String bLogo;
    public String headerImage;
    public int brandType;
    /**
     * The display window is held as strings while the selling window below is long, so callers
     * handle the two differently.
     */
    public String mobileShowFrom;
    public String mobileShowTo;
    public long sellTimeFrom;
    public long sellTimeTo;
    public String warehouse;
    public String brandExplanation;
    public String brandStoreSn;
    public String brandStoreName;
    public String saleStyle;
    public boolean isHotSell;
    public boolean hiTao;
    public String bStory;
    public String brandImage;
    public List<String> customImage; // 后台自定义

    public List<PmsInfo> pmsList;
    public List<LabelInfo> labelList;
    /**
     * Each superscript carries an id, title, icon and an int position.
     */
    public List<Superscript> superscriptList;

    public static class Superscript implements Serializable{
        public int superscriptId;
        public String title;
        public String icon;
        public int position;
    }

    public static class PmsInfo implements Serializable{
        public String type;
        public String msg;
        public int typeId;
    }
    public static class LabelInfo implements Serializable {

        public String labelId;
        public String name;
        public String labelName;
        public String groupName;
    }


}
