/*
 * Builds request parameter objects for brand lists, brand specialty lists, home banners, ad zones
 * and brand detail, fills in shared warehouse, app and client fields, and hands most of them to
 * the BrandManager obtained from BrandCreator. Each manager response comes back through a
 * protected onRequest…Success or Failed hook that by default forwards it to the caller's callback,
 * so a subclass can intercept results. The two list requests store the latest requested page in a
 * field and deliver a response only if its page still matches, dropping answers from superseded
 * requests.
 */
package com.jalsalia.vsdmj.control.brand;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.jalsalia.vsdmj.common.ApiConfig;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.model.request.AdZoneParam;
import com.jalsalia.vsdmj.model.request.BrandDetailParam;
import com.jalsalia.vsdmj.model.request.BrandListParam;
import com.jalsalia.vsdmj.model.request.HomeBannerParam;
import com.jalsalia.vsdmj.model.result.BrandDetailResult;

/**
 * 品牌相关的Controller
 */
public class BrandController {

    /**
     * Page number of the most recent requestBrandList call; that call's callbacks compare against
     * it to decide whether their response is still current.
     */
    int pageIndexBrandList;
    /**
     * Same role as pageIndexBrandList, but for requestBrandSpecialList.
     */
    int pageIndexBrandSpecialList;

    /**
     * Example: page 1 is requested, then page 2 before page 1 answers; pageIndexBrandList is now
     * 2, so page 1's result is dropped and the callback fires only for page 2. Two requests for
     * the same page both get through, since only the page number is compared.
     */
    public void requestBrandList(final Context context, int page, int pageSize, final VipAPICallback callback) {
        final BrandListParam param = new BrandListParam();
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.appName = "damajia_android";
        param.client = AppConfig.CLIENT;
        param.page = page;
        param.pageSize = pageSize;
        // Recorded before sending, so even a callback that arrives immediately compares against
        // this request's page.
        pageIndexBrandList = param.page;
        BrandCreator.getBrandManager().requestBrandList(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (param.page == pageIndexBrandList) {
                    onRequestBrandListSuccess(context, param, callback, data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                // Failures of superseded pages are suppressed too, so the caller gets no signal at
                // all for a stale request.
                if (param.page == pageIndexBrandList) {
                    onRequestBrandListFailed(context, param, callback, exception);
                }
            }
        });
    }

    /**
     * Overridable hook; the default passes the manager's result straight through to the caller.
     */
    protected void onRequestBrandListSuccess(Context context, final BrandListParam param, VipAPICallback callback, Object result) {
        callback.onSuccess(result);
    }

    protected void onRequestBrandListFailed(Context context, final BrandListParam param, VipAPICallback callback, VipAPIStatus exception) {
        callback.onFailed(exception);
    }

    /**
     * Uses the same page-guarded flow as requestBrandList, but calls the manager's
     * requestBrandSpecialtyList and tracks pageIndexBrandSpecialList, so the two lists page
     * independently.
     */
    public void requestBrandSpecialList(final Context context, int page, int pageSize, final VipAPICallback callback) {
        final BrandListParam param = new BrandListParam();
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.appName = "damajia_android";
        param.client = AppConfig.CLIENT;
        param.page = page;
        param.pageSize = pageSize;
        pageIndexBrandSpecialList = param.page;
        BrandCreator.getBrandManager().requestBrandSpecialtyList(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (param.page == pageIndexBrandSpecialList) {
                    onRequestBrandSpecialListSuccess(context, param, callback, data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                if (param.page == pageIndexBrandSpecialList) {
                    onRequestBrandSpecialListFailed(context, param, callback, exception);
                }
            }
        });
    }

    protected void onRequestBrandSpecialListSuccess(Context context, final BrandListParam param, VipAPICallback callback, Object result) {
        callback.onSuccess(result);
    }

    protected void onRequestBrandSpecialListFailed(Context context, final BrandListParam param, VipAPICallback callback, VipAPIStatus exception) {
        callback.onFailed(exception);
    }


    /**
     * Sends the display width and height read at call time; there is no page guard here, so every
     * response reaches the caller.
     */
    public void requestHomeBanner(final Context context, final VipAPICallback callback) {
        final HomeBannerParam param = new HomeBannerParam();
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.appName = "damajia_android";
        param.client = AppConfig.CLIENT;
        param.screenWidth = AndroidUtils.getDisplayWidth();
        param.screenHeight = AndroidUtils.getDisplayHeight();
        BrandCreator.getBrandManager().requestHomeBanner(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestHomeBannerSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestHomeBannerFailed(context, param, callback, exception);
            }
        });

    }

    protected void onRequestHomeBannerSuccess(Context context, final HomeBannerParam param, VipAPICallback callback, Object result) {
        callback.onSuccess(result);
    }

    protected void onRequestHomeBannerFailed(Context context, final HomeBannerParam param, VipAPICallback callback, VipAPIStatus exception) {
        callback.onFailed(exception);
    }

    /**
     * Credentials are added only when Session.isLogin() is true, and areaId only when the
     * warehouse id is non-empty; otherwise those fields keep whatever AdZoneParam starts with.
     */
    public void requestAdZone(final Context context, int zoneId, final VipAPICallback callback) {
        final AdZoneParam param = new AdZoneParam();
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.appName = "damajia_android";
        // Width, then 'x', then height: a 1080 by 1920 display gives "1080x1920".
        param.resolution = AndroidUtils.getDisplayWidth() + "x" + AndroidUtils.getDisplayHeight();
        param.zoneId = zoneId;
        param.channel = AppConfig.STANDBY_ID;
        param.version = AppConfig.APP_VERSION;
        if (Session.isLogin()) {
            param.userToken = Session.getUserEntity().getUserToken();
            param.userSecret = Session.getUserEntity().getUserSecret();
        }
        String areaId = WareHouseHelper.getWareHouseId(BaseApplication.getAppContext());
        if (!TextUtils.isEmpty(areaId)) {
            // The warehouse id is text but is sent as an int; a non-numeric value makes
            // Integer.parseInt throw NumberFormatException here, before any request goes out.
            param.areaId = Integer.parseInt(areaId);
        }
        BrandCreator.getBrandManager().requestAdZone(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestAdZoneSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestAdZoneFailed(context, param, callback, exception);
            }
        });

    }

    protected void onRequestAdZoneSuccess(Context context, final AdZoneParam param, VipAPICallback callback, Object result) {
        callback.onSuccess(result);
    }

    protected void onRequestAdZoneFailed(Context context, final AdZoneParam param, VipAPICallback callback, VipAPIStatus exception) {
        callback.onFailed(exception);
    }

    /**
     * Calls AQueryCallbackUtil directly, bypassing BrandManager and the hooks, so the caller's
     * callback receives the BrandDetailResult response as is; no warehouse, app or client fields
     * are set.
     */
    public void requestBrandDetail(String id, VipAPICallback callback) {
        final BrandDetailParam param = new BrandDetailParam();
        param.brandId = id;
        param.marsCid = null;
        AQueryCallbackUtil.get(ApiConfig.URL_BRAND_DETAIL, param, BrandDetailResult.class, callback);
    }
}
