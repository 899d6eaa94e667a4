package com.synerel.sdk.advertise.manager;

import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.vsdmj.model.result.DmAdvertiseResult;

/**
 * Requests the ads of an ad zone (the welcome page's is "603").
 */
public class AdvertiseManager {

	public static final String URL_FIRST_PAGE_AD = BaseConfig.DOMAIN + "/dmj/advertise/first_page/v1";

	/**
	 * GETs the zone's ads; onSuccess receives the list of DmAdvertisementItem (an ArrayList).
	 */
	public void requestGetFirstPageAd(GetAdvertiseParam param, VipAPICallback callback) {
		AQueryCallbackUtil.get(URL_FIRST_PAGE_AD, param, DmAdvertiseResult.class, callback);
	}
}
