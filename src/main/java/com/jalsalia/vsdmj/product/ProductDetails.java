/*
 * Funnels every overload into the four-argument form, which hands the request to
 * ProductDetailsCreator's flow. An int id becomes its decimal string, and a missing brand id or
 * source becomes an empty string; e.g. (ctx, 42) becomes (ctx, "42", "", "").
 */
package com.jalsalia.vsdmj.product;

import android.content.Context;

public class ProductDetails {

    public static void enterProductDetails(Context context, int goodsId) {
        enterProductDetails(context, String.valueOf(goodsId), "");

    }

    public static void enterProductDetails(Context context, String goodsId) {
        enterProductDetails(context, goodsId, "");

    }

    public static void enterProductDetails(Context context, String goodsId, String from) {
        enterProductDetails(context, goodsId, "", from);
    }

    public static void enterProductDetails(Context context, String goodsId, String brandId, String from) {
        ProductDetailsCreator.getProductDetailsFlow().enterDetail(context, goodsId, brandId, from);
    }
}
