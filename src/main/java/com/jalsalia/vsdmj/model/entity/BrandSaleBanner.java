/*
 * Describes one brand sale poster with snake_case fields. Every value is held as a String,
 * including the id, type, show times and hot-sell flag, plus a list of labels. Callers convert
 * these values themselves.
 */
package com.jalsalia.vsdmj.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @Desc 新焦点海报
 **
 **
 */
public class BrandSaleBanner implements Serializable {

    public String brand_desc;
    public String brand_store_name_eng;
    public String apps_brand_agio;
    public String apps_brand_warehouse;
    public String apps_sale_platform;
    public String brand_store_name;
    public String limited_zone_id;
    public String apps_mobile_show_from;
    public String apps_brand_mobile_image_one;
    public String apps_brand_index_image;
    public String apps_brand_id;
    /**
     * The hot-sell flag is a String here, not the boolean used by the brand entities.
     */
    public String apps_brand_is_hot_sell;
    public String apps_mobile_show_to;
    public String apps_brand_agio_origin;
    public String apps_brand_name;
    public String apps_brand_type;
    public String apps_brand_index_advance_image;
    public String apps_brand_mobile_image_two;
    public String apps_brand_custom_main_image;
    public String apps_brand_explanation;
    public String apps_brand_store_sn;
    public String apps_brand_sale_style;
    public List<Label> label_list;

    /**
     * The label type is Serializable so label_list can be serialized with the poster.
     */
    public static class Label implements Serializable {

        public String label_id;
        public String label_name;
        public String group_name;
    }
}
