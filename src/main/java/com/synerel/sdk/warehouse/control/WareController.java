package com.synerel.sdk.warehouse.control;

import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.synerel.sdk.warehouse.modle.HouseListResult;
import com.synerel.sdk.warehouse.modle.HouseResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the province list and saves the chosen province's warehouse.
 */
public class WareController {

	/** Code of the failure reported when no province list can be had. */
	public static final int CODE_NO_LIST = -1;

	/**
	 * Answers a new ArrayList of HouseResult: the cached list when forceLocal and one is cached,
	 * otherwise the list downloaded from the start-up address (the cached one if that fails).
	 */
	public void loadWareData(boolean forceLocal, final VipAPICallback callback) {
		final ArrayList<HouseResult> cached = WareHouseHelper.getCachedWareList();
		String url = WareHouseHelper.getWareListUrl();
		if ((forceLocal && cached != null) || TextUtils.isEmpty(url)) {
			if (cached != null) {
				callback.onSuccess(cached);
			} else {
				callback.onFailed(new VipAPIStatus(CODE_NO_LIST, "没有地区列表"));
			}
			return;
		}
		downloadWareData(url, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				callback.onSuccess(data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				if (cached != null) {
					callback.onSuccess(cached);
				} else {
					callback.onFailed(status);
				}
			}
		});
	}

	/** Downloads the province list from url, caches it and answers a copy of it. */
	public void downloadWareData(String url, final VipAPICallback callback) {
		AQueryCallbackUtil.get(url, (Map<String, String>) null, HouseListResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				if (data == null) {
					callback.onFailed(new VipAPIStatus(CODE_NO_LIST, "没有地区列表"));
					return;
				}
				WareHouseHelper.saveWareList((List<HouseResult>) data);
				callback.onSuccess(WareHouseHelper.getCachedWareList());
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				callback.onFailed(status);
			}
		});
	}

	/**
	 * Saves the province of the list whose full or short name is provinceName. With reset
	 * "reset" (a change of warehouse) the cart is emptied. Every registered screen then gets the
	 * short name and reloads; the callback gets the short name.
	 */
	public void setWareHouse(List<HouseResult> list, String provinceName, String reset, VipAPICallback callback) {
		HouseResult chosen = null;
		if (list != null && provinceName != null) {
			for (HouseResult house : list) {
				if (provinceName.equals(house.getProvince_name()) || provinceName.equals(house.getShort_name())) {
					chosen = house;
					break;
				}
			}
		}
		if (chosen == null) {
			callback.onFailed(new VipAPIStatus(CODE_NO_LIST, "没有这个地区"));
			return;
		}
		WareHouseHelper.saveWareHouse(BaseApplication.getAppContext(), chosen.getWarehouse(), chosen.getProvince_id());
		if ("reset".equals(reset)) {
			resetCart();
		}
		for (IWareHouse wareHouse : new ArrayList<IWareHouse>(WareHouseHelper.getWareHouseCallBack())) {
			wareHouse.resetTitle(chosen.getShort_name());
			wareHouse.refreshAll();
		}
		callback.onSuccess(chosen.getShort_name());
	}

	/** Removes every line of the cart through the cart module, then forgets the local cart. */
	private void resetCart() {
		CartController cart = CartCreator.getCartController();
		List<SupplierInfo> suppliers = cart.getSuppliers();
		if (suppliers != null) {
			for (SupplierInfo supplier : suppliers) {
				if (supplier == null || supplier.getBrandList() == null) {
					continue;
				}
				for (GoodsGroup group : supplier.getBrandList()) {
					if (group == null || group.getSizeList() == null) {
						continue;
					}
					for (SizeInfo size : group.getSizeList()) {
						if (size != null && size.productInfo != null && !TextUtils.isEmpty(size.productInfo.sizeId)) {
							cart.deleteProduct(BaseApplication.getAppContext(), size.productInfo.sizeId, new VipAPICallback());
						}
					}
				}
			}
		}
		CartCreator.getCartManager().clearCart();
	}
}
