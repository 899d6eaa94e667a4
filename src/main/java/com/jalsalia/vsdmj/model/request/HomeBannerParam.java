/*
 * Banner request carrying the screen size as ints, plus client, appName and warehouse strings, all
 * unset.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class HomeBannerParam extends VipBaseSecretParam {

    public int screenWidth;

    public int screenHeight;

    public String client;

    public String appName;

    public String warehouse;
}
