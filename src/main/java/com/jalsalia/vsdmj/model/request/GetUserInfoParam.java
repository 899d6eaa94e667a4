/*
 * Request naming the user to look up by a string userId.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetUserInfoParam extends VipBaseSecretParam {
    public String userId;
}
