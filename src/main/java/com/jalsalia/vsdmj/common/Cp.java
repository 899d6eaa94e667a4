/*
 * Holds the page and event names that the native screens record, as plain string constants in two
 * static nested classes, read as Cp.page.NAME and Cp.event.NAME. Page names begin with page_ and
 * event names with active_, so the two kinds stay apart in the recorded data. Three values equal
 * constants in com.jalsalia.vsdmj.common.statistics.Cp: the special and panic-now list pages and
 * the share-to event. Both versions therefore record those under the same name.
 */
package com.jalsalia.vsdmj.common;

/**
 * Names of the statistics pages (CpPage) and events (CpEvent) the app records.
 */
public class Cp {

    /**
     * Page names; the class is static, so each constant is read with no Cp instance. Editing a
     * value changes the name under which that page is recorded from then on.
     */
    public static class page {
        public static final String WELCOME_PAGE = "page_welcome";
        public static final String DIRECTIONS_PAGE = "page_directions";
        public static final String ABOUT_US_PAGE = "page_about_us";
        public static final String USER_SETTING_PAGE = "page_user_setting";
        public static final String WARE_HOUSE = "page_ware_house";
        public static final String ACCURATE_COMMODITY_LIST = "page_accurate_commodity_list";
        public static final String ACCURATE_COMMODITY_SIZE = "page_accurate_commodity_size";
        public static final String ACTIVE_URL_SPECIAL_PAGE = "page_active_url_special";
        public static final String COMMODITY_DETAIL_MORE_PAGE = "page_commodity_detail_more";
        public static final String COMMODITY_DETAIL_PAGE = "page_commodity_detail";
        public static final String ORDER_PAGE = "page_order";
        public static final String PANIC_NOW_COMMODITY_LIST = "page_panic_now_commodity_list";
        public static final String PAY_FAILURE_PAGE = "page_pay_failure";
        public static final String REGISTER_PAGE = "page_register";
        public static final String SELECT_ADDRESS_PAGE = "page_select_address";
        public static final String SELECT_RECEIVE_TIME_PAGE = "page_select_receive_time";
        public static final String SPECIAL_COMMODITY_LIST = "page_special_commodity_list";
        public static final String USER_BIRTHDAY_PAGE = "page_user_birthday";
        public static final String USER_GENDER_PAGE = "page_user_gender";
        public static final String USER_INFO_PAGE = "page_user_info";
        public static final String USER_NICKNAME_PAGE = "page_user_nickname";
    }

    /**
     * Event names, each prefixed active_. SHARE_TO_EVENT has the same value as
     * statistics.Cp.Event.SHARE_TO, so keep the two equal if either changes.
     */
    public static class event {
        public static final String ADD_CART_EVENT = "active_add_cart";
        public static final String BACK_TO_TOP = "active_back_to_top";
        public static final String BINDINGADD_PHONE_MSG_EVENT = "active_bindingadd_phone_msg";
        public static final String CLICK_ADVERTISE = "active_click_advertise";
        public static final String CLICK_BRAND = "active_click_brand";
        public static final String CLICK_CMS = "active_click_cms";
        public static final String DEL_ADDRESSDETAIL_EVENT = "active_del_addressdetail";
        public static final String GOODS_SIZE = "active_goods_size";
        public static final String NEED_INVOICE_EVENT = "active_need_invoice";
        public static final String READD_CART_EVENT = "active_readd_cart";
        public static final String RECEIVE_ADVICE_EVENT = "active_receive_advice";
        public static final String SHARE_STATUS_EVENT = "active_share_status";
        public static final String SHARE_TO_EVENT = "active_share_to";
        public static final String UPDATE = "active_update";
        public static final String WIPE_CACHE_EVENT = "active_wipe_cache";
    }
}
