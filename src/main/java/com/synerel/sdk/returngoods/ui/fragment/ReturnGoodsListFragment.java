/*
 * Fills the return list with the current order's goods and sends the picked ones as a return
 * application. initData gets the adapter from the cart adapter creator, shows progress and asks
 * the return controller for the goods. Each ReturnGoods becomes a returnable or unreturnable row.
 * submit takes the adapter's JSON and hands it to commitReturn, which hides the progress and on
 * success moves on to the return detail.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.ReturnGoods;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListAdapter;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListData;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of the current order for a return; the picked ones are submitted with the submit
 * button.
 */
public class ReturnGoodsListFragment extends BaseFragment {

	protected ListView mReturnGoods_LV;
	protected View mSubmit_V;
	protected ReturnGoodsListAdapter mReturnGoodsListAdapter;

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_return_goods_fragment;
	}

	@Override
	protected void initView(View rootView) {
		mReturnGoods_LV = (ListView) rootView.findViewById(R.id.sdk_return_goods_lv);
		mSubmit_V = rootView.findViewById(R.id.return_goodslist_submit_v);
	}

	@Override
	protected void initListener() {
		mSubmit_V.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// The adapter comes from the creator rather than being built here, so an app can supply
		// its own ReturnGoodsListAdapter.
		mReturnGoodsListAdapter = CartCreator.getCartAdapterCreator().createAdapter(getActivity(),
				ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_RETURN_GOODS_LIST);
		mReturnGoods_LV.setAdapter(mReturnGoodsListAdapter);
		// Hidden again in both the success and failure callbacks.
		CartSupport.showProgress(getActivity());
		ReturnCreator.getReturnController().requestReturnGoods(getActivity(), new VipAPICallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(getActivity());
				List<ReturnGoodsListData> rows = new ArrayList<ReturnGoodsListData>();
				// Null data leaves the list empty.
				if (data != null) {
					for (ReturnGoods goods : (List<ReturnGoods>) data) {
						ReturnGoodsListData row = new ReturnGoodsListData();
						if (goods.returnable) {
							ReturnGoodsListData.ReturnableGoodsItemData item = new ReturnGoodsListData.ReturnableGoodsItemData();
							item.productSizeInfo = goods.productSizeInfo;
							// maxNum is taken from the line's num as read by NumberUtils.getInt;
							// num starts at 1 and the row starts unselected.
							item.maxNum = NumberUtils.getInt(goods.productSizeInfo.num);
							row.data = item;
						} else {
							ReturnGoodsListData.UnReturnableGoodsItemData item = new ReturnGoodsListData.UnReturnableGoodsItemData();
							item.productSizeInfo = goods.productSizeInfo;
							row.data = item;
						}
						rows.add(row);
					}
				}
				// Replaces any earlier rows, so earlier selections are dropped.
				mReturnGoodsListAdapter.setData(rows);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.hideProgress(getActivity());
				CartSupport.showError(getActivity(), status.getMessage());
			}
		});
	}

	private void submit() {
		String goods = mReturnGoodsListAdapter.getReturnGoodsList();
		// A null JSON means no line was picked, so only a tip is shown and nothing is sent.
		if (TextUtils.isEmpty(goods)) {
			CartSupport.showTip(getActivity(), getString(R.string.return_goods_choose_tip));
			return;
		}
		CartSupport.showProgress(getActivity());
		// commitReturn hides the progress and shows errors itself; on success it also reloads
		// orders, opens the return detail and finishes this activity, so this callback has nothing
		// more to do.
		ReturnCreator.getReturnController().commitReturn(getActivity(), goods, new VipAPICallback());
	}
}
