/*
 * Typed result whose payload is one CMS post.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.model.entity.CMS;

public class CMSDetailResult extends BaseResult<CMS> {
}
