package com.jalsalia.purchase.shareagent.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Asks the share server for the app's share scenes.
 */
public class SceneParam extends BaseParam {
    public String appKey;
    public String userToken;
    public String apiKey;

    public SceneParam(String appKey, String userToken, String apiKey) {
        this.appKey = appKey;
        this.userToken = userToken;
        this.apiKey = apiKey;
    }
}
