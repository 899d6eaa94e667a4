/*
 * Feeds the horizontal row of buyer ad images on the home page, one image per AdZone. Tapping an
 * image acts on its adLink. When gomethod is 5, the link opens in the sharing web view along with
 * the ad's picture and title. Otherwise a link with exactly four slash-separated parts opens a
 * brand product list. Recycled rows have their drawables released.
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
import com.jalsalia.vsdmj.model.entity.AdZone;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.ui.activity.ShareWebViewActivity;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;
import com.jalsalia.vsdmj.utils.UtilTool;

import java.util.List;

/**
 * 首页入口
 */

public class HomeBuyersZoneAdapter extends RecyclerView.Adapter<HomeBuyersZoneAdapter.ViewHolder> {

    private Context context;
    private List<AdZone> buyersZones;

    public HomeBuyersZoneAdapter(Context context, List<AdZone> buyersZones) {
        this.context = context;
        this.buyersZones = buyersZones;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_buyers_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The AdZone is kept in the tag, so the listener reads the ad bound to this view at click
        // time.
        holder.itemView.setTag(buyersZones.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdZone adZone = (AdZone) v.getTag();
                // An empty adLink does nothing. Links that have neither gomethod 5 nor exactly
                // four parts are also ignored.
                if(!adZone.adLink.isEmpty()) {
                    String[] infos = adZone.adLink.split("/");
                    if (adZone.gomethod == 5) {
                        ShareWebViewActivity.startMe(context, adZone.adLink, adZone.adPicUrl, adZone.adTitle);
                    } else if (infos != null && infos.length == 4) {
                        // For example, "x/y/Name/123" splits into four parts, giving brand name
                        // "Name" and id "123". A leading slash makes an empty first part and still
                        // counts toward the four.
                        String brand_name = infos[2];
                        String brand_id = infos[3];
                        // The id from the link serves as both brand id and store sn. The JSON
                        // carries the ad's banner id and zone id for statistics.
                        ProductCreator.getProductFlow().enterProductList(context,5,brand_name,brand_id,false,brand_id,Cp.Page.SPECIAL_COMMODITY_LIST,"{\"pt_brand_id\":\""+brand_id+"\"}","{\"origin_id\":\"2\",\"ad_id\":\""+adZone.bannerId+"\",\"ad_place_id\":\""+adZone.zone_id+"\"}");
                    }
                }

            }
        });
        Glide.with(context).load(ImageAccuracyUtil.getImageUrl(buyersZones.get(position).adPicUrl,0)).placeholder(R.drawable.bg_default_buyer)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return buyersZones != null ? buyersZones.size() : 0;
    }

    /**
     * Drawables are released when a row leaves the screen. Glide reloads the image on the next
     * bind.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        UtilTool.unbindDrawables(holder.itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
