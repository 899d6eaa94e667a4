/*
 * Switches a wrapped content view between error, loading, empty and data states. Each state layout
 * is inflated at most once into an inherited field and handed to the inherited view helper, which
 * shows it in place of the content; showDataView restores the content. The loading state also
 * caches its progress bar for the start and stop hooks. releaseVaryView drops the three cached
 * layouts, so the next show call inflates them again.
 */
package com.jalsalia.vsdmj.utils;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrara.sdk.uilib.support.helper.VaryViewHelper;
import com.jalsalia.vsdmj.R;

public class DmVaryViewHelper extends VaryViewHelper {
	
	protected ProgressBar mLoadingProgress;
	
	public DmVaryViewHelper(View childView) {
		super(childView);
	}

	/**
	 * 载入异常视图
	 */
	@Override
	public void showErrorView(String error, View.OnClickListener listener) {
		
		if (mErrorView == null) {
			mErrorView = mViewHelper.inflate(R.layout.layout_varycase_errorview);
		}
		
		// A null listener leaves any listener set by an earlier call on the cached error view in
		// place.
		if (listener != null) {
			mErrorView.setOnClickListener(listener);
		}
		
		mViewHelper.showCaseLayout(mErrorView);
		
		stopProgressLoading();

	}
	
	/**
	 * 页面加载时进度条
	 */
	@Override
	public void showLoadingView(String loadingMsg) {
		if (mLoadingView == null) {
			mLoadingView = mViewHelper.inflate(R.layout.layout_varycase_loadingview);
		}
		if(mLoadingProgress == null){
			mLoadingProgress = (ProgressBar)mLoadingView.findViewById(R.id.loading_progress_show);
		}
		// With a null message the tip keeps the text from the last call or the layout default.
		if(loadingMsg != null) {//设置加载提示
			TextView loadingTipsText = ( TextView ) mLoadingView.findViewById(R.id.loading_tips_show);
			loadingTipsText.setText(loadingMsg);
		}
		
		mViewHelper.showCaseLayout(mLoadingView);
		
		startProgressLoading();
	}
	
	/**
	 * 载入站位（无数据）视图
	 */
	@Override
	public void showEmptyView(String msg) {
	
		if (mEmptyView == null) {
			mEmptyView = mViewHelper.inflate(R.layout.layout_varycase_emptyview);
		}
		
		if(msg != null ) {
			TextView emptyTipsText = ( TextView ) mEmptyView.findViewById(R.id.empty_tips_show);
			emptyTipsText.setText(msg);
		}
		
		mViewHelper.showCaseLayout(mEmptyView);
		
		stopProgressLoading();
	
	}
	
	/**
	 * 载入外部视图
	 */
	@Override
	public void showDataView() {
		// Brings back the original child view that the state layouts were covering.
		mViewHelper.restoreLayout();
		stopProgressLoading();
	}
	

    
	@Override
	public void onClick(View view) {
	
	}
	
	protected void stopProgressLoading(){
		if(mLoadingProgress != null){
		}
	}
	
	protected void startProgressLoading(){
		if(mLoadingProgress != null){
		}
	}
	
	@Override
	public void releaseVaryView() {
		try {
			mErrorView = null;
			mLoadingView = null;
			mEmptyView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
