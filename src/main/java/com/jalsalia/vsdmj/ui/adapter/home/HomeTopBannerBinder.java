/*
 * Provides the single home-screen row that shows the top banners in a ConvenientBanner carousel.
 * The owner sets the list with setTopBanners and then calls updatePages, which rebinds the row.
 * bindViewHolder then hands the list and a page-holder factory to the carousel and starts it
 * turning. Each carousel page is a HomeTopBannerViewHolder, which loads one banner and handles its
 * clicks.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.model.entity.Banner;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.ui.widget.banner.CBViewHolderCreator;
import com.jalsalia.vsdmj.ui.widget.banner.ConvenientBanner;

import java.util.List;

public class HomeTopBannerBinder extends DataBinder<HomeTopBannerBinder.ViewHolder> {

    private List<Banner> topBanners;
    private Context context;
    private ConvenientBanner convenientBanner;
    /**
     * The carousel asks this factory for page holders. Each call returns a new
     * HomeTopBannerViewHolder, because each holder keeps the ImageView of the one page it created.
     */
    CBViewHolderCreator<HomeTopBannerViewHolder> cbViewHolderCreator = new CBViewHolderCreator<HomeTopBannerViewHolder>() {
        @Override
        public HomeTopBannerViewHolder createHolder() {
            return new HomeTopBannerViewHolder();
        }
    };

    public HomeTopBannerBinder(DataBindAdapter dataBindAdapter, Context context) {
        super(dataBindAdapter);
        this.context = context;
    }

    public void setTopBanners(List<Banner> topBanners) {
        this.topBanners = topBanners;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_top_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {

        // Reassigned on every bind, so it always points at the carousel of the most recently bound
        // row.
        convenientBanner = holder.convenientBanner;
        // With a null or empty list the carousel gets no pages and is not started.
        if (topBanners != null && topBanners.size() > 0) {
            convenientBanner.setPages(cbViewHolderCreator, topBanners).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            convenientBanner.startTurning(5000);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the banner count; the banners are pages inside it.
        return 1;
    }

    public void updatePages() {
        // The whole row is rebound, so the carousel gets pages built from the current list.
        notifyBinderItemChanged(0);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ConvenientBanner convenientBanner;

        public ViewHolder(View itemView) {
            super(itemView);
            convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.cbTopBanner);
        }
    }
}
