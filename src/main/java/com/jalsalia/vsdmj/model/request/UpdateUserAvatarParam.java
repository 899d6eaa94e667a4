/*
 * Request carrying only a width and a height, both as strings.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class UpdateUserAvatarParam extends VipBaseSecretParam{
    public String width;
    public String height;
}
