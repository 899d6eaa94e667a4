package com.velrara.sdk.uilib.support.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrara.sdk.uilib.R;

/**
 * Swaps a data view for a loading, empty or error view in the same place of its parent, and back.
 * The default case views are plain centred texts; subclasses (the app's DmVaryViewHelper) inflate
 * their own into mErrorView, mLoadingView and mEmptyView through mViewHelper.
 */
public class VaryViewHelper implements View.OnClickListener {

	protected View mErrorView;
	protected View mLoadingView;
	protected View mEmptyView;
	protected CaseViewHelper mViewHelper;

	public VaryViewHelper(View dataView) {
		mViewHelper = new CaseViewHelper(dataView);
	}

	public void showErrorView(String error, View.OnClickListener listener) {
		if (mErrorView == null) {
			mErrorView = createTextView();
		}
		((TextView) mErrorView).setText(error != null ? error : getContext().getString(R.string.uilib_vary_error));
		mErrorView.setOnClickListener(listener != null ? listener : this);
		mViewHelper.showCaseLayout(mErrorView);
	}

	public void showLoadingView(String loadingMsg) {
		if (mLoadingView == null) {
			mLoadingView = createTextView();
		}
		((TextView) mLoadingView).setText(loadingMsg != null ? loadingMsg : getContext().getString(R.string.uilib_vary_loading));
		mViewHelper.showCaseLayout(mLoadingView);
	}

	public void showEmptyView(String msg) {
		if (mEmptyView == null) {
			mEmptyView = createTextView();
		}
		((TextView) mEmptyView).setText(msg != null ? msg : getContext().getString(R.string.uilib_vary_empty));
		mViewHelper.showCaseLayout(mEmptyView);
	}

	public void showDataView() {
		mViewHelper.restoreLayout();
	}

	public void releaseVaryView() {
		mErrorView = null;
		mLoadingView = null;
		mEmptyView = null;
	}

	/** The default error view's tap when no listener was given: nothing. */
	@Override
	public void onClick(View v) {
	}

	private Context getContext() {
		return mViewHelper.getDataView().getContext();
	}

	private TextView createTextView() {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getContext().getResources().getColor(R.color.uilib_vary_text));
		textView.setBackgroundColor(getContext().getResources().getColor(R.color.uilib_vary_bg));
		return textView;
	}

	/**
	 * Puts a case view where the data view is (same parent, index and layout params) and puts the
	 * data view back. The parent is looked up at the first swap, so the data view need only be in
	 * its parent by then.
	 */
	public static class CaseViewHelper {

		private final View mDataView;
		private ViewGroup mParent;
		private ViewGroup.LayoutParams mParams;
		private int mIndex;
		private View mCurrentView;

		public CaseViewHelper(View dataView) {
			mDataView = dataView;
			mCurrentView = dataView;
		}

		public View getDataView() {
			return mDataView;
		}

		public View inflate(int layoutId) {
			return LayoutInflater.from(mDataView.getContext()).inflate(layoutId, null);
		}

		public void showCaseLayout(View view) {
			if (mParent == null) {
				if (!(mDataView.getParent() instanceof ViewGroup)) {
					return;
				}
				mParent = (ViewGroup) mDataView.getParent();
				mParams = mDataView.getLayoutParams();
				mIndex = mParent.indexOfChild(mDataView);
			}
			if (mCurrentView == view) {
				return;
			}
			mParent.removeViewAt(mIndex);
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			mParent.addView(view, mIndex, mParams);
			mCurrentView = view;
		}

		public void restoreLayout() {
			showCaseLayout(mDataView);
		}
	}
}
