package com.synerel.sdk.cart.ui.adapter;

import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.result.CartInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the cart into the rows of CartGoodsListAdapter: for each supplier a title, its lines and
 * its extra row; then the promotion row; then the history title and the history lines.
 */
public class CartGoodsListAdapterDataTransfer {

	/** Appends the rows to out. */
	public void transfer(List<CartGoodsListAdapter.CartDataItem> out, List<SupplierInfo> suppliers, List<SizeInfo> history) {
		if (suppliers != null) {
			for (SupplierInfo supplier : suppliers) {
				add(out, CartGoodsListAdapter.TYPE_SUPPLIER_TITLE, supplier);
				if (supplier.getBrandList() != null) {
					for (GoodsGroup group : supplier.getBrandList()) {
						if (group.getSizeList() != null) {
							for (SizeInfo sizeInfo : group.getSizeList()) {
								add(out, CartGoodsListAdapter.TYPE_PRODUCT, sizeInfo);
							}
						}
					}
				}
				add(out, CartGoodsListAdapter.TYPE_EXTRA_ACTIVE, supplier);
			}
			if (!suppliers.isEmpty()) {
				addPMSInfo(out);
			}
		}
		if (history != null && !history.isEmpty()) {
			add(out, CartGoodsListAdapter.TYPE_HISTORY_TITLE, null);
			List<SizeInfo> copy = new ArrayList<SizeInfo>(history);
			for (int i = 0; i < copy.size(); i++) {
				CartGoodsListAdapter.HistorySizeInfoWrapper wrapper = new CartGoodsListAdapter.HistorySizeInfoWrapper();
				wrapper.index = i;
				wrapper.total = copy.size();
				wrapper.sizeInfo = copy.get(i);
				add(out, CartGoodsListAdapter.TYPE_HISTORY, wrapper);
			}
		}
	}

	/**
	 * Adds the promotion row (type 8), whose data is the CartInfo.
	 */
	protected void addPMSInfo(List<CartGoodsListAdapter.CartDataItem> data) {
		CartInfo cartInfo = CartCreator.getCartController().getCartInfo();
		if (cartInfo != null && cartInfo.supplierList != null && !cartInfo.supplierList.isEmpty()) {
			add(data, CartGoodsListAdapter.TYPE_PMS, cartInfo);
		}
	}

	private static void add(List<CartGoodsListAdapter.CartDataItem> out, int type, Object data) {
		CartGoodsListAdapter.CartDataItem item = new CartGoodsListAdapter.CartDataItem();
		item.type = type;
		item.data = data;
		out.add(item);
	}
}
