/*
 * Holds one static creator instance that supplies the product module's manager, controller and
 * flow. The static getters read them from the base SDKBaseCreator, and the static setters hand
 * custom replacements to its setCustom methods. The createDefault overrides return fresh plain
 * instances for the base to use.
 */
package com.jalsalia.vsdmj.product;

import com.synerel.sdk.custom.SDKBaseCreator;

public class ProductCreator extends SDKBaseCreator<ProductManager, ProductController, ProductFlow> {

    /**
     * Created eagerly at class load and shared by all static calls.
     */
    private static ProductCreator instance = new ProductCreator();

    @Override
    protected ProductManager createDefaultManager() {
        return new ProductManager();
    }

    @Override
    protected ProductController createDefaultController() {
        return new ProductController();
    }

    @Override
    protected ProductFlow createDefaultFlow() {
        return new ProductFlow();
    }

    public static ProductController getProductController() {
        return instance.getController();
    }

    public static ProductManager getProductManager() {
        return instance.getManager();
    }

    public static ProductFlow getProductFlow() {
        return instance.getFlow();
    }


    public static void setProductController(ProductController controller) {
        instance.setCustomController(controller);
    }

    public static void setProductManager(ProductManager manager) {
        instance.setCustomManager(manager);
    }

    public static void setProductFlow(ProductFlow flow) {
        instance.setCustomFlow(flow);
    }
}
