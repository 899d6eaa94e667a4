/*
 * Request with only appName and warehouse, both unset.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class UserSizeParam extends VipBaseSecretParam {
    public String appName;
    public String warehouse;
}
