/*
 * Collects constants for the product pages: paging size, column count, timer intervals in
 * milliseconds, page type key and codes, gender codes and sort orders.
 */
package com.jalsalia.vsdmj.product.config;

/**
 * Interval values are built from milliseconds; for example, MINUTE_INTERVAL is 1000 × 60 = 60000
 * and AUTO_HIDE_INTERVAL is 10000.
 */
public class ProductParamConst {
    //分页加载时，每页的数量
    public static final int PAGE_SIZE = 20;
    //商品列表的列数
    public static final int COLUMN_COUNT = 2;
    //一秒的毫秒数
    public static final long SECOND_INTERVAL = 1000L;
    //一分钟的毫秒数
    public static final long MINUTE_INTERVAL = 1000L * 60L;
    //自动隐藏的间隔（毫秒）
    public static final long AUTO_HIDE_INTERVAL = 1000L * 10L;
    //失败的情况下，延时执行回调
    public static final long NET_WORK_FAIL_DELAY_INTERVAL = 1000L * 2L;

    //页面类型
    public static final String PAGE_TYPE = "PAGE_TYPE";
    //品牌ID
    public static final int PAGE_TYPE_BRAND_ID = 1;
    //限时特卖-编号
    public static final int PAGE_TYPE_BRAND_STORE_SN = 2;
    //精确查询-品牌编号
    public static final int PAGE_TYPE_ACCURATE_SIZE = 3;

    //男用户
    public static final String GENDER_MALE="M";
    //女用户
    public static final String GENDER_FEMALE="F";

    //排序方式
    public static final String ORDER_PRICE_ASC = "merchandise_jalsalia_price asc";
    /**
     * Each order value is a field name followed by asc or desc, giving ascending and descending
     * choices for price and for discount.
     */
    public static final String ORDER_PRICE_DESC = "merchandise_jalsalia_price desc";
    public static final String ORDER_DISCOUNT_ASC = "merchandise_agio asc";
    public static final String ORDER_DISCOUNT_DESC = "merchandise_agio desc";

}
