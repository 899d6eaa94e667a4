/*
 * Binds each address to a checkout row showing consignee, mobile, full address and delivery hint,
 * and checks the row whose address equals the selected one. Callers set the data, the selection
 * and the expanded flag; each setter calls notifyDataSetChanged. On every getView, findViews looks
 * the row's views up into fields and shows or hides the radio and edit area by the expanded flag,
 * so those fields always point at the row bound last.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.customui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses on the checkout. While the list is collapsed the rows show no selection radio and
 * no edit button; the edit button opens the address form.
 */
public class CheckoutAddressListAdapter extends BaseAdapter {

	protected Context mContext;
	protected List<AddressInfo> mContentData = new ArrayList<AddressInfo>();
	protected AddressInfo mSelected;
	protected boolean mExpanded;
	/**
	 * These view fields are shared by all rows and overwritten by findViews in each getView; read
	 * them only right after that call.
	 */
	protected TextView mName_TV;
	protected TextView mAddress_TV;
	protected TextView mTransportDay_TV;
	protected View mSelState_RB;
	protected View mEdit_Layout;

	public CheckoutAddressListAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<AddressInfo> data) {
		// A null list becomes an empty one so getCount and getItem never meet null.
		mContentData = data == null ? new ArrayList<AddressInfo>() : data;
		notifyDataSetChanged();
	}

	public void setSelected(AddressInfo selected) {
		mSelected = selected;
		notifyDataSetChanged();
	}

	public void setExpanded(boolean expanded) {
		mExpanded = expanded;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mContentData.size();
	}

	@Override
	public AddressInfo getItem(int position) {
		return mContentData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled view is given, so a caller passing null always gets a
			// fresh row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_checkout_address_item, parent, false);
		}
		findViews(position, convertView);
		final AddressInfo data = getItem(position);
		mName_TV.setText(data.consignee + "  " + data.mobile);
		mAddress_TV.setText(data.getFullAddressName());
		mTransportDay_TV.setText(data.getTransportDayHintText());
		((RadioButton) mSelState_RB).setChecked(data.equals(mSelected));
		// The listener captures this row's own address, so each edit button opens the form for its
		// entry; no result callback is passed.
		mEdit_Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whether the ID card must be verified follows CartConfig.haiTaoTransEnabled, the
				// same rule the checkout uses when adding an address.
				AddressCreator.getAddressController().modifyAddress(mContext,
						new ModifyAddressParam(data, CartConfig.haiTaoTransEnabled), null);
			}
		});
		return convertView;
	}

	protected void findViews(int position, View convertView) {
		mName_TV = ViewHolderUtil.get(convertView, R.id.sdk_checkout_address_name_tv);
		mAddress_TV = ViewHolderUtil.get(convertView, R.id.sdk_checkout_address_tv);
		mTransportDay_TV = ViewHolderUtil.get(convertView, R.id.sdk_checkout_address_transport_day_tv);
		mSelState_RB = ViewHolderUtil.get(convertView, R.id.sdk_checkout_address_sel_rb);
		mEdit_Layout = ViewHolderUtil.get(convertView, R.id.sdk_checkout_address_edit_layout);
		// Set on every bind, so a recycled row follows the current expanded flag rather than the
		// one it was built with.
		mSelState_RB.setVisibility(mExpanded ? View.VISIBLE : View.GONE);
		mEdit_Layout.setVisibility(mExpanded ? View.VISIBLE : View.GONE);
	}
}
