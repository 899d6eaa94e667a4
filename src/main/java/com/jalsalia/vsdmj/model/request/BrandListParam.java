/*
 * Paging request for a brand list; the page numbers and the strings are left for the caller to
 * set.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class BrandListParam extends VipBaseSecretParam {

    public int page;
    public int pageSize;
    public String client;
    public String appName;
    public String warehouse;
}
