/*
 * Binds a list of orders to the order list item layout, showing order number, status and pay
 * total. setData(List) swaps the list and notifies; getView calls the overloaded setData(View,
 * int), which subclasses override to add to a row. The goods area switches between a single
 * product block and a strip of up to five thumbnails.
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
import com.synerel.sdk.customui.R;
import com.synerel.sdk.order.model.entity.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an order list: number, state, total, and the goods (one product with its name and
 * size, or up to five thumbnails and an ellipsis).
 */
public class OrderAllListAdapter extends BaseAdapter {

	/**
	 * Five thumbnail slots; products beyond these are shown only by the ellipsis.
	 */
	private static final int[] THUMB_IDS = {R.id.multi_img_01, R.id.multi_img_02, R.id.multi_img_03,
			R.id.multi_img_04, R.id.multi_img_05};

	protected Context mContext;
	protected LayoutInflater inflater;
	protected List<Order> mContentData = new ArrayList<Order>();
	protected AQuery mAQuery;

	public OrderAllListAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		mAQuery = new AQuery(context);
	}

	public void setData(List<Order> orders) {
		// Null becomes an empty list, so getCount returns 0 instead of failing.
		mContentData = orders == null ? new ArrayList<Order>() : orders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mContentData.size();
	}

	@Override
	public Order getItem(int position) {
		return mContentData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sdk_order_list_item, parent, false);
		}
		setData(convertView, position);
		return convertView;
	}

	protected void setData(View convertView, int position) {
		Order order = mContentData.get(position);
		((TextView) ViewHolderUtil.get(convertView, R.id.order_sn_tv)).setText(order.orderSn);
		((TextView) ViewHolderUtil.get(convertView, R.id.sdk_order_status_tv)).setText(order.statusName);
		((TextView) ViewHolderUtil.get(convertView, R.id.sdk_order_pay_total_tv))
				.setText(mContext.getString(R.string.cart_money, order.payTotal));
		// A null product list counts as zero products and gets the multi layout, with every
		// thumbnail hidden and no ellipsis.
		List<SizeInfo> products = order.productList == null ? new ArrayList<SizeInfo>() : order.productList;
		boolean single = products.size() == 1;
		ViewHolderUtil.get(convertView, R.id.good_single_ll).setVisibility(single ? View.VISIBLE : View.GONE);
		ViewHolderUtil.get(convertView, R.id.good_multi_ll).setVisibility(single ? View.GONE : View.VISIBLE);
		if (single) {
			SizeInfo.ProductInfo product = products.get(0).productInfo;
			mAQuery.id((ImageView) ViewHolderUtil.get(convertView, R.id.order_product_iv)).image(product.image, true, true);
			((TextView) ViewHolderUtil.get(convertView, R.id.order_good_name)).setText(product.name);
			((TextView) ViewHolderUtil.get(convertView, R.id.order_good_size)).setText(product.sizeName);
		} else {
			// Every slot is set on each bind, so a recycled row hides slots left over from a
			// longer order; for example, three products show slots one to three and hide four and
			// five.
			for (int i = 0; i < THUMB_IDS.length; i++) {
				ImageView thumb = ViewHolderUtil.get(convertView, THUMB_IDS[i]);
				if (i < products.size()) {
					thumb.setVisibility(View.VISIBLE);
					mAQuery.id(thumb).image(products.get(i).productInfo.image, true, true);
				} else {
					thumb.setVisibility(View.GONE);
				}
			}
			// Shown only past five products; for example, seven products show five thumbnails and
			// the ellipsis.
			ViewHolderUtil.get(convertView, R.id.good_ellipsis).setVisibility(products.size() > THUMB_IDS.length ? View.VISIBLE : View.GONE);
		}
	}
}
