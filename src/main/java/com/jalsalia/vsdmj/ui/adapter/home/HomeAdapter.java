/*
 * Builds a RecyclerView home feed from binders: the constructor maps each binder to one
 * HomeViewType with putBinder, and the order of its addBinder calls sets the order of rows. Public
 * stage methods (pageOneLoadComplete, noMoreBrandSpecial, noBrandSpecial, noMoreBrand, noBrand,
 * noMoreCMS) each append a group of binders not yet in the list and notify only the rows they add.
 * The load-more binder is not added at construction. Once present it is kept at the tail: each
 * stage lifts it out, appends its group and puts it back, while noMoreCMS leaves the end binder
 * last instead. Recycled brand view holders have their timers cancelled.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.model.entity.Advertise;
import com.jalsalia.vsdmj.model.entity.Brand;
import com.jalsalia.vsdmj.model.entity.CMS;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

import java.util.List;

public class HomeAdapter extends EnumMapBindAdapter<HomeAdapter.HomeViewType> {

    /**
     * getEnumFromOrdinal turns an int back into a constant by its position here, so inserting or
     * reordering constants changes which constant each int means. AD4, AD7, AD8 and AD11 get no
     * binder in this class.
     */
    enum HomeViewType {
        AD1,            // 轮播
        AD2,            // 横滑
        AD3,            // 竖滑
        AD4,

        SECTION1,
        AD5,
        BRAND_SPECIAL,
        NO_BRAND_SPECIAL,

        SECTION2,
        AD6,
        AD7,
        AD8,
        BRAND,
        NO_BRAND,

        SECTION3,
        AD9,    // 轮播
        AD10,    // 竖滑
        AD11,

        CMS,

        END,
        MORE
    }

    @Override
    public HomeViewType getEnumFromOrdinal(int i) {
        // An int outside 0..values().length-1 throws ArrayIndexOutOfBoundsException. values()
        // builds a new array on every call.
        return HomeViewType.values()[i];
    }

    /**
     * Every binder gets this adapter and the context. The lists passed in feed the ad, brand and
     * CMS binders, and each HomeSectionBinder gets two fixed strings. Unlike the other binders,
     * the load-more binder is mapped to its type but left out of the row list, so it shows nothing
     * until showLoadMore or a stage method adds it.
     */
    public HomeAdapter(Context context, List<Advertise> ad1s, List<Advertise> ad2s,
                       List<Advertise> ad3s, List<Advertise> ad5s, List<Brand> brandSpecials,
                       List<Advertise> ad6s, List<Brand> brands, List<Advertise> ad9s,
                       List<Advertise> ad10s, List<CMS> cmses) {
        homeAdBinder1 = new HomeAdBannerBinder(this, context, ad1s);
        homeAdBinder2 = new HomeAdHBinder(this, context, ad2s);
        homeAdBinder3 = new HomeAdVBinder(this, context, ad3s);

        homeSectionBinder1 = new HomeSectionBinder(this, context, "专业大码品牌", "晚8上新");

        // AD5, AD6 and AD10 reuse HomeAdVBinder with the item_home_ad_v1 layout. AD3 uses the
        // constructor without a layout argument.
        homeAdBinder5 = new HomeAdVBinder(this, context, ad5s, R.layout.item_home_ad_v1);

        homeBrandSpecialBinder = new HomeBrandSpecialBinder(this, context, brandSpecials);
        // The same HomeDataFailBinder class serves both the missing-brand-special and
        // missing-brand slots. They are two separate instances so each can carry its own reload
        // listener.
        noBrandSpecialBinder = new HomeDataFailBinder(this, context);

        homeSectionBinder2 = new HomeSectionBinder(this, context, "精选品牌 只看大尺码", "早10晚8上新");

        homeAdBinder6 = new HomeAdVBinder(this, context, ad6s, R.layout.item_home_ad_v1);

        homeBrandBinder = new HomeBrandBinder(this, context, brands);
        noBrandBinder = new HomeDataFailBinder(this, context);

        homeSectionBinder3 = new HomeSectionBinder(this, context, "达人 搭配", "每日一逛");

        homeAdBinder9 = new HomeAdBannerBinder(this, context, ad9s, R.layout.item_home_ad_banner1);
        homeAdBinder10 = new HomeAdVBinder(this, context, ad10s, R.layout.item_home_ad_v1);
        // The last-item divider of the AD10 block is set to the white color resource.
        homeAdBinder10.setLastItemDividerColor(context.getResources().getColor(R.color.white));

        homeCMSBinder = new HomeCMSBinder(this, context, cmses);

        homeEndBinder = new HomeEndBinder(this, context);
        homeLoadMoreBinder = new HomeLoadMoreBinder(this, context);

        // putBinder only registers which binder handles each view type. The visible rows come from
        // the addBinder calls below.
        putBinder(HomeViewType.AD1, homeAdBinder1);
        putBinder(HomeViewType.AD2, homeAdBinder2);
        putBinder(HomeViewType.AD3, homeAdBinder3);

        putBinder(HomeViewType.SECTION1, homeSectionBinder1);
        putBinder(HomeViewType.AD5, homeAdBinder5);
        putBinder(HomeViewType.BRAND_SPECIAL, homeBrandSpecialBinder);
        putBinder(HomeViewType.NO_BRAND_SPECIAL, noBrandSpecialBinder);

        putBinder(HomeViewType.SECTION2, homeSectionBinder2);
        putBinder(HomeViewType.AD6, homeAdBinder6);
        putBinder(HomeViewType.BRAND, homeBrandBinder);
        putBinder(HomeViewType.NO_BRAND, noBrandBinder);

        putBinder(HomeViewType.SECTION3, homeSectionBinder3);
        putBinder(HomeViewType.AD9, homeAdBinder9);
        putBinder(HomeViewType.AD10, homeAdBinder10);
        putBinder(HomeViewType.CMS, homeCMSBinder);

        putBinder(HomeViewType.END, homeEndBinder);
        putBinder(HomeViewType.MORE, homeLoadMoreBinder);

        // Rows appear in addBinder order. Every binder added here is already in the list, so a
        // later stage method skips it and counts none of its items.
        addBinder(homeAdBinder1);
        addBinder(homeAdBinder2);
        addBinder(homeAdBinder3);

        addBinder(homeSectionBinder1);
        addBinder(homeAdBinder5);
        addBinder(homeBrandSpecialBinder);
        addBinder(noBrandSpecialBinder);

        addBinder(homeSectionBinder2);
        addBinder(homeAdBinder6);
        addBinder(homeBrandBinder);
        addBinder(noBrandBinder);

        addBinder(homeSectionBinder3);
        addBinder(homeAdBinder9);
        addBinder(homeAdBinder10);
        addBinder(homeCMSBinder);

        addBinder(homeEndBinder);
    }

    /**
     * The binders are public fields. The stage methods check list membership against these exact
     * instances, so replacing a field after construction breaks that check.
     */
    public HomeAdBannerBinder homeAdBinder1;
    public HomeAdHBinder homeAdBinder2;
    public HomeAdVBinder homeAdBinder3;

    public HomeSectionBinder homeSectionBinder1;
    public HomeAdVBinder homeAdBinder5;
    public HomeBrandSpecialBinder homeBrandSpecialBinder;
    public HomeDataFailBinder noBrandSpecialBinder;

    public HomeSectionBinder homeSectionBinder2;
    public HomeAdVBinder homeAdBinder6;
    public HomeBrandBinder homeBrandBinder;
    public HomeDataFailBinder noBrandBinder;

    public HomeSectionBinder homeSectionBinder3;
    public HomeAdBannerBinder homeAdBinder9;
    public HomeAdVBinder homeAdBinder10;
    public HomeCMSBinder homeCMSBinder;

    public HomeEndBinder homeEndBinder;
    public HomeLoadMoreBinder homeLoadMoreBinder;

    /**
     * The old flag is read before it is set to true, so a rebind is only requested when the binder
     * goes from hidden to shown while it is already in the list.
     */
    public void showLoadMore() {
        boolean oldShow = homeLoadMoreBinder.show;
        homeLoadMoreBinder.show = true;
        if (getBinderList().contains(homeLoadMoreBinder)) {
            // 列表项已存在
            // 如果原先隐藏，需要局部刷新
            if (!oldShow) {
                // getPosition(binder, 0) is taken as the adapter position of the binder's first
                // row. The whole range of its rows is marked changed so they redraw with show now
                // true.
                int pos = getPosition(homeLoadMoreBinder, 0);
                int itemCount = homeLoadMoreBinder.getItemCount();
                notifyItemRangeChanged(pos, itemCount);
            }
        } else {
            // The end position and the binder's item count are read before addBinder. Example:
            // with 20 rows and a load-more count of 1, row 20 is reported as inserted.
            int pos = getItemCount();
            int itemCount = homeLoadMoreBinder.getItemCount();
            addBinder(homeLoadMoreBinder);
            notifyItemRangeInserted(pos, itemCount);
        }
    }

    /**
     * show is cleared even when the binder is not in the list, so a later showLoadMore treats it
     * as hidden.
     */
    public void removeLoadMore() {
        homeLoadMoreBinder.show = false;
        if (getBinderList().contains(homeLoadMoreBinder)) {
            // The position must be read before removeBinder, because once removed the binder is no
            // longer in the list to look up. Only one removed position is notified.
            int pos = getPosition(homeLoadMoreBinder, 0);
            removeBinder(homeLoadMoreBinder);
            notifyItemRemoved(pos);
        }
    }

    /**
     * Appends the first section title, the AD5 block and the brand-special list.
     */
    public void pageOneLoadComplete() {
        if (getBinderList().contains(homeLoadMoreBinder)) {
            // When load-more is present, the new rows take its old position and it is re-added
            // after them. Example: load-more at 12, with 1 section row, 3 ad rows and 5 brand rows
            // all missing, inserts 9 rows at 12 and moves load-more to 21. The range does not
            // include load-more's own rows.
            int pos = getPosition(homeLoadMoreBinder, 0);
            removeBinder(homeLoadMoreBinder);
            int insertedItemCount = 0;
            if (!getBinderList().contains(homeSectionBinder1)) {
                insertedItemCount += homeSectionBinder1.getItemCount();
                addBinder(homeSectionBinder1);
            }
            if (!getBinderList().contains(homeAdBinder5)) {
                insertedItemCount += homeAdBinder5.getItemCount();
                addBinder(homeAdBinder5);
            }
            if (!getBinderList().contains(homeBrandSpecialBinder)) {
                insertedItemCount += homeBrandSpecialBinder.getItemCount();
                addBinder(homeBrandSpecialBinder);
            }
            // 加载更多
            addBinder(homeLoadMoreBinder);
            notifyItemRangeInserted(pos, insertedItemCount);
        } else {
            // Without load-more, the group is appended after the current last row and nothing
            // extra is added.
            int pos = getItemCount();
            int insertedItemCount = 0;
            if (!getBinderList().contains(homeSectionBinder1)) {
                insertedItemCount += homeSectionBinder1.getItemCount();
                addBinder(homeSectionBinder1);
            }
            if (!getBinderList().contains(homeAdBinder5)) {
                insertedItemCount += homeAdBinder5.getItemCount();
                addBinder(homeAdBinder5);
            }
            if (!getBinderList().contains(homeBrandSpecialBinder)) {
                insertedItemCount += homeBrandSpecialBinder.getItemCount();
                addBinder(homeBrandSpecialBinder);
            }
            notifyItemRangeInserted(pos, insertedItemCount);
        }
    }

    /**
     * Follows the same pattern as pageOneLoadComplete, but for the second section title, the AD6
     * block and the brand list. It is called when the brand-special list has ended.
     */
    public void noMoreBrandSpecial() {
        // Each binder is added and counted only if it is missing. A group that is already present
        // adds 0 rows and notifies an empty range.
        if (getBinderList().contains(homeLoadMoreBinder)) {
            int pos = getPosition(homeLoadMoreBinder, 0);
            removeBinder(homeLoadMoreBinder);
            int insertedItemCount = 0;
            if (!getBinderList().contains(homeSectionBinder2)) {
                insertedItemCount += homeSectionBinder2.getItemCount();
                addBinder(homeSectionBinder2);
            }
            if (!getBinderList().contains(homeAdBinder6)) {
                insertedItemCount += homeAdBinder6.getItemCount();
                addBinder(homeAdBinder6);
            }
            if (!getBinderList().contains(homeBrandBinder)) {
                insertedItemCount += homeBrandBinder.getItemCount();
                addBinder(homeBrandBinder);
            }
            // 加载更多
            addBinder(homeLoadMoreBinder);
            notifyItemRangeInserted(pos, insertedItemCount);
        } else {
            int pos = getItemCount();
            int insertedItemCount = 0;
            if (!getBinderList().contains(homeSectionBinder2)) {
                insertedItemCount += homeSectionBinder2.getItemCount();
                addBinder(homeSectionBinder2);
            }
            if (!getBinderList().contains(homeAdBinder6)) {
                insertedItemCount += homeAdBinder6.getItemCount();
                addBinder(homeAdBinder6);
            }
            if (!getBinderList().contains(homeBrandBinder)) {
                insertedItemCount += homeBrandBinder.getItemCount();
                addBinder(homeBrandBinder);
            }
            notifyItemRangeInserted(pos, insertedItemCount);
        }
    }

    /**
     * Works like noMoreBrandSpecial, but first puts the data-fail binder for brand specials ahead
     * of the second section. Its reload click comes from setOnNoBrandSpecialClickedListener.
     */
    public void noBrandSpecial() {
        if (getBinderList().contains(homeLoadMoreBinder)) {
            int pos = getPosition(homeLoadMoreBinder, 0);
            removeBinder(homeLoadMoreBinder);
            int insertedItemCount = 0;
            // The fail binder is counted first so the reported range starts with its rows,
            // matching their place in the list.
            if (!getBinderList().contains(noBrandSpecialBinder)) {
                insertedItemCount += noBrandSpecialBinder.getItemCount();
                addBinder(noBrandSpecialBinder);
            }
            if (!getBinderList().contains(homeSectionBinder2)) {
                insertedItemCount += homeSectionBinder2.getItemCount();
                addBinder(homeSectionBinder2);
            }
            if (!getBinderList().contains(homeAdBinder6)) {
                insertedItemCount += homeAdBinder6.getItemCount();
                addBinder(homeAdBinder6);
            }
            if (!getBinderList().contains(homeBrandBinder)) {
                insertedItemCount += homeBrandBinder.getItemCount();
                addBinder(homeBrandBinder);
            }
            // 加载更多
            addBinder(homeLoadMoreBinder);
            notifyItemRangeInserted(pos, insertedItemCount);
        } else {
            int pos = getItemCount();
            int insertedItemCount = 0;
            if (!getBinderList().contains(noBrandSpecialBinder)) {
                insertedItemCount += noBrandSpecialBinder.getItemCount();
                addBinder(noBrandSpecialBinder);
            }
            if (!getBinderList().contains(homeSectionBinder2)) {
                insertedItemCount += homeSectionBinder2.getItemCount();
                addBinder(homeSectionBinder2);
            }
            if (!getBinderList().contains(homeAdBinder6)) {
                insertedItemCount += homeAdBinder6.getItemCount();
                addBinder(homeAdBinder6);
            }
            if (!getBinderList().contains(homeBrandBinder)) {
                insertedItemCount += homeBrandBinder.getItemCount();
                addBinder(homeBrandBinder);
            }
            notifyItemRangeInserted(pos, insertedItemCount);
        }
    }

    /**
     * Appends the third section: the title, the AD9 banner, the AD10 block and the CMS list, each
     * only if missing, and keeps load-more last when it was present.
     */
    public void noMoreBrand() {
        if (getBinderList().contains(homeLoadMoreBinder)) {
            int pos = getPosition(homeLoadMoreBinder, 0);
            removeBinder(homeLoadMoreBinder);
            int insertedItemCount = 0;
            if (!getBinderList().contains(homeSectionBinder3)) {
                insertedItemCount += homeSectionBinder3.getItemCount();
                addBinder(homeSectionBinder3);
            }
            if (!getBinderList().contains(homeAdBinder9)) {
                insertedItemCount += homeAdBinder9.getItemCount();
                addBinder(homeAdBinder9);
            }
            if (!getBinderList().contains(homeAdBinder10)) {
                insertedItemCount += homeAdBinder10.getItemCount();
                addBinder(homeAdBinder10);
            }
            // CMS is added last in the group so that load-more, re-added just below, comes right
            // after the CMS rows.
            if (!getBinderList().contains(homeCMSBinder)) {
                insertedItemCount += homeCMSBinder.getItemCount();
                addBinder(homeCMSBinder);
            }
            // 加载更多
            addBinder(homeLoadMoreBinder);
            notifyItemRangeInserted(pos, insertedItemCount);
        } else {
            int pos = getItemCount();
            int insertedItemCount = 0;
            if (!getBinderList().contains(homeSectionBinder3)) {
                insertedItemCount += homeSectionBinder3.getItemCount();
                addBinder(homeSectionBinder3);
            }
            if (!getBinderList().contains(homeAdBinder9)) {
                insertedItemCount += homeAdBinder9.getItemCount();
                addBinder(homeAdBinder9);
            }
            if (!getBinderList().contains(homeAdBinder10)) {
                insertedItemCount += homeAdBinder10.getItemCount();
                addBinder(homeAdBinder10);
            }
            if (!getBinderList().contains(homeCMSBinder)) {
                insertedItemCount += homeCMSBinder.getItemCount();
                addBinder(homeCMSBinder);
            }
            notifyItemRangeInserted(pos, insertedItemCount);
        }
    }

    /**
     * Works like noMoreBrand, but first puts the data-fail binder for brands ahead of the third
     * section. Its reload click comes from setOnNoBrandClickedListener.
     */
    public void noBrand() {
        if (getBinderList().contains(homeLoadMoreBinder)) {
            int pos = getPosition(homeLoadMoreBinder, 0);
            removeBinder(homeLoadMoreBinder);
            int insertedItemCount = 0;
            // As in the other stages, the count is summed in list order, so pos plus the running
            // count stays the start of the next binder's rows.
            if (!getBinderList().contains(noBrandBinder)) {
                insertedItemCount += noBrandBinder.getItemCount();
                addBinder(noBrandBinder);
            }
            if (!getBinderList().contains(homeSectionBinder3)) {
                insertedItemCount += homeSectionBinder3.getItemCount();
                addBinder(homeSectionBinder3);
            }
            if (!getBinderList().contains(homeAdBinder9)) {
                insertedItemCount += homeAdBinder9.getItemCount();
                addBinder(homeAdBinder9);
            }
            if (!getBinderList().contains(homeAdBinder10)) {
                insertedItemCount += homeAdBinder10.getItemCount();
                addBinder(homeAdBinder10);
            }
            if (!getBinderList().contains(homeCMSBinder)) {
                insertedItemCount += homeCMSBinder.getItemCount();
                addBinder(homeCMSBinder);
            }
            // 加载更多
            addBinder(homeLoadMoreBinder);
            notifyItemRangeInserted(pos, insertedItemCount);
        } else {
            int pos = getItemCount();
            int insertedItemCount = 0;
            if (!getBinderList().contains(noBrandBinder)) {
                insertedItemCount += noBrandBinder.getItemCount();
                addBinder(noBrandBinder);
            }
            if (!getBinderList().contains(homeSectionBinder3)) {
                insertedItemCount += homeSectionBinder3.getItemCount();
                addBinder(homeSectionBinder3);
            }
            if (!getBinderList().contains(homeAdBinder9)) {
                insertedItemCount += homeAdBinder9.getItemCount();
                addBinder(homeAdBinder9);
            }
            if (!getBinderList().contains(homeAdBinder10)) {
                insertedItemCount += homeAdBinder10.getItemCount();
                addBinder(homeAdBinder10);
            }
            if (!getBinderList().contains(homeCMSBinder)) {
                insertedItemCount += homeCMSBinder.getItemCount();
                addBinder(homeCMSBinder);
            }
            notifyItemRangeInserted(pos, insertedItemCount);
        }
    }

    /**
     * Ends the feed by putting the end binder in load-more's place. Load-more is not re-added, so
     * nothing remains after the end rows.
     */
    public void noMoreCMS() {
        if (getBinderList().contains(homeLoadMoreBinder)) {
            int pos = getPosition(homeLoadMoreBinder, 0);
            removeBinder(homeLoadMoreBinder);
            // Unlike the other stages, the removal is notified here at once, so the end rows
            // inserted at the same pos take over the freed slot.
            notifyItemRemoved(pos);
            int insertedItemCount = 0;
            if (!getBinderList().contains(homeEndBinder)) {
                insertedItemCount += homeEndBinder.getItemCount();
                addBinder(homeEndBinder);
            }
            notifyItemRangeInserted(pos, insertedItemCount);
        } else {
            // If load-more was never shown, the end binder is simply appended. If it is already
            // present, 0 rows are reported.
            int pos = getItemCount();
            int insertedItemCount = 0;
            if (!getBinderList().contains(homeEndBinder)) {
                insertedItemCount += homeEndBinder.getItemCount();
                addBinder(homeEndBinder);
            }
            notifyItemRangeInserted(pos, insertedItemCount);
        }
    }

    /**
     * Forwards the listener to the brand-special fail binder only. It has no effect on rows
     * already bound unless that binder reads it at bind time.
     */
    public void setOnNoBrandSpecialClickedListener(View.OnClickListener onClickReloadClickedListener) {
        noBrandSpecialBinder.setOnClickReloadClickedListener(onClickReloadClickedListener);
    }

    /**
     * Forwards the listener to the brand-list fail binder, which is a separate instance from the
     * brand-special one.
     */
    public void setOnNoBrandClickedListener(View.OnClickListener onClickReloadClickedListener) {
        noBrandBinder.setOnClickReloadClickedListener(onClickReloadClickedListener);
    }

    /**
     * super runs first so the base class's recycling is not skipped.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Brand-special and brand holders own timers. They are cancelled here so a timer from the
        // old binding does not keep running on a holder RecyclerView is about to rebind to another
        // item. Other holder types pass through unchanged.
        if (holder instanceof HomeBrandSpecialBinder.ViewHolder) {
            ((HomeBrandSpecialBinder.ViewHolder) holder).cancelTimer();
        }
        if (holder instanceof HomeBrandBinder.ViewHolder) {
            ((HomeBrandBinder.ViewHolder) holder).cancelTimer();
        }
    }

}
