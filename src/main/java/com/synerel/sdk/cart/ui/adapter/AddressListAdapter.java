/*
 * Binds a list of AddressInfo to rows of sdk_address_list_item and reuses recycled row views. For
 * each row, getView runs findViews and then initData, and both leave the row's views in adapter
 * fields, so those fields point at the row bound last; a subclass should read them only inside
 * those calls. Each edit button carries its address as a tag, and after the form returns the list
 * is patched in place and redrawn.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.customui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's addresses; each row's edit button opens the address form on it.
 */
public class AddressListAdapter extends BaseAdapter {

	/** Tag key under which the edit button keeps its row's address. */
	protected static final int TAG_ADDRESS = -16777215;

	protected Context mContext;
	/**
	 * Never null, because setData swaps a null list for an empty one, in which case getCount
	 * returns 0.
	 */
	protected List<AddressInfo> mContentData = new ArrayList<AddressInfo>();
	protected TextView mName_TV;
	protected TextView mMobile_TV;
	protected TextView mAddress_TV;
	protected View mEdit_V;
	/**
	 * Read each time an edit starts, so a change applies from the next edit click on.
	 */
	protected boolean mNeedVerifyIdCard;

	public AddressListAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<AddressInfo> data) {
		// The given list is kept, not copied, so removals and replacements made while editing also
		// change the caller's list.
		mContentData = data == null ? new ArrayList<AddressInfo>() : data;
		notifyDataSetChanged();
	}

	public void setNeedVerifyIdCard(boolean needVerifyIdCard) {
		mNeedVerifyIdCard = needVerifyIdCard;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_address_list_item, parent, false);
		}
		// Order matters: initData uses the views that findViews has just stored.
		findViews(position, convertView);
		initData(position, convertView);
		return convertView;
	}

	protected void findViews(int position, View convertView) {
		mName_TV = ViewHolderUtil.get(convertView, R.id.sdk_address_name_tv);
		mMobile_TV = ViewHolderUtil.get(convertView, R.id.sdk_address_mobile_tv);
		mAddress_TV = ViewHolderUtil.get(convertView, R.id.sdk_address_address_tv);
		mEdit_V = ViewHolderUtil.get(convertView, R.id.sdk_address_edit_v);
	}

	protected void initData(int position, View convertView) {
		AddressInfo data = getItem(position);
		mName_TV.setText(data.consignee);
		mMobile_TV.setText(data.mobile);
		mAddress_TV.setText(data.getFullAddressName());
		// Rewritten on every bind, so a click edits the address the row shows now, even after the
		// view has been recycled for another position.
		mEdit_V.setTag(TAG_ADDRESS, data);
		mEdit_V.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEditClicked(v);
			}
		});
	}

	/**
	 * Opens the form on the row's address; the row then shows the saved address, or goes away
	 * when the address was deleted.
	 */
	protected void onEditClicked(View v) {
		final AddressInfo edited = (AddressInfo) v.getTag(TAG_ADDRESS);
		AddressCreator.getAddressController().modifyAddress(mContext, new ModifyAddressParam(edited, mNeedVerifyIdCard), new ModifyAddressCallback() {
			@Override
			public void onAddressModified(AddressInfo addressInfo) {
				// Finds the row with indexOf on the edited object. If the list was replaced in the
				// meantime and no longer holds it, the list is left alone but still redrawn.
				int index = mContentData.indexOf(edited);
				if (index >= 0) {
					if (addressInfo == null) {
						mContentData.remove(index);
					} else {
						mContentData.set(index, addressInfo);
					}
				}
				notifyDataSetChanged();
			}

			// A cancel leaves the list as it is.
			@Override
			public void onUserCanceled() {
			}
		});
	}
}
