/*
 * Shows the user's feedback entries in a vertical list, loaded page by page from the CMS
 * controller. initData attaches the adapter to feedBackList and loads the first page, and the
 * scroll listener asks for more whenever the list cannot scroll further down. The
 * loadingFeedBackList flag allows one request at a time. A non-empty page advances page, while a
 * null or empty page clears hasMore so scroll-triggered loads stop.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.control.cms.CMSCreator;
import com.jalsalia.vsdmj.model.entity.FeedBack;
import com.jalsalia.vsdmj.ui.adapter.MyFeedBackAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFeedBackActivity extends BaseActivity {
	public static void startMe(Context context){
		Intent intent = new Intent(context, MyFeedBackActivity.class);
		context.startActivity(intent);
	}

	private RecyclerView recyclerView;
	private ImageView ivClose;
	private MyFeedBackAdapter adapter;
	/**
	 * The adapter holds this same list; pages are appended to it and announced with
	 * notifyItemRangeInserted, so it must not be replaced.
	 */
	private List<FeedBack> feedBackList = new ArrayList<FeedBack>();
	/**
	 * Pages count from 1, five entries per request.
	 */
	private int page=1;
	private int pageSize=5;
	private boolean hasMore=true;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_my_feed_back;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		ivClose = (ImageView)findViewById(R.id.ivClose);
	}

	@Override
	protected void initListener() {
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				// onScrolled fires on every scroll step, so this can run many times at the bottom;
				// loadFeedBackList drops calls while one is in flight.
				if (!rv.canScrollVertically(1)) loadFeedBackList(true);
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		adapter = new MyFeedBackAdapter(this,feedBackList);
		recyclerView.setAdapter(adapter);
		loadFeedBackList(false);
	}
	private boolean loadingFeedBackList=false;
	/**
	 * hasPage true marks a scroll-triggered load, which stops once hasMore is false; the first
	 * load passes false and runs unless a request is already in flight.
	 */
	private void loadFeedBackList(boolean hasPage){
        	if(hasPage){
        		if(!hasMore)
        			return;
        	}
		if(loadingFeedBackList){
			return;
		}
		loadingFeedBackList=true;
        	SDKSupport.showProgress(this);
        	CMSCreator.getCMSController().requestFeedBackList(page,pageSize, new VipAPICallback() {

            	@Override
            	public void onSuccess(Object o) {
                	super.onSuccess(o);
					loadingFeedBackList=false;
                	SDKSupport.hideProgress(MyFeedBackActivity.this);
					if(o!=null&&((List<FeedBack>)o).size()>0){
						page++;
						// With 5 entries shown and 3 returned, start is 5 and count is 3, so rows
						// 5 to 7 are inserted.
						int start=feedBackList.size();
						int count=((List<FeedBack>)o).size();

						feedBackList.addAll((List<FeedBack>)o);
						adapter.notifyItemRangeInserted(start,count);
					}else{
						hasMore=false;
					}
            	}

            	@Override
            	public void onFailed(VipAPIStatus vipAPIStatus) {
                	super.onFailed(vipAPIStatus);
					// On failure page and hasMore stay unchanged, so the next bottom scroll asks
					// for the same page again.
					loadingFeedBackList=false;
                	SDKSupport.hideProgress(MyFeedBackActivity.this);
            	}
        	});
    	}
}
