/*
 * Builds one row per product of an order. Each getView call inflates order_product_item afresh, so
 * the convertView passed in is not reused. It fills name, bracketed brand, size, price, quantity
 * and image from the SizeInfo at that position. A tap on the row opens product detail for that
 * product id. A return tag is shown or hidden according to showReturnState.
 */
package com.jalsalia.vsdmj.order.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.ui.adapter.OrderProductAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.utils.DmUtils;

public class DmOrderProductAdapter extends OrderProductAdapter{

	public DmOrderProductAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated on every call, so nothing carries over from an earlier row.
		View view = inflater.inflate(R.layout.order_product_item, null);
		
		ImageView orderProduct_IV = (ImageView) view.findViewById(R.id.order_product_iv);
		TextView orderProductName_TV = (TextView) view.findViewById(R.id.order_product_name_tv);
		TextView orderProductBrand_TV = (TextView) view.findViewById(R.id.order_product_brand_tv);
		TextView orderProductSize_TV = (TextView) view.findViewById(R.id.order_product_size_tv);
		TextView orderProductPrice_TV = (TextView) view.findViewById(R.id.order_product_price_tv);
		TextView orderProductNum_TV = (TextView) view.findViewById(R.id.order_product_num_tv);
		TextView return_tag_tv = (TextView) view.findViewById(R.id.return_tag_tv);
		
		// With a null list or an out-of-range position, the row comes back empty with no click
		// handler.
		if (list == null || list.size() <= position) {
			return view;
		}
		
		final SizeInfo sizeInfo = list.get(position);
		// A SizeInfo without productInfo also yields an empty row that cannot be tapped.
		if (sizeInfo.productInfo == null) {
			return view;
		}
		
		orderProductName_TV.setText(sizeInfo.productInfo.name);
		// A brand name ABC is shown as [ABC].
		orderProductBrand_TV.setText("[" + sizeInfo.productInfo.brandName + "]");
		orderProductSize_TV.setText(sizeInfo.productInfo.sizeName);
		// The cart_money string is used as a template, with each literal "%s" replaced by the
		// price that DmUtils.formatDouble2Scale formats.
		orderProductPrice_TV.setText(mContext.getString(R.string.cart_money).replace("%s", DmUtils.formatDouble2Scale(sizeInfo.productInfo.jalsaliaPrice)));
		orderProductNum_TV.setText(sizeInfo.num);
		// One AQuery is created on the first bind and kept. aq.id(view) retargets it to each row's
		// own image view.
		if (aq == null) {
			aq = new AQuery(view);
		}
		aq.id(orderProduct_IV).image(sizeInfo.productInfo.image, true, true, 0, R.drawable.ic_default_item, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_item), android.R.anim.fade_in);
		
		// The listener captures the final sizeInfo, so each row opens its own product.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CartSupport.showProductDetail(mContext, sizeInfo.productId);
			}
		});
		
		if(sizeInfo.showReturnState()){
			return_tag_tv.setVisibility(View.VISIBLE);
			return_tag_tv.setText(sizeInfo.returnedGood);
		}else{
			// The tag is hidden and its text cleared when showReturnState is false.
			return_tag_tv.setVisibility(View.GONE);
			return_tag_tv.setText(null);
		}
		
		return view;
	}

}
