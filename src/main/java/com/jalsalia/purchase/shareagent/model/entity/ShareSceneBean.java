package com.jalsalia.purchase.shareagent.model.entity;

import java.util.ArrayList;

/**
 * A share scene from the share server: its id (sceneSession), image and the tips shown for each
 * share outcome.
 */
public class ShareSceneBean {
    public String sceneSession;
    public String imageURL;
    /** Local path of imageURL once downloaded. */
    public String sceneImagePath;
    public String successTips;
    public String failureTips;
    public String uninstalledTips;
    public String unsupportedChannelTips;
    public String shareContentGetFailedTips;
    /** Content the server already sent with the scene, one per channel; may be absent. */
    public ArrayList<ShareBean> shareContents;

    /**
     * The content sent with the scene for this channel, or null.
     */
    public ShareBean getShareBean(String shareType) {
        if (shareContents != null && shareType != null) {
            for (ShareBean bean : shareContents) {
                if (bean != null && shareType.equals(bean.shareType)) {
                    return bean;
                }
            }
        }
        return null;
    }
}
