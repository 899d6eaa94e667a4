/*
 * Rows have two kinds, chosen by the class of each row's data: returnable rows get a check box, a
 * piece counter and a reason picker, and unreturnable rows are plain. getView inflates the layout
 * for the row's kind, looks its views up into the shared fields, then fills them. Those fields
 * hold only the row being drawn, so subclasses that override the find and set methods must use
 * them within the same getView call. The click listeners change the row's item objects and redraw
 * the list. getReturnGoodsList later reads the picked items back into JSON.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of an order for a return. A returnable line is picked by a tap or its check box, with
 * the number of pieces and a reason; the others are only shown. The row views are looked up into
 * fields right before each row is filled.
 */
public class ReturnGoodsListAdapter extends BaseAdapter {

	/** Tag keys: the row's data on the row and the check box, the check box on the row. */
	protected static final int TAG_DATA = -65535;
	protected static final int TAG_CHECKBOX = -65534;

	/**
	 * View type values must lie between 0 and getViewTypeCount() minus 1, so they are 0 and 1 with
	 * a count of 2.
	 */
	private static final int TYPE_RETURNABLE = 0;
	private static final int TYPE_UNRETURNABLE = 1;

	protected Context mContext;
	protected AQuery aq;
	/**
	 * Format strings read once in the constructor and passed to String.format for every row.
	 */
	protected String order_productlist_product_name;
	protected String cart_money;
	/**
	 * Starts empty so getCount works before setData is called.
	 */
	protected List<ReturnGoodsListData> mContentData = new ArrayList<ReturnGoodsListData>();

	/**
	 * Overwritten on every getView for a returnable row; they point at whichever row was drawn
	 * last.
	 */
	protected View mReturnableGoodsRootView;
	protected ImageView mReturnableGoodsImage_IV;
	protected TextView mReturnableGoodsName_TV;
	protected TextView mReturnableGoodsBrandName_TV;
	protected TextView mReturnableGoodsSize_TV;
	protected View mReturnableGoodsSingleNumber_Layout;
	protected View mReturnableGoodsMultiNumber_Layout;
	protected TextView mReturnableGoodsNumShow_TV;
	protected View mReturnableGoodsNumDec_V;
	protected View mReturnableGoodsNumInc_V;
	protected TextView mReturnableGoodsMoney_TV;
	protected CheckBox mReturnSelect_CB;
	protected View mReturnableReason_Layout;
	protected TextView mReturnableReason_TV;

	protected View mUnReturnableGoodsRootView;
	protected ImageView mUnReturnableGoodsImage_IV;
	protected TextView mUnReturnableGoodsName_TV;
	protected TextView mUnReturnableGoodsBrandName_TV;
	protected TextView mUnReturnableGoodsSize_TV;
	protected TextView mUnReturnableGoodsNum_TV;
	protected TextView mUnReturnableGoodsMoney_TV;

	public ReturnGoodsListAdapter(Context context) {
		mContext = context;
		order_productlist_product_name = context.getString(R.string.order_productlist_product_name);
		cart_money = context.getString(R.string.cart_money);
	}

	public void setData(List<ReturnGoodsListData> data) {
		// A null list becomes an empty one; otherwise the caller's list is kept as given, so
		// selections land in the caller's row objects.
		mContentData = data == null ? new ArrayList<ReturnGoodsListData>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mContentData.size();
	}

	@Override
	public ReturnGoodsListData getItem(int position) {
		return mContentData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, since rows carry no id of their own.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any row whose data is not a ReturnableGoodsItemData is drawn with the unreturnable
		// layout.
		return getItem(position).data instanceof ReturnGoodsListData.ReturnableGoodsItemData ? TYPE_RETURNABLE : TYPE_UNRETURNABLE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReturnGoodsListData data = getItem(position);
		// A recycled convertView can be reused as is because ListView hands back only views of the
		// same item type.
		if (getItemViewType(position) == TYPE_RETURNABLE) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_return_goods_item, parent, false);
			}
			findReturnableGoodsView(position, convertView, parent, data);
			setReturnableGoodsData(position, convertView, parent, data);
			// Restored from the item because a recycled row may still show another row's check
			// state.
			mReturnSelect_CB.setChecked(((ReturnGoodsListData.ReturnableGoodsItemData) data.data).selected);
			// Reads its data and check box from tags instead of captured variables, so it follows
			// whichever row this view holds now.
			mReturnableGoodsRootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox checkBox = (CheckBox) v.getTag(TAG_CHECKBOX);
					checkBox.setChecked(!checkBox.isChecked());
					select(v.getTag(TAG_DATA), checkBox.isChecked());
				}
			});
			// A CheckBox has already toggled itself when onClick runs, so isChecked is the new
			// state.
			mReturnSelect_CB.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(v.getTag(TAG_DATA), ((CheckBox) v).isChecked());
				}
			});
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_return_goods_unreturnable_item, parent, false);
			}
			findUnReturnableGoodsView(position, convertView, parent, data);
			setUnReturnableGoodsData(position, convertView, parent, data);
		}
		return convertView;
	}

	/**
	 * Only the item is updated; no redraw is needed because the check box already shows the new
	 * state.
	 */
	private void select(Object rowData, boolean selected) {
		((ReturnGoodsListData.ReturnableGoodsItemData) ((ReturnGoodsListData) rowData).data).selected = selected;
	}

	/**
	 * Must run before setReturnableGoodsData, which fills the views this method assigns.
	 */
	protected void findReturnableGoodsView(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
		mReturnableGoodsRootView = convertView;
		mReturnableGoodsImage_IV = ViewHolderUtil.get(convertView, R.id.img);
		mReturnableGoodsName_TV = ViewHolderUtil.get(convertView, R.id.name);
		mReturnableGoodsBrandName_TV = ViewHolderUtil.get(convertView, R.id.brand);
		mReturnableGoodsSize_TV = ViewHolderUtil.get(convertView, R.id.goods_size_tv);
		mReturnableGoodsSingleNumber_Layout = ViewHolderUtil.get(convertView, R.id.goods_num_single_layout);
		mReturnableGoodsMultiNumber_Layout = ViewHolderUtil.get(convertView, R.id.goods_num_modify_layout);
		mReturnableGoodsNumShow_TV = ViewHolderUtil.get(convertView, R.id.goods_num_show_tv);
		mReturnableGoodsNumDec_V = ViewHolderUtil.get(convertView, R.id.goods_num_dec_v);
		mReturnableGoodsNumInc_V = ViewHolderUtil.get(convertView, R.id.goods_num_inc_v);
		mReturnableGoodsMoney_TV = ViewHolderUtil.get(convertView, R.id.goods_price_tv);
		mReturnSelect_CB = ViewHolderUtil.get(convertView, R.id.returnSelect);
		mReturnableReason_Layout = ViewHolderUtil.get(convertView, R.id.return_reason_layout);
		mReturnableReason_TV = ViewHolderUtil.get(convertView, R.id.return_reason_tv);
	}

	protected void setReturnableGoodsData(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
		ReturnGoodsListData.ReturnableGoodsItemData item = (ReturnGoodsListData.ReturnableGoodsItemData) data.data;
		// Created on first use and shared by both row kinds.
		if (aq == null) {
			aq = new AQuery(mContext);
		}
		// AQuery's two flags keep the loaded image in the memory and file caches.
		aq.id(mReturnableGoodsImage_IV).image(item.productSizeInfo.productInfo.image, true, true);
		mReturnableGoodsName_TV.setText(String.format(order_productlist_product_name, item.productSizeInfo.productInfo.name));
		mReturnableGoodsBrandName_TV.setText(item.productSizeInfo.productInfo.brandName);
		mReturnableGoodsSize_TV.setText(item.productSizeInfo.productInfo.sizeName);
		setNumberView(position, convertView, parent, item);
		mReturnableGoodsMoney_TV.setText(String.format(cart_money, item.productSizeInfo.productInfo.jalsaliaPrice));
		setReturnableReason(position, convertView, parent, item);
		// Tags are set again on every fill so the listeners bound above act on this row's data,
		// even when the view was last used for another row.
		mReturnableGoodsRootView.setTag(TAG_DATA, data);
		mReturnableGoodsRootView.setTag(TAG_CHECKBOX, mReturnSelect_CB);
		mReturnSelect_CB.setTag(TAG_DATA, data);
	}

	/** One piece shows as is; more can be counted down and up between 1 and maxNum. */
	protected void setNumberView(int position, View convertView, ViewGroup parent, final ReturnGoodsListData.ReturnableGoodsItemData item) {
		// maxNum of 1 or less shows the single layout; with maxNum 3 and num 3 the increase button
		// is disabled and the decrease button is enabled.
		boolean multi = item.maxNum > 1;
		mReturnableGoodsSingleNumber_Layout.setVisibility(multi ? View.GONE : View.VISIBLE);
		mReturnableGoodsMultiNumber_Layout.setVisibility(multi ? View.VISIBLE : View.GONE);
		mReturnableGoodsNumShow_TV.setText(String.valueOf(item.num));
		mReturnableGoodsNumDec_V.setEnabled(item.num > 1);
		mReturnableGoodsNumInc_V.setEnabled(item.num < item.maxNum);
		// Rebound on every fill to capture this row's item; notifyDataSetChanged redraws the count
		// and the enabled states.
		mReturnableGoodsNumDec_V.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clamped at 1, so a count of 1 stays 1 even if the button is tapped while still
				// enabled.
				item.num = Math.max(1, item.num - 1);
				notifyDataSetChanged();
			}
		});
		mReturnableGoodsNumInc_V.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.num = Math.min(item.maxNum, item.num + 1);
				notifyDataSetChanged();
			}
		});
	}

	/** The reason is picked from a list. */
	protected void setReturnableReason(int position, View convertView, ViewGroup parent, final ReturnGoodsListData.ReturnableGoodsItemData item) {
		// An empty reason shows the hint text; the hint itself is never stored in the item.
		mReturnableReason_TV.setText(TextUtils.isEmpty(item.reason) ? mContext.getString(R.string.sdk_return_reason_hint) : item.reason);
		mReturnableReason_Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason list is read on each tap, and the picked text itself is what gets
				// stored and later sent.
				final String[] reasons = mContext.getResources().getStringArray(R.array.sdk_return_reasons);
				CartSupport.showSelect(mContext, mContext.getString(R.string.sdk_return_reason_hint),
						new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, reasons),
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Here position is the index of the picked reason, not the list
								// row.
								item.reason = reasons[position];
								notifyDataSetChanged();
							}
						}, null);
			}
		});
	}

	protected void findUnReturnableGoodsView(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
		mUnReturnableGoodsRootView = convertView;
		mUnReturnableGoodsImage_IV = ViewHolderUtil.get(convertView, R.id.img);
		mUnReturnableGoodsName_TV = ViewHolderUtil.get(convertView, R.id.name);
		mUnReturnableGoodsBrandName_TV = ViewHolderUtil.get(convertView, R.id.brand);
		mUnReturnableGoodsSize_TV = ViewHolderUtil.get(convertView, R.id.goods_size_tv);
		mUnReturnableGoodsNum_TV = ViewHolderUtil.get(convertView, R.id.goods_num_tv);
		mUnReturnableGoodsMoney_TV = ViewHolderUtil.get(convertView, R.id.goods_price_tv);
	}

	/**
	 * Nothing here reacts to taps; the row only shows the line's details.
	 */
	protected void setUnReturnableGoodsData(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
		ReturnGoodsListData.UnReturnableGoodsItemData item = (ReturnGoodsListData.UnReturnableGoodsItemData) data.data;
		if (aq == null) {
			aq = new AQuery(mContext);
		}
		aq.id(mUnReturnableGoodsImage_IV).image(item.productSizeInfo.productInfo.image, true, true);
		mUnReturnableGoodsName_TV.setText(String.format(order_productlist_product_name, item.productSizeInfo.productInfo.name));
		mUnReturnableGoodsBrandName_TV.setText(item.productSizeInfo.productInfo.brandName);
		mUnReturnableGoodsSize_TV.setText(item.productSizeInfo.productInfo.sizeName);
		mUnReturnableGoodsNum_TV.setText(item.productSizeInfo.num);
		mUnReturnableGoodsMoney_TV.setText(String.format(cart_money, item.productSizeInfo.productInfo.jalsaliaPrice));
	}

	/**
	 * The picked lines as JSON, [{"sizeId":..,"num":..,"reason":..}], or null when none is picked.
	 */
	public String getReturnGoodsList() {
		// Only selected returnable rows are included, in list order.
		JSONArray goods = new JSONArray();
		try {
			for (ReturnGoodsListData data : mContentData) {
				if (data.data instanceof ReturnGoodsListData.ReturnableGoodsItemData) {
					ReturnGoodsListData.ReturnableGoodsItemData item = (ReturnGoodsListData.ReturnableGoodsItemData) data.data;
					if (item.selected) {
						JSONObject line = new JSONObject();
						line.put("sizeId", item.productSizeInfo.productInfo.sizeId);
						// num is sent as text and a missing reason as "", so a selected item with
						// num 2 and no reason gives "num":"2","reason":"".
						line.put("num", String.valueOf(item.num));
						line.put("reason", item.reason == null ? "" : item.reason);
						goods.put(line);
					}
				}
			}
		} catch (JSONException e) {
			// A JSON error drops the whole list, and the caller reads null as nothing picked.
			return null;
		}
		// An empty array gives null rather than "[]", so the fragment's empty check catches it.
		return goods.length() == 0 ? null : goods.toString();
	}
}
