/*
 * Refines the product area of rows in the to-be-received orders list. Row inflation stays with the
 * superclass; only setData is overridden, and it runs the superclass binding first. An order with
 * exactly one product shows the single layout with image, name and size. Any other count resets
 * five thumbnail slots and the ellipsis, shows one slot per product up to five, and shows the
 * ellipsis at five or more. Unlike the other order lists, each thumbnail here loads with a
 * placeholder, a fallback image and a fade-in.
 */
package com.jalsalia.vsdmj.order.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.ui.adapter.OrderUnReceiveListAdapter;
import com.synerel.sdk.order.model.entity.Order;
import com.jalsalia.vsdmj.R;

public class DmOrderUnReceiveListAdapter extends OrderUnReceiveListAdapter{

	public DmOrderUnReceiveListAdapter(Context context) {
		super(context);
	}

	@Override
	protected void setData(View convertView, int position) {
		// The superclass binds first, so the visibility set below overrides it for these views.
		super.setData(convertView, position);
		
		try{
			// mContentData and mAQuery belong to the superclass. An out-of-range position throws
			// inside the try and is only printed.
			if(mContentData != null && mContentData.size()>0){
				Order order = mContentData.get(position);
				if(order != null){
					// Exactly one product selects the single layout. An empty list shows the multi
					// layout with nothing visible.
					if(order.productList.size() == 1){
						convertView.findViewById(R.id.good_single_ll).setVisibility(View.VISIBLE);	
						convertView.findViewById(R.id.good_multi_ll).setVisibility(View.GONE);	
						mAQuery.id(
								ViewHolderUtil.get(convertView,R.id.order_product_iv)).image
								(order.productList.get(0).productInfo.image, true, true, 0, R.drawable.ic_default_item, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_item), android.R.anim.fade_in);
						((TextView) ViewHolderUtil.get(convertView,R.id.order_good_name)).setText(order.productList.get(0).productInfo.name);
						((TextView) ViewHolderUtil.get(convertView,R.id.order_good_size)).setText(order.productList.get(0).productInfo.sizeName);
					}else{
						convertView.findViewById(R.id.good_multi_ll).setVisibility(View.VISIBLE);	
						convertView.findViewById(R.id.good_single_ll).setVisibility(View.GONE);	
						// The five slots and the ellipsis are all hidden first, so a recycled row
						// starts clean whatever it showed before.
						convertView.findViewById(R.id.multi_img_01).setVisibility(View.GONE);
						convertView.findViewById(R.id.multi_img_02).setVisibility(View.GONE);
						convertView.findViewById(R.id.multi_img_03).setVisibility(View.GONE);
						convertView.findViewById(R.id.multi_img_04).setVisibility(View.GONE);
						convertView.findViewById(R.id.multi_img_05).setVisibility(View.GONE);
						convertView.findViewById(R.id.good_ellipsis).setVisibility(View.GONE);
						// Indices above 4 match no case, so at most five thumbnails appear.
						for (int i=0;i<order.productList.size();i++){
							switch (i){
							case 0:
								convertView.findViewById(R.id.multi_img_01).setVisibility(View.VISIBLE);
								// Every thumbnail gets ic_default_item as placeholder and fallback
								// plus a fade-in. The fallback bitmap is decoded again for each
								// slot.
								mAQuery.id(
										ViewHolderUtil.get(convertView,R.id.multi_img_01)).image
										(order.productList.get(0).productInfo.image,true,true, 0, R.drawable.ic_default_item, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_item), android.R.anim.fade_in);
								break;
							case 1:
								convertView.findViewById(R.id.multi_img_02).setVisibility(View.VISIBLE);
								mAQuery.id(
										ViewHolderUtil.get(convertView,R.id.multi_img_02)).image
										(order.productList.get(1).productInfo.image,true,true, 0, R.drawable.ic_default_item, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_item), android.R.anim.fade_in);
								break;
							case 2:
								convertView.findViewById(R.id.multi_img_03).setVisibility(View.VISIBLE);
								mAQuery.id(
										ViewHolderUtil.get(convertView,R.id.multi_img_03)).image
										(order.productList.get(2).productInfo.image,true,true, 0, R.drawable.ic_default_item, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_item), android.R.anim.fade_in);
								break;
							case 3:
								convertView.findViewById(R.id.multi_img_04).setVisibility(View.VISIBLE);
								mAQuery.id(
										ViewHolderUtil.get(convertView,R.id.multi_img_04)).image
										(order.productList.get(3).productInfo.image,true,true, 0, R.drawable.ic_default_item, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_item), android.R.anim.fade_in);
								break;
							case 4:
								convertView.findViewById(R.id.multi_img_05).setVisibility(View.VISIBLE);
								mAQuery.id(
										ViewHolderUtil.get(convertView,R.id.multi_img_05)).image
										(order.productList.get(4).productInfo.image,true,true, 0, R.drawable.ic_default_item, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_item), android.R.anim.fade_in);
								break;
							}
						}
						// The ellipsis is only ever switched on here, because the reset above
						// already hid it. For example, 6 products show five slots and the
						// ellipsis, while 2 show two slots and no ellipsis.
						if(order.productList.size()>=5){
							convertView.findViewById(R.id.good_ellipsis).setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}catch(Exception e){
			// Failures are printed and the row keeps whatever was bound before the exception.
			e.printStackTrace();
		}
	}
}
