/*
 * Serializable holder for app and device details sent to a web view: warehouse, app name, version,
 * network state, resolution, screen height and token, all kept as plain strings. Nothing here
 * validates, converts or combines the values.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

import java.io.Serializable;

public class JsAppInfo  implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible class
     * changes; changing it makes old streams fail to deserialize.
     */
    private static final long serialVersionUID = 4121043907323219101L;
    private String warehouse; // 仓库
    /**
     * Starts as "sdk_default", so getApp_name returns that until setApp_name replaces it; the
     * other fields start as null.
     */
    private String app_name="sdk_default"; // APP名称
    private String app_version; // APP版本号
    private String app_net; // 网络情况
    private String app_resolution; // 分辨率
    private String screen_heigth; // 屏幕高度
    private String token; // 令牌，设备号


    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_net() {
        return app_net;
    }

    public void setApp_net(String app_net) {
        this.app_net = app_net;
    }

    public String getApp_resolution() {
        return app_resolution;
    }

    public void setApp_resolution(String app_resolution) {
        this.app_resolution = app_resolution;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }


}
