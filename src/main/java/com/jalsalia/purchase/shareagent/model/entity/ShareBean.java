package com.jalsalia.purchase.shareagent.model.entity;

/**
 * Share content for one channel. picType 1 shares the caller's localBitmap, 2 the remote imageURL.
 */
public class ShareBean {
    public String sceneSession;
    public String shareType;
    public String ticket;
    public String title;
    public String desc;
    public String shareURL;
    public String imageURL;
    public String localBitmap;
    public int picType;
}
