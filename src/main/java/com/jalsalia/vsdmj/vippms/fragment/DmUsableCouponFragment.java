/*
 * Coupon picker built on the base list. It loads the usable coupons for the current selection in
 * one request with no paging, and lets the user toggle coupons before confirming. Two selection
 * lists are kept: mSelectCouponList is the confirmed set that rows are checked against, and
 * mSelectCouponListTemp is the proposed set sent to the server. A tap copies the confirmed set
 * into temp, toggles one serial number and requests again; only a successful response makes temp
 * the confirmed set. The use button turns the confirmed serials back into coupon items from the
 * loaded rows and dispatches them, or reports a cancel when none match, and then finishes the
 * activity.
 */
package com.jalsalia.vsdmj.vippms.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.model.CouponItem;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.vippms.adapter.CouponListAdapter;
import com.jalsalia.vsdmj.vippms.model.entity.CouponListItemInfo;
import com.jalsalia.vsdmj.vippms.model.entity.DmCouponItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券使用
 */
public class DmUsableCouponFragment extends CouponBaseFragment implements View.OnClickListener {
	protected RelativeLayout mLayoutUseBtn;
	protected Button mBtnUse;
	/**
	 * The confirmed coupon serial numbers. translateData sets each row's checked state from this
	 * list.
	 */
	protected ArrayList<String> mSelectCouponList = new ArrayList<String>();
	/**
	 * The proposed serial numbers sent with the next request. They become the confirmed set only
	 * when that request succeeds.
	 */
	protected ArrayList<String> mSelectCouponListTemp = new ArrayList<String>();

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		// Auto load-more is off and the footer is removed, because this screen loads its whole
		// list in one request.
		mLoadMoreListViewContainer.setAutoLoadMore(false);
		mLoadMoreListViewContainer.removeFooterView(mLoadMoreFooterView);

		mLayoutUseBtn = (RelativeLayout) rootView.findViewById(R.id.layout_use_btn);
		mBtnUse = (Button) mLayoutUseBtn.findViewById(R.id.btn_use);
		mBtnUse.setOnClickListener(this);
		updateUseBtnState();
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// Seeds both lists with the coupons already chosen in the current selection, so the first
		// request sends them and they show as checked. This must run before super.initData, whose
		// refreshAll sends that first request.
		SelectPMSInfo selectPMSInfo = VipPMS.getCurrentUsedSelectPMSInfo();
		if (selectPMSInfo != null && selectPMSInfo.isValid()) {
			for (CouponItem item : selectPMSInfo.selectedCoupon) {
				mSelectCouponListTemp.add(item.couponSn);
				mSelectCouponList.add(item.couponSn);
			}
		}
		super.initData(rootView, savedInstanceState);
	}

	@Override
	public int getType() {
		return STATUS_CAN_USE;
	}

	@Override
	public String getEmptyTips() {
		return "暂无未使用的优惠券哦~";
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnUse) {
			dispatchResult();
			getActivity().finish();
		}
	}

	@Override
	protected void requestData() {
		// Progress is shown on every request here because there is no paging. onRequestDataSuccess
		// or onRequestDataFailed hides it.
		SDKSupport.getSDKSupport().showProgress(getActivity());
		// The proposed serials are joined with commas, for example ["A1","B2"] becomes "A1,B2".
		String selectCoupon = getSelectCouponTemp();
		couponController.requestCouponUsableList(selectCoupon, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				// Temp becomes the confirmed set before translateData, so the checked flags match
				// the selection the server just answered for.
				mSelectCouponList.clear();
				mSelectCouponList.addAll(mSelectCouponListTemp);

				// The rows are replaced, not appended, because each response is handled as the
				// complete list.
				resultSource.clear();
				@SuppressWarnings("unchecked")
				ArrayList<DmCouponItem> result = (ArrayList<DmCouponItem>) data;
				ArrayList<CouponListItemInfo> tresultSource = translateData(result);
				resultSource.addAll(tresultSource);
				onRequestDataSuccess(resultSource);
				updateUseBtnState();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				// On failure the confirmed selection stays as it was. The next tap rebuilds temp
				// from it.
				onRequestDataFailed(status);
			}
		});
	}

	@Override
	protected void showEmpty() {
		super.showEmpty();
		// The use button is hidden when the list is empty or has failed, and shown only with data.
		mLayoutUseBtn.setVisibility(View.GONE);
	}

	@Override
	protected void showData(ArrayList<CouponListItemInfo> data) {
		super.showData(data);
		mLayoutUseBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void showError() {
		super.showError();
		mLayoutUseBtn.setVisibility(View.GONE);
	}

	/**
	 * Comma-joins the proposed serials in list order, with no trailing comma.
	 */
	protected String getSelectCouponTemp() {
		int size = mSelectCouponListTemp.size();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < size; i++) {
			buf.append(mSelectCouponListTemp.get(i));
			if (i < size - 1) {
				buf.append(",");
			}
		}
		return buf.toString();
	}

	/**
	 * Puts every usable coupon first. If any unusable ones exist, a single title row follows, then
	 * those coupons. Input order is kept within each group: for [A usable, B unusable, C usable]
	 * the rows are A, C, title, B. The title row has no mData.
	 */
	protected ArrayList<CouponListItemInfo> translateData(ArrayList<DmCouponItem> resultList) {
		ArrayList<CouponListItemInfo> resultSource = new ArrayList<CouponListItemInfo>();
		if (resultList == null || resultList.size() == 0) {
			return resultSource;
		}
		ArrayList<DmCouponItem> canUseList = new ArrayList<DmCouponItem>();
		ArrayList<DmCouponItem> canNotUseList = new ArrayList<DmCouponItem>();
		for (DmCouponItem couponItem : resultList) {
			if (couponItem.isUsable()) {
				canUseList.add(couponItem);
			} else {
				canNotUseList.add(couponItem);
			}
		}
		// 构建可用
		if (canUseList.size() > 0) {
			for (DmCouponItem canUseItem : canUseList) {
				CouponListItemInfo couponListItemInfo = new CouponListItemInfo();
				couponListItemInfo.mData = canUseItem;
				// 3: 可用优惠券项
				couponListItemInfo.mType = CouponListAdapter.CART_TYPE_CAN_USE;
				// The checked state comes from the confirmed list. Unusable rows never have
				// mIsCheck set here.
				if (mSelectCouponList.contains(canUseItem.couponSn)) {
					couponListItemInfo.mIsCheck = true;
				} else {
					couponListItemInfo.mIsCheck = false;
				}
				resultSource.add(couponListItemInfo);
			}
		}
		// 构建不可用标题
		if (canNotUseList.size() > 0) {
			CouponListItemInfo titleItenInfo = new CouponListItemInfo();
			// 6: 不可用标题
			titleItenInfo.mType = CouponListAdapter.CART_TYPE_TITLE_CAN_NOT_USE;
			resultSource.add(titleItenInfo);
			for (DmCouponItem couponItem : canNotUseList) {
				CouponListItemInfo couponListItemInfo = new CouponListItemInfo();
				couponListItemInfo.mData = couponItem;
				// 4: 不可用优惠券项
				couponListItemInfo.mType = CouponListAdapter.CART_TYPE_CAN_NOT_USE;
				resultSource.add(couponListItemInfo);
			}
		}
		return resultSource;
	}

	/**
	 * Rebuilds the proposed selection from the confirmed one plus this single toggle, so a toggle
	 * from a failed request is not carried over. remove takes out only the first matching serial.
	 */
	protected void refreshSelectData(String couponSn, boolean isCheck) {
		mSelectCouponListTemp.clear();
		mSelectCouponListTemp.addAll(mSelectCouponList);
		if (isCheck) {
			mSelectCouponListTemp.add(couponSn);
		} else {
			mSelectCouponListTemp.remove(couponSn);
		}
		requestData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores positions outside the adapter's current rows.
		if (adapter.getDataSource() == null || position < 0 || position >= adapter.getDataSource().size()) {
			return;
		}
		CouponListItemInfo couponListItemInfo = adapter.getDataSource().get(position);
		// Only usable coupon rows toggle. Title rows and unusable rows are ignored.
		if (couponListItemInfo == null || couponListItemInfo.mType != CouponListAdapter.CART_TYPE_CAN_USE || couponListItemInfo.mData == null
				|| !(couponListItemInfo.mData instanceof DmCouponItem)) {
			return;
		}
		DmCouponItem item = (DmCouponItem) couponListItemInfo.mData;
		String couponSn = item.couponSn;
		// Flips the row's current checked state. The row only shows the change once the new
		// request succeeds and the rows are rebuilt.
		refreshSelectData(couponSn, !couponListItemInfo.mIsCheck);
	}

	/**
	 * Always enables the button, whatever is selected. With an empty selection, dispatchResult
	 * reports a cancel.
	 */
	public void updateUseBtnState() {
		mBtnUse.setEnabled(true);
	}

	/**
	 * Matches the confirmed serials against the loaded rows in row order. Each serial is used once
	 * and then dropped, and the scan stops once all are found. Serials not found in the rows are
	 * left out. Each matched item has pmsCouponType set on the row's own object.
	 */
	public List<CouponItem> getSelectedCouponItem() {
		List<CouponItem> selectedCouponItem = new ArrayList<CouponItem>();
		ArrayList<String> selectedSnList = new ArrayList<String>();
		selectedSnList.addAll(mSelectCouponList);
		for (CouponListItemInfo couponListItemInfo : resultSource) {
			if (selectedSnList.isEmpty()) {
				break;
			}
			CouponItem item = (CouponItem) couponListItemInfo.mData;
			// 标题项没有数据
			if (item == null) {
				continue;
			}
			for (String selectedSn : selectedSnList) {
				if (item.couponSn.equals(selectedSn)) {
					item.pmsCouponType = "101";
					selectedCouponItem.add(item);
					// Removing from the list being looped over is followed at once by break, so
					// iteration never continues over the changed list.
					selectedSnList.remove(selectedSn);
					break;
				}
			}
		}
		return selectedCouponItem;
	}

	/**
	 * Comma-joins the confirmed serials, in the same format as getSelectCouponTemp.
	 */
	public String getSelectCouponResult() {
		int size = mSelectCouponList.size();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < size; i++) {
			buf.append(mSelectCouponList.get(i));
			if (i < size - 1) {
				buf.append(",");
			}
		}
		return buf.toString();
	}

	protected void dispatchResult() {
		List<CouponItem> selectList = getSelectedCouponItem();
		// An empty match, whether nothing was selected or no confirmed serial was found in the
		// rows, is reported as a user cancel.
		if (!selectList.isEmpty()) {
			VipPMSCreator.getVipPMSController().dispatchChoosePMS(getActivity(), selectList);
		} else {
			VipPMSCreator.getVipPMSController().dispatchChoosePMSUserCanceled();
		}
	}

}
