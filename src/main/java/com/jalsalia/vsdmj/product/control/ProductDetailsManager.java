/*
 * Sends product details and stock requests through AQueryCallbackUtil.get and relays the results
 * to the caller's callback. A successful details response is kept in mProductDetailsInfo until
 * clear() or the next success, so other code can read the last details later. Stock responses are
 * not kept.
 */
package com.jalsalia.vsdmj.product.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vsdmj.product.ProductDetailsConfig;
import com.jalsalia.vsdmj.product.model.entity.ProductDetailsInfo;
import com.jalsalia.vsdmj.product.model.request.GetProductDetailsParam;
import com.jalsalia.vsdmj.product.model.request.ProductStocksParam;
import com.jalsalia.vsdmj.product.model.result.ProductDetailsResult;
import com.jalsalia.vsdmj.product.model.result.ProductStockResult;

public class ProductDetailsManager {
	//ProductDetails
	protected ProductDetailsInfo mProductDetailsInfo;

	public ProductDetailsInfo getProductDetailsInfo(){
		// Callers must expect null.
		return mProductDetailsInfo;
	}
	
	public void clear(){
		mProductDetailsInfo = null;
	}
	
	/**
	 * Wraps the caller's callback so both outcomes go through overridable protected hooks.
	 */
	public void requestProductDetails(final GetProductDetailsParam param, final VipAPICallback apiCallback){
		AQueryCallbackUtil.get(ProductDetailsConfig.GET_PRODUCT_DETAILS, param, ProductDetailsResult.class, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object result) {
				onRequestProductDetailsSuccess(param, apiCallback, result);
			}
			
			@Override
			public void onFailed(VipAPIStatus error) {
				onRequestProductDetailsFailed(param, apiCallback, error);
			}
		});
	}

	protected void onRequestProductDetailsSuccess(GetProductDetailsParam param, VipAPICallback apiCallback, Object result){
		// Stored before the caller is told, so getProductDetailsInfo already returns this result
		// inside the callback.
		mProductDetailsInfo = (ProductDetailsInfo)result;
		apiCallback.onSuccess(result);
	}
	
	protected void onRequestProductDetailsFailed(GetProductDetailsParam param, VipAPICallback apiCallback, VipAPIStatus error){
		// A failure leaves any earlier stored details in place.
		apiCallback.onFailed(error);
	}
	
	public void requestProductStocks(final ProductStocksParam param, final VipAPICallback callback){
		// Both outcomes pass straight to the caller, with nothing stored.
		AQueryCallbackUtil.get(ProductDetailsConfig.GET_PRODUCT_STOCKS, param, ProductStockResult.class, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object result) {
				callback.onSuccess(result);
			}
			
			@Override
			public void onFailed(VipAPIStatus error) {
				callback.onFailed(error);
			}
		});
	}
}
