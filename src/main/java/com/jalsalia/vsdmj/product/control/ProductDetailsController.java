/*
 * Builds request parameters for product details and stock and passes them to the
 * ProductDetailsManager returned by ProductDetailsCreator, which makes the network call and keeps
 * the last details. The controller holds no state of its own. Details results run through two
 * protected hooks that subclasses can override, while stock results go straight to the caller.
 */
package com.jalsalia.vsdmj.product.control;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.product.ProductDetailsCreator;
import com.jalsalia.vsdmj.product.model.entity.ProductDetailsInfo;
import com.jalsalia.vsdmj.product.model.request.GetProductDetailsParam;
import com.jalsalia.vsdmj.product.model.request.ProductStocksParam;

public class ProductDetailsController {
	
	/**
	 * Looked up on every call, so the controller always works with whatever manager the creator
	 * returns at that moment.
	 */
	private ProductDetailsManager getProductDetailsManager(){
		return ProductDetailsCreator.getProductDetailsManager();
	}
	
	public ProductDetailsInfo getProductDetailsInfo(){
		return getProductDetailsManager().getProductDetailsInfo();
	}
	
	public void clear(){
		getProductDetailsManager().clear();
	}

    public void requestProductDetails(String gid, final VipAPICallback callback){
        final GetProductDetailsParam param = new GetProductDetailsParam();
        param.gid = gid;
        // Details requests carry the app's warehouse key alongside the product id; stock requests
        // send the id alone.
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        getProductDetailsManager().requestProductDetails(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onRequestProductDetailsSuccess(param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestProductDetailsFailed(param, callback, error);
            }
        });
    }

    /**
     * Default hooks just forward; the param is passed so an override can see what was requested.
     */
    protected void onRequestProductDetailsSuccess(GetProductDetailsParam param, VipAPICallback callback, Object result){
        callback.onSuccess(result);
    }

    protected void onRequestProductDetailsFailed(GetProductDetailsParam param, VipAPICallback callback, VipAPIStatus error){
        callback.onFailed(error);
    }
	
	public void requestProductStocks(String gid, final VipAPICallback callback){
        final ProductStocksParam param = new ProductStocksParam();
        param.gid = gid;
        // The caller's callback goes to the manager unwrapped, so stock results skip the
        // controller's hooks.
        getProductDetailsManager().requestProductStocks(param, callback);
	}
}
