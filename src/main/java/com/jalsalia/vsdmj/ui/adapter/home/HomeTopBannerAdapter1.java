/*
 * Supplies the image pages for the horizontal pager that HomeTopBannerBinder1 builds, one page per
 * entry of the banner list it is given. Each bound page loads the banner picture through Glide and
 * sets a click that opens a share web view, a brand product list or a plain web view, depending on
 * the banner. The list is held by reference, so the binder's in-place reorders reach this adapter
 * once the binder calls a notify method.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.statistics.Cp;
import com.jalsalia.vsdmj.model.entity.Banner;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.product.config.ProductParamConst;
import com.jalsalia.vsdmj.ui.activity.ShareWebViewActivity;
import com.jalsalia.vsdmj.ui.activity.WebViewActivity;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;
import com.jalsalia.vsdmj.utils.UtilTool;

import java.util.List;

public class HomeTopBannerAdapter1 extends RecyclerView.Adapter<HomeTopBannerAdapter1.ViewHolder> {
    /**
     * The same list object that HomeTopBannerBinder1 pads and rotates in place; this adapter only
     * reads it.
     */
    private List<Banner> topBanners;
    private Context context;

    public HomeTopBannerAdapter1(Context context, List<Banner> topBanners) {
        this.context = context;
        this.topBanners = topBanners;
    }

    @Override
    public HomeTopBannerAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_top_banner_child1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Declared final so the click listener captures the banner bound here; a rebind sets a new
        // listener that replaces this one.
        final Banner banner = topBanners.get(position);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gomethod of 5 is checked first, so such a banner opens the share web view even
                // if its URL contains the brand marker.
                if (banner.gomethod == 5) {
                    ShareWebViewActivity.startMe(context, banner.url, banner.imgFullPath, banner.pictitle);
                } else if (banner.url.contains("#/brand")) {
                    // Splitting "#/brand/Acme/77" on "/" gives ["#", "brand", "Acme", "77"], so
                    // the name is "Acme" and the id is "77"; a brand URL that splits into any
                    // other number of parts does nothing on click.
                    String[] infos = banner.url.split("/");
                    if (infos != null && infos.length == 4) {
                        String brand_name = infos[2];
                        String brand_id = infos[3];
                        /***弹品运营位点击统计**/
                        ProductCreator.getProductFlow().enterProductList(context, ProductParamConst.PAGE_TYPE_BRAND_ID, brand_name, brand_id, false, brand_id, Cp.Page.SPECIAL_COMMODITY_LIST, "{\"pt_brand_id\":\""+brand_id+"\"}", "{\"origin_id\":\"2\",\"ad_id\":\""+banner.bannerId+"\",\"ad_place_id\":\""+banner.zone_id+"\"}");
                    }
                } else {
                    WebViewActivity.startMe(context, banner.url);
                }
            }
        });
        // The placeholder shows until the picture arrives; DiskCacheStrategy.ALL keeps both the
        // fetched and the resized image in Glide's disk cache.
        Glide.with(context).load(ImageAccuracyUtil.getImageUrl(topBanners.get(position).filename, 0)).placeholder(R.drawable.bg_default_top).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
        return topBanners != null ? topBanners.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Called with the row's root view each time the pager recycles a page.
        UtilTool.unbindDrawables(holder.itemView);
    }
}
