/*
 * Opens the product details screen for a product id, brand id and source tag through
 * ProductDetailsActivity.startMe.
 */
package com.jalsalia.vsdmj.product.control;

import android.content.Context;

import com.jalsalia.vsdmj.product.ui.activity.ProductDetailsActivity;

public class ProductDetailsFlow {

	public void enterDetail(Context context, String gid,String brandId,String from){
		ProductDetailsActivity.startMe(context,gid,brandId,from);
	}

}
