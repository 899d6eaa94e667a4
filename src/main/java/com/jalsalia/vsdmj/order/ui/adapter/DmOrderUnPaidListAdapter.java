/*
 * Binds rows of the unpaid-orders list. getView inflates order_unpaid_item only when there is no
 * recycled view, then calls setData. setData runs the superclass binding, writes the order number,
 * then fills the product area. An order with exactly one product gets the single layout. Any other
 * count gets up to five thumbnails, plus an ellipsis at five or more. Each bind also gives the
 * superclass's orderTimeTickerView a listener that asks for an order refresh when the countdown
 * finishes.
 */
package com.jalsalia.vsdmj.order.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.ui.adapter.OrderUnPaidListAdapter;
import com.synerel.sdk.order.model.entity.Order;
import com.jalsalia.vsdmj.R;

public class DmOrderUnPaidListAdapter extends OrderUnPaidListAdapter {
	

	public DmOrderUnPaidListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflated only for a new row, and rebound each time.
			convertView = inflater.inflate(R.layout.order_unpaid_item, null);
		}
		setData(convertView, position);

		return convertView; 
	}
	
	@Override
	protected void setData(View convertView, int position) {
		// The superclass binds first, so the changes below win on any shared view.
		super.setData(convertView, position);
		try{
			// Guards against missing or empty data, but a position past the end still throws and
			// lands in the catch.
			if(mContentData != null && mContentData.size()>0){
				Order order = mContentData.get(position);
				// The order number is set before the product area, so it is shown even if the
				// product binding later throws.
				if(order != null){
					((TextView) ViewHolderUtil.get(convertView,R.id.order_sn_tv)).setText(order.orderSn);
					// Exactly one product selects the single layout. Zero products fall through to
					// the multi branch with every slot hidden.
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
						// Reset before showing, because a recycled row may still show thumbnails
						// from a longer order.
						convertView.findViewById(R.id.multi_img_01).setVisibility(View.GONE);
						convertView.findViewById(R.id.multi_img_02).setVisibility(View.GONE);
						convertView.findViewById(R.id.multi_img_03).setVisibility(View.GONE);
						convertView.findViewById(R.id.multi_img_04).setVisibility(View.GONE);
						convertView.findViewById(R.id.multi_img_05).setVisibility(View.GONE);
						// Only indices 0 to 4 have a slot. An order of 8 shows the first five and
						// skips the rest.
						for (int i=0;i<order.productList.size();i++){
							switch (i){
							case 0:
								convertView.findViewById(R.id.multi_img_01).setVisibility(View.VISIBLE);
								mAQuery.id(
										ViewHolderUtil.get(convertView,R.id.multi_img_01)).image
										(order.productList.get(0).productInfo.image,true,true);
								break;
							case 1:
								convertView.findViewById(R.id.multi_img_02).setVisibility(View.VISIBLE);
								mAQuery.id(
										ViewHolderUtil.get(convertView,R.id.multi_img_02)).image
										(order.productList.get(1).productInfo.image,true,true);
								break;
							case 2:
								convertView.findViewById(R.id.multi_img_03).setVisibility(View.VISIBLE);
								mAQuery.id(
										ViewHolderUtil.get(convertView,R.id.multi_img_03)).image
										(order.productList.get(2).productInfo.image,true,true);
								break;
							case 3:
								convertView.findViewById(R.id.multi_img_04).setVisibility(View.VISIBLE);
								mAQuery.id(
										ViewHolderUtil.get(convertView,R.id.multi_img_04)).image
										(order.productList.get(3).productInfo.image,true,true);
								break;
							case 4:
								convertView.findViewById(R.id.multi_img_05).setVisibility(View.VISIBLE);
								mAQuery.id(
										ViewHolderUtil.get(convertView,R.id.multi_img_05)).image
										(order.productList.get(4).productInfo.image,true,true);
								break;
							}
						}
						// Five products fill every slot and also show the ellipsis, while three
						// hide it.
						if(order.productList.size()>=5){
							convertView.findViewById(R.id.good_ellipsis).setVisibility(View.VISIBLE);
						}else{
							convertView.findViewById(R.id.good_ellipsis).setVisibility(View.GONE);
						}
					}
				}
			}
			// Runs on every bind, even when there is no data, and replaces the listener already on
			// orderTimeTickerView.
			orderTimeTickerView.setTimerListener(new TimeTickerView.TimerListener() {
				
				@Override
				public void onTick(long millisUntilFinished) {
					
				}
				
				@Override
				public void onFinish() {
					// The fully qualified name is needed because the imported entity class is also
					// called Order.
					com.synerel.sdk.order.Order.refreshOrder(mContext);
				}
			});
		}catch(Exception e){
			// Any exception is printed and the partly bound row is still returned.
			e.printStackTrace();
		}
		
		try {
			if(mContentData != null && mContentData.size()>0){
				final Order order = mContentData.get(position);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
