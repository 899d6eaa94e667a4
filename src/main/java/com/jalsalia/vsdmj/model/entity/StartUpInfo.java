/*
 * Holds the startup response: a sortable value, upgrade info, an HTML5 package descriptor,
 * warehouse info and the server time. Each sits in a private field behind a getter and setter.
 * Several accessors use snake_case or different words from their camelCase fields, so a field's
 * name and its accessor's name often differ. When renaming, search by both names.
 */
package com.jalsalia.vsdmj.model.entity;

import java.io.Serializable;

public class StartUpInfo implements Serializable {

    private int sortable;
    private UpgradeInfoEntity versionInfo;
    private Html5Entity html5;
    private WarehouseInfosEntity warehouseInfo;
    private String serverTime;

    public int getSortable() {
        return sortable;
    }

    public void setSortable(int sortable) {
        this.sortable = sortable;
    }

    /**
     * The version_info accessors read and write the versionInfo field.
     */
    public UpgradeInfoEntity getVersion_info() {
        return versionInfo;
    }

    public void setVersion_info(UpgradeInfoEntity version_info) {
        this.versionInfo = version_info;
    }

    /**
     * The H5Version accessors read and write the html5 field.
     */
    public Html5Entity getH5Version() {
        return html5;
    }

    public void setH5Version(Html5Entity html5Version) {
        this.html5 = html5Version;
    }

    public WarehouseInfosEntity getWarehouse_info() {
        return warehouseInfo;
    }

    public void setWarehouse_info(WarehouseInfosEntity warehouse_info) {
        this.warehouseInfo = warehouse_info;
    }

    /**
     * The server time is kept as the raw string, with no parsing here.
     */
    public void setServer_time(String server_time) {
        this.serverTime = server_time;
    }

    public String getServer_time() {
        return serverTime;
    }

    /**
     * Holds the app upgrade details: official address, update text, an int update type, download
     * address and a version code as a string. The snake_case accessors are backed by camelCase
     * fields.
     */
    public static class UpgradeInfoEntity implements Serializable {

        private String officialAddress;
        private String updateInfo;
        private int updateType;
        private String downloadAddress;
        private String versionCode;

        public void setOfficial_address(String official_address) {
            this.officialAddress = official_address;
        }

        public void setUpdate_info(String update_info) {
            this.updateInfo = update_info;
        }

        public void setUpdate_type(int update_type) {
            this.updateType = update_type;
        }

        public void setDownload_address(String download_address) {
            this.downloadAddress = download_address;
        }

        public void setVersion_code(String version_code) {
            this.versionCode = version_code;
        }

        public String getOfficial_address() {
            return officialAddress;
        }

        public String getUpdate_info() {
            return updateInfo;
        }

        /**
         * The update type is a plain int with no named values here, and it is 0 until set.
         */
        public int getUpdate_type() {
            return updateType;
        }

        public String getDownload_address() {
            return downloadAddress;
        }

        public String getVersion_code() {
            return versionCode;
        }
    }

    /**
     * Describes an HTML5 package by its MD5, URL and version, all strings. Nothing here checks the
     * MD5 against any content.
     */
    public static class Html5Entity implements Serializable {

        private String pkgMd5;
        private String pkgUrl;
        private String pkgVersion;

        public String getPkgMd5() {
            return pkgMd5;
        }

        public void setPkgMd5(String pkgMd5) {
            this.pkgMd5 = pkgMd5;
        }

        public String getPkgUrl() {
            return pkgUrl;
        }

        public void setPkgUrl(String pkgUrl) {
            this.pkgUrl = pkgUrl;
        }

        public String getPkgVersion() {
            return pkgVersion;
        }

        public void setPkgVersion(String pkgVersion) {
            this.pkgVersion = pkgVersion;
        }
    }

    /**
     * Holds the warehouse data's update time, Android, iOS and generic URLs, and an int version
     * that is 0 until set.
     */
    public static class WarehouseInfosEntity implements Serializable {

        /**
         * update_time is the one field here whose name matches its accessors in snake_case.
         */
        private String update_time;

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        private String androidUrl;
        private String iosUrl;
        private String url;
        private int version;

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }

        public void setIosUrl(String iosUrl) {
            this.iosUrl = iosUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public String getIosUrl() {
            return iosUrl;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }
    }
}
