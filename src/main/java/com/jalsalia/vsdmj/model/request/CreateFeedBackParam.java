/*
 * Fields for submitting one feedback entry; all are strings with no defaults, so any left unset
 * stay null.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CreateFeedBackParam extends VipBaseSecretParam {
    public String title;
    public String content;
    public String userName;
    public String userId;
    public String deviceToken;
    public String appName;
    public String appVersion;
}
