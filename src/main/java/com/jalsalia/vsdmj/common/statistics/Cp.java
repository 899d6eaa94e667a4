package com.jalsalia.vsdmj.common.statistics;

/**
 * Statistics page names of the H5 version, still named by the Cordova plugin VipNative.
 */
public class Cp {

    public static class Page {
        public static final String SPECIAL_COMMODITY_LIST = "page_special_commodity_list";
    }
}
