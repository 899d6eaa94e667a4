/*
 * Extends the SDK coupon controller with five requests. Each one builds a param from the session
 * user's token and secret, hands it to the DmCouponManager returned by getCouponManager, and
 * relays the result or failure to the caller. Two of them also keep state: requestCouponUsableNum
 * stores its count in mNoUseCount, and requestCartCouponUsableNum stores the cart count in
 * mCartUsableCount, which getCartUsableCount returns. requestCouponListData compares a usable-list
 * total against mNoUseCount. That comparison only means something after requestCouponUsableNum has
 * succeeded; before then the count is 0.
 */
package com.jalsalia.vsdmj.vippms.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.control.CouponController;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.vippms.DmVipPMSActionConstants;
import com.jalsalia.vsdmj.vippms.fragment.CouponBaseFragment;
import com.jalsalia.vsdmj.vippms.model.entity.CouponList;
import com.jalsalia.vsdmj.vippms.model.entity.CouponNum;
import com.jalsalia.vsdmj.vippms.model.request.CouponActivateParam;
import com.jalsalia.vsdmj.vippms.model.request.CouponListParam;
import com.jalsalia.vsdmj.vippms.model.request.CouponUsableListParam;
import com.jalsalia.vsdmj.vippms.model.request.CouponUsableNumParam;

public class DmCouponController extends CouponController {
    
    /**
     * Sent as pageSize with every list request; it is a mutable static, so changing it affects
     * every instance.
     */
    public static int PAGE_SIZE = 20;
    /**
     * Last count from requestCouponUsableNum; it is compared with the STATUS_CAN_USE list total.
     */
    private int mNoUseCount = 0;
    /**
     * Zero until requestCartCouponUsableNum succeeds; a failed request leaves the previous value
     * in place.
     */
    private int mCartUsableCount = 0;
    
    public int getCartUsableCount() {
        return mCartUsableCount;
    }

    /**
     * Sends the coupon serial number with the session credentials and passes the result or failure
     * through unchanged.
     */
    public void requestCouponActivate(Context context, String couponSn, final VipAPICallback callback) {
        CouponActivateParam param = new CouponActivateParam();
        param.couponSn = couponSn;
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        
        ((DmCouponManager) getCouponManager()).requestCouponActivate(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                callback.onFailed(apiStatus);
            }
        });
    }
    
    /**
     * page is sent as given, while pageSize always comes from PAGE_SIZE.
     */
    public void requestCouponListData(final int status, int page, final VipAPICallback callback) {
        CouponListParam param = new CouponListParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.status = status;
        param.page = page;
        param.pageSize = PAGE_SIZE;
        // range is 12 for every list request, whatever the status or page.
        param.range = 12;
       
        ((DmCouponManager) getCouponManager()).requestCouponListData(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                // A STATUS_CAN_USE list whose total is not mNoUseCount triggers a user center
                // refresh broadcast. mNoUseCount is not updated here, so the broadcast repeats
                // until requestCouponUsableNum runs again.
                if (status == CouponBaseFragment.STATUS_CAN_USE) {
                    if (result instanceof CouponList) {
                        CouponList couponList = (CouponList) result;
                        // For example, if requestCouponUsableNum stored 5 and the list reports a
                        // total of 6, the broadcast is sent; before any count request, mNoUseCount
                        // is 0, so any nonzero total triggers it.
                        if (mNoUseCount != couponList.total) {
                            LocalBroadcasts.sendLocalBroadcast(DmVipPMSActionConstants.DM_PMS_COUPON_USERCENTER_REFRESH);
                        }
                    }
                }
                
                // The caller is notified after the broadcast check, whether or not a broadcast
                // went out.
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                callback.onFailed(apiStatus);
            }
        });

    }
    
    /**
     * coupons is passed through as given; the warehouse comes from the fixed AppConfig key, unlike
     * the cart count, which reads it from CartSupport.
     */
    public void requestCouponUsableList(String coupons, final VipAPICallback callback) {
        CouponUsableListParam param = new CouponUsableListParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.coupons = coupons;
        
        ((DmCouponManager) getCouponManager()).requestCouponUsableList(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                callback.onFailed(apiStatus);
            }
        });
    }
    
    public void requestCouponUsableNum(final VipAPICallback callback) {
        CouponUsableNumParam param = new CouponUsableNumParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        // The same list status that requestCouponListData checks against this count.
        param.status = CouponBaseFragment.STATUS_CAN_USE;
       
        ((DmCouponManager) getCouponManager()).requestCouponUsableNum(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                
                // The cast expects a CouponNum; any other result type throws before the caller's
                // onSuccess runs.
                CouponNum couponNum = (CouponNum)result;
                // Later usable-list totals are compared against this value; for example, storing 3
                // means a list total of 3 sends no refresh broadcast.
                mNoUseCount = couponNum.num;
                
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                callback.onFailed(apiStatus);
            }
        });
    }
    
    public void requestCartCouponUsableNum(Context context, final VipAPICallback callback) {
        CouponUsableNumParam param = new CouponUsableNumParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        // The warehouse is looked up for the given context, so the cart count follows that cart's
        // warehouse.
        param.warehouse = CartSupport.getWarehouse(context);
        param.status = CouponBaseFragment.STATUS_CAN_USE;
       
        ((DmCouponManager) getCouponManager()).requestCartCouponUsableNum(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                
                CouponNum couponNum = (CouponNum)result;
                // Kept for getCartUsableCount; as with the cast above, the result must be a
                // CouponNum.
                mCartUsableCount = couponNum.num;
                
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                callback.onFailed(apiStatus);
            }
        });
    }

    /**
     * True when the manager has a coupon currently in use; this only reads state and sends no
     * request.
     */
    public boolean cancelUseNotRefresh() {
        return getCouponManager().getCurrentUsedCoupon() != null;
    }
}
