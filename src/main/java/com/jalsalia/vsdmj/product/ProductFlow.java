package com.jalsalia.vsdmj.product;

import android.content.Context;

import com.jalsalia.vsdmj.product.ui.activity.ProductListAccurateActivity;
import com.jalsalia.vsdmj.product.ui.activity.ProductListActivity;
import com.jalsalia.vsdmj.product.ui.activity.ProductListLimitActivity;

/**
 * Navigation entry points; each method starts one activity, passing its arguments on unchanged.
 */
public class ProductFlow {

    public void enterProductList(Context context, String brandId, String title, String pageProperty, String pageOrigin) {
        ProductListActivity.startMe(context, brandId, title, pageProperty, pageOrigin);
    }

    /**
     * The plugins' form: pageType goes to the list's PAGE_TYPE extra; showFilter, brandStoreSn and
     * pageName have no reader.
     */
    public void enterProductList(Context context, int pageType, String title, String brandId, boolean showFilter,
            String brandStoreSn, String pageName, String pageProperty, String pageOrigin) {
        ProductListActivity.startMe(context, pageType, brandId, title, pageProperty, pageOrigin);
    }

    /** The rob-zone form: a list of page type pageType with no statistics property or origin. */
    public void enterProductList(Context context, int pageType, String title, String brandId, String brandStoreSn, String pageName) {
        ProductListActivity.startMe(context, pageType, brandId, title, null, null);
    }


    /**
     * Needs only a context; the activity takes no other input.
     */
    public void enterProductListAccurate(Context context) {
        ProductListAccurateActivity.startMe(context);
    }

    public void enterProductListLimit(Context context, String brandId) {
        ProductListLimitActivity.startMe(context, brandId);
    }

}
