/*
 * Carries one advertisement, with every field stored as a string. Two getters parse the activation
 * and expiry strings into Date values using the TimeUtils.DATE_FORMATE_ALL pattern. A missing or
 * unparsable time comes back as null rather than as an exception.
 */
package com.jalsalia.vsdmj.model.entity;

import com.jalsalia.vsdmj.utils.TimeUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 广告实体类
 */
public class DmAdvertisementItem implements Serializable {
    public String filename;
    public String sfilename;
    public String pictitle;
    public String weight;
    public String sex;
    public String zone_id;
    public String warehouse;
    public String showtime;
    public String showtype;
    public String areaid;
    public String resolution;
    public String group;
    public String url;
    public String isbutton;
    public String comments;
    public String activate_time;
    public String expire_time;
    public String adlink;
    public String bannerid;
    public String bannerId;
    public String tag;
    public String gomethod;
    public String target;
    public String version;
    public String imgFullPath;
    public String service_provider;//合作商  合作商（steward，opinion,混合）
    public String is_preload;//是否预加载 是否预加载（0：不预加载，1:预加载）
    public String ass_bannerid;//辅助广告id
    public Object pic_subfileId;//图片文件id

    public Date getExpireTime() {
        return stringToDate(expire_time);
    }

    public Date getActivateTime() {
        return stringToDate(activate_time);
    }

    /**
     * Each call builds its own SimpleDateFormat, so no formatter state is shared between calls. A
     * null input returns null, and a ParseException is printed and also returns null, so callers
     * of both getters must check for null.
     */
    private Date stringToDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(TimeUtils.DATE_FORMATE_ALL);
        Date date = null;
        try {
            date = dateStr == null ? null : sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
