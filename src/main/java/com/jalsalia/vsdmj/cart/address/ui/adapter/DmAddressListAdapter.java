/*
 * Binds each address to a list row and opens the address controller's edit flow from the row's
 * edit icon. A row shows the consignee, mobile, full address, a default badge, a delivery-time
 * hint and a divider. getView inflates a row only when no recycled one is passed in. findViews
 * then looks up that row's views, and initData fills them for the given position. When an edit
 * finishes, the adapter redraws its rows and then notifies the one optional
 * IAddressModifiedListener, which the owning screen can use to reload the list.
 */
package com.jalsalia.vsdmj.cart.address.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.ui.adapter.AddressListAdapter;
import com.jalsalia.vsdmj.R;

public class DmAddressListAdapter extends AddressListAdapter {

    protected ImageView ivEdit;

    protected TextView tvIsDefaultAddress;
    protected TextView tvReceiveTime;
    protected View vDivider;

    public DmAddressListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation. findViews still runs on every bind because the view fields
        // are shared by all rows and must point at this row's views before initData writes to
        // them.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dmj_addresslist_item, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    @Override
    protected void findViews(int position, View convertView) {
        mName_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_name_tv);
        mMobile_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_mobile_tv);
        mAddress_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_address_tv);
        ivEdit = ViewHolderUtil.get(convertView, R.id.ivEdit);
        tvIsDefaultAddress = ViewHolderUtil.get(convertView, R.id.tvIsDefaultAddress);
        tvReceiveTime = ViewHolderUtil.get(convertView, R.id.tvReceiveTime);
        vDivider = ViewHolderUtil.get(convertView, R.id.vDivider);
    }

    @Override
    protected void initData(int position, View convertView) {
        AddressInfo data = getItem(position);
        mName_TV.setText(data.consignee);
        mMobile_TV.setText(data.mobile);
        mAddress_TV.setText(data.getFullAddressName());

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClicked(v);
            }
        });
        // The address travels with the icon so the click handler can tell which row was tapped.
        ivEdit.setTag(TAG_ADDRESS, data);

        if (data.isDefault) {
            tvIsDefaultAddress.setVisibility(View.VISIBLE);
        } else {
            tvIsDefaultAddress.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the hint's space, so rows with and without a delivery
        // time keep the same layout.
        if (TextUtils.isEmpty(data.getTransportDayHintText())) {
            tvReceiveTime.setVisibility(View.INVISIBLE);
        } else {
            tvReceiveTime.setText(data.getTransportDayHintText());
            tvReceiveTime.setVisibility(View.VISIBLE);
        }

        // Only the last row hides its divider: with three addresses, positions 0 and 1 show it and
        // position 2 does not.
        if (position == mContentData.size() - 1) {
            vDivider.setVisibility(View.GONE);
        } else {
            vDivider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onEditClicked(View v) {
        ModifyAddressParam modifyAddressParam = new ModifyAddressParam((AddressInfo) v.getTag(-16777215), mNeedVerifyIdCard);
        AddressCreator.getAddressController().modifyAddress(mContext, modifyAddressParam, new ModifyAddressCallback() {
            @Override
            public void onAddressModified(AddressInfo selectedInfo) {
                // Rows are redrawn before the listener runs, and the listener may then request
                // fresh data.
                notifyDataSetChanged();
                if (addressModifiedListener != null) {
                    addressModifiedListener.onAddressModified();
                }
            }

            // Cancelling leaves the list and the listener untouched.
            @Override
            public void onUserCanceled() {
                // do nothing.
            }
        });
    }

    /**
     * Stays null unless setAddressModifiedListener is called. Only one listener is kept, and a
     * later call replaces it.
     */
    private IAddressModifiedListener addressModifiedListener;

    public void setAddressModifiedListener(IAddressModifiedListener addressModifiedListener) {
        this.addressModifiedListener = addressModifiedListener;
    }

    /**
     * 地址编辑监听器。
     */
    public interface IAddressModifiedListener {
        /**
         * 在添加或编辑地址成功后被调用，一般用于刷新数据。
         */
        void onAddressModified();
    }
}
