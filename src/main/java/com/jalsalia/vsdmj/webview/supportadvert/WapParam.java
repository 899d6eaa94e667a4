/*
 * Holds the common parameters that wrapWapParameters appends to WAP links. The caller sets size,
 * area, network and user, and these sit beside fixed defaults for source, client and preload. The
 * app name, warehouse key, version and push id are computed in their getters each time they are
 * read, not stored.
 */
package com.jalsalia.vsdmj.webview.supportadvert;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.push.PushUtils;

/**
 * WAP的公用参数
 */
public class WapParam {

    String zone_id;

    int width;

    int height;

    String area_id;

    String net;

    String user_id;

    /**
     * Empty unless setIs_preload is called; wrapWapUrl turns a null argument into "" before
     * setting it.
     */
    String is_preload = "";

    /**
     * source and client have no setters, so every instance reports "app" and "android".
     */
    String source = "app";

    String client = "android";

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_preload() {
        return is_preload;
    }

    public void setIs_preload(String is_preload) {
        this.is_preload = is_preload;
    }

    /**
     *
     * <br/>
     * 描述 : [包名]
     *
     * @return damajia_android
     */
    public String getApp_name() {
        return "damajia_android";
    }

    public String getSource() {
        return source;
    }

    /**
     *
     * <br/>
     * 描述 : [仓库]
     *
     * @return
     */
    public String getWarehouse() {
        // Read from WareHouseHelper at each call, so a warehouse change shows in the next wrapped
        // link. This key is separate from area_id, which wrapWapUrl takes from getWareHouseId.
        return WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());
    }

    /**
     *
     * <br/>
     * 描述 : [版本号]
     *
     * @return AppConfig.APP_VERSION
     */
    public String getApp_version() {
        // This is the build's fixed version name, not read from the installed package.
        return AppConfig.APP_VERSION;
    }

    public String getClient() {
        return client;
    }

    /**
     *
     * <br/>
     * 描述 : [推送id]
     *
     * @return
     */
    public String getMars_cid() {
        // Fetched from PushUtils on each call.
        return PushUtils.getMid(BaseApplication.getAppContext());
    }

}
