/*
 * Stock data for a product: overall totals and purchase limits, plus one Stock entry per size or
 * color option.
 */
package com.jalsalia.vsdmj.product.model.entity;

import java.util.ArrayList;

public class ProductStock {

    public int ptype;           // 属性类型，0表示无属性
    public int type;            // 库存类型，0表示无属性

    public int gid;
    public int totalStock;       // 总共库存
    public int totalSaled;       // 总共已售
    public int buyNumMin;        // 最少购买数量
    public int buyNumMax;        // 最多购买数量

    /**
     * Per-option entries; IProductDetailsInfoListener.onSkuSelected receives one of them wrapped
     * in a CheckItem.
     */
    public ArrayList<Stock> sizes;      // 其它属性：颜色、尺码等

    public static class Stock {
        public int ptype;               // 属性类型
        public int stock;               // 库存
        public int saled;               // 已售
        public int sizeId;              // 尺码、颜色ID
        public String name;             // 尺码、颜色名称
        public int type;                // 库存类型，0表示无属性
        public String sn;               // 货号
        /**
         * Name and value rows describing this option's size in detail.
         */
        public ArrayList<SizeDetail> sizeDetails; //详细尺码信息

    }

}
