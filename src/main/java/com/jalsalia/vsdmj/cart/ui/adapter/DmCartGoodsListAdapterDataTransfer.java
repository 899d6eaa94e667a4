package com.jalsalia.vsdmj.cart.ui.adapter;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapterDataTransfer;

import java.util.List;

/**
 * 购物车数据转换
 * 重写优惠信息项的添加
 */
public class DmCartGoodsListAdapterDataTransfer extends CartGoodsListAdapterDataTransfer {
	
	/**
	 * Appends one row of type TYPE_PMS carrying the whole CartInfo, and nothing when there is no cart
	 * info.
	 */
	@Override
	protected void addPMSInfo(List<CartGoodsListAdapter.CartDataItem> data) {
		CartInfo cartInfo = Cart.getCartInfo();
		if(cartInfo != null) {
			CartGoodsListAdapter.CartDataItem item = new CartGoodsListAdapter.CartDataItem();
			item.type = CartGoodsListAdapter.TYPE_PMS;
			item.data = cartInfo;
			data.add(item);
		}
	}
}
