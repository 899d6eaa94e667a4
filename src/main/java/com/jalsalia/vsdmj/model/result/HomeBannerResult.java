/*
 * Typed result whose payload is one HomeBanner object.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.model.entity.HomeBanner;

public class HomeBannerResult extends BaseResult<HomeBanner> {
}
