/*
 * Holds the coupon endpoint URLs and sends each request through AQueryCallbackUtil. Activation is
 * sent as a POST and the rest as GETs, each naming the result class the response is parsed into.
 * Every method wraps the caller's callback, so a null callback is skipped instead of invoked and
 * the caller can send a request without listening. All URLs share the APIConfig.URL_PREFIX base.
 */
package com.jalsalia.vsdmj.vippms.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.vippms.control.CouponManager;
import com.jalsalia.vsdmj.vippms.model.request.CouponActivateParam;
import com.jalsalia.vsdmj.vippms.model.request.CouponListParam;
import com.jalsalia.vsdmj.vippms.model.request.CouponUsableListParam;
import com.jalsalia.vsdmj.vippms.model.request.CouponUsableNumParam;
import com.jalsalia.vsdmj.vippms.model.result.CouponActivateResult;
import com.jalsalia.vsdmj.vippms.model.result.CouponListResult;
import com.jalsalia.vsdmj.vippms.model.result.CouponNumResult;
import com.jalsalia.vsdmj.vippms.model.result.CouponUseListResult;

public class DmCouponManager extends CouponManager {
    /**
     * Each URL is the shared prefix plus a path; the two count endpoints differ only in their
     * path, cart versus personal center.
     */
    public final static String COUPON_ACTIVATE_URL = APIConfig.URL_PREFIX + "coupon/activate/v1";// 优惠券激活
    public final static String COUPON_LIST_URL = APIConfig.URL_PREFIX + "coupon/list/v1";// 优惠券列表
    public final static String COUPON_USABLE_LIST_URL = APIConfig.URL_PREFIX + "coupon/cart_usable_list/v1";// 优惠券可用列表
    public final static String COUPON_CART_USABLE_NUM_URL = APIConfig.URL_PREFIX + "coupon/cart_usable_num/v1";// 大促 购物车优惠券数量
    public final static String COUPON_USABLE_NUM_URL = APIConfig.URL_PREFIX + "coupon/usable_num/v1";// 大促个人中心优惠券数量

    /**
     * The only POST; the response is parsed as CouponActivateResult.
     */
    public void requestCouponActivate(CouponActivateParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(COUPON_ACTIVATE_URL, param, CouponActivateResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                // A null callback means the result is dropped without error.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                if (callback != null) {
                    callback.onFailed(apiStatus);
                }
            }
        });
    }

    /**
     * The status, page, pageSize and range from the param go out as a GET; the response is parsed
     * as CouponListResult.
     */
    public void requestCouponListData(CouponListParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(COUPON_LIST_URL, param, CouponListResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                if (callback != null) {
                    callback.onFailed(apiStatus);
                }
            }
        });
    }

    /**
     * The response is parsed as CouponUseListResult, with warehouse and coupons taken from the
     * param.
     */
    public void requestCouponUsableList(CouponUsableListParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(COUPON_USABLE_LIST_URL, param, CouponUseListResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                if (callback != null) {
                    callback.onFailed(apiStatus);
                }
            }
        });
    }

    /**
     * Shares its param type and CouponNumResult with requestCartCouponUsableNum; only the URL
     * differs.
     */
    public void requestCouponUsableNum(CouponUsableNumParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(COUPON_USABLE_NUM_URL, param, CouponNumResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                if (callback != null) {
                    callback.onFailed(apiStatus);
                }
            }
        });
    }
    
    /**
     * Cart variant of the count request; the warehouse set on the param by the controller is what
     * sets it apart from the personal center count.
     */
    public void requestCartCouponUsableNum(CouponUsableNumParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(COUPON_CART_USABLE_NUM_URL, param, CouponNumResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                if (callback != null) {
                    callback.onFailed(apiStatus);
                }
            }
        });
    }

}
