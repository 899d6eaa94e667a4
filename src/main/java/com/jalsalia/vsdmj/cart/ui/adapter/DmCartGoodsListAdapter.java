/*
 * Customizes the SDK cart goods list. Rows are rebuilt through the Dm data transfer, and history
 * rows get their own separators and backgrounds. Free-shipping tips, gifts and the ID-card tip are
 * handled only for VIP suppliers. The coupon or gift-card section is rendered from the current
 * VipPMS selection, and the usable-coupon count comes from DmCouponController. Each find* hook
 * locates views before the matching init* hook fills them, so the view fields always point at the
 * row bound most recently.
 */
package com.jalsalia.vsdmj.cart.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapterDataTransfer;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.CouponItem;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.vippms.control.DmCouponController;

import java.util.List;

/**
 * 验证身份隐藏
 * 	控制优惠券图标和文本
 */
public class DmCartGoodsListAdapter extends CartGoodsListAdapter {
	
	/**
	 * Set in findHistoryCartItemView and read in initHistoryGoodsViewData, so it refers to the
	 * history row that was found last.
	 */
	protected View cart_historyitem_product_sep_v;
	
	/**
	 * The Dm transfer appends the PMS row with the whole CartInfo as its data, and initPMSInfoView
	 * casts that data back to CartInfo.
	 */
	protected CartGoodsListAdapterDataTransfer mDmCartGoodsListAdapterDataTransfer = new DmCartGoodsListAdapterDataTransfer();
	
	/**
	 * 【免邮】
	 */
	protected ImageView cart_active_free_fee_iv;
	/**
	 * Both free-shipping views are filled by findExtraActiveViews before initExtraActive toggles
	 * them.
	 */
	protected TextView cart_active_free_fee_tip;

	public DmCartGoodsListAdapter(Context context) {
		super(context);
	}

	@Override
	protected void transferData() {
		// The list is cleared first because the transfer appends rows, as addPMSInfo does. Without
		// the clear, each refresh would stack duplicate rows.
		mContentData.clear();
		mDmCartGoodsListAdapterDataTransfer.transfer(mContentData, CartCreator.getCartController().getSuppliers(), CartCreator.getCartController()
				.getHistorySizeInfoList());
	}
	
	@Override
	protected void findHistoryCartItemView(int position, View view,
			ViewGroup parent) {
		super.findHistoryCartItemView(position, view, parent);
		cart_historyitem_product_sep_v = view.findViewById(R.id.cart_historyitem_product_sep_v);
	}

	@Override
	public void initHistoryGoodsViewData(int position, View view,
			ViewGroup parent) {
		// index is the row's place in its history group and total is the group size. For total 3:
		// index 0 hides the separator, indexes 0 and 1 get the mid background, and index 2 gets
		// the last-item background.
		HistorySizeInfoWrapper wrapper = (HistorySizeInfoWrapper) mContentData.get(position).data;
		if (wrapper.index == 0) {
			cart_historyitem_product_sep_v.setVisibility(View.INVISIBLE);
		} else {
			cart_historyitem_product_sep_v.setVisibility(View.VISIBLE);
		}
		
		// Both backgrounds are set after super, so they override any background the parent sets on
		// rootView_History.
		super.initHistoryGoodsViewData(position, view, parent);
		
		if(wrapper.index == wrapper.total - 1) {
			rootView_History.setBackgroundResource(R.drawable.sdk_cart_goodslist_item_btm_last);
		} else {
			rootView_History.setBackgroundResource(R.drawable.sdk_cart_goodslist_item_mid);
		}
	}

	@Override
	protected void findExtraActiveViews(int position, View view) {
		super.findExtraActiveViews(position, view);

		cart_active_free_fee_iv = ViewHolderUtil.get(view, R.id.cart_active_free_fee_iv);
		cart_active_free_fee_tip = ViewHolderUtil.get(view, R.id.cart_active_free_fee_tip);
	}
	@Override
	protected void initExtraActive(int position, View view) {
		SupplierInfo supplierInfo = (SupplierInfo)getItemData(position);
		SupplierInfo.Info info = supplierInfo.getInfo();
		
		// Clears any click listener left over from a recycled row, so the tip text never reacts to
		// taps.
		freeFee_tv.setOnClickListener(null);
		
		if(info.isVIPSupplier()) {
			freeFee_tv.setVisibility(View.VISIBLE);
			cart_active_free_fee_iv.setVisibility(View.VISIBLE);
			cart_active_free_fee_tip.setVisibility(View.GONE);

			// With no tip text, both the text and the icon are hidden, and the already-free tip
			// stays hidden as well.
			if (TextUtils.isEmpty(info.freeFeeTips)) {
				freeFee_tv.setVisibility(View.GONE);
				cart_active_free_fee_iv.setVisibility(View.GONE);
			} else {
				// This matches only when the marker appears after at least one other character.
				// For example, a tip with the marker at index 2 swaps the icon for the tip, while
				// a tip that starts with the marker keeps the icon.
				if(info.freeFeeTips.indexOf("已免邮") > 0) {
					cart_active_free_fee_tip.setVisibility(View.VISIBLE);
					cart_active_free_fee_iv.setVisibility(View.GONE);
				}
				freeFee_tv.setText(info.freeFeeTips);
				
				//差多少钱免邮店铺内更多商品
				checkBuyMore4FreeShipping(position, view, supplierInfo);
			}
			
			if(cart_idcard_verify_tip_layout != null) {
				//身份证隐藏
				cart_idcard_verify_tip_layout.setVisibility(View.GONE);
			}
			
			//初始化赠品部分
			initGiftCart(info);
		} else {
			// Non-VIP suppliers show neither gifts nor any free-shipping view.
			gift_rl.setVisibility(View.GONE);
			freeFee_tv.setVisibility(View.GONE);
			cart_active_free_fee_iv.setVisibility(View.GONE);
			cart_active_free_fee_tip.setVisibility(View.GONE);
			
			if(cart_idcard_verify_tip_layout == null) {
			} else {
				
			}
		}
		
		// The supplier's pay total is written on both branches, using the parent's
		// goodsMoneyFormat.
		priceTotal_tv.setText(String.format(goodsMoneyFormat, info.amounts.payTotal));
	}

	@Override
	protected void initPMSInfoView(int position, View view, ViewGroup parent) {
		/*
		优惠券的信息，如果有多张分行展示
		*/
		final CartInfo cartInfo = (CartInfo) getItemData(position);
		
		// This one listener serves the layout, the label and the modify button. It opens coupon
		// selection with the supplier id and the totals taken from the row's CartInfo. A selection
		// triggers no action here, and backing out cancels the current use.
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
						VipPMS.cancelUse(mContext);
					}});
			}
		};
		cart_use_pms_layout.setOnClickListener(usePMSClickListener);
		cart_use_pms_label.setOnClickListener(usePMSClickListener);
		
		SelectPMSInfo pmsinfo = VipPMS.getCurrentUsedSelectPMSInfo();
		
		// Every detail view and text is reset first because rows are recycled. The branches below
		// then turn on only what applies.
		cart_use_pms_detail_layout.setVisibility(View.GONE);
		cart_use_coupon_detail_layout.setVisibility(View.GONE);
		cart_use_pms_coupon_label.setText(null);
		cart_use_giftcard_detail_layout.setVisibility(View.GONE);
		cart_use_pms_giftcard_label.setText(null);
		cart_pms_usable_num.setVisibility(View.GONE);
		cart_pms_usable_num.setText(null);
		if (pmsinfo != null && pmsinfo.isValid()) {
			cart_use_pms_detail_layout.setVisibility(View.VISIBLE);
			
			switch(pmsinfo.getType()) {
			case Coupon:
				cart_use_coupon_detail_layout.setVisibility(View.VISIBLE);
				
				// When the coupon list is null or empty the label is an empty string, so the text
				// stays null from the reset above.
				String label = generateCouponDisplayInfo(pmsinfo.selectedCoupon);
				if(!TextUtils.isEmpty(label)) {
					cart_use_pms_coupon_label.setText(label);
				}
				
				if(pmsinfo.selectedCoupon != null) {
					pmsinfo.selectedCoupon.size();
				}
				break; 
			case GiftCard:
				cart_use_giftcard_detail_layout.setVisibility(View.VISIBLE);

				// Gift cards show the couponTotal amount through the same gift-discount string
				// that cart_pms_discount uses.
				cart_use_pms_giftcard_label.setText(mContext.getString(R.string.cart_active_gift_discount, cartInfo.cartInfo.amounts.couponTotal));
				break;
				
			default:
				break;
			}
			
			cart_use_pms_label.setTextColor(mContext.getResources().getColor(R.color.DM_N_C3));
			cart_pms_discount.setText(mContext.getString(R.string.cart_active_gift_discount, cartInfo.cartInfo.amounts.couponTotal));

			cart_pms_cancel.setVisibility(View.GONE);
			cart_pms_modify.setVisibility(View.VISIBLE);
			
			cart_pms_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VipPMS.cancelUse(mContext);
				}
			});
			
			cart_pms_modify.setOnClickListener(usePMSClickListener);
		} else {
			cart_use_pms_label.setText(mContext.getResources().getString(R.string.cart_active_pms_label));
			cart_use_pms_label.setTextColor(mContext.getResources().getColor(R.color.DM_N_C2));
			cart_pms_discount.setText(null);
			
			cart_pms_cancel.setVisibility(View.GONE);
			cart_pms_modify.setVisibility(View.GONE);
			
			// Listeners are removed so a recycled row keeps no handler that belonged to an
			// earlier, selected state.
			cart_pms_cancel.setOnClickListener(null);
			cart_pms_modify.setOnClickListener(null);
			
			//检查可用现金券
			checkShowUsablePMSNum(position, view, parent, cartInfo, cart_pms_usable_num);
		}
	}

	@Override
	protected void doAddHistoryProduct(HistorySizeInfoWrapper wrapper) {
		// Fires a re-add event whose JSON payload carries the user's cart id, before the parent
		// performs the add.
		CpEvent.trig(Cp.event.READD_CART_EVENT, "{\"cart_sequence_id\":\""+Cart.getUserCartId()+"\"}");
		
        super.doAddHistoryProduct(wrapper);
	}
	
	@Override
	protected void checkShowUsablePMSNum(int position, View view, ViewGroup parent, CartInfo cartInfo, TextView cart_pms_usable_num) {
        // The count is shown even when it is zero. The cast requires CouponCreator to hand back a
        // DmCouponController, otherwise a ClassCastException is thrown here.
        cart_pms_usable_num.setVisibility(View.VISIBLE);
        DmCouponController controller = (DmCouponController)CouponCreator.getCouponController();
        int couponCount = controller.getCartUsableCount();
        cart_pms_usable_num.setText(mContext.getResources().getString(R.string.cart_pms_usable_num_label, couponCount));
	}

	private static void CpEventTrigWithJsonProperty(String page, String key, String value) {
		CpEvent.trigWithJsonKeyValuePair(page, key, value);
	}
	
	@Override
	protected String generateCouponDisplayInfo(List<CouponItem> coupons) {
		/**
		 * 优惠券的信息，如果有多张分行展示，每张一行
		 */
		
		String format = mContext.getResources().getString(R.string.dm_cart_pms_coupon_label);
		// Starts empty, so a null or empty list yields "" rather than null.
		String label = "";
		
		if(coupons != null && coupons.isEmpty() == false) {
			CouponItem item = coupons.get(0);
			label += generateCouponDisplayLabel(item, format);
			
			// The remaining coupons are joined with line breaks. For example, three coupons give
			// "A\nB\nC", one line each.
			for(int i=1;i<coupons.size();i++) {
				label += "\n";
				item = coupons.get(i);
				label += generateCouponDisplayLabel(item, format);
			}
		}
		
		return label;
	}

    /**
     * 生成单张优惠券的展示文本
     * @param couponItem
     * @param format
     * @return
     */
	private String generateCouponDisplayLabel(CouponItem couponItem, String format) { 
		String label = null;
		
		// The format string receives four values: the coupon value, its description, a kind label
		// and a scope name. couponType selects the 免邮券 kind, and otherwise couponField picks 全场券
		// or 品牌券. A field of "5" uses the pms_title_lefeng string instead of couponName; for
		// example, type "1" with field "5" gives 全场券 plus that string.
		if("4".equals(couponItem.couponType)) {
			//4:免邮券
			if("5".equals(couponItem.couponField)) {//5:全场 
				label = String.format(format, couponItem.getCouponFav(), couponItem.couponFavDesc, "免邮券", mContext.getResources().getString(R.string.pms_title_lefeng));
			} else {
				label = String.format(format, couponItem.getCouponFav(), couponItem.couponFavDesc, "免邮券", couponItem.couponName);
			}
		} else {
			if("5".equals(couponItem.couponField)) {//5:全场 
				label = String.format(format, couponItem.getCouponFav(), couponItem.couponFavDesc, "全场券", mContext.getResources().getString(R.string.pms_title_lefeng));
			} else {
				label = String.format(format, couponItem.getCouponFav(), couponItem.couponFavDesc, "品牌券", couponItem.couponName);
			}
		}

		return label;
	}

}
