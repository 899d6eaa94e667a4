/*
 * Shows a paged list of products matched to the user's body measurements, requested from the
 * product controller with a UserSize. initData gets that size from local storage or a remote
 * request, then loadData(true) fetches page 1 through refreshCallback, and reaching the list's end
 * calls loadData(false), whose loadMoreCallback appends pages. loadData and both callbacks share
 * isLoading, isLoadingMore, staleLoadMoreCount, pageIndex and hasMore so that one request runs at
 * a time and superseded load-more results are dropped. A filter fragment opened from the title
 * bar's right button edits the sizes, and completing it can reload from page 1. Scroll position
 * also drives a back-to-top button.
 */
package com.jalsalia.vsdmj.product.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.control.user.UserCreator;
import com.jalsalia.vsdmj.model.entity.UserSize;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.product.config.ProductParamConst;
import com.jalsalia.vsdmj.product.adapter.productlist.ProductListAccurateAdapter;
import com.jalsalia.vsdmj.product.model.entity.Product;
import com.jalsalia.vsdmj.product.model.result.ProductListCount;
import com.jalsalia.vsdmj.product.ui.ProductFilterFragment;
import com.jalsalia.vsdmj.ui.activity.DmVaryViewActivity;
import com.jalsalia.vsdmj.utils.StatisticsHelper;
import com.jalsalia.vsdmj.utils.UserSizeHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductListAccurateActivity extends DmVaryViewActivity implements OnClickListener{

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK only for non-Activity contexts such as the application context,
	 * because Android requires a new task when starting an activity from outside an Activity.
	 */
	public static void startMe(Context context) {
		Intent intent = new Intent(context, ProductListAccurateActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	private ImageView ivBack2Top;
	private LinearLayout topTipsLayout;
	private RecyclerView mRecyclerView;
	private SDKTitleBar titleBar;
	private ProductFilterFragment filterFragment;
	private View vShadow;
	/**
	 * The adapter is built over this same list instance, and both callbacks mutate it in place and
	 * then notify the adapter, so it must not be reassigned.
	 */
	private List<Product> productList = new ArrayList<Product>();
	private ProductListAccurateAdapter adapter;
	private boolean isLoading = false;
	private boolean isLoadingMore = false;
	/**
	 * Number of load-more requests replaced by a refresh; each load-more callback that arrives
	 * while this is above zero consumes one and returns without touching the list.
	 */
	private int staleLoadMoreCount = 0;
	/**
	 * 1-based page to request next; reset to 1 on refresh and incremented only after a non-empty
	 * page, so a failed or empty load-more asks for the same page again.
	 */
	private int pageIndex = 1;
	private boolean hasMore = true;
	/**
	 * Total item count reported with the last non-empty page; loadMoreCallback compares it with
	 * the list size to decide whether an empty page is retried.
	 */
	private int dataCount = 0;
	/**
	 * Written in onScrolled and read in onScrollStateChanged for the bottom check and the
	 * back-to-top threshold.
	 */
	private int mLastVisibleItemPosition;
	/**
	 * Retries spent on empty load-more pages since the last refresh.
	 */
	public int loadEmptyDataCount = 0;
	
	private UserSize mUserSize;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		// Entry transition; onBackPressed plays the matching exit transition.
		overridePendingTransition(R.anim.dmj_product_list_slide_in_left, android.R.anim.fade_out);
		titleBar = (SDKTitleBar) findViewById(R.id.dmj_product_list_title_bar);
		titleBar.setTitle("尺码精准购");
		ivBack2Top = (ImageView) findViewById(R.id.ivBack2Top);
		topTipsLayout = (LinearLayout) findViewById(R.id.dmj_product_list_input_info_layout);
		mRecyclerView = (RecyclerView) findViewById(R.id.dmj_product_list_recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		titleBar.setRight(R.string.dmj_product_list_title_bar_filter_label,
				0, 1);
		vShadow = findViewById(R.id.dmj_product_list_filter_bottom);
		// With zero duration the button jumps to alpha 0 and translationY 800, the hidden state
		// that showBack2TopBtn tests with a non-zero translationY.
		hideBack2TopBtn(true);
		super.initView(savedInstanceState);
	}

	@Override
	protected void enterPage() {
		StatisticsHelper.getInstance().enterPage(Cp.page.ACCURATE_COMMODITY_LIST, null, "{\"origin_id\":\"3\"}");
	}

	@Override
	public View provideDataView() {
		return mRecyclerView;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_product_list_accurate;
	}

	@Override
	protected void initListener() {
		mRecyclerView.addOnScrollListener(onScrollListener);
		titleBar.setSDKTitlebarListener(this);
		topTipsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideTopInputSizeTips();
			}
		});
		ivBack2Top.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		adapter = new ProductListAccurateAdapter(this, productList);
		mRecyclerView.setAdapter(adapter);
		
		// A locally stored size is used directly; otherwise it is requested.
		// checkShowTipsAndFilter runs on every path, but loadData only when a size exists, so a
		// null or failed result leaves the list unloaded and the filter opens instead.
		mUserSize = UserSizeHelper.loadLocal(this);
		if (mUserSize != null) {
			loadData(true);
			checkShowTipsAndFilter();
		} else {
			UserCreator.getUserController().requestUserSize(this,
					new VipAPICallback() {
						@Override
						public void onSuccess(Object data) {
							super.onSuccess(data);
							if (data != null) {
								mUserSize = (UserSize) data;
								loadData(true);
								checkShowTipsAndFilter();
							} else {
								checkShowTipsAndFilter();
							}
						}

						@Override
						public void onFailed(VipAPIStatus error) {
							super.onFailed(error);
							checkShowTipsAndFilter();
						}
					});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack2Top:
			//返回顶部
			CpEvent.trig(Cp.event.BACK_TO_TOP);
			mRecyclerView.smoothScrollToPosition(0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The filter opens after 400 ms when there is no size, or when shoulder, waist and hip are all
	 * 0 and the bust value for the gender is 0 too (userBust for male, userUpperBust for female).
	 * A gender matching neither constant never opens it unless the size is null.
	 */
	private void checkShowTipsAndFilter() {
		checkShowTips();
		
		if (mUserSize == null
				|| (mUserSize.userShoulder == 0
				&& mUserSize.userWaistline == 0 
				&& mUserSize.userHipline == 0
				&& (ProductParamConst.GENDER_MALE.equalsIgnoreCase(mUserSize.userGender) && mUserSize.userBust == 0
						|| ProductParamConst.GENDER_FEMALE.equalsIgnoreCase(mUserSize.userGender) && mUserSize.userUpperBust == 0))) {
			DmApplication.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showFilter();
				}
			}, 400);
		}
	}
	
	/**
	 * Tips are hidden only when shoulder, waist and hip are non-zero and the gender's bust value
	 * is non-zero. This is not the exact inverse of the filter rule: shoulder 40 with waist 0
	 * shows the tips without opening the filter.
	 */
	private void checkShowTips() {
		if(mUserSize != null
				&& mUserSize.userShoulder != 0
				&& mUserSize.userWaistline != 0 
				&& mUserSize.userHipline != 0
				&& (!ProductParamConst.GENDER_MALE.equalsIgnoreCase(mUserSize.userGender) || mUserSize.userBust != 0)
				&& (!ProductParamConst.GENDER_FEMALE.equalsIgnoreCase(mUserSize.userGender) || mUserSize.userUpperBust != 0)) {
			topTipsLayout.setVisibility(View.GONE);
		} else {
			showTopInputSizeTips();
		}
	}
	
	private void showTopInputSizeTips() {
		// Alpha goes to 0 before the view becomes visible so it does not appear at full opacity
		// before the fade starts.
		topTipsLayout.setAlpha(0);
		topTipsLayout.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(topTipsLayout, "alpha", 0, 1).setDuration(500).start();
	}
	
	private void hideTopInputSizeTips() {
 		// Visibility changes to GONE only in onAnimationEnd so the fade-out stays visible while it
 		// runs.
 		ObjectAnimator animator = ObjectAnimator.ofFloat(topTipsLayout, "alpha", 1, 0);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				topTipsLayout.setVisibility(View.GONE);
			}
		});
		animator.setDuration(500).start();
	}
	
	public UserSize getUserSize() {
		return mUserSize;
	}
	
	/**
	 * Setting the size does not reload anything; the new value is used by the next loadData call.
	 */
	public void setUserSize(UserSize userSize) {
		mUserSize = userSize;
	}

	protected void loadData(boolean isRefresh) {
		// A call made while a request is in flight is dropped, so scrolling cannot send the same
		// page twice. A refresh still goes ahead over a load-more, whose result is then ignored.
		if (!isLoading || (isRefresh && isLoadingMore)) {
			// The in-flight load-more is marked stale. Example: page 3 is loading when the filter
			// is completed; the count goes to 1 and page 1 is requested, and when page 3's result
			// arrives the count drops back to 0 and that result is discarded.
			if (isLoadingMore) {
				staleLoadMoreCount++;
				isLoadingMore = false;
			}
			isLoading = true;
			// A refresh resets all paging state and shows the full loading view; a load-more keeps
			// the list and shows only the footer.
			if (isRefresh) {
				hasMore = true;
				pageIndex = 1;
				dataCount = 0;
				loadEmptyDataCount = 0;
				showLoadingView();
				ProductCreator.getProductController().requestAccurateProducts(
						pageIndex, ProductParamConst.PAGE_SIZE,mUserSize, refreshCallback);
			} else {
				// Marking the request as a load-more lets a later refresh override it instead of
				// being dropped.
				isLoadingMore = true;
				showLoadingFooterView();
				ProductCreator.getProductController().requestAccurateProducts(
						pageIndex, ProductParamConst.PAGE_SIZE,mUserSize, loadMoreCallback);
			}
		}
	}
	
	private void showLoadingFooterView() {
		adapter.showLoadMore();
	}

	private void hideLoadingFooterView() {
		adapter.hideLoadMore();
	}
	
	private void showNoMoreView() {
		adapter.showNoMore();
	}
	
	private void showBack2TopBtn() {
		// API 14 and later move the button with property animators on alpha and translationY;
		// older levels use view animations and toggle visibility, and the two branches test
		// different fields to decide whether it is shown.
		if (Build.VERSION.SDK_INT >= 14) {
			// The animation flag stops a second animation from starting on top of a running one.
			if (ivBack2Top.getTranslationY() != 0 && !animatingBack2TopBtn) {
				AnimatorSet animator = new AnimatorSet();
				animator.setDuration(500);
				animator.playTogether(ObjectAnimator.ofFloat(ivBack2Top, View.ALPHA, 1),
						ObjectAnimator.ofFloat(ivBack2Top, View.TRANSLATION_Y, 0));
				animator.addListener(animatorListener);
				animator.start();
			}
		} else {
			if (ivBack2Top.getVisibility() != View.VISIBLE && !animatingBack2TopBtn) {
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.back_to_top_slide_in_up);
				animation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						ivBack2Top.setVisibility(View.VISIBLE);
						animatingBack2TopBtn = true;
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						animatingBack2TopBtn = false;
					}
				});
				ivBack2Top.startAnimation(animation);
			}
		}
	}
	
	private void hideBack2TopBtn(boolean immediately) {
		if (Build.VERSION.SDK_INT >= 14) {
			if (ivBack2Top.getTranslationY() == 0 && !animatingBack2TopBtn) {
				AnimatorSet animator = new AnimatorSet();
				animator.setDuration(immediately ? 0 : 500);
				animator.playTogether(ObjectAnimator.ofFloat(ivBack2Top, View.ALPHA, 0),
						ObjectAnimator.ofFloat(ivBack2Top, View.TRANSLATION_Y, 800));
				animator.addListener(animatorListener);
				animator.start();
			}
		} else {
			if (ivBack2Top.getVisibility() == View.VISIBLE && !animatingBack2TopBtn) {
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.back_to_top_slide_out_down);
				animation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						animatingBack2TopBtn = true;
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						ivBack2Top.setVisibility(View.GONE);
						animatingBack2TopBtn = false;
					}
				});
				ivBack2Top.startAnimation(animation);
			}
		}
	}
	
	/**
	 * Replaces the whole list with page 1. A null, list-less or empty result shows the empty view
	 * and stops further load-more.
	 */
	private VipAPICallback refreshCallback = new VipAPICallback() {
		@Override
		public void onSuccess(Object obj) {
			super.onSuccess(obj);
			isLoading = false;
			showDataView();
			if (obj == null
					|| ((ProductListCount) obj).productList == null
					|| ((ProductListCount) obj).productList.size() == 0) {
				showEmptyView();
				hasMore = false;
			} else {
				// After page 1 arrives pageIndex is 2, so the next load-more requests page 2.
				pageIndex++;
				dataCount = ((ProductListCount) obj).count;
				List<Product> listItems = ((ProductListCount) obj).productList;
				productList.clear();
				productList.addAll(listItems);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFailed(VipAPIStatus error) {
			super.onFailed(error);
			isLoading = false;
			// Retry from the error view always reloads from page 1.
			showErrorView(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadData(true);
				}
			});
		}
	};

	private VipAPICallback loadMoreCallback = new VipAPICallback() {
		@Override
		public void onSuccess(Object obj) {
			super.onSuccess(obj);
			// Stale results are discarded before the loading flags are cleared, because the
			// refresh that replaced this request still owns them.
			if (staleLoadMoreCount > 0) {
				staleLoadMoreCount--;
				return;
			}
			isLoadingMore = false;
			// Both flags are cleared before a possible retry below, otherwise loadData would drop
			// that retry as a duplicate.
			isLoading = false;
			if (obj == null
					|| ((ProductListCount) obj).productList == null
					|| ((ProductListCount) obj).productList.size() == 0) {
				/*
				 * 返回null，实际页面列表数据不足的时候，重新加载3次，都返回null的话，那就是真的没数据了
				 */
				if(productList.size() < dataCount && loadEmptyDataCount <= 2){
					// Retries the same page while fewer items are held than the reported total and
					// loadEmptyDataCount is at most 2, so at most three retries. Example: total
					// 50, 40 loaded, three empty pages in a row, then the fourth empty one shows
					// no-more.
					loadEmptyDataCount ++;
					loadData(false);
				}else{
					showNoMoreView();
					hasMore = false;
				}
			} else {
				pageIndex++;
				dataCount = ((ProductListCount) obj).count;
				List<Product> listItems = ((ProductListCount) obj).productList;
				productList.addAll(listItems);
				// The inserted range starts at the old size: 20 held plus 20 new gives positions
				// 20 to 39 within the product binder.
				adapter.notifyBinderItemRangeInserted(adapter.productListBinder,
						productList.size() - listItems.size(), listItems.size());
			}
		}

		@Override
		public void onFailed(VipAPIStatus error) {
			super.onFailed(error);
			if (staleLoadMoreCount > 0) {
				staleLoadMoreCount--;
				return;
			}
			isLoadingMore = false;
			isLoading = false;
			// pageIndex is unchanged, so the next stop at the bottom requests the same page again.
			hideLoadingFooterView();
		}
	};
	
	RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			int visibleItemCount = layoutManager.getChildCount();
			int totalItemCount = layoutManager.getItemCount();
			// 判断是否滚动到底部
			if ((visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE)) {
				// Loading starts once the last visible position reaches the second-to-last item;
				// with 20 items, position 18 triggers it.
				if (mLastVisibleItemPosition >= totalItemCount - 2) {
					if (!hasMore) {
						showNoMoreView();
					} else {
						loadData(false);
					}
				}
			}
			// The button shows once position 8 or beyond is visible and hides again above that,
			// checked on every scroll state change.
			if (mLastVisibleItemPosition >= 8) {
				showBack2TopBtn();
			} else {
				hideBack2TopBtn(false);
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// The cast relies on the LinearLayoutManager set in initView.
			mLastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
		}
	};
	
	/**
	 * Shared by both animation paths to mark a running show or hide of the button.
	 */
	boolean animatingBack2TopBtn = false;
	
	Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
			animatingBack2TopBtn = true;
		}
		
		@Override
		public void onAnimationRepeat(Animator animation) {
		}
		
		@Override
		public void onAnimationEnd(Animator animation) {
			animatingBack2TopBtn = false;
		}
		
		// Cancel clears the flag as well, since a cancelled animation would otherwise leave show
		// and hide blocked.
		@Override
		public void onAnimationCancel(Animator animation) {
			animatingBack2TopBtn = false;
		}
	};
	
	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		onBackPressed();
	}
	
	private long lastTime = 0;
	private static final long DOUBLE_CLICK_INTERVAL = 400;
	/**
	 * Static and never reset, so after the first two clicks any click within 400 ms of the
	 * previous one counts as a double click.
	 */
	private static int titleClickCount = 0;
	@Override
	public void onTitleClicked() {
		super.onTitleClicked();
		long currentTime = System.currentTimeMillis();
		long interval = currentTime - lastTime;
		lastTime = currentTime;
		titleClickCount ++;
		if (interval < DOUBLE_CLICK_INTERVAL && titleClickCount >= 2) {
			//双击
			if (productList.size() > 10) {
				// Jumping to row 10 first keeps the smooth scroll back to the top short in a long
				// list.
				mRecyclerView.scrollToPosition(10);
			}
			mRecyclerView.smoothScrollToPosition(0);
		}
	}
	
	private boolean isFilterShowed = false;
	/**
	 * filterFragment is dereferenced without a check; onRightClicked calls this only while the
	 * filter is shown. With no size entered, a toast asks for one and the filter stays open.
	 */
	public void completeFilter() {
		if (filterFragment.isInputNotEmpty()) {
			hideFilter();
			if (filterFragment.isRefreshData) {
				doFilter();
			}
			// Tips are checked again because the filter may have changed the size.
			checkShowTips();
		} else {
			ToastUtils.showToast("请至少输入一项尺码");
		}
	}
	@Override
	public void onRightClicked() {
		super.onRightClicked();
		if (isFilterShowed) {
			completeFilter();
		} else {
			showFilter();
		}
	}
	private void doFilter() {
		// Without a size no request is sent, since the request takes the size as a parameter.
		if (mUserSize != null) {
			loadData(true);
		}
	}
	
	public void hideFilter() {
		try {
			filterFragment.onEditFinished();
			titleBar.setRight(R.string.dmj_product_list_title_bar_filter_label,
					0, 1);
			// commitAllowingStateLoss lets the transaction go through even after the activity
			// state has been saved.
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.dmj_slide_in_top, R.anim.dmj_slide_out_top)
					.hide(filterFragment).commitAllowingStateLoss();
			hideShadow();
			isFilterShowed = false;
		} catch (Exception e) {
		}
	}

	private void showFilter() {
		try {
			// A fragment still added is shown again; otherwise any old instance is removed and a
			// new one is added to the container.
			if(filterFragment != null && filterFragment.isAdded() && !filterFragment.isDetached()){
				getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.dmj_slide_in_top, R.anim.dmj_slide_out_top)
						.show(filterFragment).commitAllowingStateLoss();
			} else {
				if(filterFragment != null){
					getSupportFragmentManager().beginTransaction().remove(filterFragment).commitAllowingStateLoss();
				}
				filterFragment = new ProductFilterFragment();
				getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.dmj_slide_in_top, R.anim.dmj_slide_out_top)
						.add(R.id.dmj_product_list_container_main, filterFragment, "")
						.commitAllowingStateLoss();
			}
			showShadow();
			// The right button changes to the finish label, so the next tap on it calls
			// completeFilter instead of opening the filter.
			titleBar.setRight(getString(R.string.dmj_product_list_filter_finished),
					null, 1);
			isFilterShowed = true;
		} catch (Exception e) {
		}
	}
	
	public void showShadow() {
		YoYo.with(Techniques.FadeIn)
				.duration(500)
				.interpolate(new AccelerateDecelerateInterpolator())
				.playOn(vShadow);
	}
	
	public void hideShadow() {
		YoYo.with(Techniques.FadeOut)
				.duration(500)
				.interpolate(new AccelerateDecelerateInterpolator())
				.playOn(vShadow);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open filter and only leaves the screen when none is showing.
		if (isFilterShowed) {
			hideFilter();
		} else {
			super.onBackPressed();
			overridePendingTransition(android.R.anim.fade_in, R.anim.dmj_product_list_slide_out_right);
		}
	}

}
