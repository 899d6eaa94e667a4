/*
 * Builds request parameters for product list endpoints and issues them as GETs through
 * AQueryCallbackUtil, parsing responses as ProductListResult for the caller's callback. Every
 * request carries the page, the page size and AppConfig.WAREHOUSE_KEY as warehouse. The limit-sale
 * and accurate lists always ask for in-stock results. The brand lists either leave hasStock at the
 * parameter's default or take it from the caller. The class has no fields, so calls are
 * independent of each other.
 */
package com.jalsalia.vsdmj.product;

import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.model.entity.UserSize;
import com.jalsalia.vsdmj.product.config.ProductListConfig;
import com.jalsalia.vsdmj.product.model.request.AccurateProductsParam;
import com.jalsalia.vsdmj.product.model.request.LimitSaleProductsParam;
import com.jalsalia.vsdmj.product.model.request.ProductListByBrandIdParam;
import com.jalsalia.vsdmj.product.model.result.ProductListResult;

public class ProductController {

    public void requestLimitSaleProducts(int page, int pageSize, VipAPICallback vipAPICallback) {
        LimitSaleProductsParam param = new LimitSaleProductsParam();
        param.page = page;
        param.pageSize = pageSize;
        param.hasStock = true;
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        AQueryCallbackUtil.get(ProductListConfig.URL_LIMIT_SALE_PRODUCT_LIST, param, ProductListResult.class, vipAPICallback);
    }

    public void requestAccurateProducts(int page, int pageSize, UserSize userSize, VipAPICallback vipAPICallback) {
        AccurateProductsParam param = new AccurateProductsParam();
        param.page = page;
        param.pageSize = pageSize;
        param.hasStock = true;
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        // A null userSize sends no gender or measurements. Gender is copied as is, but each
        // measurement only when above zero, so zero or negative values keep the parameter's
        // default; e.g. bust 88 with waistline 0 sends userSizeBust=88 and no waistline.
        if (userSize != null) {
            param.userGender = userSize.userGender;
            if (userSize.userUpperBust > 0) {
                param.userSizeUpperBust = userSize.userUpperBust;
            }
            if (userSize.userShoulder > 0) {
                param.userSizeShoulder = userSize.userShoulder;
            }
            if (userSize.userWaistline > 0) {
                param.userSizeWaistline = userSize.userWaistline;
            }
            if (userSize.userHipline > 0) {
                param.userSizeHipline = userSize.userHipline;
            }
            if (userSize.userBust > 0) {
                param.userSizeBust = userSize.userBust;
            }
        }
        AQueryCallbackUtil.get(ProductListConfig.URL_ACCURATE_PRODUCT_LIST, param, ProductListResult.class, vipAPICallback);
    }


    public void fetchProductsByBrandId(int page, int pageSize, String brandId, VipAPICallback vipAPICallback) {
        ProductListByBrandIdParam param = new ProductListByBrandIdParam();
        param.brandId = brandId;
        param.page = page;
        param.pageSize = pageSize;
        // This form sets a fixed app name and no sort, and does not touch hasStock.
        param.appName = "damajia_android";
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        AQueryCallbackUtil.get(ProductListConfig.URL_PRODUCT_LIST_BY_BRAND_ID, param, ProductListResult.class, vipAPICallback);
    }


    public void fetchProductsByBrandId(int page, int pageSize, String brandId, String sort, boolean hasStock, VipAPICallback vipAPICallback) {
        ProductListByBrandIdParam param = new ProductListByBrandIdParam();
        param.brandId = brandId;
        param.page = page;
        param.pageSize = pageSize;
        param.appName = "damajia_android";
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        // A null or empty sort leaves the parameter's default sort, while hasStock is always taken
        // from the caller.
        if(!TextUtils.isEmpty(sort)) {
            param.sort = sort;
        }
        param.hasStock = hasStock;
        AQueryCallbackUtil.get(ProductListConfig.URL_PRODUCT_LIST_BY_BRAND_ID, param, ProductListResult.class, vipAPICallback);
    }
}
