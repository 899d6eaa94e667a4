/*
 * Supplies one list row holding a ConvenientBanner whose pages show the advertisements in
 * advertiseList. newViewHolder inflates the row. bindViewHolder hands the whole list to the banner
 * together with a page creator, the indicator drawables and auto-turning. Each page is a
 * BannerImageHolderView that loads its image with Glide and, on tap, reports a click event and
 * opens the ad's target. The list reference is shared by binding and by the click handlers, so
 * after setTopBanners both later binds and rank lookups use the new list.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.model.entity.Advertise;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.ui.widget.banner.CBPageAdapter;
import com.jalsalia.vsdmj.ui.widget.banner.CBViewHolderCreator;
import com.jalsalia.vsdmj.ui.widget.banner.ConvenientBanner;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;
import com.jalsalia.vsdmj.webview.supportadvert.SupportAdvertUtils;

import java.util.List;

public class HomeAdBannerBinder extends DataBinder<HomeAdBannerBinder.ViewHolder>{

	private Context context;
	private List<Advertise> advertiseList;
	/**
	 * Zero selects the default layout item_home_ad_banner. Any other value is inflated instead,
	 * and that layout must contain a view with id convenientBanner or the holder's banner is null.
	 */
	private int layoutResId = 0;

	public HomeAdBannerBinder(DataBindAdapter dataBindAdapter, Context context, List<Advertise> advertiseList, int layoutResId){
		super(dataBindAdapter);
		this.context = context;
		this.advertiseList = advertiseList;
		this.layoutResId = layoutResId;
	}

	public HomeAdBannerBinder(DataBindAdapter dataBindAdapter, Context context, List<Advertise> advertiseList){
		this(dataBindAdapter, context, advertiseList, 0);
	}

	@Override
	public ViewHolder newViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(layoutResId == 0 ? R.layout.item_home_ad_banner
				: layoutResId, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void bindViewHolder(ViewHolder holder, int position) {
		// This runs on every bind with the current advertiseList. The creator makes a new
		// BannerImageHolderView per page, so each page keeps its own imageView, and the banner is
		// started with 5000 as its turning argument.
		holder.convenientBanner.setPages(new CBViewHolderCreator<BannerImageHolderView>() {
			@Override
			public BannerImageHolderView createHolder() {
				return new BannerImageHolderView();
			}
		}, advertiseList)
				.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
				.startTurning(5000);
	}

	@Override
	public int getItemCount() {
		// The whole list is reported as one row whenever it has at least one ad. A null or empty
		// list reports 0, so the banner row disappears.
		return advertiseList != null && advertiseList.size() > 0 ? 1 : 0;
	}

    public void setTopBanners(List<Advertise> topBanners) {
        this.advertiseList = topBanners;
    }

    class BannerImageHolderView implements CBPageAdapter.Holder<Advertise> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            // The view is kept in the field because UpdateUI draws into it later. createView must
            // therefore run before UpdateUI on the same holder.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(final Context context, final int position, final Advertise data) {
			Glide.with(context)
					.load(ImageAccuracyUtil.getImageUrl(data.filename, 80))
					.centerCrop()
					.dontTransform()
					.crossFade()
					.placeholder(R.drawable.bg_default_top)
					.into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ad_rank joins the zone id with a 1-based index from indexOf. For example,
                    // zone_id 12 and the second ad give "12_2". indexOf finds the first equal
                    // element, so equal ads share the earlier rank, and an ad no longer in the
                    // list gives "12_0".
                    CpEvent.trig(Cp.event.CLICK_ADVERTISE, "{\"ad_place_id\":\"" + data.zone_id
                            + "\",\"ad_rank\":\"" + data.zone_id + "_" + (advertiseList.indexOf(data)+1)
                            + "\",\"ad_id\":\"" + data.bannerId + "\"}");
                    SupportAdvertUtils.handleADUrlJump(context, data.gomethod, data.url,
                            data.pictitle, data.filename, data.zone_id + "");
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
		public ConvenientBanner convenientBanner;

		public ViewHolder(View itemView) {
			super(itemView);
			convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
		}
	}
}
