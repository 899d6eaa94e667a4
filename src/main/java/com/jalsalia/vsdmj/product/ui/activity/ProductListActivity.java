/*
 * Shows a brand's products in a paged RecyclerView that can be sorted by price or discount,
 * filtered to in-stock items, and topped by an optional header image and promotion text. loadData
 * asks the product controller for one page and wraps the callback so that only replies from the
 * latest refresh get through; refreshCallback replaces the list and loadMoreCallback appends to
 * it. Brand detail is fetched separately, with retries, and when it arrives it sets the title, the
 * adapter's header and the flags that control the pinned bar. Sort and stock state lives both in a
 * pinned order bar in the activity layout and in a sort bar bound inside the adapter. Every change
 * on either bar copies the state to the other, reloads from page 1 and scrolls to the bar. A
 * scroll listener keeps a running offset that decides when the pinned bar appears, and it also
 * drives paging and the back-to-top button.
 */
package com.jalsalia.vsdmj.product.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.control.brand.BrandCreator;
import com.jalsalia.vsdmj.model.entity.BrandDetailModel;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.product.adapter.productlist.ProductListAdapter;
import com.jalsalia.vsdmj.product.config.ProductParamConst;
import com.jalsalia.vsdmj.product.model.entity.Product;
import com.jalsalia.vsdmj.product.model.result.ProductListCount;
import com.jalsalia.vsdmj.product.ui.widget.SortButton;
import com.jalsalia.vsdmj.share.DmShare;
import com.jalsalia.vsdmj.ui.activity.DmVaryViewActivity;
import com.jalsalia.vsdmj.utils.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends DmVaryViewActivity implements View.OnClickListener, SortButton.SortTypeListener {

    /**
     * Opens the list with page type 2, one of the two types that turn on the share button in
     * initTitleRight.
     */
    public static void startMe(Context activity, String brandId, String title, String pageProperty, String pageOrigin) {
        startMe(activity, 2, brandId, title, pageProperty, pageOrigin);
    }

    /**
     * Puts every argument into intent extras, which initIntentParam reads back under the same
     * keys. Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
     * is not an Activity, such as the application context.
     */
    public static void startMe(Context activity, int pageType, String brandId, String title, String pageProperty, String pageOrigin) {
        Intent intent = new Intent(activity, ProductListActivity.class);
        intent.putExtra(BRAND_ID, brandId).putExtra(TITLE, title).putExtra("PAGE_PROPERTY", pageProperty).putExtra("PAGE_ORIGIN", pageOrigin);
        intent.putExtra(ProductParamConst.PAGE_TYPE, pageType);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Longest gap in milliseconds between two title taps for onTitleClicked to treat them as a
     * double tap.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 400;
    /**
     * 根据品牌id获取品牌商品
     */
    private static final String BRAND_ID = "BRAND_ID";
    /**
     * 品牌名
     */
    private static final String TITLE = "TITLE";
    /**
     * 是否开启分享
     */
    private static final boolean isShareEnable = true;

    /**
     * This count is static, so all instances share it and it keeps counting across them;
     * onTitleClicked only increments it and checks that it is at least 2.
     */
    private static int titleClickCount = 0;

    /**
     * Cap on brand-detail retries; onFailed schedules a retry only while failCount, after it is
     * incremented, is still below this value.
     */
    private static final int MAX_REQUEST_FAIL_TIME = 10;

    /**
     * The list handed to ProductListAdapter in initData; both callbacks change this same list and
     * then notify the adapter.
     */
    private List<Product> productList = new ArrayList<>();

    private LinearLayout ll_order_bar;
    //排序
    //价格
    private SortButton priceSortBtn;
    //折扣
    private SortButton discountSortBtn;

    private LinearLayout ll_order_stock;
    //库存
    private TextView tvOrderStock;


    private SDKTitleBar titleBar;
    private ImageView ivBack2Top;

    private RecyclerView mRecyclerView;
    private TextView pmsInfoTextView;

    private ProductListAdapter adapter;

    private String brandId;
    private String title;
    private String pageOrigin;
    private String pageProperty;

    /**
     * isLoading blocks a new load-more while a request is out; refreshSeq goes up on each refresh
     * and tags callbacks in currentOnly; pageIndex is the next page to ask for, reset to 1 on
     * refresh and bumped after each non-empty page; hasMore drops to false after an empty or final
     * reply; dataCount holds the total count the server reports.
     */
    private boolean isLoading = false;
    private int refreshSeq = 0;
    private int pageIndex = 1;
    private boolean hasMore = true;
    private int dataCount = 0;

    /**
     * Counts empty load-more replies that were retried while the list was still shorter than
     * dataCount; refresh sets it back to 0, and the check of at most 2 allows three retries (at 0,
     * 1 and 2).
     */
    public int loadEmptyDataCount = 0;

    private int pageType;

    private long lastTime = 0;

    private int failCount;

    /**
     * Set in onScrolled and read in onScrollStateChanged to decide on paging and on the
     * back-to-top button.
     */
    private int mLastVisibleItemPosition;

    /**
     * Set in onStop and cleared in onResume; while it is true, a failed brand-detail request
     * schedules no further retry.
     */
    private boolean isActivityStop = false;

    private BrandDetailModel brandDetailModel;
    /**
     * Both flags come from the brand detail in initTopPmsInfo and stay false until it loads. A
     * null sort asks for the default order, and hasStock is sent with every product request.
     */
    private boolean isHasPms = false;
    private boolean isHeaderImage = false;
    private String sort = null;
    private boolean hasStock = false;

    /**
     * sortBarY is the pixel distance from the first attached child to the sort bar row, and 0
     * means it has not been measured yet. topCountHeight adds up -dy on every scroll, so it goes
     * more negative as the user scrolls down. sortBarPos is the child index of the sort bar: 0
     * with no header row, 1 when an image or promotion row comes before it.
     */
    private int sortBarY;
    private int topCountHeight = 1;
    private int sortBarPos = 0;

    /**
     * Handles the stock toggle on the adapter's sort bar. updateSortBarStatus copies the adapter's
     * state into the pinned bar and into hasStock before loadData runs, so the reload asks for the
     * new filter.
     */
    View.OnClickListener onInnerOrderStockClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateSortBarStatus(adapter.sortBarBinder.priceSortBtn.getSortType(), adapter.sortBarBinder.discountSortBtn.getSortType(), adapter.sortBarBinder.hasStock);
            loadData(true);
            setScrollToTop();



        }
    };

    /**
     * Handles page-1 replies. It clears isLoading and the progress dialog whatever the result, so
     * the error or empty view is never covered by a spinner.
     */
    private VipAPICallback refreshCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object result) {
            super.onSuccess(result);
            isLoading = false;
            showDataView();
            PaySupport.hideProgress(ProductListActivity.this);
            // A non-empty first page moves pageIndex from 1 to 2 for the next load-more.
            if (result != null && ((ProductListCount) result).productList != null && ((ProductListCount) result).productList.size() != 0) {
                pageIndex++;
                dataCount = ((ProductListCount) result).count;
                List<Product> temp = ((ProductListCount) result).productList;
                // Products with no brandStoreSn take the brand's value, but only if brand detail
                // has already arrived; products loaded earlier keep the empty value.
                for (Product t : temp) {
                    if (StringUtils.isEmpty(t.brandStoreSn) && brandDetailModel != null) {
                        t.brandStoreSn = brandDetailModel.brandStoreSn;
                    }
                }
                // A refresh replaces the whole list and then redraws everything.
                productList.clear();
                productList.addAll(temp);
                adapter.notifyDataSetChanged();
            }
            else {
                // An empty or null first page shows the empty view and stops any further paging.
                showEmptyView();
                hasMore = false;
            }
        }

        @Override
        public void onFailed(VipAPIStatus error) {
            super.onFailed(error);
            isLoading = false;
            PaySupport.hideProgress(ProductListActivity.this);
            // The error view's retry runs a full refresh from page 1.
            showErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(true);
                }
            });
        }
    };
    /**
     * Handles load-more replies. A non-empty page is appended, and pageIndex moves on only in that
     * case, so an empty reply retries the same page.
     */
    private VipAPICallback loadMoreCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object result) {
            super.onSuccess(result);
            isLoading = false;
            if (result != null && ((ProductListCount) result).productList != null && ((ProductListCount) result).productList.size() != 0) {
                pageIndex++;
                dataCount = ((ProductListCount) result).count;
                List<Product> temp = ((ProductListCount) result).productList;
                for (Product t : temp) {
                    if (StringUtils.isEmpty(t.brandStoreSn) && brandDetailModel != null) {
                        t.brandStoreSn = brandDetailModel.brandStoreSn;
                    }
                }
                productList.addAll(temp);
                // Tells the adapter about only the new rows in productListBinder; for example, 20
                // existing items plus 10 new ones gives start 20 and count 10.
                adapter.notifyBinderItemRangeInserted(adapter.productListBinder, productList.size() - temp.size(), temp.size());
            }
            else if (productList.size() < dataCount && loadEmptyDataCount <= 2) {
                loadEmptyDataCount++;
                loadData(false);
            }
            else {
                // If neither case applies, the footer shows no more and the scroll listener stops
                // asking for pages.
                showNoMoreView();
                hasMore = false;
            }
        }

        @Override
        public void onFailed(VipAPIStatus error) {
            super.onFailed(error);
            isLoading = false;
            // On failure only the footer is hidden; hasMore stays true, so the next idle scroll at
            // the bottom tries again.
            hideLoadingFooterView();
        }
    };

    /**
     * initIntentParam has to run before initTitleRight, because that method switches on pageType.
     * The zero-duration hide at the end moves the back-to-top button off screen before the user
     * sees it.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.dmj_product_list_slide_in_left, android.R.anim.fade_out);
        initIntentParam();
        pmsInfoTextView = (TextView) findViewById(R.id.dmj_product_list_top_pms_info_text_view);
        pmsInfoTextView.setVisibility(View.GONE);

        ivBack2Top = (ImageView) findViewById(R.id.ivBack2Top);
        titleBar = (SDKTitleBar) findViewById(R.id.dmj_product_list_title_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.dmj_product_list_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        initTitleRight();
        initOrderBar();

        hideBack2TopBtn(true);

        super.initView(savedInstanceState);
    }

    /**
     * Wires up the pinned order bar from the activity layout; the activity listens to both sort
     * buttons and to the stock row.
     */
    private void initOrderBar() {

        ll_order_bar = (LinearLayout) findViewById(R.id.ll_order_bar);

        priceSortBtn = (SortButton) findViewById(R.id.price_button);
        discountSortBtn = (SortButton) findViewById(R.id.discount_button);

        ll_order_stock = (LinearLayout) findViewById(R.id.ll_order_stock);
        tvOrderStock = (TextView) findViewById(R.id.tvOrderStock);

        priceSortBtn.setSortTypeListener(this);
        discountSortBtn.setSortTypeListener(this);
        ll_order_stock.setOnClickListener(this);
    }

    /**
     * The stock row flips hasStock, copies the state to the adapter's bar and then refreshes.
     * Back-to-top resets topCountHeight, jumps to position 0, restores the header visibility and
     * hides the button.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_order_stock: {
                hasStock = !hasStock;
                updateStockText(hasStock, tvOrderStock);
                adapter.updateSortBarStatus(priceSortBtn.getSortType(), discountSortBtn.getSortType(), hasStock);
                loadData(true);
                setScrollToTop();
                break;
            }
            case R.id.ivBack2Top: {
                CpEvent.trig(Cp.event.BACK_TO_TOP);
                initTopHeight();
                mRecyclerView.scrollToPosition(0);
                initHeaderView();
                hideBack2TopBtn(false);
                break;
            }
        }
    }

    /**
     * Called only after a non-null brand detail is stored. It joins the promotion messages with a
     * trailing space each, so "A" and "B" become "A B ". It then sets isHasPms and isHeaderImage,
     * which the header visibility, the top offset and sortBarPos all depend on.
     */
    private void initTopPmsInfo() {
        if (brandDetailModel.pmsList != null && !brandDetailModel.pmsList.isEmpty()) {
            isHasPms = true;
            StringBuffer buf = new StringBuffer();
            for (BrandDetailModel.PmsInfo item : brandDetailModel.pmsList) {
                buf.append(item.msg);
                buf.append(" ");
            }
            String pmsText = buf.toString();
            adapter.setPmsText(pmsText);
            pmsInfoTextView.setText(pmsText);
        }
        else {
            isHasPms = false;
        }

        if (!TextUtils.isEmpty(brandDetailModel.headerImage)) {
            isHeaderImage = true;
            adapter.setImageUrl(brandDetailModel.headerImage);
        }
        else {
            isHeaderImage = false;
        }

        //更改headView状态与顶部偏移量
        initHeaderView();
        initTopHeight();
        if (!isHasPms && !isHeaderImage) {
            sortBarPos = 0;
        }
        else {
            sortBarPos = 1;
        }
    }

    /**
     * With a header image, both pinned views start hidden, and the scroll listener shows them once
     * the sort bar is passed. Without an image, the order bar is always shown, and the promotion
     * text too if there is any.
     */
    private void initHeaderView() {
        if (isHeaderImage) {
            pmsInfoTextView.setVisibility(View.GONE);
            ll_order_bar.setVisibility(View.GONE);
        }
        else {
            if (isHasPms) {
                pmsInfoTextView.setVisibility(View.VISIBLE);
            }
            ll_order_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades the promotion text from alpha 1 to 0 over 1000 ms and then sets it to GONE; the
     * listener added after start() still gets the end callback because the animation runs on later
     * frames.
     */
    @TargetApi(11)
    private void hideTopPmsInfo() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(pmsInfoTextView, "alpha", 1f, 0f);
        animator.setDuration(1000).start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pmsInfoTextView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Only page types 1 and 2 get the share button, which sends taps to onRightClicked.
     */
    private void initTitleRight() {
        switch (pageType) {
            case 1:
            case 2: {
                if (isShareEnable) {
                    enableTitleRightShare();
                }
                break;
            }
            default:
                break;
        }
    }

    private void enableTitleRightShare() {
        titleBar.setRight(R.string.dmj_product_list_title_right_space, R.drawable.dmj_title_share_icon, 0);
    }

    /**
     * Any missing string extra comes back as null; a null title is replaced later by the brand
     * name in initBrandDetail.
     */
    private void initIntentParam() {
        Intent intent = getIntent();
        brandId = getIntent().getStringExtra(BRAND_ID);
        title = intent.getStringExtra(TITLE);
        // The 5-argument startMe passes type 2; types 1 and 2 enable the share button.
        pageType = intent.getIntExtra(ProductParamConst.PAGE_TYPE, 2);
        pageOrigin = intent.getStringExtra("PAGE_ORIGIN");
        pageProperty = intent.getStringExtra("PAGE_PROPERTY");
    }

    /**
     * Reports a page view with the property and origin passed in through startMe.
     */
    @Override
    protected void enterPage() {
        StatisticsHelper.getInstance().enterPage(Cp.page.SPECIAL_COMMODITY_LIST, pageProperty, pageOrigin);
    }

    @Override
    public View provideDataView() {
        return mRecyclerView;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_product_list;
    }

    /**
     * The activity is registered as the title bar listener, so the title bar's taps arrive at
     * onLeftClicked, onTitleClicked and onRightClicked.
     */
    @Override
    protected void initListener() {
        mRecyclerView.addOnScrollListener(onScrollListener);
        titleBar.setSDKTitlebarListener(this);
        ivBack2Top.setOnClickListener(this);
    }

    /**
     * The adapter must exist before initBrandDetail and loadData, because both of their callbacks
     * call into it. Brand detail and the first page are requested at the same time and can arrive
     * in either order.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        failCount = 0;
        titleBar.setTitle(title);
        adapter = new ProductListAdapter(this, productList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnClickListener(onInnerOrderStockClicked);
        adapter.setSortTypeListener(onInnerSortTypeChanged);
        initBrandDetail();
        loadData(true);
    }

    /**
     * On failure it waits 2000 + failCount² × 200 ms before retrying: failCount 1 waits 2200 ms, 3
     * waits 3800 ms and 9 waits 18200 ms. There is no tenth retry, and none is scheduled while the
     * activity is stopped.
     */
    protected void initBrandDetail() {
        BrandCreator.getBrandController().requestBrandDetail(brandId, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // A null success result is dropped without any retry, which leaves
                // brandDetailModel null.
                if (result == null) return;
                brandDetailModel = (BrandDetailModel) result;
                // sellTimeTo is passed to the adapter only when it is positive.
                if (brandDetailModel.sellTimeTo > 0) {
                    adapter.setShowTo(brandDetailModel.sellTimeTo);
                }
                // A title from the intent wins, and the brand name is used only when the intent
                // gave none.
                if (!StringUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                }
                else {
                    if (!StringUtils.isEmpty(brandDetailModel.brandName)) {
                        titleBar.setTitle(brandDetailModel.brandName);
                    }
                }
                initTopPmsInfo();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                failCount++;
                pmsInfoTextView.setVisibility(View.GONE);
                if (!isActivityStop && failCount < MAX_REQUEST_FAIL_TIME) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initBrandDetail();
                        }
                    }, 2000 + failCount * failCount * 200);
                }
            }
        });
    }

    protected void loadData(boolean clear) {
        // A load more made while a request is pending is dropped. A refresh always goes out,
        // and replies to requests made before it are ignored.
        if (!isLoading || clear) {
            isLoading = true;
            // A refresh resets every paging field and shows the blocking progress dialog, which
            // refreshCallback hides again.
            if (clear) {
                refreshSeq++;
                hasMore = true;
                pageIndex = 1;
                dataCount = 0;
                loadEmptyDataCount = 0;
                PaySupport.showProgress(ProductListActivity.this);
                ProductCreator.getProductController().fetchProductsByBrandId(pageIndex, ProductParamConst.PAGE_SIZE, brandId, sort, hasStock, currentOnly(refreshCallback));
            }
            else {
                // A load-more shows the adapter's loading footer instead of the progress dialog.
                showLoadingFooterView();
                ProductCreator.getProductController().fetchProductsByBrandId(pageIndex, ProductParamConst.PAGE_SIZE, brandId, sort, hasStock, currentOnly(loadMoreCallback));
            }
        }
    }

    /**
     * Captures refreshSeq when the request is sent. For example, a refresh sent at seq 1 and then
     * a sort change that raises it to 2 means the first reply no longer matches and is dropped. A
     * load-more sent before a refresh is dropped the same way.
     */
    private VipAPICallback currentOnly(final VipAPICallback target) {
        final int seq = refreshSeq;
        return new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                if (seq == refreshSeq) target.onSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                if (seq == refreshSeq) target.onFailed(error);
            }
        };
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

    /**
     * Paging and the back-to-top button react when the scroll state changes, and the pinned-bar
     * visibility reacts to every scroll step.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            // Loads more once scrolling stops with the last visible position within two rows of
            // the end; for example, with 22 adapter items this means position 20 or higher. The
            // item count includes the adapter's header and footer rows.
            if (visibleItemCount > 0 && (newState == RecyclerView.SCROLL_STATE_IDLE) && (mLastVisibleItemPosition >= totalItemCount - 2)) {
                if (!hasMore) {
                    showNoMoreView();
                }
                else {
                    loadData(false);
                }
            }
            // The back-to-top button shows once position 8 or later is the last visible row.
            if (mLastVisibleItemPosition >= 8) {
                showBack2TopBtn();
            }
            else {
                hideBack2TopBtn(false);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on the LinearLayoutManager set in initView.
            mLastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

            //顶部按钮区域高度
            topCountHeight = topCountHeight - dy;

            // With a header image, the sort bar offset is measured on the first scroll, when the
            // list's children are attached.
            if (sortBarY == 0 && isHeaderImage) {
                initSortBar();
            }

            // Pinned-bar tracking applies only with a header image and a measured offset.
            if (!isHeaderImage || sortBarY == 0) {
                return;
            }

            // The pinned bar shows once the scrolled distance passes the sort bar. With sortBarY
            // 600, scrolling 400 px gives about -399, which is above -600, so the bar stays
            // hidden; scrolling 700 px gives about -699, so it shows.
            if (topCountHeight > -sortBarY) {
                if (isHeaderImage) {
                    pmsInfoTextView.setVisibility(View.GONE);
                    ll_order_bar.setVisibility(View.GONE);
                }
                else {
                    if (!isHasPms) {
                        pmsInfoTextView.setVisibility(View.GONE);
                    }
                }
            }
            else {
                ll_order_bar.setVisibility(View.VISIBLE);
                if (isHasPms) {
                    pmsInfoTextView.setVisibility(View.VISIBLE);
                    pmsInfoTextView.setSelected(true);
                }
            }
        }
    };

    /**
     * True while a show or hide animation runs; both show and hide check it, so a second animation
     * does not start during the first.
     */
    boolean animatingBack2TopBtn = false;
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animatingBack2TopBtn = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animatingBack2TopBtn = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animatingBack2TopBtn = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * On API 14 and up, translationY stands for the button's state: 0 means shown and anything
     * else means hidden. Older versions use a view animation and the visibility flag instead.
     */
    private void showBack2TopBtn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (ivBack2Top.getTranslationY() != 0 && !animatingBack2TopBtn) {
                AnimatorSet animator = new AnimatorSet();
                animator.setDuration(500);
                animator.playTogether(ObjectAnimator.ofFloat(ivBack2Top, View.ALPHA, 1.0f), ObjectAnimator.ofFloat(ivBack2Top, View.TRANSLATION_Y, 0));
                animator.addListener(animatorListener);
                animator.start();
            }
        }
        else {
            if (ivBack2Top.getVisibility() != View.VISIBLE && !animatingBack2TopBtn) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.back_to_top_slide_in_up);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        ivBack2Top.setVisibility(View.VISIBLE);
                        animatingBack2TopBtn = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animatingBack2TopBtn = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                ivBack2Top.startAnimation(animation);
            }
        }
    }

    /**
     * Fades the button out and moves it 800 px down; fastHide uses zero duration, so it jumps
     * straight to the hidden state.
     */
    private void hideBack2TopBtn(boolean fastHide) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (ivBack2Top.getTranslationY() == 0 && !animatingBack2TopBtn) {
                AnimatorSet animator = new AnimatorSet();
                animator.setDuration(fastHide?0:500);
                animator.playTogether(ObjectAnimator.ofFloat(ivBack2Top, View.ALPHA, 0f), ObjectAnimator.ofFloat(ivBack2Top, View.TRANSLATION_Y, 800));
                animator.addListener(animatorListener);
                animator.start();
            }
        }
        else {
            if (ivBack2Top.getVisibility() == View.VISIBLE && !animatingBack2TopBtn) {
                Animation animation = AnimationUtils.loadAnimation(ProductListActivity.this, R.anim.back_to_top_slide_out_down);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animatingBack2TopBtn = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivBack2Top.setVisibility(View.GONE);
                        animatingBack2TopBtn = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                ivBack2Top.startAnimation(animation);
            }
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        onBackPressed();
    }

    /**
     * Two taps within 400 ms count as a double tap, for example taps at 1000 ms and 1300 ms. With
     * more than 10 products the list first jumps to row 10, so the smooth scroll back to the top
     * covers at most ten rows.
     */
    @Override
    public void onTitleClicked() {
        super.onTitleClicked();
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastTime;
        lastTime = currentTime;
        titleClickCount++;
        if (interval < DOUBLE_CLICK_INTERVAL && titleClickCount >= 2) {
            if (productList.size() > 10) {
                mRecyclerView.scrollToPosition(10);
            }
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        onShare();
    }

    /**
     * Share button on click handler
     */
    private void onShare() {
        SceneContentParam sceneContentParam = new SceneContentParam();
        sceneContentParam.sceneSession = "YOUR_SCENE_SESSION_ID";
        String pmsText = "";
        if (brandDetailModel != null && brandDetailModel.pmsList != null) {
            StringBuffer buf = new StringBuffer();
            for (BrandDetailModel.PmsInfo pmsInfo : brandDetailModel.pmsList) {
                buf.append(pmsInfo.msg);
                buf.append("，");
            }
            pmsText = buf.toString();
            if (pmsText.length() > 0) pmsText = pmsText.substring(0, pmsText.length() - 1);
        }
        sceneContentParam.params = "a=" + title + "&b=" + pmsText;
        if (brandDetailModel != null) {
            DmShare.startShare(this, sceneContentParam, brandDetailModel.indexImage, String.format("http://m.shopsite.example/#/brand/%s", brandId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Together with onStop, this keeps isActivityStop up to date for the brand-detail retry check.
     */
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

    /**
     * The transition is overridden after super, so the closing activity slides out to the right.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, R.anim.dmj_product_list_slide_out_right);
    }

    /**
     * Marks the stock filter with the selected or unselected icon and text color.
     */
    private void updateStockText(boolean hasStock, TextView text) {
        if (hasStock) {
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_select, 0);
            text.setTextColor(getResources().getColor(R.color.dmj_home_section_sub_text));

        }
        else {
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_unselect, 0);
            text.setTextColor(getResources().getColor(R.color.dm_c1a));
        }
    }

    /**
     * Copies sort and stock state into the pinned bar and hasStock without reloading; callers call
     * loadData afterwards.
     */
    public void updateSortBarStatus(SortButton.SortType priceSortType, SortButton.SortType discountSortType, boolean hasStock) {
        priceSortBtn.setSortType(priceSortType);
        discountSortBtn.setSortType(discountSortType);
        this.hasStock = hasStock;
        updateStockText(hasStock, tvOrderStock);
    }

    /**
     * Handles the pinned bar's buttons, and only one sort key is active at a time: picking price
     * clears discount and the other way round. Any type other than ascending or descending clears
     * both and sets sort to null. The state is then copied to the adapter's bar before the reload.
     */
    @Override
    public void onSortTypeChanged(View view, SortButton.SortType type) {
        switch (type) {
            case ASCEND: {
                if (view == priceSortBtn || view.getId() == R.id.price_button) {
                    sort = ProductParamConst.ORDER_PRICE_ASC;
                    discountSortBtn.clearType();
                }
                else if (view == discountSortBtn || view.getId() == R.id.discount_button) {
                    sort = ProductParamConst.ORDER_DISCOUNT_ASC;
                    priceSortBtn.clearType();
                }
                break;
            }
            case DESCEND: {
                if (view == priceSortBtn || view.getId() == R.id.price_button) {
                    sort = ProductParamConst.ORDER_PRICE_DESC;
                    discountSortBtn.clearType();
                }
                else if (view == discountSortBtn || view.getId() == R.id.discount_button) {
                    sort = ProductParamConst.ORDER_DISCOUNT_DESC;
                    priceSortBtn.clearType();
                }
                break;
            }
            default: {
                priceSortBtn.clearType();
                discountSortBtn.clearType();
                sort = null;
                break;
            }
        }
        adapter.updateSortBarStatus(priceSortBtn.getSortType(), discountSortBtn.getSortType(), hasStock);

        loadData(true);
        setScrollToTop();
        hideBack2TopBtn(false);
    }

    /**
     * With promotion text the start value is -21 dp, the same offset that getOffsetFromTop leaves
     * above the sort bar.
     */
    private void initTopHeight() {
        if (isHasPms) {
            this.topCountHeight = -Utils.dip2px(this, 21f);
        }
        else {
            this.topCountHeight = 0;
        }
    }

    //初始化排序栏偏移量
    private void initSortBar() {
        // getChildAt indexes the attached children, not adapter positions, so this measures the
        // sort bar's offset correctly only while the list is at the top.
        View v = mRecyclerView.getChildAt(sortBarPos);
        sortBarY = (int) v.getY() - (int) mRecyclerView.getChildAt(0).getY();
    }

    //滑动到顶部
    private void setScrollToTop() {
        // stopScroll keeps a running fling from overriding the jump. With fewer than 3 products
        // the list goes to the top; otherwise adapter position 1 is placed just below the pinned
        // promotion text, and topCountHeight is set as if the sort bar had been reached, so the
        // pinned bar stays visible.
        mRecyclerView.stopScroll();
        if (isHeaderImage && sortBarY == 0) {
            initSortBar();
        }

        if (productList.size() < 3) {
            mRecyclerView.scrollToPosition(0);
            initTopHeight();
        }
        else {
            //滚动到排序栏并计算顶部滑动高度
            RecyclerView.LayoutManager owner = mRecyclerView.getLayoutManager();
            if (owner instanceof LinearLayoutManager) {
                ((LinearLayoutManager) owner).scrollToPositionWithOffset(1, getOffsetFromTop());
                topCountHeight = -sortBarY;
                setSortBarView();
            }
        }
    }

    private void setSortBarView() {
        if (isHasPms) {
            pmsInfoTextView.setVisibility(View.VISIBLE);
        }
        ll_order_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves 21 dp of room for the pinned promotion text when there is some.
     */
    private int getOffsetFromTop() {
        if (isHasPms) {
            return Utils.dip2px(this, 21f);
        }
        else {
            return 0;
        }
    }

    /**
     * Does the same as onSortTypeChanged but for the adapter's sort bar, matching the view either
     * by identity with the pinned buttons or by id. It then reads the final state back from
     * adapter.sortBarBinder, which overwrites the pinned bar, before reloading and scrolling.
     */
    SortButton.SortTypeListener onInnerSortTypeChanged = new SortButton.SortTypeListener() {
        @Override
        public void onSortTypeChanged(View view, SortButton.SortType type) {
            switch (type) {
                case ASCEND: {
                    if (view == priceSortBtn || view.getId() == R.id.price_button) {
                        sort = ProductParamConst.ORDER_PRICE_ASC;
                        discountSortBtn.clearType();
                    }
                    else if (view == discountSortBtn || view.getId() == R.id.discount_button) {
                        sort = ProductParamConst.ORDER_DISCOUNT_ASC;
                        priceSortBtn.clearType();
                    }
                    break;
                }
                case DESCEND: {
                    if (view == priceSortBtn || view.getId() == R.id.price_button) {
                        sort = ProductParamConst.ORDER_PRICE_DESC;
                        discountSortBtn.clearType();
                    }
                    else if (view == discountSortBtn || view.getId() == R.id.discount_button) {
                        sort = ProductParamConst.ORDER_DISCOUNT_DESC;
                        priceSortBtn.clearType();
                    }
                    break;
                }
                default: {
                    priceSortBtn.clearType();
                    discountSortBtn.clearType();
                    sort = null;
                    break;
                }
            }
            updateSortBarStatus(adapter.sortBarBinder.priceSortBtn.getSortType(), adapter.sortBarBinder.discountSortBtn.getSortType(), adapter.sortBarBinder.hasStock);
            loadData(true);
            setScrollToTop();
            hideBack2TopBtn(false);
        }
    };
}
