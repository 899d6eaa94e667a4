/*
 * Request holding the one new nickname string.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class UpdateUserNickNameParam extends VipBaseSecretParam {
    public String nickname;
}
