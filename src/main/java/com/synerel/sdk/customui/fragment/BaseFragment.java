package com.synerel.sdk.customui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * Base of the SDK's fragments, the fragment twin of BaseActivity. onCreateView inflates
 * provideLayoutResId() into mRootView, then runs initView, initListener and initData and registers
 * the local broadcasts of provideBroadcastActions(). When the host BaseActivity lets fragments
 * control its title bar, the fragment takes the bar's taps and gets initSDKTitleBar(); taps it does
 * not handle go on to the host.
 */
public abstract class BaseFragment extends Fragment implements ISDKTitleBar {

	protected View mRootView;
	private BroadcastReceiver mReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(provideLayoutResId(), container, false);
		initView(mRootView);
		initListener();
		initData(mRootView, savedInstanceState);
		initBroadcast();
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (hasSDKTitleBar()) {
			getSDKTitleBar().setSDKTitlebarListener(this);
			initSDKTitleBar();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!isHidden()) {
			enterPage();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			enterPage();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcasts.unregisterLocalReceiver(mReceiver);
		mReceiver = null;
	}

	/**
	 * Records a page view named CpConfig.page_prefix + getStatisticsPageName(), unless the name is
	 * empty or the app is coming back from the background.
	 */
	protected void enterPage() {
		if (CpFrontBack.isAwake()) {
			String pageName = getStatisticsPageName();
			if (pageName != null && pageName.length() != 0) {
				CpPage.enter(new CpPage(CpConfig.page_prefix + pageName));
			}
		}
	}

	protected String getStatisticsPageName() {
		return "";
	}

	protected View getRootView() {
		return mRootView;
	}

	private void initBroadcast() {
		String[] actions = provideBroadcastActions();
		if (actions != null && actions.length != 0 && mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					onReceiveBroadcast(intent.getAction(), intent);
				}
			};
			LocalBroadcasts.registerLocalReceiver(mReceiver, actions);
		}
	}

	protected String[] provideBroadcastActions() {
		return null;
	}

	protected void onReceiveBroadcast(String action, Intent intent) {
	}

	/**
	 * The host's title bar, or null when the host has none or keeps it to itself
	 * (BaseActivity.canFragmentControlSDKTitleBar()).
	 */
	public SDKTitleBar getSDKTitleBar() {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity && ((BaseActivity) activity).canFragmentControlSDKTitleBar()) {
			return ((BaseActivity) activity).getSDKTitleBar();
		}
		return null;
	}

	protected boolean hasSDKTitleBar() {
		return getSDKTitleBar() != null;
	}

	protected void initSDKTitleBar() {
	}

	@Override
	public void onTitleClicked() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).onTitleClicked();
		}
	}

	@Override
	public void onLeftClicked() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).onLeftClicked();
		}
	}

	@Override
	public void onRightClicked() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).onRightClicked();
		}
	}

	protected void finish() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	protected abstract int provideLayoutResId();

	protected abstract void initView(View rootView);

	protected abstract void initListener();

	protected abstract void initData(View rootView, Bundle savedInstanceState);
}
