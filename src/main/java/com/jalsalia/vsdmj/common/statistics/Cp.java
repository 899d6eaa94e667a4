package com.jalsalia.vsdmj.common.statistics;

/**
 * Statistics page and event names of the H5 version (the Cordova plugins and the custom/share
 * copy of the share panel).
 */
public class Cp {

    public static class Page {
        public static final String SPECIAL_COMMODITY_LIST = "page_special_commodity_list";
    }

    public static class Event {
        public static final String SHARE_TO = "active_share_to";
    }
}
