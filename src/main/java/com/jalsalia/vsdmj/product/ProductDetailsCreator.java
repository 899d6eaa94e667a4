/*
 * Follows the same creator pattern as ProductCreator for the product-details manager, controller
 * and flow. One static instance backs static getters that read from the base and setters that pass
 * custom objects to it.
 */
package com.jalsalia.vsdmj.product;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.jalsalia.vsdmj.product.control.ProductDetailsController;
import com.jalsalia.vsdmj.product.control.ProductDetailsFlow;
import com.jalsalia.vsdmj.product.control.ProductDetailsManager;

public class ProductDetailsCreator  extends SDKBaseCreator<ProductDetailsManager,ProductDetailsController, ProductDetailsFlow>{

	/**
	 * Created eagerly at class load and shared by every static getter and setter.
	 */
	private static ProductDetailsCreator sInstance = new ProductDetailsCreator();
	
	@Override
    protected ProductDetailsController createDefaultController() {
        // Each default factory holds the class lock while constructing, so these three
        // constructions never run at the same time across threads.
        synchronized (ProductDetailsCreator.class) {
            return new ProductDetailsController();
        }
    }
	
	@Override
	protected ProductDetailsManager createDefaultManager() {
		synchronized (ProductDetailsCreator.class) {
            return new ProductDetailsManager();
        }
	}
	
	@Override
	protected ProductDetailsFlow createDefaultFlow() {
		synchronized (ProductDetailsCreator.class) {
            return new ProductDetailsFlow();
        }
	}
	
	public static ProductDetailsController getProductDetailsController() {
		return sInstance.getController();
	}
	
	public static void setProductDetailsController(ProductDetailsController controller) {
		sInstance.setCustomController(controller);
	}
	
	public static ProductDetailsManager getProductDetailsManager() {
		return sInstance.getManager();
	}
	
	public static void setProductDetailsManager(ProductDetailsManager manager) {
		sInstance.setCustomManager(manager);
	}
	
	public static ProductDetailsFlow getProductDetailsFlow() {
		return sInstance.getFlow();
	}
	
	public static void setProductDetailsFlow(ProductDetailsFlow flow) {
		sInstance.setCustomFlow(flow);
	}
}
