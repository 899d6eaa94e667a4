/*
 * Paging request parameters for a product list filtered by label group names and label names,
 * extending VipBaseSecretParam. The warehouse defaults to AppConfig.WAREHOUSE_KEY.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.jalsalia.vsdmj.common.AppConfig;

public class ProductListByLabelParam extends VipBaseSecretParam {
    public int page_size;
    public String appName;
    public String appKey;
    public int page;
    public String label_group_names;
    public String label_names;
    public boolean isDisplay;
    public String warehouse = AppConfig.WAREHOUSE_KEY;
}
