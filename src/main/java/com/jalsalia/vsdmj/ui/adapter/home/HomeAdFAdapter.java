/*
 * Inner adapter for the horizontal pager built by HomeAdFBinder, showing one advertisement image
 * per position from topBanners. Each bind loads the image with Glide and stores the Advertise as
 * the view's tag. Taps read that tag, so a recycled holder reports the ad it currently shows. A
 * tap sends the click event and opens the ad's target.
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
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.model.entity.Advertise;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;
import com.jalsalia.vsdmj.utils.Logger;
import com.jalsalia.vsdmj.webview.supportadvert.SupportAdvertUtils;

import java.util.List;

public class HomeAdFAdapter extends RecyclerView.Adapter<HomeAdFAdapter.ViewHolder> {

    private Context context;
    private List<Advertise> topBanners;

    public HomeAdFAdapter(Context context, List<Advertise> topBanners) {
        this.context = context;
        this.topBanners = topBanners;
    }

    @Override
    public HomeAdFAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_ad_f_child,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeAdFAdapter.ViewHolder holder, int position) {
        // Positions at or past the list end are skipped, and such a holder keeps whatever it
        // showed before.
        if (position < topBanners.size()) {
            Advertise advertise = topBanners.get(position);
            // onClick reads this tag instead of the local variable, so the listener always acts on
            // the ad bound last to this view.
            holder.imageView.setTag(advertise);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Advertise advertise = (Advertise) v.getTag();
                    // The rank is 1-based from indexOf. For example, the third banner in zone 7
                    // yields "7_3".
                    CpEvent.trig(Cp.event.CLICK_ADVERTISE, "{\"ad_place_id\":\"" + advertise.zone_id
                            + "\",\"ad_rank\":\"" + advertise.zone_id + "_" + (topBanners.indexOf(advertise)+1)
                            + "\",\"ad_id\":\"" + advertise.bannerId + "\"}");
                    SupportAdvertUtils.handleADUrlJump(context, advertise.gomethod, advertise.url,
                            advertise.pictitle, advertise.filename, advertise.zone_id + "");
                }
            });

            // If starting the Glide load throws, the error is logged and the item is left without
            // a new image, and the bind still completes.
            try {
                Glide.with(context).load(ImageAccuracyUtil.getImageUrl(topBanners.get(position).filename, 0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imageView);
            } catch (Exception e) {
                Logger.e(getClass().getName(), e.getMessage());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving no pages.
        return topBanners != null ? topBanners.size() : 0;
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
