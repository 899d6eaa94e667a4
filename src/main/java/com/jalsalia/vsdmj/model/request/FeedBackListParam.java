/*
 * Paging request for feedback, with page and pageSize held as strings, not ints.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class FeedBackListParam extends VipBaseSecretParam {
    public String page;
    public String pageSize;
}
