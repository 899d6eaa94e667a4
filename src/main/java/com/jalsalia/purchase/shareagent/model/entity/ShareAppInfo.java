package com.jalsalia.purchase.shareagent.model.entity;

/**
 * One entry of the share panel. mId: 1 WeChat friend, 2 WeChat moments, 4 QQ, 8 Qzone, 16 Weibo.
 */
public class ShareAppInfo {
    public int mId;
    public int mNameRes;
    public int mIconRes;

    public ShareAppInfo(int id, int nameRes, int iconRes) {
        mId = id;
        mNameRes = nameRes;
        mIconRes = iconRes;
    }
}
