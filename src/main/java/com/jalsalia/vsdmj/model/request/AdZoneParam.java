/*
 * Public request fields added to VipBaseSecretParam; none is initialized, so the ints start at 0
 * and the strings at null.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取广告参数
 */
public class AdZoneParam extends VipBaseSecretParam {
    public int zoneId;
    public int areaId;
    public String warehouse;
    public String appName;
    public String channel;
    public String version;
    public String resolution;
}
