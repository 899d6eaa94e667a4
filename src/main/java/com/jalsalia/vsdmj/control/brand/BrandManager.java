/*
 * Sends brand-related GET requests through AQueryCallbackUtil, pairing each with its ApiConfig
 * endpoint and the result class to parse into: BrandListResult for both brand lists, plus
 * HomeBannerResult and AdZoneResult. Every response passes through a protected onRequest…Success
 * or Failed hook that by default hands the data or status unchanged to the caller's callback,
 * leaving overrides room to alter results. It keeps no state; the paging checks live in
 * BrandController.
 */
package com.jalsalia.vsdmj.control.brand;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vsdmj.common.ApiConfig;
import com.jalsalia.vsdmj.model.request.AdZoneParam;
import com.jalsalia.vsdmj.model.request.BrandListParam;
import com.jalsalia.vsdmj.model.request.HomeBannerParam;
import com.jalsalia.vsdmj.model.result.AdZoneResult;
import com.jalsalia.vsdmj.model.result.BrandListResult;
import com.jalsalia.vsdmj.model.result.HomeBannerResult;

public class BrandManager {
	/**
	 * Targets GET_BRAND_SPECIALTY_LIST but parses into the same BrandListResult as
	 * requestBrandList, so both lists share one result shape.
	 */
	public void requestBrandSpecialtyList(final BrandListParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(ApiConfig.GET_BRAND_SPECIALTY_LIST, param, BrandListResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onRequestBrandSpecialtyListSuccess(param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				onRequestBrandSpecialtyListFailed(param, callback, exception);
			}
		});
	}

	/**
	 * The request param is handed in alongside the data so an override can tell which request
	 * answered.
	 */
	protected void onRequestBrandSpecialtyListSuccess(BrandListParam param, VipAPICallback callback, Object data) {
		callback.onSuccess(data);
	}

	protected void onRequestBrandSpecialtyListFailed(BrandListParam param, VipAPICallback callback, VipAPIStatus exception) {
		callback.onFailed(exception);
	}

	public void requestBrandList(final BrandListParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(ApiConfig.GET_BRAND_LIST, param, BrandListResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onRequestBrandListSuccess(param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				onRequestBrandListFailed(param, callback, exception);
			}
		});
	}

	protected void onRequestBrandListSuccess(BrandListParam param, VipAPICallback callback, Object data) {
		callback.onSuccess(data);
	}

	protected void onRequestBrandListFailed(BrandListParam param, VipAPICallback callback, VipAPIStatus exception) {
		callback.onFailed(exception);
	}

	/**
	 * The param already carries screen size and app fields from BrandController; this method only
	 * chooses the endpoint and result type.
	 */
	public void requestHomeBanner(final HomeBannerParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(ApiConfig.GET_HOME_BANNER, param, HomeBannerResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onRequestHomeBannerSuccess(param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				onRequestHomeBannerFailed(param, callback, exception);
			}
		});
	}

	protected void onRequestHomeBannerSuccess(HomeBannerParam param, VipAPICallback callback, Object data) {
		callback.onSuccess(data);
	}

	protected void onRequestHomeBannerFailed(HomeBannerParam param, VipAPICallback callback, VipAPIStatus exception) {
		callback.onFailed(exception);
	}

	/**
	 * Sends the AdZoneParam as BrandController built it, including the optional login credentials
	 * and area id, to GET_AD_ZONE.
	 */
	public void requestAdZone(final AdZoneParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(ApiConfig.GET_AD_ZONE, param, AdZoneResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onRequestAdZoneSuccess(param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				onRequestAdZoneFailed(param, callback, exception);
			}
		});
	}

	protected void onRequestAdZoneSuccess(AdZoneParam param, VipAPICallback callback, Object data) {
		callback.onSuccess(data);
	}

	protected void onRequestAdZoneFailed(AdZoneParam param, VipAPICallback callback, VipAPIStatus exception) {
		callback.onFailed(exception);
	}

}
