/*
 * Request for one brand's detail: the caller sets brandId, while appName and warehouse start with
 * preset values.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.jalsalia.vsdmj.common.AppConfig;

public class BrandDetailParam extends VipBaseSecretParam {

    public String brandId;

    public String appName = "damajia_android";

    public String warehouse = AppConfig.WAREHOUSE_KEY;

}
