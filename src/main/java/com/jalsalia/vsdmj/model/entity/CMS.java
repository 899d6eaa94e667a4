/*
 * Models one content post: author, titles, images, template, type, status, view and like counts,
 * rating, post time, link, tags and whether it is favorited. It is plain data with no logic.
 */
package com.jalsalia.vsdmj.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * CMS
 */
public class CMS implements Serializable {
    public int postId;
    public int userId;
    public String userName;
    public String title;
    public String customImage;
    public String coverImage;
    public String subTitle;
    public String postExcerpt;
    public String templateId;
    public String typeName;
    public boolean isTop;
    public boolean isEnlighten;
    public int status;
    public long pv;
    public int likeCount;
    public float rate;
    public boolean isVedio;
    public long postTime;
    public String url;
    public List<Tag> tag;
    public boolean isFavorite;

    /**
     * Tag is a package-private nested class. Code outside this package cannot name the element
     * type, even though the tag list itself is public.
     */
    static class Tag implements Serializable{
        public int id;
        public String name;
        public String attribute;
        public String weight;
        public int appId;
        public int status;

    }
}
