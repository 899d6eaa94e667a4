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
     * Needs only a context; the activity takes no other input.
     */
    public void enterProductListAccurate(Context context) {
        ProductListAccurateActivity.startMe(context);
    }

    public void enterProductListLimit(Context context, String brandId) {
        ProductListLimitActivity.startMe(context, brandId);
    }

}
