/*
 * Drives a coupon list that mixes coupon rows with section titles. Each CouponListItemInfo carries
 * a type code, a payload in mData and a check flag. getView switches on the type code. Codes 0 to
 * 4 get a CouponItemView filled with the DmCouponItem and its check state. Codes 5 and 6 get a
 * CouponTitleItemView, set to true or false. Data arrives only through updateData, which swaps the
 * list reference and tells the list to redraw. Because getViewTypeCount reports seven types, the
 * list hands back a convertView built for the same type, and the casts in the init methods rely on
 * that.
 */
package com.jalsalia.vsdmj.vippms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalsalia.vsdmj.vippms.model.entity.CouponListItemInfo;
import com.jalsalia.vsdmj.vippms.model.entity.DmCouponItem;
import com.jalsalia.vsdmj.vippms.view.CouponItemView;
import com.jalsalia.vsdmj.vippms.view.CouponTitleItemView;

import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapter {
    /**
     * These codes are read from CouponListItemInfo.mType and double as view type indices, so each
     * must stay between 0 and TYPE_MAX_COUNT - 1.
     */
    public final static int TYPE_CAN_USE = 0;// 可使用优惠券
    public final static int TYPE_HAS_USE = 1;// 已使用优惠券
    public final static int TYPE_EXPIRE = 2;// 已过期优惠券
    public final static int CART_TYPE_CAN_USE = 3;// 购物车可用优惠券
    public final static int CART_TYPE_CAN_NOT_USE = 4;// 购物车不可用优惠券
    public final static int CART_TYPE_TITLE_CAN_USE = 5;// 购物车 可用优惠券 标题
    public final static int CART_TYPE_TITLE_CAN_NOT_USE = 6;// 购物车 不可用优惠券 标题

    /**
     * Must equal the number of distinct type codes above, which is seven; a code at or above it
     * falls outside the range the list accepts.
     */
    public final static int TYPE_MAX_COUNT = 7;// 优惠券的种类。
    private Context mContext;
    /**
     * Held by reference, not copied; it is null until updateData runs, and getCount treats null as
     * an empty list.
     */
    private ArrayList<CouponListItemInfo> mDataSource;

    public CouponListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the mData payload rather than the CouponListItemInfo wrapper; a missing list, an
        // empty list or a position past the end gives null.
        return (mDataSource != null && mDataSource.size() > 0 && position < mDataSource.size()) ? mDataSource.get(
                position).mData
                : null;
    }

    /**
     * Uses the same bounds checks as getItem, so a missing entry reads as unchecked.
     */
    public boolean getItemIsChcek(int position) {
        return (mDataSource != null && mDataSource.size() > 0 && position < mDataSource.size()) ? mDataSource.get(
                position).mIsCheck : false;
    }

    @Override
    public int getItemViewType(int position) {
        // The list calls this, and so does getView, to pick which kind of view to build for the
        // row.
        return mDataSource.get(position).mType;
    }

    /** 优惠券的种类 */
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * The list keeps the caller's reference; notifyDataSetChanged makes the list query getCount
     * and getView again.
     */
    public void updateData(ArrayList<CouponListItemInfo> dataSource) {
        mDataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        // The five coupon types share one view class, and type is passed through so the view can
        // vary by it; the two title types differ only in the boolean given to setData.
        switch (type) {
        case TYPE_CAN_USE:// 可使用优惠券
        case TYPE_HAS_USE:// 已使用优惠券
        case TYPE_EXPIRE:// 过期优惠券
        case CART_TYPE_CAN_USE:// 购物车可用优惠券
        case CART_TYPE_CAN_NOT_USE:// 购物车不可用优惠券
            view = initCouponItemView(position, convertView, parent, type);
            break;
        case CART_TYPE_TITLE_CAN_USE:// 可用优惠券 标题
            view = initCanUseTitleView(position, convertView, parent);
            break;
        case CART_TYPE_TITLE_CAN_NOT_USE:// 不可用优惠券 标题
            view = initCanNotUseTitleView(position, convertView, parent);
            break;
        // An unknown type code returns a null view.
        default:
            break;
        }

        return view;
    }

    private View initCouponItemView(int position, View convertView, ViewGroup parent, int type) {
        View view = convertView;

        // A recycled view is reused and refilled; a new view is created only when the list has
        // none to offer.
        if (convertView == null) {
            CouponItemView cartCouponItemView = new CouponItemView(mContext);
            view = cartCouponItemView;
        }

        Object data = getItem(position);
        // If the payload is not a DmCouponItem, a recycled view keeps whatever content it showed
        // before.
        if (data != null && data instanceof DmCouponItem) {
            DmCouponItem info = (DmCouponItem) data;
            if (info != null) {
                CouponItemView couponItemView = (CouponItemView) view;
                couponItemView.setData(info, type);
                couponItemView.setIsCheck(getItemIsChcek(position));
            }
        }
        return view;
    }

    private View initCanUseTitleView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // The title content is set on every call, new or recycled, with true marking the usable
        // section.
        if (convertView == null) {
            CouponTitleItemView titleView = new CouponTitleItemView(mContext);
            view = titleView;
        }

        ((CouponTitleItemView) view).setData(true);

        return view;
    }

    private View initCanNotUseTitleView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Same as the usable title, but setData(false) marks the unusable section.
        if (convertView == null) {
            CouponTitleItemView titleView = new CouponTitleItemView(mContext);
            view = titleView;
        }

        ((CouponTitleItemView) view).setData(false);

        return view;
    }

    /**
     * Returns the same list given to updateData; changes made to it reach the screen only after a
     * later notifyDataSetChanged.
     */
    public ArrayList<CouponListItemInfo> getDataSource() {
        return mDataSource;
    }
}
