/*
 * Start-up request whose four public strings get fixed values in the constructor, with cpsId empty
 * rather than null; callers may overwrite them afterwards.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.BaseParam;

public class StartUpParams extends BaseParam {

    public String appName;
    public String appVersion;
    public String net;
    public String cpsId;

    public StartUpParams(){
        appName = "shan_android";
        appVersion = "4.0";
        net = "WIFI";
        cpsId = "";
    }

}
