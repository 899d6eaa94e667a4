/*
 * Tab host that shows one of three coupon list fragments in a shared container, switching between
 * them with a RadioGroup. Each tab's show method hides the other two children. It then adds its
 * own child under a fixed tag on first use, or otherwise calls refreshAll on it, and finally shows
 * the child and commits. The children live in the activity's fragment manager, not a child
 * manager, so their tags must be unique across the activity. initData first looks up children by
 * tag so that restored ones are reused, then checks the first tab.
 */
package com.jalsalia.vsdmj.vippms.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.jalsalia.vsdmj.R;

/**
 * 优惠券界面
 */
public class DmCouponFragment extends BaseFragment {
	private RadioGroup mTabGroup;
	private CouponNoUseFragment mNoUseFragment;
	private CouponHasUseFragment mHasUseFragment;
	private CouponExpireFragment mExpireFragment;

	@Override
	protected int provideLayoutResId() {
		return R.layout.pms_coupon_fragment;
	}

	@Override
	protected void initView(View rootView) {
		mTabGroup = (RadioGroup) rootView.findViewById(R.id.tab_group);
	}

	@Override
	protected void initListener() {
		initTabGroupListener();
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// Checking the first tab fires the listener from initListener, which adds the
		// unused-coupon child. Without that listener no child is shown. Children restored with a
		// recreated activity are taken up again, so none is added twice.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		// These tags must match the ones used in the show methods. A lookup returns null for a
		// child that has not been added yet.
		mNoUseFragment = (CouponNoUseFragment) fragmentManager.findFragmentByTag("no_user_coupon");
		mHasUseFragment = (CouponHasUseFragment) fragmentManager.findFragmentByTag("has_user_coupon");
		mExpireFragment = (CouponExpireFragment) fragmentManager.findFragmentByTag("expire_coupon");
		mTabGroup.check(R.id.tab_no_use);
	}

	public void initTabGroupListener() {
		// Any checkedId other than the three tab ids is ignored.
		mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.tab_no_use) {
					showNoUseFragment();
				} else if (checkedId == R.id.tab_has_use) {
					showHasUseFragment();
				} else if (checkedId == R.id.tab_expire) {
					showExpireFragment();
				}
			}
		});
	}

	/**
	 * The container view that all three children are added to.
	 */
	public int getCouponLayoutId() {
		return R.id.coupon_fragment_container;
	}

	protected void showNoUseFragment() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		if (mHasUseFragment != null) {
			transaction.hide(mHasUseFragment);
		}
		if (mExpireFragment != null) {
			transaction.hide(mExpireFragment);
		}
		// On the first visit the child is added and loads through its own initData. On later
		// visits it already exists and is refreshed, so every switch back to a tab reloads it from
		// page 1.
		if (mNoUseFragment == null) {
			mNoUseFragment = new CouponNoUseFragment();
			transaction.add(getCouponLayoutId(), mNoUseFragment, "no_user_coupon");
		} else {
			mNoUseFragment.refreshAll();
		}
		transaction.show(mNoUseFragment);
		// commit schedules the transaction rather than running it at once.
		transaction.commit();
	}

	protected void showHasUseFragment() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		if (mNoUseFragment != null) {
			transaction.hide(mNoUseFragment);
		}
		if (mExpireFragment != null) {
			transaction.hide(mExpireFragment);
		}
		if (mHasUseFragment == null) {
			mHasUseFragment = new CouponHasUseFragment();
			transaction.add(getCouponLayoutId(), mHasUseFragment, "has_user_coupon");
		} else {
			mHasUseFragment.refreshAll();
		}
		transaction.show(mHasUseFragment);
		transaction.commit();
	}

	protected void showExpireFragment() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		if (mNoUseFragment != null) {
			transaction.hide(mNoUseFragment);
		}
		if (mHasUseFragment != null) {
			transaction.hide(mHasUseFragment);
		}
		if (mExpireFragment == null) {
			mExpireFragment = new CouponExpireFragment();
			transaction.add(getCouponLayoutId(), mExpireFragment, "expire_coupon");
		} else {
			mExpireFragment.refreshAll();
		}
		transaction.show(mExpireFragment);
		transaction.commit();
	}

	/**
	 * Only the unused-coupon tab is reloaded, and nothing happens if it has not been created yet.
	 */
	public void refreshCouponList() {
		if (mNoUseFragment != null) {
			mNoUseFragment.refreshAll();
		}
	}
}
