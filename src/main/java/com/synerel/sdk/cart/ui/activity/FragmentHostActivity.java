package com.synerel.sdk.cart.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * A screen made of the SDK title bar and one fragment. The left button closes it.
 */
public abstract class FragmentHostActivity extends BaseActivity {

	protected Fragment mFragment;

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_fragment_host_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			mFragment = createFragment();
			mFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, mFragment).commit();
		} else {
			mFragment = getSupportFragmentManager().findFragmentById(R.id.sdk_activity_fragment_container);
		}
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initSDKTitleBar() {
		mSDKTitleBar.setTitle(provideTitle());
	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	/** The fragment to show; it gets the intent's extras as its arguments. */
	protected abstract Fragment createFragment();

	/** The title's string id. */
	protected abstract int provideTitle();
}
