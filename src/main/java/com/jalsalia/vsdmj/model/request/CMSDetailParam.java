/*
 * Single-field request naming one post by its integer postId.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CMSDetailParam extends VipBaseSecretParam {
    public int postId;
}
