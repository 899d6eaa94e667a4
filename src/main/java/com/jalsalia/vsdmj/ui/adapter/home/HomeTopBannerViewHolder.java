/*
 * Builds and fills one page of the ConvenientBanner carousel that HomeTopBannerBinder shows.
 * createView inflates the page and keeps its ImageView, and UpdateUI later binds a banner to that
 * same view. Binding loads the picture through Glide and sets a click that opens a share web view,
 * a brand product list or a web view, with the same routing as HomeTopBannerAdapter1.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
import com.jalsalia.vsdmj.ui.widget.banner.CBPageAdapter;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;

public class HomeTopBannerViewHolder implements CBPageAdapter.Holder<Banner> {

    /**
     * Set by createView and read by UpdateUI, so each instance serves one page, and createView
     * must run before UpdateUI.
     */
    private ImageView imageView;
    @Override
    public View createView(Context context) {
        // Inflated with no parent, so the layout params on the layout's root are not resolved
        // against a parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_top_banner_child, null);
        imageView = (ImageView) view.findViewById(R.id.ivBanner);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, final Banner banner) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gomethod of 5 takes precedence over the URL check.
                if (banner.gomethod == 5) {
                    ShareWebViewActivity.startMe(context, banner.url, banner.imgFullPath, banner.pictitle);
                } else if (banner.url.contains("#/brand")) {
                    // "#/brand/Acme/77" splits into four parts, giving the brand name "Acme" and
                    // the id "77"; a brand URL that splits any other way leaves the click with no
                    // effect.
                    String[] infos = banner.url.split("/");
                    if (infos != null && infos.length == 4) {
                        String brand_name = infos[2];
                        String brand_id = infos[3];
                        /***弹品运营位点击统计**/
                        ProductCreator.getProductFlow().enterProductList(context, ProductParamConst.PAGE_TYPE_BRAND_ID, brand_name, brand_id, false, brand_id, Cp.Page.SPECIAL_COMMODITY_LIST, "{\"pt_brand_id\":\"" + brand_id + "\"}", "{\"origin_id\":\"2\",\"ad_id\":\"" + banner.bannerId + "\",\"ad_place_id\":\"" + banner.zone_id + "\"}");
                    }
                } else {
                    WebViewActivity.startMe(context, banner.url);
                }
            }
        });
        // The placeholder shows until the picture loads; DiskCacheStrategy.ALL caches both the
        // fetched and the resized image on disk.
        Glide.with(context).load(ImageAccuracyUtil.getImageUrl(banner.filename, 0)).placeholder(R.drawable.bg_default_top).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
