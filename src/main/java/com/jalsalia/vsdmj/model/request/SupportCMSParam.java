/*
 * Request pairing a post id with an integer praise value.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class SupportCMSParam extends VipBaseSecretParam {
    public int postId;
    public int praise;
}
