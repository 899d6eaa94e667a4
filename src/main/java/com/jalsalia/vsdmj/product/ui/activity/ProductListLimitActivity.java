/*
 * Shows one brand's limited-time product list, with a countdown header and a share action, taking
 * the brand id from the launching Intent. Brand details and product pages are requested
 * separately. The brand reply sets the title and starts a CountDownTimer toward the sale end, and
 * is retried with growing delays if it fails. Product pages are fetched by brand id into a shared
 * list that the adapter renders. The flags isLoading, pageIndex, hasMore and dataCount tie the
 * refresh callback, the load-more callback and the scroll listener together, so only one page
 * request is in flight at a time.
 */
package com.jalsalia.vsdmj.product.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.control.brand.BrandCreator;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.model.entity.BrandDetailModel;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.product.config.ProductParamConst;
import com.jalsalia.vsdmj.product.adapter.productlist.ProductListLimitAdapter;
import com.jalsalia.vsdmj.product.model.entity.Product;
import com.jalsalia.vsdmj.product.model.result.ProductListCount;
import com.jalsalia.vsdmj.product.util.TimerUtil;
import com.jalsalia.vsdmj.share.DmShare;
import com.jalsalia.vsdmj.ui.activity.DmVaryViewActivity;
import com.jalsalia.vsdmj.utils.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductListLimitActivity extends DmVaryViewActivity implements View.OnClickListener {

    // 标题快速双击回到顶部
    private static int titleClickCount = 0;
    /**
     * Milliseconds; two title taps closer together than this count as a double tap.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 400;

    private SDKTitleBar titleBar;

    private RelativeLayout limitHeader;
    private TextView tvDay, tvHour, tvMinute, tvSecond;
    /**
     * The single list instance handed to the adapter; callbacks change it in place and then notify
     * the adapter, so it must never be reassigned.
     */
    private List<Product> productList = new ArrayList<Product>();
    private RecyclerView mRecyclerView;
    private ProductListLimitAdapter adapter;
    /**
     * Guards loadData so a refresh and a load-more, or two load-mores, never run at once; each
     * callback clears it before doing anything else.
     */
    private boolean isLoading = false;
    /**
     * 1-based page number of the next page to request; it advances only after a non-empty page
     * arrives.
     */
    private int pageIndex = 1;
    private boolean hasMore = true;
    /**
     * Total item count reported by the server on the last non-empty page; load-more compares it
     * with the held list size.
     */
    private int dataCount = 0;
    /**
     * Counts consecutive empty load-more replies; it is reset only by a refresh.
     */
    public int loadEmptyDataCount = 0;
    private ImageView ivBack2Top;
    private String brandId;

    private String pageOrigin; //上一个页面跳转过来的地址
    private String pageProperty; //上一个页面

    private static final String BRAND_ID = "BRAND_ID";
    private BrandDetailModel brandDetailModel;
    private long lastTime = 0;
    /**
     * Set between onStop and onResume; while it is true, failed brand-detail requests are not
     * retried.
     */
    private boolean isActivityStop = false;
    /**
     * Set in onDestroy so a late server-time reply cannot start a new countdown on a dead screen.
     */
    private boolean isActivityDestroyed = false;

    /**
     * Puts the brand id under BRAND_ID. When the caller is not an Activity, FLAG_ACTIVITY_NEW_TASK
     * is added, because Android requires it to start an activity from another kind of Context.
     */
    public static void startMe(Context owner, String brandIds) {
        Intent intent = new Intent(owner, ProductListLimitActivity.class);
        intent.putExtra(BRAND_ID, brandIds);
        if (!(owner instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        owner.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.dmj_product_list_slide_in_left, android.R.anim.fade_out);
        // Must run before any request, since brandId is read here and used by both initBrandDetail
        // and loadData.
        initIntentParam();
        ivBack2Top = (ImageView) findViewById(R.id.ivBack2Top);
        titleBar = (SDKTitleBar) findViewById(R.id.dmj_product_list_title_bar);
        limitHeader = (RelativeLayout) findViewById(R.id.limit_header);
        tvDay = (TextView) findViewById(R.id.tvDay);
        tvHour = (TextView) findViewById(R.id.tvHour);
        tvMinute = (TextView) findViewById(R.id.tvMinute);
        tvSecond = (TextView) findViewById(R.id.tvSecond);

        mRecyclerView = (RecyclerView) findViewById(R.id.dmj_product_list_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ProductListLimitActivity.this, LinearLayoutManager.VERTICAL, false));

        initTitleRight();
        // Passing true gives a zero-length animation, so the back-to-top button starts out already
        // moved off-screen and transparent.
        hideBack2TopBtn(true);
        // Called last, after every view field is bound, so that any base-class setup that uses
        // them finds them assigned.
        super.initView(savedInstanceState);
    }

    private void initTitleRight(){
        enableTitleRightShare();
    }

    private void enableTitleRightShare(){
        // The right slot of the title bar becomes the share button; tapping it reaches
        // onRightClicked.
        titleBar.setRight(R.string.dmj_product_list_title_right_space, R.drawable.dmj_title_share_icon, 0);
    }

    private void initIntentParam() {
        Intent intent = getIntent();
        // Returns null when no id was passed; that null is then sent on to both the brand and
        // product requests.
        brandId = getIntent().getStringExtra(BRAND_ID);
        pageOrigin = intent.getStringExtra("PAGE_ORIGIN");
        pageProperty=intent.getStringExtra("PAGE_PROPERTY");
    }

    @Override
    protected void enterPage() {
        //进入页面的统计事件
        StatisticsHelper.getInstance().enterPage(Cp.page.PANIC_NOW_COMMODITY_LIST,null,null);
    }

    /**
     * 返回实际需要更改状态的子View
     */
    public View provideDataView() {
        // The base class switches this view between loading, empty, error and data states.
        return mRecyclerView;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_product_list_limit;
    }

    @Override
    protected void initListener() {
        mRecyclerView.addOnScrollListener(onScrollListener);
        titleBar.setSDKTitlebarListener(this);
        ivBack2Top.setOnClickListener(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Resets the brand-detail retry budget each time data is initialised.
        failCount = 0;
        // The adapter must exist before loadData runs, because both callbacks and the footer
        // helpers use it.
        adapter = new ProductListLimitAdapter(this, productList);
        mRecyclerView.setAdapter(adapter);
        initBrandDetail();
        loadData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack2Top:
                CpEvent.trig(Cp.event.BACK_TO_TOP);
                // Scrolls smoothly from the current position all the way to the first item.
                mRecyclerView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    private int failCount = 0;
    /**
     * With the check failCount < 10, at most 10 brand-detail requests are made while the screen
     * stays visible: the first one plus 9 retries.
     */
    private static final int MAX_REQUEST_FAIL_TIME = 10;
    /**
     * Asks for the brand's detail. On success it sets the title and, if a sale end time exists,
     * shows and starts the countdown header. On failure it hides the header and schedules another
     * attempt.
     */
    protected void initBrandDetail() {
        BrandCreator.getBrandController().requestBrandDetail(brandId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    // Kept for later use: share text and image, and the brandStoreSn fallback for
                    // products.
                    brandDetailModel = (BrandDetailModel) data;
                    titleBar.setTitle(brandDetailModel.brandName);

                    // sellTimeTo is treated as seconds, since initTimeBar multiplies it by 1000. A
                    // value of zero or less leaves the header as it was.
                    if (brandDetailModel.sellTimeTo > 0) {
                        //显示头部计时条
                        limitHeader.setVisibility(View.VISIBLE);
                        initTimeBar(brandDetailModel.sellTimeTo);
                    }
                }
            }

            @Override
            public void onFailed(final VipAPIStatus error) {
                failCount++;
                limitHeader.setVisibility(View.GONE);
                if (!isActivityStop && failCount < MAX_REQUEST_FAIL_TIME) {
                    // The Handler is created on the thread running the callback. The retry calls
                    // initBrandDetail again, which adds to the same failCount.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initBrandDetail();
                        }
                    }, 2000 + failCount * failCount * 200L);
                }
            }
        });
    }

    /**
     * With isRefresh true it resets paging and asks for page 1 with the full-screen loading view.
     * Otherwise it asks for pageIndex with the footer spinner. The call is silently ignored while
     * another request is pending.
     */
    protected void loadData(final boolean isRefresh) {
        if (!isLoading) {
            isLoading = true;
            if (isRefresh) {
                // A refresh clears every paging counter, so a later load-more starts counting
                // again from page 2.
                hasMore = true;
                pageIndex = 1;
                dataCount = 0;
                loadEmptyDataCount = 0;
                showLoadingView();
                ProductCreator.getProductController().fetchProductsByBrandId(pageIndex, ProductParamConst.PAGE_SIZE, brandId, refreshCallback);
                
            } else {
                showLoadingFooterView();
                ProductCreator.getProductController().fetchProductsByBrandId(pageIndex, ProductParamConst.PAGE_SIZE, brandId, loadMoreCallback);
            }
        }
    }

    private VipAPICallback refreshCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            // isLoading is cleared first so that any path below, or a retry from the error view,
            // can start a new request.
            super.onSuccess(data);
            isLoading = false;
            showDataView();
            // A null reply, a null list and an empty list are all shown as the empty view and stop
            // further paging.
            if (data == null || ((ProductListCount) data).productList == null || ((ProductListCount) data).productList.size() == 0) {
                showEmptyView();
                hasMore = false;
            } else {
                pageIndex++;
                dataCount = ((ProductListCount) data).count;
                List<Product> products = ((ProductListCount) data).productList;
                for (Product product : products) {
                    // Products without a store number take the brand's number, but only if the
                    // brand detail has already arrived.
                    if (StringUtils.isEmpty(product.brandStoreSn) && brandDetailModel != null) {
                        product.brandStoreSn = brandDetailModel.brandStoreSn;
                    }
                }
                // Replaces the whole list, then tells the adapter to redraw everything.
                productList.clear();
                productList.addAll(products);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(VipAPIStatus error) {
            super.onFailed(error);
            isLoading = false;
            // The error view's button calls loadData(true) again, which restarts from page 1.
            showErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(true);
                }
            });
        }
    };

    private VipAPICallback loadMoreCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            isLoading = false;
            // Same three empty cases as in refresh, but here they lead either to a retry or to the
            // "no more" footer.
            if (data == null || ((ProductListCount) data).productList == null || ((ProductListCount) data).productList.size() == 0) {
                // An empty page while fewer items are held than the server's count is tolerated 3
                // times (counter values 0, 1, 2) before "no more" is shown. pageIndex is not
                // advanced, so the same page is asked for again at once.
                if (productList.size() < dataCount && loadEmptyDataCount <= 2) {
                    loadEmptyDataCount++;
                    loadData(false);
                } else {
                    showNoMoreView();
                    hasMore = false;
                }
            } else {
                pageIndex++;
                dataCount = ((ProductListCount) data).count;
                List<Product> products = ((ProductListCount) data).productList;
                for (Product product : products) {
                    if (StringUtils.isEmpty(product.brandStoreSn) && brandDetailModel !=null ) {
                        product.brandStoreSn = brandDetailModel.brandStoreSn;
                    }
                }
                productList.addAll(products);
                // The range starts where the old list ended: with 20 items held and 20 received,
                // the list becomes 40 and the insert covers positions 20 to 39.
                adapter.notifyBinderItemRangeInserted(adapter.productListBinder, productList.size() - products.size(), products.size());
            }
        }

        @Override
        public void onFailed(VipAPIStatus error) {
            super.onFailed(error);
            // pageIndex is not advanced on failure, so the next scroll to the bottom asks for the
            // same page again.
            isLoading = false;
            hideLoadingFooterView();
        }
    };

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Recorded on every scroll so onScrollStateChanged can judge how far down the list is
            // once scrolling stops.
            mLastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
            final int visibleItemCount = layout.getChildCount();
            final int totalItemCount = layout.getItemCount();
            // Fires only when scrolling has stopped near the end: with 20 items, a last visible
            // position of 18 or more triggers it.
            if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItemPosition >= totalItemCount - 2) {
                if (!hasMore) {
                    showNoMoreView();
                } else {
                    // Safe to call on every idle stop, since loadData does nothing while a request
                    // is pending.
                    loadData(false);
                }
            }

            int screenCount = 1;
            // The button appears once the last visible position reaches 1 * 4 * 2 = 8, and is
            // hidden with animation above that.
            if (mLastVisibleItemPosition >= screenCount * 4 * 2) {
                showBack2TopBtn();
            } else {
                hideBack2TopBtn(false);
            }
        }
    };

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
        // From API 14 the button is hidden by moving it 800 px down and fading it out, not by
        // changing its visibility. A non-zero translationY therefore means it is hidden.
        if (Build.VERSION.SDK_INT >= 14) {
            // animatingBack2TopBtn blocks a new animation while one is running, so fast scrolling
            // does not pile up show and hide animations.
            if (ivBack2Top.getTranslationY() != 0 && !animatingBack2TopBtn) {
                AnimatorSet animator = new AnimatorSet();
                animator.setDuration(500);
                animator.playTogether(
                        ObjectAnimator.ofFloat(ivBack2Top, View.ALPHA, 1),
                        ObjectAnimator.ofFloat(ivBack2Top, View.TRANSLATION_Y, 0));

                animator.addListener(animatorListener);
                animator.start();
            }
        } else {
            // Below API 14, visibility itself is the hidden/shown state, set at the start of the
            // slide-in animation.
            if (ivBack2Top.getVisibility() != View.VISIBLE && !animatingBack2TopBtn) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.back_to_top_slide_in_up);
                animation.setAnimationListener(new Animation.AnimationListener() {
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

    private void hideBack2TopBtn(boolean instant) {
        if (Build.VERSION.SDK_INT >= 14) {
            // translationY of exactly 0 means the button is fully shown, so only a shown button is
            // hidden.
            if (ivBack2Top.getTranslationY() == 0 && !animatingBack2TopBtn) {
                AnimatorSet animator = new AnimatorSet();
                animator.setDuration(instant ? 0 : 500);
                animator.playTogether(
                        ObjectAnimator.ofFloat(ivBack2Top, View.ALPHA, 0),
                        ObjectAnimator.ofFloat(ivBack2Top, View.TRANSLATION_Y, 800f));

                animator.addListener(animatorListener);
                animator.start();
            }
        } else {
            if (ivBack2Top.getVisibility() == View.VISIBLE && !animatingBack2TopBtn) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.back_to_top_slide_out_down);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animatingBack2TopBtn = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The pre-14 path sets the view to GONE only after the slide-out finishes,
                        // so the animation stays visible.
                        ivBack2Top.setVisibility(View.GONE);
                        animatingBack2TopBtn = false;
                    }
                });
                ivBack2Top.startAnimation(animation);
            }
        }
    }

    private int mLastVisibleItemPosition;

    boolean animatingBack2TopBtn = false;
    /**
     * Shared by both AnimatorSets. Clearing the flag on cancel as well as on end keeps a cancelled
     * animation from blocking all later ones.
     */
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

    @Override
    public void onTitleClicked() {
        super.onTitleClicked();
        // lastTime is updated on every tap, so each tap is measured against the one just before
        // it.
        long cTime = System.currentTimeMillis();
        long interval = cTime - lastTime;
        lastTime = cTime;

        titleClickCount++;
        // Both checks must pass: the gap from the previous tap is under 400 ms, and the static
        // counter has reached 2, which holds from the second tap onward.
        if (interval < DOUBLE_CLICK_INTERVAL && titleClickCount >= 2) {

            // 先跳到第11个附近，再平滑滚动回第1个，缩短滚动距离
            if (productList.size() > 10) {
                // Jumping without animation to position 10 first means the smooth scroll covers at
                // most about ten items.
                mRecyclerView.scrollToPosition(10);
            }
            mRecyclerView.smoothScrollToPosition(0);

        }
    }

    @Override
    public void onRightClicked() {
        onShare();
    }

    /**
     * Builds share parameters from the brand's promotion messages and starts a share with the
     * brand's index image and a brand page address. Nothing is shared until the brand detail has
     * loaded.
     */
    private void onShare(){
        SceneContentParam sceneContentParam = new SceneContentParam();
        sceneContentParam.sceneSession = "55ebfbb62a145";

        String pmsText = "";
        if(brandDetailModel != null && brandDetailModel.pmsList != null){
            StringBuffer buf = new StringBuffer();
            for(BrandDetailModel.PmsInfo pmsInfo : brandDetailModel.pmsList){
                buf.append(pmsInfo.msg);
                buf.append("，");
            }
            pmsText = buf.toString();
            if(pmsText.length() > 0){
                // Drops the trailing full-width comma, so messages "A" and "B" give "A，B". An
                // empty pms list leaves an empty string.
                pmsText = pmsText.substring(0, pmsText.length() - 1);
            }
        }

        sceneContentParam.params = "a="+ "限时抢购" + "&b=" + pmsText;
        if(brandDetailModel != null) {
            DmShare.startShare(this, sceneContentParam, brandDetailModel.indexImage, String.format("http://m.brandstore.example/#/brand/%s", brandId));
        }
    }

    @Override
    protected void onDestroy() {
        // 定时取消
        isActivityDestroyed = true;
        // Stops the running countdown so its onTick does not keep updating views after destroy.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityStop = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must come after super.onBackPressed so the exit transition applies to this activity
        // finishing.
        overridePendingTransition(android.R.anim.fade_in, R.anim.dmj_product_list_slide_out_right);
    }


    public TopCountDownTimer countDownTimer;
    /**
     * 初始化title的计时条
     */
    public void initTimeBar(final long showTo) {
        if (isActivityDestroyed) {
            return;
        }
        if (ServerTimeControl.getInstance().hasUpdated()) {
            // TimerUtil works out the milliseconds left until showTo * 1000.
            long time = TimerUtil.getMilliTimeLeft(showTo * 1000);
            if (time > 0) {
                // 取消前一个，每秒刷新一次
                cancelTimer();
                countDownTimer = new TopCountDownTimer(time);
                countDownTimer.start();
            } else {
                tvDay.setText("0天");
                tvDay.setVisibility(View.GONE);// 隐藏天数显示
                tvHour.setText("0");
                tvMinute.setText("0");
                tvSecond.setText("0");
                // Tells the adapter the sale has ended, as onFinish does when a live countdown
                // runs out.
                adapter.setTimerFinished(true);
            }
        } else {
            ServerTimeControl.getInstance().getServiceTime(new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    initTimeBar(showTo);
                }
            });
        }
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public class TopCountDownTimer extends CountDownTimer {
        public TopCountDownTimer(final long millisInFuture) {
            // Ticks every ProductParamConst.SECOND_INTERVAL ms until millisInFuture has passed.
            super(millisInFuture, ProductParamConst.SECOND_INTERVAL);
        }

        // 剩余时间,毫秒
        @Override
        public void onTick(final long millisUntilFinished) {
            // Fields stay at zero if the remaining time is not positive.
            int daysLeft = 0;
            int hoursLeft = 0;
            int minutesLeft = 0;
            int secondsLeft = 0;
            if (millisUntilFinished > 0) {
                // Splits the remaining milliseconds into parts: 90061000 ms gives 1 day, 3661000
                // left gives 1 hour, 61000 left gives 1 minute, and 1000 left gives 1 second.
                daysLeft = (int) (millisUntilFinished / (24 * 60 * 60
                        * 1000));
                hoursLeft = (int) (millisUntilFinished % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
                minutesLeft = (int) (millisUntilFinished % (60 * 60 * 1000) / (60 * 1000));
                secondsLeft = (int) (millisUntilFinished % (60 * 1000) / 1000);
            }
            tvDay.setText(daysLeft + "天");
            tvHour.setText(hoursLeft + "");
            tvMinute.setText(minutesLeft + "");
            tvSecond.setText(secondsLeft + "");
        }

        @Override
        public void onFinish() {
            // Only marks the adapter as finished; the last values shown in the header are left as
            // they are.
            adapter.setTimerFinished(true);
        }
    }
}
