/*
 * Lists the cart as typed rows and binds each row type to its own layout. notifyDataSetChanged
 * first rebuilds mContentData through CartGoodsListAdapterDataTransfer from the cart controller's
 * suppliers and history, so each refresh reads the controller's current state. Quantity, delete,
 * re-add and history-delete clicks show a progress indicator and call the controller or Cart;
 * ProgressCallback hides the indicator and refreshes the list when the call ends. For the extra,
 * history and promotion rows, a find method stores the row's views in shared fields and the
 * matching init method then fills them, so both must run in that order for the same row.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart's rows: supplier titles, cart lines with quantity and delete, each supplier's extra row
 * (free shipping, gift, total), the promotion row and the history of removed or expired lines.
 * The row views are looked up into fields right before each row is filled.
 */
public class CartGoodsListAdapter extends BaseAdapter {

	/**
	 * The row types double as ListView view type numbers for recycling, so each value must stay
	 * below getViewTypeCount.
	 */
	public static final int TYPE_SUPPLIER_TITLE = 0;
	public static final int TYPE_PRODUCT = 1;
	public static final int TYPE_EXTRA_ACTIVE = 2;
	public static final int TYPE_HISTORY_TITLE = 3;
	public static final int TYPE_HISTORY = 4;
	/**
	 * Types 5 to 7 are not used; getViewTypeCount is derived from this value.
	 */
	public static final int TYPE_PMS = 8;

	/** One row: its type and its data (SupplierInfo, SizeInfo, HistorySizeInfoWrapper or CartInfo). */
	public static class CartDataItem {
		public int type;
		/**
		 * getView casts this by type: SupplierInfo for title and extra rows, SizeInfo for product
		 * rows, HistorySizeInfoWrapper for history rows, CartInfo for the promotion row, and null
		 * for the history title.
		 */
		public Object data;
	}

	/** A history line with its place among the history lines. */
	public static class HistorySizeInfoWrapper {
		/**
		 * Zero-based place among the history lines, with the count in total, set from a copy of
		 * the history list; for example, the second of three lines has index 1 and total 3.
		 */
		public int index;
		public int total;
		public SizeInfo sizeInfo;
	}

	protected Context mContext;
	/**
	 * Rebuilt by transferData on every notifyDataSetChanged; getCount, getItem and getItemViewType
	 * all read it by position.
	 */
	protected List<CartDataItem> mContentData = new ArrayList<CartDataItem>();
	/**
	 * Format string from R.string.cart_money, applied with String.format to line prices and
	 * supplier totals.
	 */
	protected String goodsMoneyFormat;
	private final CartGoodsListAdapterDataTransfer mDataTransfer = new CartGoodsListAdapterDataTransfer();
	/**
	 * One AQuery, made with the adapter's context, loads every image of the product and history
	 * rows.
	 */
	private final AQuery mAQuery;

	// history row
	protected View rootView_History;
	/**
	 * These fields point at the views of the history row bound most recently; each history bind
	 * replaces them before they are filled.
	 */
	protected ImageView mHistoryImage_IV;
	protected TextView mHistoryName_TV;
	protected TextView mHistorySize_TV;
	protected TextView mHistoryPrice_TV;
	protected View mHistoryReAdd_V;
	protected View mHistoryDelete_V;

	// supplier extra row
	protected TextView freeFee_tv;
	/**
	 * Shown only when the supplier has gift tips; see initGiftCart.
	 */
	protected View gift_rl;
	protected TextView mGift_TV;
	protected TextView priceTotal_tv;
	/** The id card tip of cross-border suppliers; the SDK's row has none, so it stays null. */
	protected View cart_idcard_verify_tip_layout;

	// promotion row
	protected View cart_use_pms_layout;
	protected TextView cart_use_pms_label;
	protected View cart_use_pms_detail_layout;
	protected View cart_use_coupon_detail_layout;
	protected TextView cart_use_pms_coupon_label;
	protected View cart_use_giftcard_detail_layout;
	protected TextView cart_use_pms_giftcard_label;
	/**
	 * Hidden on every bind in this class; checkShowUsablePMSNum is the method that decides it.
	 */
	protected TextView cart_pms_usable_num;
	protected TextView cart_pms_discount;
	protected View cart_pms_cancel;
	protected View cart_pms_modify;

	public CartGoodsListAdapter(Context context) {
		mContext = context;
		goodsMoneyFormat = context.getString(R.string.cart_money);
		mAQuery = new AQuery(context);
	}

	/** Rebuilds the rows from the cart and its history. */
	protected void transferData() {
		// Cleared first because transfer only appends; without this, each refresh would repeat
		// every row.
		mContentData.clear();
		mDataTransfer.transfer(mContentData, CartCreator.getCartController().getSuppliers(),
				CartCreator.getCartController().getHistorySizeInfoList());
	}

	@Override
	public void notifyDataSetChanged() {
		// The rows are rebuilt before super notifies, so the list view already sees the new count
		// and types when it asks for them.
		transferData();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mContentData.size();
	}

	@Override
	public Object getItem(int position) {
		return mContentData.get(position);
	}

	protected Object getItemData(int position) {
		return mContentData.get(position).data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs every type below this count; types reach 8, so 9 slots are declared even
		// though 5 to 7 never occur.
		return TYPE_PMS + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return mContentData.get(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = convertView;
		switch (type) {
			case TYPE_SUPPLIER_TITLE:
				view = inflate(view, R.layout.sdk_cart_supplier_title_item, parent);
				// The title row shows no name when the supplier has no info.
				SupplierInfo supplier = (SupplierInfo) getItemData(position);
				((TextView) ViewHolderUtil.get(view, R.id.sdk_cart_supplier_name_tv))
						.setText(supplier.info == null ? null : supplier.info.supplierName);
				break;
			case TYPE_PRODUCT:
				view = inflate(view, R.layout.sdk_cart_goods_item, parent);
				initGoodsView(position, view);
				break;
			case TYPE_EXTRA_ACTIVE:
				view = inflate(view, R.layout.sdk_cart_supplier_extra_item, parent);
				// The views go into fields first because initExtraActive and its helpers read
				// those fields.
				findExtraActiveViews(position, view);
				initExtraActive(position, view);
				break;
			case TYPE_HISTORY_TITLE:
				view = inflate(view, R.layout.sdk_cart_history_title_item, parent);
				break;
			case TYPE_HISTORY:
				view = inflate(view, R.layout.sdk_cart_history_item, parent);
				// Same order as the extra row: the fields are set here, then read by
				// initHistoryGoodsViewData.
				findHistoryCartItemView(position, view, parent);
				initHistoryGoodsViewData(position, view, parent);
				break;
			case TYPE_PMS:
				view = inflate(view, R.layout.sdk_cart_pms_item, parent);
				findPMSInfoView(position, view);
				initPMSInfoView(position, view, parent);
				break;
			// An unknown type returns the recycled view unchanged, or null when none was given.
			default:
				break;
		}
		return view;
	}

	private View inflate(View convertView, int layout, ViewGroup parent) {
		// A recycled view is reused as it is; ListView hands back only views of the same type, so
		// each layout matches its row type.
		return convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layout, parent, false);
	}

	private void initGoodsView(int position, View view) {
		final SizeInfo sizeInfo = (SizeInfo) getItemData(position);
		final SizeInfo.ProductInfo product = sizeInfo.productInfo;
		mAQuery.id((ImageView) ViewHolderUtil.get(view, R.id.sdk_cart_goods_iv)).image(product.image, true, true);
		((TextView) ViewHolderUtil.get(view, R.id.sdk_cart_goods_name_tv)).setText(product.name);
		((TextView) ViewHolderUtil.get(view, R.id.sdk_cart_goods_size_tv)).setText(product.sizeName);
		((TextView) ViewHolderUtil.get(view, R.id.sdk_cart_goods_price_tv)).setText(String.format(goodsMoneyFormat, product.jalsaliaPrice));
		((TextView) ViewHolderUtil.get(view, R.id.sdk_cart_goods_num_tv)).setText(sizeInfo.num);
		// The count is read when the row is bound, and both buttons send this value plus or minus
		// one; for example, a count of 3 sends 2 or 4. It stays the same until a refresh binds the
		// row again.
		final int num = NumberUtils.getInt(sizeInfo.num);
		View dec = ViewHolderUtil.get(view, R.id.sdk_cart_goods_num_dec_v);
		// With a count of 1 the decrease button is disabled, so the count cannot reach 0 from
		// here; the delete button removes the line instead.
		dec.setEnabled(num > 1);
		dec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateNumber(product.sizeId, num - 1);
			}
		});
		ViewHolderUtil.get(view, R.id.sdk_cart_goods_num_inc_v).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateNumber(product.sizeId, num + 1);
			}
		});
		ViewHolderUtil.get(view, R.id.sdk_cart_goods_delete_v).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CartSupport.showProgress(mContext);
				// This callback's onSuccess replaces the default one, so the progress stays up and
				// the list is not refreshed until the history request's own ProgressCallback
				// finishes. A failure still goes to ProgressCallback.onFailed.
				CartCreator.getCartController().deleteProduct(mContext, product.sizeId, new ProgressCallback() {
					@Override
					public void onSuccess(Object data) {
						// the line is now history
						CartCreator.getCartController().requestCartHistory(mContext, new ProgressCallback());
					}
				});
			}
		});
		// A tap on the row outside its buttons opens the product detail by productId.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CartSupport.showProductDetail(mContext, sizeInfo.productId);
			}
		});
	}

	/**
	 * The count is sent as a string; the controller's reply refreshes the list through
	 * ProgressCallback.
	 */
	private void updateNumber(String sizeId, int num) {
		CartSupport.showProgress(mContext);
		CartCreator.getCartController().updateProductNumber(mContext, sizeId, String.valueOf(num), new ProgressCallback());
	}

	protected void findExtraActiveViews(int position, View view) {
		freeFee_tv = ViewHolderUtil.get(view, R.id.sdk_cart_free_fee_tv);
		gift_rl = ViewHolderUtil.get(view, R.id.sdk_cart_gift_layout);
		mGift_TV = ViewHolderUtil.get(view, R.id.sdk_cart_gift_tv);
		priceTotal_tv = ViewHolderUtil.get(view, R.id.sdk_cart_supplier_total_tv);
	}

	protected void initExtraActive(int position, View view) {
		SupplierInfo supplierInfo = (SupplierInfo) getItemData(position);
		SupplierInfo.Info info = supplierInfo.getInfo();
		// Cleared first because the row view is recycled across suppliers and
		// checkBuyMore4FreeShipping sets a listener only in some cases; otherwise a tip could open
		// another supplier's brand.
		freeFee_tv.setOnClickListener(null);
		if (TextUtils.isEmpty(info.freeFeeTips)) {
			freeFee_tv.setVisibility(View.GONE);
		} else {
			freeFee_tv.setVisibility(View.VISIBLE);
			freeFee_tv.setText(info.freeFeeTips);
			checkBuyMore4FreeShipping(position, view, supplierInfo);
		}
		initGiftCart(info);
		// The supplier's payTotal goes through the money format.
		priceTotal_tv.setText(String.format(goodsMoneyFormat, info.amounts.payTotal));
	}

	/**
	 * While the supplier's goods are short of free shipping, a tap on the tip shows more goods of
	 * its first brand.
	 */
	protected void checkBuyMore4FreeShipping(int position, View view, SupplierInfo supplierInfo) {
		String tips = supplierInfo.getInfo().freeFeeTips;
		List<GoodsGroup> brands = supplierInfo.getBrandList();
		// A tip containing the marker text gets no click, and neither does a supplier without
		// brands, since there is no brand id to pass.
		if (tips != null && !tips.contains("已免邮") && brands != null && !brands.isEmpty()) {
			// Only the first brand's id is taken, at bind time.
			final String brandId = brands.get(0).brandId;
			freeFee_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CartSupport.buyMore4FreeShippingFee(mContext, brandId);
				}
			});
		}
	}

	protected void initGiftCart(SupplierInfo.Info info) {
		if (TextUtils.isEmpty(info.giftTips)) {
			gift_rl.setVisibility(View.GONE);
		} else {
			gift_rl.setVisibility(View.VISIBLE);
			mGift_TV.setText(info.giftTips);
		}
	}

	protected void findHistoryCartItemView(int position, View view, ViewGroup parent) {
		rootView_History = view;
		mHistoryImage_IV = ViewHolderUtil.get(view, R.id.sdk_cart_history_iv);
		mHistoryName_TV = ViewHolderUtil.get(view, R.id.sdk_cart_history_name_tv);
		mHistorySize_TV = ViewHolderUtil.get(view, R.id.sdk_cart_history_size_tv);
		mHistoryPrice_TV = ViewHolderUtil.get(view, R.id.sdk_cart_history_price_tv);
		mHistoryReAdd_V = ViewHolderUtil.get(view, R.id.sdk_cart_history_readd_v);
		mHistoryDelete_V = ViewHolderUtil.get(view, R.id.sdk_cart_history_delete_v);
	}

	public void initHistoryGoodsViewData(int position, View view, ViewGroup parent) {
		final HistorySizeInfoWrapper wrapper = (HistorySizeInfoWrapper) getItemData(position);
		SizeInfo.ProductInfo product = wrapper.sizeInfo.productInfo;
		mAQuery.id(mHistoryImage_IV).image(product.image, true, true);
		mHistoryName_TV.setText(product.name);
		mHistorySize_TV.setText(product.sizeName);
		mHistoryPrice_TV.setText(String.format(goodsMoneyFormat, product.jalsaliaPrice));
		// The wrapper captured for this row is re-added, so a recycled view always re-adds the
		// line it currently shows.
		mHistoryReAdd_V.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doAddHistoryProduct(wrapper);
			}
		});
		final String sizeId = product.sizeId;
		mHistoryDelete_V.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CartSupport.showProgress(mContext);
				// Deletes the history line by sizeId; ProgressCallback then rebuilds the rows from
				// the controller.
				CartCreator.getCartController().deleteCartHistory(mContext, sizeId, new ProgressCallback());
			}
		});
	}

	/** Puts a history line back into the cart, then reloads the history. */
	protected void doAddHistoryProduct(HistorySizeInfoWrapper wrapper) {
		CartSupport.showProgress(mContext);
		// Adds one item of the line's size. On success the history is reloaded, and that request's
		// ProgressCallback hides the progress and refreshes; on failure the progress is hidden
		// here and the message is shown.
		Cart.addToCart(mContext, wrapper.sizeInfo.productInfo.sizeId, "1", new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				CartCreator.getCartController().requestCartHistory(mContext, new ProgressCallback());
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.hideProgress(mContext);
				CartSupport.showError(mContext, status.getMessage());
			}
		});
	}

	protected void findPMSInfoView(int position, View view) {
		cart_use_pms_layout = ViewHolderUtil.get(view, R.id.sdk_cart_use_pms_layout);
		cart_use_pms_label = ViewHolderUtil.get(view, R.id.sdk_cart_use_pms_label);
		cart_use_pms_detail_layout = ViewHolderUtil.get(view, R.id.sdk_cart_use_pms_detail_layout);
		cart_use_coupon_detail_layout = ViewHolderUtil.get(view, R.id.sdk_cart_use_coupon_detail_layout);
		cart_use_pms_coupon_label = ViewHolderUtil.get(view, R.id.sdk_cart_use_pms_coupon_label);
		cart_use_giftcard_detail_layout = ViewHolderUtil.get(view, R.id.sdk_cart_use_giftcard_detail_layout);
		cart_use_pms_giftcard_label = ViewHolderUtil.get(view, R.id.sdk_cart_use_pms_giftcard_label);
		cart_pms_usable_num = ViewHolderUtil.get(view, R.id.sdk_cart_pms_usable_num);
		cart_pms_discount = ViewHolderUtil.get(view, R.id.sdk_cart_pms_discount);
		cart_pms_cancel = ViewHolderUtil.get(view, R.id.sdk_cart_pms_cancel);
		cart_pms_modify = ViewHolderUtil.get(view, R.id.sdk_cart_pms_modify);
	}

	/**
	 * Shows the coupons in use with their discount and a cancel button, or the entry to pick some.
	 */
	protected void initPMSInfoView(int position, View view, ViewGroup parent) {
		// The promotion row's data is the CartInfo; its supplier id, goods total and pay total are
		// passed to the coupon selection screen.
		final CartInfo cartInfo = (CartInfo) getItemData(position);
		// One listener serves both the whole layout and the modify button.
		View.OnClickListener usePMSClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UsablePMSParam param = new UsablePMSParam();
				param.supplierId = cartInfo.getSupplierIdForPMS();
				param.goodsTotal = cartInfo.getGoodsTotal();
				param.payTotal = cartInfo.getPayTotal();
				VipPMS.enterSelectPMS(mContext, param, new SelectPMSCallback() {
					@Override
					public void onSelected(SelectPMSInfo selectInfo) {
					}

					@Override
					public void onUserCancel() {
					}
				});
			}
		};
		cart_use_pms_layout.setOnClickListener(usePMSClickListener);
		// The gift card part is hidden on every bind in this class.
		cart_use_giftcard_detail_layout.setVisibility(View.GONE);
		SelectPMSInfo pmsInfo = VipPMS.getCurrentUsedSelectPMSInfo();
		// Only a non-null selection that reports itself valid counts as coupons in use; otherwise
		// the row shows the entry label.
		if (pmsInfo != null && pmsInfo.isValid()) {
			cart_use_pms_detail_layout.setVisibility(View.VISIBLE);
			cart_use_coupon_detail_layout.setVisibility(View.VISIBLE);
			cart_use_pms_coupon_label.setText(generateCouponDisplayInfo(pmsInfo.selectedCoupon));
			// The discount shown comes from the cart's couponTotal, not from the selected coupons.
			cart_pms_discount.setText(mContext.getString(R.string.cart_active_gift_discount, cartInfo.cartInfo.amounts.couponTotal));
			cart_pms_usable_num.setVisibility(View.GONE);
			cart_pms_cancel.setVisibility(View.VISIBLE);
			cart_pms_modify.setVisibility(View.VISIBLE);
			cart_pms_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VipPMS.cancelUse(mContext);
				}
			});
			cart_pms_modify.setOnClickListener(usePMSClickListener);
		} else {
			cart_use_pms_label.setText(R.string.cart_active_pms_label);
			cart_use_pms_detail_layout.setVisibility(View.GONE);
			cart_pms_discount.setText(null);
			cart_pms_cancel.setVisibility(View.GONE);
			cart_pms_modify.setVisibility(View.GONE);
			// The listeners are cleared as well as hidden, so a recycled row keeps no cancel or
			// modify action from its previous state.
			cart_pms_cancel.setOnClickListener(null);
			cart_pms_modify.setOnClickListener(null);
			checkShowUsablePMSNum(position, view, parent, cartInfo, cart_pms_usable_num);
		}
	}

	/** The count of usable coupons; the SDK does not know it, so it stays hidden. */
	protected void checkShowUsablePMSNum(int position, View view, ViewGroup parent, CartInfo cartInfo, TextView cart_pms_usable_num) {
		cart_pms_usable_num.setVisibility(View.GONE);
	}

	/** The names of the coupons, one a line. */
	protected String generateCouponDisplayInfo(List<CouponItem> coupons) {
		// For example, coupons named A and B give the two names on separate lines; a null or empty
		// list gives an empty string.
		StringBuilder label = new StringBuilder();
		if (coupons != null) {
			for (CouponItem item : coupons) {
				if (label.length() > 0) {
					label.append('\n');
				}
				label.append(item.couponName);
			}
		}
		return label.toString();
	}

	/** Hides the progress shown for a change; a failure is shown to the user. */
	private class ProgressCallback extends VipAPICallback {
		@Override
		public void onSuccess(Object data) {
			// Every change made through this adapter appears this way: hiding the progress, then
			// notifyDataSetChanged rebuilding the rows from the controller.
			CartSupport.hideProgress(mContext);
			notifyDataSetChanged();
		}

		@Override
		public void onFailed(VipAPIStatus status) {
			CartSupport.hideProgress(mContext);
			CartSupport.showError(mContext, status.getMessage());
		}
	}
}
