/*
 * Page and pageSize request built on BaseParam rather than VipBaseSecretParam.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.BaseParam;

public class CMSListParam extends BaseParam {

    public int page;
    public int pageSize;

}
