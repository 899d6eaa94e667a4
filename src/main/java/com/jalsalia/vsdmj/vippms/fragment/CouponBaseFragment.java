/*
 * Base list screen that loads coupons of one status from the coupon controller into a ListView,
 * one page at a time, with a load-more footer and an empty/error panel. initData builds the
 * adapter, gets the controller and calls refreshAll, which clears the held rows, resets to page 1,
 * bumps the request sequence and calls requestData. Each successful page adds converted rows to
 * resultSource, advances mDataPage and passes the whole list to onRequestDataSuccess, which picks
 * showData or showEmpty. Subclasses supply getType and getEmptyTips and may override the show
 * methods. A callback that captured an older sequence number is dropped, so a refresh throws away
 * pages still in flight.
 */
package com.jalsalia.vsdmj.vippms.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.vippms.CouponCreator;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.view.DmLoadMoreFooterView;
import com.jalsalia.vsdmj.ui.widget.loadmore.LoadMoreContainer;
import com.jalsalia.vsdmj.ui.widget.loadmore.LoadMoreHandler;
import com.jalsalia.vsdmj.ui.widget.loadmore.LoadMoreListViewContainer;
import com.jalsalia.vsdmj.vippms.adapter.CouponListAdapter;
import com.jalsalia.vsdmj.vippms.control.DmCouponController;
import com.jalsalia.vsdmj.vippms.model.entity.CouponList;
import com.jalsalia.vsdmj.vippms.model.entity.CouponListItemInfo;
import com.jalsalia.vsdmj.vippms.model.entity.DmCouponItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券基类 用于显示所有优惠券
 */
public abstract class CouponBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoadMoreHandler {
	/**
	 * Request status codes passed to requestCouponListData; each subclass returns one of them from
	 * getType().
	 */
	public static final int STATUS_CAN_USE = 1;
	public static final int STATUS_HAS_USE = 2;
	public static final int STATUS_EXPIRE = 4;
	// 优惠券列表
	protected ListView base_lv;
	// 无数据
	protected ViewGroup no_data_rl;
	// 无数据小图
	protected ImageView no_data_iv;
	// 说明
	protected TextView no_data_tips;
	protected DmLoadMoreFooterView mLoadMoreFooterView;
	protected LoadMoreListViewContainer mLoadMoreListViewContainer;
	// 适配器
	protected CouponListAdapter adapter;
	protected DmCouponController couponController;

	/**
	 * Holds the rows from every page loaded so far. The same instance is passed to
	 * onRequestDataSuccess each time, so showData gets the full list, not just the latest page.
	 */
	protected ArrayList<CouponListItemInfo> resultSource = new ArrayList<CouponListItemInfo>();

	/**
	 * The 1-based page number for the next request. It only goes up on a successful response, so a
	 * failed load-more asks for the same page again.
	 */
	protected int mDataPage = 1;

	// Incremented by refreshAll so that responses to earlier requests are ignored.
	private int mRequestSeq;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_coupon_base;
	}

	@Override
	protected void initView(View rootView) {
		base_lv = (ListView) rootView.findViewById(R.id.coupon_base_lv);
		no_data_rl = (ViewGroup) rootView.findViewById(R.id.no_coupon_rl);
		no_data_iv = (ImageView) rootView.findViewById(R.id.no_coupon_iv);
		no_data_tips = (TextView) rootView.findViewById(R.id.no_coupon_tips);

		mLoadMoreListViewContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.listview_container);
		mLoadMoreFooterView = new DmLoadMoreFooterView(getActivity());
		mLoadMoreFooterView.setLoadFinishText("--- 已显示全部优惠券 ---");
		mLoadMoreListViewContainer.setLoadMoreHandler(this);
		// With auto load-more on, the container calls onLoadMore on this handler to fetch the next
		// page. DmUsableCouponFragment turns this off.
		mLoadMoreListViewContainer.setAutoLoadMore(true);
		mLoadMoreListViewContainer.setLoadMoreView(mLoadMoreFooterView);
		mLoadMoreListViewContainer.setLoadMoreUIHandler(mLoadMoreFooterView);
	}

	@Override
	protected void initListener() {
		base_lv.setOnItemClickListener(this);
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		adapter = new CouponListAdapter(getActivity());
		base_lv.setAdapter(adapter);

		// The SDK's controller is cast to the app's DmCouponController. If this is null,
		// requestData sends no request at all.
		couponController = (DmCouponController) CouponCreator.getCouponController();
		// Starts the first page load. The views and adapter exist at this point, so the null
		// checks in refreshAll pass.
		refreshAll();
	}

	/**
	 * 显示loading并刷新所有数据
	 */
	public void refreshAll() {
		resultSource.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (mLoadMoreFooterView != null) {
			// The footer stays hidden until a page finishes and loadMoreFinish updates it.
			mLoadMoreFooterView.setVisibility(View.GONE);
		}
		this.mDataPage = 1;
		// Any callback still pending from an earlier request carries the old value and returns
		// without touching state. For example, a page-3 response that arrives after a tab switch
		// has refreshed the list is ignored.
		mRequestSeq++;
		requestData();
	}

	/**
	 * 加载下一页
	 */
	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		requestData();
	}

	/**
	 * 用于请求服务器端数据
	 */
	protected void requestData() {
		// Only the first page shows the blocking progress. Later pages use the footer.
		// onRequestDataSuccess and onRequestDataFailed hide the progress again.
		if (mDataPage == 1) {
			SDKSupport.getSDKSupport().showProgress(getActivity());
		}
		if (couponController != null) {
			final int mType = getType();
			// Captured so the callback can tell whether refreshAll ran while this request was in
			// flight.
			final int seq = mRequestSeq;
			couponController.requestCouponListData(mType, mDataPage, new VipAPICallback() {
				@Override
				public void onSuccess(Object data) {
					if (seq != mRequestSeq) {
						return;
					}
					// The page advances before rows are added. After a successful page 1, the next
					// request asks for page 2.
					mDataPage++;

					CouponList couponList = (CouponList) data;
					List<DmCouponItem> result = couponList.couponList;
					if (result != null && result.size() > 0) {
						for (DmCouponItem info : result) {
							CouponListItemInfo couponListItemInfo = new CouponListItemInfo();
							couponListItemInfo.mData = info;
							// 列表项类型: 0 未使用, 1 已使用, 2 已过期
							if (mType == STATUS_CAN_USE) {
								couponListItemInfo.mType = CouponListAdapter.TYPE_CAN_USE;
							} else if (mType == STATUS_HAS_USE) {
								couponListItemInfo.mType = CouponListAdapter.TYPE_HAS_USE;
							} else {
								couponListItemInfo.mType = CouponListAdapter.TYPE_EXPIRE;
							}
							resultSource.add(couponListItemInfo);
						}
					}
					// This runs even when the page had no items, so an empty first page shows the
					// empty panel.
					onRequestDataSuccess(resultSource);

					// More pages remain while fewer rows are held than the server total. For
					// example, total 25 with 20 rows held takes the branch passing true, and 25 of
					// 25 takes the branch passing false.
					if (resultSource.size() < couponList.total) {
						mLoadMoreListViewContainer.loadMoreFinish(false, true);
					} else {
						mLoadMoreListViewContainer.loadMoreFinish(false, false);
					}
				}

				@Override
				public void onFailed(VipAPIStatus status) {
					if (seq != mRequestSeq) {
						return;
					}
					// A failed later page only finishes the footer and keeps the current rows and
					// page number, so the next load-more tries that page again. A failed first
					// page shows the error panel.
					if (mDataPage > 1) {
						mLoadMoreListViewContainer.loadMoreFinish(false, true);
					} else {
						onRequestDataFailed(status);
					}
				}
			});
		}
	}

	/**
	 * 显示结果
	 */
	protected void onRequestDataSuccess(ArrayList<CouponListItemInfo> data) {
		SDKSupport.getSDKSupport().hideProgress(getActivity());
		if (data.isEmpty()) {
			showEmpty();
		} else {
			showData(data);
		}
	}

	/**
	 * 显示错误信息
	 */
	protected void onRequestDataFailed(VipAPIStatus status) {
		SDKSupport.getSDKSupport().hideProgress(getActivity());
		showError();
	}

	/**
	 * 显示数据
	 */
	protected void showData(ArrayList<CouponListItemInfo> data) {
		base_lv.setVisibility(View.VISIBLE);
		no_data_rl.setVisibility(View.GONE);
		adapter.updateData(data);
	}

	/**
	 * 显示无数据
	 */
	protected void showEmpty() {
		base_lv.setVisibility(View.GONE);
		no_data_rl.setVisibility(View.VISIBLE);
		no_data_tips.setText(getEmptyTips());
		// Clears the retry listener that showError may have set, so tapping the empty panel does
		// nothing.
		no_data_rl.setOnClickListener(null);
	}

	/**
	 * 显示错误界面
	 */
	protected void showError() {
		base_lv.setVisibility(View.GONE);
		no_data_rl.setVisibility(View.VISIBLE);
		no_data_tips.setText("数据加载失败，点击刷新");
		// Tapping the error panel starts again from page 1 through refreshAll.
		no_data_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshAll();
			}
		});
	}

	/**
	 * The base list ignores taps. DmUsableCouponFragment overrides this to toggle a coupon's
	 * selection.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Must return one of the STATUS_ constants above.
	 */
	public abstract int getType();

	public abstract String getEmptyTips();
}
