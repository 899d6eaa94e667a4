/*
 * Lists the SizeInfo lines of one order with image, name, size, price and count. setList swaps the
 * data and notifies, and a tap on a row opens its product detail.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of one order; a tap opens the product.
 */
public class OrderProductAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater inflater;
	protected List<SizeInfo> list = new ArrayList<SizeInfo>();
	protected AQuery aq;

	public OrderProductAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<SizeInfo> list) {
		// Null becomes an empty list, so getCount returns 0.
		this.list = list == null ? new ArrayList<SizeInfo>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sdk_order_product_item, parent, false);
		}
		// The AQuery is created on the first bind and reused for every later row.
		if (aq == null) {
			aq = new AQuery(mContext);
		}
		final SizeInfo sizeInfo = list.get(position);
		SizeInfo.ProductInfo product = sizeInfo.productInfo;
		aq.id((ImageView) ViewHolderUtil.get(convertView, R.id.order_product_iv)).image(product.image, true, true);
		((TextView) ViewHolderUtil.get(convertView, R.id.order_product_name_tv)).setText(product.name);
		((TextView) ViewHolderUtil.get(convertView, R.id.order_product_size_tv)).setText(product.sizeName);
		((TextView) ViewHolderUtil.get(convertView, R.id.order_product_price_tv)).setText(mContext.getString(R.string.cart_money, product.jalsaliaPrice));
		((TextView) ViewHolderUtil.get(convertView, R.id.order_product_num_tv)).setText(sizeInfo.num);
		// Set on every bind, so a recycled row opens the product it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CartSupport.showProductDetail(mContext, sizeInfo.productId);
			}
		});
		return convertView;
	}
}
