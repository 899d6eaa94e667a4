/*
 * Parameters for reporting a finished share: scene, channel, ticket and shared content, with
 * status 0 for success. The constructor leaves apiKey unset, so the caller must assign it, e.g.
 * from ShareConfig.API_KEY.
 */
package com.jalsalia.purchase.shareagent.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Reports a finished share to the share server; status 0 means success.
 */
public class ShareCallBackParam extends BaseParam {
    public String apiKey;
    public String sceneSession;
    public String shareType;
    public String ticket;
    public String shareContent;
    public int status;

    public ShareCallBackParam(String sceneSession, String shareType, String shareContent, String ticket, int status) {
        this.sceneSession = sceneSession;
        this.shareType = shareType;
        this.shareContent = shareContent;
        this.ticket = ticket;
        this.status = status;
    }
}
