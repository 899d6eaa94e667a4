package com.jalsalia.vsdmj.common.statistics;

/**
 * Statistics page and event names of the H5 version (the Cordova plugins, the custom/share copy of the
 * share panel and the other-version home binders).
 */
public class Cp {

    public static class Page {
        public static final String SPECIAL_COMMODITY_LIST = "page_special_commodity_list";
        public static final String PANIC_SOON_COMMODITY_LIST = "page_panic_soon_commodity_list";
        public static final String PANIC_NOW_COMMODITY_LIST = "page_panic_now_commodity_list";
        public static final String PANIC_OVER_COMMODITY_LIST = "page_panic_over_commodity_list";
    }

    public static class Event {
        public static final String SHARE_TO = "active_share_to";
    }
}
