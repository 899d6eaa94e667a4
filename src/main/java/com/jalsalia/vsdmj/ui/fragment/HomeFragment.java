/*
 * Builds the home screen as one RecyclerView of stacked sections (ad zones, a featured brand list,
 * a brand list, an article list) and loads them through a chain of network callbacks, each stage
 * starting the next when it succeeds, fails or runs out of pages. Data lives in list fields that
 * the HomeAdapter binders display. Each load mutates a list and then sends a binder-scoped insert
 * or remove notice, so list and notice must stay in step. Pull-to-refresh, the error view's retry
 * and refreshAll all clear state with clearAllData and restart the chain from the first ad zone. A
 * scroll listener pages whichever list still has more and drives a back-to-top button.
 */
package com.jalsalia.vsdmj.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.callback.LoadCurrentProvinceCallback;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.control.brand.BrandCreator;
import com.jalsalia.vsdmj.control.cms.CMSCreator;
import com.jalsalia.vsdmj.model.entity.Advertise;
import com.jalsalia.vsdmj.model.entity.Brand;
import com.jalsalia.vsdmj.model.entity.CMS;
import com.jalsalia.vsdmj.model.result.BrandListCount;
import com.jalsalia.vsdmj.model.result.CMSListCount;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.ui.activity.DmWareActivity;
import com.jalsalia.vsdmj.ui.adapter.home.HomeAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.ui.widget.MyLinearLayoutManager;
import com.jalsalia.vsdmj.ui.widget.pullrefresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the province title, the precise-buy entry and the back-to-top
 * button, and as a province callback whose two methods only touch the title text.
 */
public class HomeFragment extends DmVaryViewFragment implements View.OnClickListener, LoadCurrentProvinceCallback {
    private TextView tvProvince;
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    private TextView tvPreciseBuy;
    private ImageView ivBack2Top;
    private FrameLayout flContent;
    private RefreshLayout swipeRefreshLayout;

    /**
     * Cached in onScrolled and read in onScrollStateChanged, both for the load-more trigger and
     * for the back-to-top threshold.
     */
    private int mLastVisibleItemPosition; // 最后可见项的位置

    // 列表数据
    private List<Brand> brandSpecialList = new ArrayList<>();
    private List<Brand> brandList = new ArrayList<>();
    /**
     * Each advertiseListN is filled only by loadAdzoneN. All these lists are passed to the adapter
     * once in initView and afterwards only cleared and refilled in place, never reassigned.
     */
    private List<Advertise> advertiseList1 = new ArrayList<>();
    private List<Advertise> advertiseList2 = new ArrayList<>();
    private List<Advertise> advertiseList3 = new ArrayList<>();
    private List<Advertise> advertiseList5 = new ArrayList<>();
    private List<Advertise> advertiseList6 = new ArrayList<>();
    private List<Advertise> advertiseList9 = new ArrayList<>();
    private List<Advertise> advertiseList10 = new ArrayList<>();
    /**
     * Page size sent by both brand requests; the featured list and the brand list each ask for 5
     * brands per page.
     */
    public static final int BRANDS_PAGE_SIZE = 5;
    /**
     * One counter shared by all three paged lists. Each refresh load resets it to 0, so it only
     * counts empty pages of the list currently paging.
     */
    public int loadEmptyDataCount = 0; // 请求不到数据时请求的次数
    // 优品特卖
    private boolean isLoadingMoreBrandSpecialList = false;
    private boolean isRefreshingBrandSpecialList = false;
    /**
     * Page numbers start at 1 and advance only after a non-empty page arrives, so an empty or
     * failed page is requested again with the same number on the next scroll.
     */
    private int pageIndexBrandSpecial = 1;
    /**
     * While true and the list is non-empty, reaching the bottom pages this list before the brand
     * and article lists are tried.
     */
    private boolean hasMoreBrandSpecial = true;
    /**
     * Total reported by the server; an empty page with fewer items held than this is treated as a
     * gap worth retrying rather than the end.
     */
    private int dataCountBrandSpecial = 0;
    // 品牌
    private boolean isLoadingMoreBrandList = false;
    private boolean isRefreshingBrandList = false;
    private int pageIndexBrand = 1;
    private boolean hasMoreBrand = true;
    private int dataCountBrand = 0;
    // cms课程列表
    public static final int CMS_PAGE_SIZE = 4;
    private List<CMS> cmsList = new ArrayList<>();
    private boolean isLoadingMoreCMSList = false;
    private boolean isRefreshingCMSList = false;
    /**
     * A refresh load and clearAllData both set this to 1 before any request, so the first article
     * request is sent with page 1.
     */
    private int pageIndexCMS = 0; // * 从0开始计数
    private boolean hasMoreCMS = true;
    private int dataCountCMS = 0;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        tvProvince = (TextView) rootView.findViewById(R.id.tvProvince);
        tvPreciseBuy = (TextView) rootView.findViewById(R.id.tvPreciseBuy);
        ivBack2Top = (ImageView) rootView.findViewById(R.id.ivBack2Top);
        flContent = (FrameLayout) rootView.findViewById(R.id.flContent);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The list arguments follow the adapter constructor's parameter order, which mixes ad
        // lists with the featured, brand and article lists; swapping two lists of the same element
        // type would still compile.
        homeAdapter = new HomeAdapter(getActivity(), advertiseList1, advertiseList2, advertiseList3,
                advertiseList5, brandSpecialList, advertiseList6, brandList, advertiseList9, advertiseList10, cmsList);
        recyclerView.setAdapter(homeAdapter);
        swipeRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Passing true makes the hide animation take 0 ms, so the button starts out hidden without
        // a visible slide.
        hideBack2TopBtn(true);
        super.initView(rootView);
    }

    @Override
    protected void initListener() {
        // The scroll listener is a field initialised at construction, so it already exists when
        // this is attached.
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        tvProvince.setOnClickListener(this);
        tvPreciseBuy.setOnClickListener(this);
        ivBack2Top.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDown(float offset) {

            }

            @Override
            public void onRefresh() {
                // A pull gesture reloads everything; initData sees that the layout is refreshing
                // and skips the separate progress dialog.
                reloadData();
            }

            @Override
            public void onRefreshOver(Object param) {

            }
        });
    }

    @Override
    public View provideDataView() {
        return flContent;
    }

    /**
     * Clearing first resets page numbers, busy flags and binder visibility, so the restarted chain
     * behaves like a first load instead of appending to old data.
     */
    protected void reloadData() {
        clearAllData();
        initData(mRootView, null);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Nothing is requested while the warehouse key is empty, which leaves the list as
        // clearAllData or initView left it.
        if (!StringUtils.isEmpty(AppConfig.WAREHOUSE_KEY)) {
            // Only one loading indicator is shown: the pull-refresh header when refreshing,
            // otherwise the SDK progress dialog, which the first featured-list or first-ad-zone
            // response later hides.
            if (!swipeRefreshLayout.isRefreshing()) {
                SDKSupport.showProgress(getActivity());
            }

            requestWareHouse();
            // Starts the chain: zone 1, then zones 2 and 3, then zone 5 with the featured list,
            // which later leads to zone 6 and the brand list, then zones 9 and 10 with the article
            // list.
            loadAdzone1();
        }
    }

    /**
     * 请求优品特卖品牌列表数据
     */
    private void loadBrandSpecialList(boolean isRefresh) {
        // A refresh is dropped only when another refresh is running; it resets paging so the
        // request below asks for page 1 and any old rows are replaced when the reply arrives.
        if (isRefresh) {
            if (isRefreshingBrandSpecialList) {
                return;
            }
            isRefreshingBrandSpecialList = true;
            loadEmptyDataCount = 0;
            hasMoreBrandSpecial = true;
            pageIndexBrandSpecial = 1;
            dataCountBrandSpecial = 0;
        } else {
            // A load-more is dropped while a refresh or another load-more runs, so two requests
            // never ask for the same page and append it twice.
            if (isRefreshingBrandSpecialList || isLoadingMoreBrandSpecialList) {
                return;
            }
            isLoadingMoreBrandSpecialList = true;
        }
        BrandCreator.getBrandController().requestBrandSpecialList(getActivity(), pageIndexBrandSpecial, BRANDS_PAGE_SIZE, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Whatever the response, this is where the refresh header or progress dialog
                // started by initData ends.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.refreshOver(null);
                } else {
                    SDKSupport.hideProgress(getActivity());
                }
                // A success after an earlier failure first removes the failure placeholder and
                // everything below it, so the later sections are rebuilt by the chain that
                // follows.
                clearFromNoBrandSpecialBinder();

                if (result != null && ((BrandListCount) result).brandList != null && ((BrandListCount) result).brandList.size() > 0) {
                    // The page number advances only here, after a page with at least one brand; a
                    // null result or empty list falls to the else branch below.
                    pageIndexBrandSpecial++;
                    dataCountBrandSpecial = ((BrandListCount) result).count;
                    List<Brand> specialPage = ((BrandListCount) result).brandList;

                    if (specialPage.size() > 0) {
                        // The section header is shared with ad zone 5, which may already have
                        // shown it; comparing with the old flag sends the insert notice only on
                        // the hidden-to-shown change, so the header is never inserted twice.
                        boolean originalShow = homeAdapter.homeSectionBinder1.show;
                        homeAdapter.homeSectionBinder1.show = true;

                        if (homeAdapter.getBinderList().contains(homeAdapter.homeSectionBinder1)) {
                            if (!originalShow) {
                                homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeSectionBinder1, 0, homeAdapter.homeSectionBinder1.getItemCount());
                            }
                        }
                    }

                    // On a refresh with rows still on screen, the binder's count is read before
                    // the list is cleared so the removal notice covers every row that was
                    // displayed.
                    if (isRefreshingBrandSpecialList && brandSpecialList.size() > 0) {
                        int itemCount = homeAdapter.homeBrandSpecialBinder.getItemCount();
                        brandSpecialList.clear();
                        homeAdapter.notifyBinderItemRangeRemoved(homeAdapter.homeBrandSpecialBinder, 0, itemCount);
                    }

                    brandSpecialList.addAll(specialPage);
                    if (homeAdapter.getBinderList().contains(homeAdapter.homeBrandSpecialBinder)) {
                        // New rows are announced at the end of the list: with 5 brands already
                        // held and a page of 5, the list grows to 10 and the insert starts at 10 -
                        // 5 = 5 for 5 rows.
                        homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeBrandSpecialBinder, brandSpecialList.size() - specialPage.size(), specialPage.size());
                    }
                    // The load-more footer stays visible after every non-empty page, because an
                    // extra page may still exist.
                    homeAdapter.showLoadMore(); // 热销单品还没有加载完，显示加载更多
                } else {
                    // With fewer brands held than the server count, up to two empty pages are
                    // tolerated: the counter goes 0 to 1, then 1 to 2, and the third empty reply
                    // (counter 2) ends the list. Tolerated empties only bump the counter; the next
                    // scroll asks for the same page.
                    if (brandSpecialList.size() < dataCountBrandSpecial && loadEmptyDataCount <= 1) {
                        loadEmptyDataCount++;
                    } else {
                        hasMoreBrandSpecial = false;
                        // Once this list is finished, the next stage starts: ad zone 6 and a fresh
                        // brand list.
                        loadAdzone6(); // 热销单品加载完毕，去加载品牌列表
                        loadBrandList(true);
                    }
                }
                // Both busy flags are cleared whichever branch ran, so the next refresh or
                // load-more is accepted.
                isRefreshingBrandSpecialList = false;
                isLoadingMoreBrandSpecialList = false;
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.refreshOver(null);
                } else {
                    SDKSupport.hideProgress(getActivity());
                }
                isRefreshingBrandSpecialList = false;
                isLoadingMoreBrandSpecialList = false;

                // A failure with rows already loaded changes nothing else; hasMoreBrandSpecial
                // stays true, so the next scroll to the bottom asks for the same page again.
                if (brandSpecialList.size() == 0) {
                    boolean originalShow = homeAdapter.noBrandSpecialBinder.show;
                    homeAdapter.noBrandSpecialBinder.show = true;
                    if (homeAdapter.getBinderList().contains(homeAdapter.noBrandSpecialBinder)) {
                        if (!originalShow) {
                            homeAdapter.notifyBinderItemRangeInserted(homeAdapter.noBrandSpecialBinder, 0, homeAdapter.noBrandSpecialBinder.getItemCount());
                        }
                    }
                    // With nothing to show, this section is closed and the chain is pushed on to
                    // zone 6 and the brand list, so a failed featured list does not block the rest
                    // of the page.
                    hasMoreBrandSpecial = false;
                    loadAdzone6();
                    loadBrandList(true);
                    // The placeholder's retry clears itself and every section below it, then
                    // refreshes this list; a success there restarts the later stages as well.
                    homeAdapter.setOnNoBrandSpecialClickedListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearFromNoBrandSpecialBinder();
                            loadBrandSpecialList(true);
                        }
                    });
                }
            }

            @Override
            public void onNetWorkError(VipAPIStatus exception) {
                super.onNetWorkError(exception);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.refreshOver(null);
                } else {
                    SDKSupport.hideProgress(getActivity());
                }
                isRefreshingBrandSpecialList = false;
                isLoadingMoreBrandSpecialList = false;

                // Network errors are handled exactly like API failures: end the indicator, clear
                // the busy flags, and show the placeholder only when the list is empty.
                if (brandSpecialList.size() == 0) {
                    boolean originalShow = homeAdapter.noBrandSpecialBinder.show;
                    homeAdapter.noBrandSpecialBinder.show = true;
                    if (homeAdapter.getBinderList().contains(homeAdapter.noBrandSpecialBinder)) {
                        if (!originalShow) {
                            homeAdapter.notifyBinderItemRangeInserted(homeAdapter.noBrandSpecialBinder, 0, homeAdapter.noBrandSpecialBinder.getItemCount());
                        }
                    }
                    hasMoreBrandSpecial = false;
                    loadAdzone6();
                    loadBrandList(true);
                    homeAdapter.setOnNoBrandSpecialClickedListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearFromNoBrandSpecialBinder();
                            loadBrandSpecialList(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Acts only while the featured-list failure placeholder is shown. It hides that placeholder
     * and every section that the failure path had loaded below it, empties their lists, and
     * redraws the whole adapter, because the binder positions change too much for one range
     * notice.
     */
    private void clearFromNoBrandSpecialBinder() {
        if (homeAdapter.getBinderList().contains(homeAdapter.noBrandSpecialBinder) && homeAdapter.noBrandSpecialBinder.show) {
            homeAdapter.noBrandSpecialBinder.show = false;
            homeAdapter.homeSectionBinder2.show = false;
            advertiseList6.clear();
            brandList.clear();
            homeAdapter.noBrandBinder.show = false;
            homeAdapter.homeSectionBinder3.show = false;
            advertiseList9.clear();
            advertiseList10.clear();
            cmsList.clear();
            homeAdapter.homeEndBinder.show = false;
            homeAdapter.homeLoadMoreBinder.show = false;
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same paging and refresh rules as the featured list, but these callbacks leave the refresh
     * header and progress dialog alone; the featured-list response has already ended them.
     */
    private void loadBrandList(boolean isRefresh) {
        if (isRefresh) {
            if (isRefreshingBrandList) {
                return;
            }
            isRefreshingBrandList = true;
            loadEmptyDataCount = 0;
            hasMoreBrand = true;
            pageIndexBrand = 1;
            dataCountBrand = 0;
        } else {
            if (isRefreshingBrandList || isLoadingMoreBrandList) {
                return;
            }
            isLoadingMoreBrandList = true;
        }
        BrandCreator.getBrandController().requestBrandList(getActivity(), pageIndexBrand, BRANDS_PAGE_SIZE, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Removes the brand failure placeholder and the sections after it, if shown,
                // before new brands are added, for the same rebuild reason as the featured list.
                clearFromNoBrandBinder();
                if (result != null && ((BrandListCount) result).brandList != null && ((BrandListCount) result).brandList.size() > 0) {
                    pageIndexBrand++;
                    dataCountBrand = ((BrandListCount) result).count;
                    List<Brand> list = ((BrandListCount) result).brandList;
                    if (list.size() > 0) {
                        boolean originalShow = homeAdapter.homeSectionBinder2.show;
                        homeAdapter.homeSectionBinder2.show = true;
                        if (homeAdapter.getBinderList().contains(homeAdapter.homeSectionBinder2)) {
                            if (!originalShow) {
                                homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeSectionBinder2, 0, homeAdapter.homeSectionBinder2.getItemCount());
                            }
                        }
                    }

                    if (isRefreshingBrandList && brandList.size() > 0) {
                        int itemCount = homeAdapter.homeBrandBinder.getItemCount();
                        brandList.clear();
                        homeAdapter.notifyBinderItemRangeRemoved(homeAdapter.homeBrandBinder, 0, itemCount);
                    }

                    brandList.addAll(list);
                    if (homeAdapter.getBinderList().contains(homeAdapter.homeBrandBinder)) {
                        homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeBrandBinder, brandList.size() - list.size(), list.size());
                    }
                } else {
                    // Same tolerance as the featured list: with dataCountBrand above the number
                    // held, empties with the counter at 0 and at 1 only bump it, and a third empty
                    // page ends the brand list.
                    if (brandList.size() < dataCountBrand && loadEmptyDataCount <= 1) { // 最多请求两次
                        loadEmptyDataCount++;
                    } else {
                        hasMoreBrand = false;

                        // 品牌列表加载完，加载尾部的广告
                        loadAdzone9();
                        loadAdzone10();

                        // 加载最后的cms课程列表
                        loadCMSList(true);
                    }
                }
                isRefreshingBrandList = false;
                isLoadingMoreBrandList = false;
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                isRefreshingBrandList = false;
                isLoadingMoreBrandList = false;

                // As in the featured list, a failure after some brands are loaded keeps
                // hasMoreBrand true and lets the next scroll retry; only an empty list shows the
                // placeholder and moves on.
                if (brandList.size() == 0) {
                    boolean originalShow = homeAdapter.noBrandBinder.show;
                    homeAdapter.noBrandBinder.show = true;
                    if (homeAdapter.getBinderList().contains(homeAdapter.noBrandBinder)) {
                        if (!originalShow) {
                            homeAdapter.notifyBinderItemRangeInserted(homeAdapter.noBrandBinder, 0, homeAdapter.noBrandBinder.getItemCount());
                        }
                    }
                    hasMoreBrand = false;

                    // 品牌列表加载完，加载尾部的广告
                    loadAdzone9();
                    loadAdzone10();

                    // 加载最后的cms课程列表
                    loadCMSList(true);

                    // Retrying from the placeholder clears the placeholder and the tail sections,
                    // then refreshes brands; the tail is loaded again once the brands run out.
                    homeAdapter.setOnNoBrandClickedListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearFromNoBrandBinder();
                            loadBrandList(true);
                        }
                    });
                }
            }

            @Override
            public void onNetWorkError(VipAPIStatus exception) {
                super.onNetWorkError(exception);
                isRefreshingBrandList = false;
                isLoadingMoreBrandList = false;

                if (brandList.size() == 0) {
                    boolean originalShow = homeAdapter.noBrandBinder.show;
                    homeAdapter.noBrandBinder.show = true;
                    if (homeAdapter.getBinderList().contains(homeAdapter.noBrandBinder)) {
                        if (!originalShow) {
                            homeAdapter.notifyBinderItemRangeInserted(homeAdapter.noBrandBinder, 0, homeAdapter.noBrandBinder.getItemCount());
                        }
                    }
                    hasMoreBrand = false;

                    // 品牌列表加载完，加载尾部的广告
                    loadAdzone9();
                    loadAdzone10();

                    // 加载最后的cms课程列表
                    loadCMSList(true);

                    homeAdapter.setOnNoBrandClickedListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearFromNoBrandBinder();
                            loadBrandList(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Narrower than clearFromNoBrandSpecialBinder: it hides only the brand failure placeholder and
     * what follows it (section 3, zones 9 and 10, the articles, end and load-more rows), leaving
     * the featured list and brands untouched.
     */
    private void clearFromNoBrandBinder() {
        if (homeAdapter.getBinderList().contains(homeAdapter.noBrandBinder) && homeAdapter.noBrandBinder.show) {
            homeAdapter.noBrandBinder.show = false;
            homeAdapter.homeSectionBinder3.show = false;
            advertiseList9.clear();
            advertiseList10.clear();
            cmsList.clear();
            homeAdapter.homeEndBinder.show = false;
            homeAdapter.homeLoadMoreBinder.show = false;
            homeAdapter.notifyDataSetChanged();
        }
    }

    //计算从那个位置开始删除，到底部
    private void removeFromBinderToLoadMore(DataBinder binder) {
        // Finds the given binder's position in the adapter's binder list; -1 means it is not in
        // the list and nothing is removed.
        int index = homeAdapter.getBinderList().indexOf(binder);
        if (index != -1) {
            int itemCount = 0;
            // Walks from the last binder back to the given one so removing by index never shifts
            // binders still to be visited; the load-more binder is skipped and stays in the list.
            for (int i = homeAdapter.getBinderList().size() - 1; i >= index; i--) {
                if (homeAdapter.getBinderList().get(i) != homeAdapter.homeLoadMoreBinder) {
                    itemCount += homeAdapter.getBinderList().get(i).getItemCount();
                    homeAdapter.getBinderList().remove(i);
                }
            }
            // The summed item counts of the removed binders form one range notice starting at the
            // binder's index in the list.
            homeAdapter.notifyItemRangeRemoved(index, itemCount);
        }
    }

    // 请求广告并填充数据
    private void loadAdzone1() {
        // Switches back from any error view before loading, since this zone is the entry point for
        // first loads, refreshes and retries.
        showDataView();
        // The integer is the zone id sent to the brand controller; every loadAdzoneN uses its own
        // fixed id.
        BrandCreator.getBrandController().requestAdZone(getActivity(), 604, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result != null) {
                    // A repeat load replaces the old banners: their rows are removed before the
                    // new result is added, so they are never duplicated.
                    if (advertiseList1.size() > 0) {
                        int itemCount = homeAdapter.homeAdBinder1.getItemCount();
                        advertiseList1.clear();
                        homeAdapter.notifyBinderItemRangeRemoved(homeAdapter.homeAdBinder1, 0, itemCount);
                    }

                    advertiseList1.addAll((ArrayList<Advertise>) result);
                    // This binder and zone 9's also receive the list through setTopBanners,
                    // besides the shared list reference given at construction.
                    homeAdapter.homeAdBinder1.setTopBanners(advertiseList1);
                    if (homeAdapter.getBinderList().contains(homeAdapter.homeAdBinder1)) {
                        homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeAdBinder1, 0, homeAdapter.homeAdBinder1.getItemCount());
                    }
                }
                // Zones 2 and 3 start only after zone 1 answers successfully; a null result skips
                // the update but still continues the chain.
                loadAdzone2();
                loadAdzone3();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.refreshOver(null);
                } else {
                    SDKSupport.hideProgress(getActivity());
                }
                // A failure of this first zone halts the chain and shows a full error view; its
                // retry does what reloadData does, after restoring the data view.
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDataView();
                        clearAllData();
                        initData(mRootView, null);
                    }
                });
            }

            @Override
            public void onNetWorkError(VipAPIStatus exception) {
                super.onNetWorkError(exception);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.refreshOver(null);
                } else {
                    SDKSupport.hideProgress(getActivity());
                }

                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDataView();
                        clearAllData();
                        initData(mRootView, null);
                    }
                });
            }
        });
    }

    private void loadAdzone2() {
        // Only a non-null success updates zone 2; nothing further is chained from it, so its
        // outcome never blocks other sections.
        BrandCreator.getBrandController().requestAdZone(getActivity(), 574, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result != null) {
                    if (advertiseList2.size() > 0) {
                        int itemCount = homeAdapter.homeAdBinder2.getItemCount();
                        advertiseList2.clear();
                        homeAdapter.notifyBinderItemRangeRemoved(homeAdapter.homeAdBinder2, 0, itemCount);
                    }
                    advertiseList2.addAll((ArrayList<Advertise>) result);
                    if (homeAdapter.getBinderList().contains(homeAdapter.homeAdBinder2)) {
                        homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeAdBinder2, 0, homeAdapter.homeAdBinder2.getItemCount());
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
            }
        });
    }

    private void loadAdzone3() {
        BrandCreator.getBrandController().requestAdZone(getActivity(), 567, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result != null) {
                    if (advertiseList3.size() > 0) {
                        int itemCount = homeAdapter.homeAdBinder3.getItemCount();
                        advertiseList3.clear();
                        homeAdapter.notifyBinderItemRangeRemoved(homeAdapter.homeAdBinder3, 0, itemCount);
                    }
                    advertiseList3.addAll((ArrayList<Advertise>) result);
                    if (homeAdapter.getBinderList().contains(homeAdapter.homeAdBinder3)) {
                        homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeAdBinder3, 0, homeAdapter.homeAdBinder3.getItemCount());
                    }
                }
                // Zone 5 and the featured list are started from all three outcomes of zone 3, so a
                // failed zone 3 only leaves its own banner empty.
                loadAdzone5();
                loadBrandSpecialList(true);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                loadAdzone5();
                loadBrandSpecialList(true);
            }

            @Override
            public void onNetWorkError(VipAPIStatus exception) {
                super.onNetWorkError(exception);
                loadAdzone5();
                loadBrandSpecialList(true);
            }
        });
    }

    private void loadAdzone5() {
        BrandCreator.getBrandController().requestAdZone(getActivity(), 569, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result != null) {
                    // Zone 5 shares section header 1 with the featured list; a non-empty result
                    // shows the header using the same hidden-to-shown check.
                    if (((ArrayList<Advertise>) result).size() > 0) {
                        boolean originalShow = homeAdapter.homeSectionBinder1.show;
                        homeAdapter.homeSectionBinder1.show = true;
                        if (homeAdapter.getBinderList().contains(homeAdapter.homeSectionBinder1)) {
                            if (!originalShow) {
                                homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeSectionBinder1, 0, homeAdapter.homeSectionBinder1.getItemCount());
                            }
                        }
                    }

                    if (advertiseList5.size() > 0) {
                        int itemCount = homeAdapter.homeAdBinder5.getItemCount();
                        advertiseList5.clear();
                        homeAdapter.notifyBinderItemRangeRemoved(homeAdapter.homeAdBinder5, 0, itemCount);
                    }
                    advertiseList5.addAll((ArrayList<Advertise>) result);
                    if (homeAdapter.getBinderList().contains(homeAdapter.homeAdBinder5)) {
                        homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeAdBinder5, 0, homeAdapter.homeAdBinder5.getItemCount());
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
            }
        });
    }

    private void loadAdzone6() {
        // Started when the featured list ends; a non-empty result shows section header 2, which it
        // shares with the brand list.
        BrandCreator.getBrandController().requestAdZone(getActivity(), 570, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result != null) {
                    if (((ArrayList<Advertise>) result).size() > 0) {
                        boolean originalShow = homeAdapter.homeSectionBinder2.show;
                        homeAdapter.homeSectionBinder2.show = true;
                        if (homeAdapter.getBinderList().contains(homeAdapter.homeSectionBinder2)) {
                            if (!originalShow) {
                                homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeSectionBinder2, 0, homeAdapter.homeSectionBinder2.getItemCount());
                            }
                        }
                    }

                    if (advertiseList6.size() > 0) {
                        int itemCount = homeAdapter.homeAdBinder6.getItemCount();
                        advertiseList6.clear();
                        homeAdapter.notifyBinderItemRangeRemoved(homeAdapter.homeAdBinder6, 0, itemCount);
                    }
                    advertiseList6.addAll((ArrayList<Advertise>) result);
                    if (homeAdapter.getBinderList().contains(homeAdapter.homeAdBinder6)) {
                        homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeAdBinder6, 0, homeAdapter.homeAdBinder6.getItemCount());
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
            }
        });
    }

    private void loadAdzone9() {
        BrandCreator.getBrandController().requestAdZone(getActivity(), 571, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result != null) {
                    // Zones 9 and 10 both share section header 3 with the article list; whichever
                    // non-empty result arrives first inserts it and the others see it already
                    // shown.
                    if (((ArrayList<Advertise>) result).size() > 0) {
                        boolean originalShow = homeAdapter.homeSectionBinder3.show;
                        homeAdapter.homeSectionBinder3.show = true;
                        if (homeAdapter.getBinderList().contains(homeAdapter.homeSectionBinder3)) {
                            if (!originalShow) {
                                homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeSectionBinder3, 0, homeAdapter.homeSectionBinder3.getItemCount());
                            }
                        }
                    }

                    if (advertiseList9.size() > 0) {
                        int itemCount = homeAdapter.homeAdBinder9.getItemCount();
                        advertiseList9.clear();
                        homeAdapter.notifyBinderItemRangeRemoved(homeAdapter.homeAdBinder9, 0, itemCount);
                    }
                    advertiseList9.addAll((ArrayList<Advertise>) result);
                    // The banners are pushed through setTopBanners before the insert notice, as
                    // with zone 1.
                    homeAdapter.homeAdBinder9.setTopBanners(advertiseList9);
                    if (homeAdapter.getBinderList().contains(homeAdapter.homeAdBinder9)) {
                        homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeAdBinder9, 0, homeAdapter.homeAdBinder9.getItemCount());
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
            }
        });
    }

    private void loadAdzone10() {
        BrandCreator.getBrandController().requestAdZone(getActivity(), 572, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result != null) {
                    if (((ArrayList<Advertise>) result).size() > 0) {
                        boolean originalShow = homeAdapter.homeSectionBinder3.show;
                        homeAdapter.homeSectionBinder3.show = true;
                        if (homeAdapter.getBinderList().contains(homeAdapter.homeSectionBinder3)) {
                            if (!originalShow) {
                                homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeSectionBinder3, 0, homeAdapter.homeSectionBinder3.getItemCount());
                            }
                        }
                    }

                    if (advertiseList10.size() > 0) {
                        int itemCount = homeAdapter.homeAdBinder10.getItemCount();
                        advertiseList10.clear();
                        homeAdapter.notifyBinderItemRangeRemoved(homeAdapter.homeAdBinder10, 0, itemCount);
                    }
                    advertiseList10.addAll((ArrayList<Advertise>) result);
                    if (homeAdapter.getBinderList().contains(homeAdapter.homeAdBinder10)) {
                        homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeAdBinder10, 0, homeAdapter.homeAdBinder10.getItemCount());
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
            }
        });
    }

    private void loadCMSList(boolean isRefresh) {
        if (isRefresh) {
            if (isRefreshingCMSList) {
                return;
            }
            isRefreshingCMSList = true;
            loadEmptyDataCount = 0;
            hasMoreCMS = true;
            // Resets article paging; loadEmptyDataCount is reset here too, which is safe because
            // the brand list has already finished using it.
            pageIndexCMS = 1;
            dataCountCMS = 0;
        } else {
            if (isLoadingMoreCMSList || isRefreshingCMSList) {
                return;
            }
            isLoadingMoreCMSList = true;
        }

        CMSCreator.getCMSController().requestCMSList(getActivity(), pageIndexCMS, CMS_PAGE_SIZE, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result != null && ((CMSListCount) result).articleList != null && ((CMSListCount) result).articleList.size() > 0) {

                    pageIndexCMS++;
                    dataCountCMS = ((CMSListCount) result).count;
                    List<CMS> list = ((CMSListCount) result).articleList;

                    if (list.size() > 0) {
                        boolean originalShow = homeAdapter.homeSectionBinder3.show;
                        homeAdapter.homeSectionBinder3.show = true;
                        if (homeAdapter.getBinderList().contains(homeAdapter.homeSectionBinder3)) {
                            if (!originalShow) {
                                homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeSectionBinder3, 0, homeAdapter.homeSectionBinder3.getItemCount());
                            }
                        }
                    }

                    if (isRefreshingCMSList && cmsList.size() > 0) {
                        int itemCount = homeAdapter.homeCMSBinder.getItemCount();
                        cmsList.clear();
                        homeAdapter.notifyBinderItemRangeRemoved(homeAdapter.homeCMSBinder, 0, itemCount);
                    }

                    cmsList.addAll(list);
                    if (homeAdapter.getBinderList().contains(homeAdapter.homeCMSBinder)) {
                        homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeCMSBinder, cmsList.size() - list.size(), list.size());
                    }
                } else {
                    // Same two-empty-page tolerance against dataCountCMS; when it runs out, the
                    // article list is the last section, so the end row is shown instead of
                    // starting another load.
                    if (cmsList.size() < dataCountCMS && loadEmptyDataCount <= 1) {
                        loadEmptyDataCount++;
                    } else {
                        hasMoreCMS = false;

                        // 显示END
                        boolean originalShow = homeAdapter.homeEndBinder.show;
                        homeAdapter.homeEndBinder.show = true;
                        if (homeAdapter.getBinderList().contains(homeAdapter.homeEndBinder)) {
                            if (!originalShow) {
                                homeAdapter.notifyBinderItemRangeInserted(homeAdapter.homeEndBinder, 0, homeAdapter.homeEndBinder.getItemCount());
                            }
                        }

                        // The footer is removed only once the last list is exhausted, leaving the
                        // end row as the bottom of the page.
                        homeAdapter.removeLoadMore();
                    }
                }
                isRefreshingCMSList = false;
                isLoadingMoreCMSList = false;
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                // A failed article page only clears the busy flags; hasMoreCMS stays true, so
                // scrolling to the bottom again retries the same page.
                isRefreshingCMSList = false;
                isLoadingMoreCMSList = false;
            }
        });
    }

    /**
     * Only one list pages at a time: the featured list first, then brands, then articles, each
     * only while it still has more and already holds data from its refresh load.
     */
    RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            // 加载更多
            if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && (mLastVisibleItemPosition >= totalItemCount - 2)) {
                // Triggers when scrolling stops with the last visible row within the last two
                // rows: with 20 rows, positions 18 and 19 qualify.
                if (hasMoreBrandSpecial && brandSpecialList.size() > 0) {
                    homeAdapter.showLoadMore();
                    loadBrandSpecialList(false);
                } else if (hasMoreBrand && brandList.size() > 0) {
                    homeAdapter.showLoadMore();
                    loadBrandList(false);
                } else if (hasMoreCMS && cmsList.size() > 0) {
                    homeAdapter.showLoadMore();
                    loadCMSList(false);
                }
            }
            // The button appears once row 8 or later is the last visible row and hides again above
            // that, re-evaluated at each scroll-state change.
            if (mLastVisibleItemPosition >= 8) {
                showBack2TopBtn();
            } else {
                hideBack2TopBtn(false);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast assumes a LinearLayoutManager, which initView installs through
            // MyLinearLayoutManager.
            mLastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
    };

    /**
     * Shared by the show and hide paths so neither starts while the other's animation is running.
     */
    boolean animatingBack2TopBtn = false;

    /**
     * Used by both property-animation sets; cancel clears the flag as well as end, so an
     * interrupted animation cannot leave the button locked.
     */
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

    private void showBack2TopBtn() {
        // From API 14 the button is moved with property animations and stays laid out; below that,
        // view animations toggle its visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Shows only when the button is off its resting spot (translation not 0) and idle, so
            // repeated calls while it is visible do nothing.
            if (!(ivBack2Top.getTranslationY() == 0 || animatingBack2TopBtn)) {
                AnimatorSet mAnimatorSet = new AnimatorSet();
                mAnimatorSet.setDuration(500);
                mAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(ivBack2Top, View.ALPHA, 1f),
                        ObjectAnimator.ofFloat(ivBack2Top, View.TRANSLATION_Y, 0f)
                );
                mAnimatorSet.addListener(animatorListener);
                mAnimatorSet.start();
            }
        } else {
            // On old APIs visibility marks the state: the slide-in starts only when the button is
            // not visible, and it is made visible as the animation begins.
            if (ivBack2Top.getVisibility() != View.VISIBLE && !animatingBack2TopBtn) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.back_to_top_slide_in_up);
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

    private void hideBack2TopBtn(boolean initialize) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Hides only when the button sits at translation 0 and no animation runs; a hidden
            // button already has translation 800, so further calls are skipped.
            if (!(ivBack2Top.getTranslationY() != 0 || animatingBack2TopBtn)) {
                AnimatorSet mAnimatorSet = new AnimatorSet();
                // Fades to transparent while sliding down 800 pixels, either instantly
                // (initialize) or over 500 ms.
                mAnimatorSet.setDuration(initialize ? 0 : 500);
                mAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(ivBack2Top, View.ALPHA, 0f),
                        ObjectAnimator.ofFloat(ivBack2Top, View.TRANSLATION_Y, 800f)
                );
                mAnimatorSet.addListener(animatorListener);
                mAnimatorSet.start();
            }
        } else {
            // The view is set to GONE only when the slide-out ends, so the button stays drawn
            // during the animation.
            if (ivBack2Top.getVisibility() == View.VISIBLE && !animatingBack2TopBtn) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.back_to_top_slide_out_down);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvProvince:
                Intent intent = new Intent(getActivity(), DmWareActivity.class);
                // The extra tells the warehouse screen it was opened after the main screen was
                // already shown.
                intent.putExtra(DmWareActivity.BLOCK_MODE, DmWareActivity.STARTED_AFTER_MAIN_SHOWN);
                startActivity(intent);
                break;
            case R.id.tvPreciseBuy:
                ProductCreator.getProductFlow().enterProductListAccurate(getActivity());
                break;
            case R.id.ivBack2Top:
                // Logs the back-to-top event, then smoothly scrolls to the first row; the scroll
                // listener later hides the button.
                CpEvent.trig(Cp.event.BACK_TO_TOP);
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * Always returns 0 in this fragment.
     */
    public int cartNum() {
        return 0;
    }

    public void resetTitle(String province) {
        tvProvince.setText(province);
    }

    /**
     * initData already requests the province when the warehouse key is set, so then it is
     * requested twice; when the key is empty, this call is the only province update.
     */
    public void refreshAll() {
        reloadData();
        requestWareHouse();
    }

    private void requestWareHouse() {
        // The anonymous callback writes only the province, not the city, into the title.
        WareHouseHelper.getCurrentProvince(new LoadCurrentProvinceCallback() {
            @Override
            public void getProvinceSuccess(String province, String city) {
                tvProvince.setText(province);
            }

            @Override
            public void getProvinceFail() {
            }
        }, true);
    }

    @Override
    public void onDestroy() {
        // Clears lists and binder flags before the fragment is torn down; it relies on homeAdapter
        // created in initView.
        clearAllData();
        super.onDestroy();
    }

    @Override
    public void getProvinceSuccess(String province, String fullProvince) {
        // The title view is assigned in initView, so a callback arriving before that is ignored
        // instead of failing.
        if (tvProvince != null) {
            tvProvince.setText(province);
        }
    }

    @Override
    public void getProvinceFail() {

    }

    /**
     * 清空列表上的数据
     */
    public void clearAllData() {
        // Removes the load-more footer first, then empties every list the adapter shows.
        homeAdapter.removeLoadMore();
        brandSpecialList.clear();
        brandList.clear();
        advertiseList1.clear();
        advertiseList2.clear();
        advertiseList3.clear();
        advertiseList5.clear();
        advertiseList6.clear();
        advertiseList9.clear();
        advertiseList10.clear();
        cmsList.clear();
        // 品牌
        hasMoreBrand = true;
        // Page numbers and busy flags are reset here, but dataCount fields and loadEmptyDataCount
        // are not; each refresh load resets those when it starts.
        pageIndexBrand = 1;
        isLoadingMoreBrandList = false;
        isRefreshingBrandList = false;
        // 优品特卖
        hasMoreBrandSpecial = true;
        pageIndexBrandSpecial = 1;
        isLoadingMoreBrandSpecialList = false;
        isRefreshingBrandSpecialList = false;
        // cms课程列表
        hasMoreCMS = true;
        pageIndexCMS = 1;
        isLoadingMoreCMSList = false;
        isRefreshingCMSList = false;
        // Hides every optional row (section headers, failure placeholders, end row, load-more
        // footer) so the next load inserts each one again on its hidden-to-shown change.
        homeAdapter.homeSectionBinder1.show = false;
        homeAdapter.noBrandSpecialBinder.show = false;
        homeAdapter.homeSectionBinder2.show = false;
        homeAdapter.noBrandBinder.show = false;
        homeAdapter.homeSectionBinder3.show = false;
        homeAdapter.homeEndBinder.show = false;
        homeAdapter.homeLoadMoreBinder.show = false;
        // A full redraw is used because nearly every binder's row count has just changed.
        homeAdapter.notifyDataSetChanged();
    }

}
