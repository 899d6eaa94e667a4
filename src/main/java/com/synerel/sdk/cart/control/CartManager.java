/*
 * Keeps a client-side copy of the shopping cart and wraps the cart endpoints of the remote API.
 * Most requests go through AQueryCallbackUtil with an anonymous VipAPICallback that forwards the
 * outcome to a protected success or failure hook, which subclasses may override. Get-cart,
 * modify-quantity and delete responses share handlers that store the CartInfo, recompute the cart
 * ids and restart the local countdown before the caller's callback runs. Remaining time is held as
 * a millisecond snapshot plus the elapsedRealtime when it was taken. A separate list caches
 * history entries and is edited in place after deletions.
 */
package com.synerel.sdk.cart.control;

import android.os.SystemClock;
import android.text.TextUtils;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.request.AddToCartParam;
import com.synerel.sdk.cart.model.request.DeleteProductParam;
import com.synerel.sdk.cart.model.request.ExtendCartTimeParam;
import com.synerel.sdk.cart.model.request.GetAddToCartCaptchaParam;
import com.synerel.sdk.cart.model.request.GetCartHistoryParam;
import com.synerel.sdk.cart.model.request.GetCartParam;
import com.synerel.sdk.cart.model.request.ModifyCartParam;
import com.synerel.sdk.cart.model.request.PostDelCartHistoryParam;
import com.synerel.sdk.cart.model.result.AddToCartResult;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.model.result.DeleteProductResult;
import com.synerel.sdk.cart.model.result.ExtendCartTimeResult;
import com.synerel.sdk.cart.model.result.GetAddToCartCaptchaResult;
import com.synerel.sdk.cart.model.result.GetCartHistoryResult;
import com.synerel.sdk.cart.model.result.GetCartResult;
import com.synerel.sdk.cart.model.result.ModifyCartResult;
import com.synerel.sdk.order.model.request.AddOrderGoodsParam;
import com.synerel.sdk.order.model.result.AddOrderGoodsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车相关<br>
 * 进行网络请求获取购物车数据，并管理购物车内数据<br>
 */
public class CartManager {
    /**空购物车错误*/
    protected static int CODE_EMPTY_CART = 11008;

    /**购物车需要验证码错误*/
    protected static int CODE_CART_CAPTCHA = 11030;

    /**购物车是否为空*/
    protected boolean mIsCartEmpty = true;

    /**
     * Filled by updateCartIds from the cached cart and cleared whenever the cart becomes empty or
     * is cleared.
     */
    protected String mCartId;
    protected CartInfo mCartInfo;
    /**
     * 20 × 60 × 1000 = 1,200,000 ms, used as the countdown after a successful extendCartTime.
     */
    protected long mDefaultExpireTime = 20 * 60 * 1000;
    /**
     * Milliseconds left at the moment stored in mRemainingTimeUpdateTimeMillis. The two are always
     * updated together.
     */
    protected long mRemainingTime;
    protected long mRemainingTimeUpdateTimeMillis;
    protected String mUserCartId;
    /**
     * The same list object is returned to callers and is cleared and refilled in place, so outside
     * references see each update.
     */
    protected List<SizeInfo> mHistorySizeInfoList = new ArrayList<SizeInfo>(10);
    /**
     *设置购物车的默认过期时间。单位：秒。此值只设置不调用extendCartTime接口，就不会生效
     * @param defaultExpireTime 过期时间，单位：秒
     */
    public void setDefaultExpireTime(long defaultExpireTime) {
        // Zero or negative input is ignored. For example, 600 seconds becomes 600,000 ms.
        if(defaultExpireTime>0){
            this.mDefaultExpireTime = defaultExpireTime*1000;//秒转毫秒
        }
    }
    /**
     * 获取购物车是否为空
     */
    public boolean isCartEmpty() {
        return mIsCartEmpty;
    }

    /**
     * 购物车id，唯一标识
     */
    public String getCartId() {
        return mCartId;
    }

    public String getUserCartId() {
        return mUserCartId;
    }

    /**
     * Both ids are reset first, so a null or empty supplier list leaves them null.
     */
    protected void updateCartIds() {
        mCartId = null;
        mUserCartId = null;
        List<SupplierInfo> supplierInfos = getSuppliers();
        if (supplierInfos == null || supplierInfos.isEmpty()) {
            return;
        }
        // 每个供应商取第一个有效的尺码，以最后一个供应商的结果为准
        supplierLoop:
        for (SupplierInfo supplierInfo : supplierInfos) {
            if (supplierInfo != null) {
                List<GoodsGroup> goodsGroupList = supplierInfo.getBrandList();
                if (goodsGroupList != null && !goodsGroupList.isEmpty()) {
                    for (GoodsGroup goodsGroup : goodsGroupList) {
                        if (goodsGroup != null) {
                            List<SizeInfo> sizeInfoList = goodsGroup.getSizeList();
                            if (sizeInfoList != null && !sizeInfoList.isEmpty()) {
                                for (SizeInfo sizeInfo : sizeInfoList) {
                                    // A size counts only when both its id and its cartId are
                                    // non-empty; otherwise the search moves on to the next size.
                                    if (sizeInfo != null && !TextUtils.isEmpty(sizeInfo.id) && !TextUtils.isEmpty(sizeInfo.cartId)) {
                                        mUserCartId =sizeInfo.id;
                                        mCartId = sizeInfo.cartId;
                                        continue supplierLoop;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回购物车数据
     */
    public CartInfo getCartInfo() {
        return mCartInfo;
    }

    /**
     * 返回购物车信息
     */
    public CartDetail getCartDetail() {
        return mCartInfo == null ? null : mCartInfo.cartInfo;
    }

    /**
     * 获取可用的商品列表(adapter用)
     */
    public List<SupplierInfo> getSuppliers() {
        return mCartInfo == null ? null : mCartInfo.supplierList;
    }

    /**
     * 购物车剩余时间
     * @return 单位：毫秒
     */
    public long getRemainingTime() {
        // Uses elapsedRealtime, which is unaffected by wall-clock changes. For example, a 60,000
        // ms snapshot taken 15,000 ms ago gives 45,000. Once the time runs out the result is
        // clamped to 0, and after clearCart both fields are 0, so it stays 0.
        long elapsedSinceUpdate = SystemClock.elapsedRealtime() - mRemainingTimeUpdateTimeMillis;
        long remainingTime = Math.max(0, mRemainingTime - elapsedSinceUpdate);
        return remainingTime;
    }

    protected long getRemainingTimeInner() {
        CartDetail cartDetail = getCartDetail();
        // The server value is taken as seconds and scaled to milliseconds, e.g. "90" gives 90,000.
        // With no cart detail the result is 0.
        return cartDetail != null ? NumberUtils.getLong(cartDetail.remainingTime) * 1000L : 0;
    }

    /**
     * 获取购物车剩余时间(单位：毫秒)更新的系统实时值
     */
    public long getRemainingTimeUpdateTimeMillis() {
        return mRemainingTimeUpdateTimeMillis;
    }

    /**
     * 请求购物车商品
     */
    public void requestCartProducts(GetCartParam param, final VipAPICallback callback) {
        // The wrapper reuses the caller's network handler and routes results to the overridable
        // hooks below.
        AQueryCallbackUtil.get(APIConfig.CART_GET_PRODUCTS, param, GetCartResult.class,
                new VipAPICallback(callback.getNetworkHandler()) {
                    @Override
                    public void onSuccess(Object data) {
                        onRequestCartProductSuccess(param, callback, data);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        onRequestCartProductFailed(param, callback, status);
                    }
                });
    }

    protected void onRequestCartProductSuccess(GetCartParam param, VipAPICallback callback, Object data) {
        commonCartReloadSuccess(callback, data);
    }

    protected void onRequestCartProductFailed(GetCartParam param, VipAPICallback callback, VipAPIStatus status) {
        commonCartReloadFailed(callback, status);
    }

    protected void commonCartReloadSuccess(VipAPICallback callback, Object data) {
        // The parsed response is cast to CartInfo. Ids and the countdown are refreshed before the
        // caller is notified, so its callback already sees the new state.
        mCartInfo = (CartInfo) data;
        mIsCartEmpty = false; // 有购物车信息说明不为空
        if(mCartInfo == null) {
            mIsCartEmpty = true;
        }
        updateCartIds();
        updateRemainingTimeOnCartChanged();
        callback.onSuccess(data);
    }

    protected void commonCartReloadFailed(VipAPICallback callback, VipAPIStatus status) {
        // 当购物车为空的时候
        if (status.getCode() == CODE_EMPTY_CART) {
            mCartInfo = null;
            mIsCartEmpty = true;
            mCartId = null;
            mUserCartId = null;
            updateRemainingTimeOnCartChanged();
            callback.onSuccess(mCartInfo);
        } else {
            callback.onFailed(status);
        }
    }

    protected void updateRemainingTimeOnCartChanged() {
        mRemainingTime = getRemainingTimeInner();
        updateRemainingTimeUpdateTime();
    }

    protected void updateRemainingTimeUpdateTime() {
        mRemainingTimeUpdateTimeMillis = SystemClock.elapsedRealtime();
    }

    /**
     * 添加商品到购物车
     * @param param  AddToCartParam
     * @param callback VipAPICallback 回调,成功的data参数是CartInfo
     *
     */
    public void addToCart(final AddToCartParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.CART_ADD_PRODUCT, param, AddToCartResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onAddToCartSuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onAddToCartFailed(param, callback, status);
            }
        });
    }


    protected void onAddToCartSuccess(AddToCartParam param, final VipAPICallback callback, Object data) {
        // After a successful add, the whole cart is reloaded using the user credentials and
        // context copied from the add request. The caller therefore receives the reloaded
        // CartInfo, not the add response.
        GetCartParam getCartParam = new GetCartParam();
        getCartParam.userSecret = param.userSecret;
        getCartParam.userToken = param.userToken;
        getCartParam.warehouse = param.warehouse;//播仓处理
        getCartParam.vipChannel = param.vipChannel;
        getCartParam.source = param.source;
        getCartParam.couponType = param.couponType;
        getCartParam.favourableId = param.favourableId;
        getCartParam.brandCoupon = param.brandCoupon;
        requestCartProducts(getCartParam, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // The add itself succeeded, so a failed reload is still reported as success, with
                // the previously cached cart, which may be null or stale.
                callback.onSuccess(mCartInfo);
            }
        });
    }

    protected void onAddToCartFailed(AddToCartParam param, final VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * 添加商品到购物车（订单页用）
     */
    public void addOrderGoodsToCart(AddOrderGoodsParam order, VipAPICallback callback) {
        // Passed straight through, leaving the cached cart and countdown unchanged.
        AQueryCallbackUtil.commonPost(APIConfig.CART_ADD_ORDER_GOODS, order, AddOrderGoodsResult.class, callback);
    }

    /**
     * 添加到购物车请求验证码
     */
    public void requestCaptcha(GetAddToCartCaptchaParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.CART_ADD_CAPTCHA, param, GetAddToCartCaptchaResult.class, callback);
    }

    /**
     * 更新购物车数量
     */
    public void updateProductNumber(final ModifyCartParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.CART_UPDATE_PRODUCT,param, ModifyCartResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onUpdateProductNumberSuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onUpdateProductNumberFailed(param, callback, status);
            }

        });
    }

    protected void onUpdateProductNumberSuccess(ModifyCartParam param, VipAPICallback callback, Object data) {
        // The shared handler casts data to CartInfo, so the modify response must parse into one.
        // Delete works the same way below.
        commonCartReloadSuccess(callback, data);
    }

    protected void onUpdateProductNumberFailed(ModifyCartParam param, VipAPICallback callback, VipAPIStatus status) {
        commonCartReloadFailed(callback, status);
    }

    /**
     * 删除商品
     */
    public void deleteProduct(final DeleteProductParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.CART_DELETE_PRODUCT,param, DeleteProductResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onDeleteProductSuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onDeleteProductFailed(param, callback, status);
            }
        });
    }

    protected void onDeleteProductSuccess(DeleteProductParam param, VipAPICallback callback, Object data) {
        commonCartReloadSuccess(callback, data);
    }

    protected void onDeleteProductFailed(DeleteProductParam param, VipAPICallback callback, VipAPIStatus status) {
        commonCartReloadFailed(callback, status);
    }

    /**
     * 延时购物车过期时间
     */
    public void extendCartTime(final ExtendCartTimeParam param, final VipAPICallback callback) {
        // Only a non-null value of zero or less is replaced, and the replacement is the default in
        // milliseconds, e.g. "0" becomes "1200000". A null extendTime is sent unchanged.
        if(param.extendTime!=null && NumberUtils.getLong(param.extendTime)<=0){
            param.extendTime = String.valueOf(mDefaultExpireTime);
        }
        AQueryCallbackUtil.get(APIConfig.CART_EXTENDCARTTIME, param, ExtendCartTimeResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onExtendCartTimeSuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onExtendCartTimeFailed(param, callback, status);
            }
        });
    }

    protected void onExtendCartTimeSuccess(ExtendCartTimeParam param, VipAPICallback callback, Object data) {
        //设置默认的时间
        mRemainingTime = mDefaultExpireTime;
        updateRemainingTimeUpdateTime();
        callback.onSuccess(data);
    }

    protected void onExtendCartTimeFailed(ExtendCartTimeParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * 获取历史购物车
     */
    public List<SizeInfo> getHistorySizeInfoList() {
        return mHistorySizeInfoList;
    }

    /**
     * 获取购物车中的历史记录
     */
    public void getCartHistory(final GetCartHistoryParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_CART_HISTORY, param, GetCartHistoryResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                onGetCartHistorySuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                onGetCartHistoryFailed(param, callback, status);
            }
        });
    }

    protected void onGetCartHistorySuccess(GetCartHistoryParam param, VipAPICallback callback, Object data) {
        // The list is cleared before the cast, so a null result leaves the history empty. The data
        // is expected to be a list of SizeInfo.
        mHistorySizeInfoList.clear();

        @SuppressWarnings("unchecked")
        List<SizeInfo> sizeInfoList = (List<SizeInfo>) data;
        if (sizeInfoList != null) {
            mHistorySizeInfoList.addAll(sizeInfoList);
        }

        callback.onSuccess(mHistorySizeInfoList);
    }

    protected void onGetCartHistoryFailed(GetCartHistoryParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * 删除购物车中的历史记录
     */
    public void deleteCartHistory(final PostDelCartHistoryParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_DELETE_CART_HISTORY, param, GetCartHistoryResult.class,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        onDeleteCartHistorySuccess(param, callback, data);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                        onDeleteCartHistoryFailed(param, callback, status);
                    }
                });
    }

    protected void onDeleteCartHistorySuccess(PostDelCartHistoryParam param, VipAPICallback callback, Object data) {
        // Removes only the first entry whose product sizeId matches. The break stops the loop
        // right after remove(i), so later entries are never checked after the indexes shift.
        for (int i = 0; i < mHistorySizeInfoList.size(); i++) {
            SizeInfo sizeInfo = mHistorySizeInfoList.get(i);
            if (sizeInfo != null && sizeInfo.productInfo != null
                    && ObjectUtils.equals(sizeInfo.productInfo.sizeId, param.sizeId)) {
                mHistorySizeInfoList.remove(i);
                break;
            }
        }
        callback.onSuccess(data);
    }

    protected void onDeleteCartHistoryFailed(PostDelCartHistoryParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**清空购物车*/
    public void clearCart(){
        // Resets local state only and sends no request. With both time fields at 0,
        // getRemainingTime returns 0.
        mCartInfo = null;
        mCartId = null;
        mUserCartId = null;
        mIsCartEmpty = true;
        mRemainingTime = 0;
        mRemainingTimeUpdateTimeMillis = 0;
    }

}
