package com.jalsalia.purchase.shareagent.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Asks the share server for a scene's content on one channel; params is "a=<title>&b=<text>".
 */
public class SceneContentParam extends BaseParam {
    public String sceneSession;
    public String shareType;
    public String params;
    public String shareTitle;

    public SceneContentParam() {
    }

    public SceneContentParam(String sceneSession, String shareType, String params) {
        this.sceneSession = sceneSession;
        this.shareType = shareType;
        this.params = params;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
