/*
 * Supplies one list row that places every advertisement side by side. At bind time it builds one
 * RatiodImageView per ad inside the llImages container. Each image gets an equal width, a fixed
 * aspect ratio and a Glide load. Its click handler reports the click event and opens the ad's
 * target.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.model.entity.Advertise;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.ui.widget.RatiodImageView;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;
import com.jalsalia.vsdmj.webview.supportadvert.SupportAdvertUtils;

import java.util.List;

public class HomeAdHBinder extends DataBinder<HomeAdHBinder.ViewHolder> {

    private Context context;
    private List<Advertise> advertiseList;

    public HomeAdHBinder(DataBindAdapter dataBindAdapter, Context context, List<Advertise> advertiseList) {
        super(dataBindAdapter);
        this.context = context;
        this.advertiseList = advertiseList;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_ad_h, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // The previous images are removed first. Without this, each rebind would append another
        // full set of ads.
        holder.llImages.removeAllViews();
        RatiodImageView imageView;
        LinearLayout.LayoutParams params;
        for (int i = 0; i < advertiseList.size(); i++) {
            imageView = new RatiodImageView(context);
            // Width 0 with weight 1 shares the row equally. For example, three ads each take a
            // third of the width, minus their left and right margins.
            params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dmj_item_product_grid_insets);
            params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dmj_item_product_grid_insets);
            params.weight = 1;
            // The height follows from the width through the 79 to 97 ratio given to
            // RatiodImageView, so every image in the row has the same size.
            imageView.setRatio(79, 97);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.llImages.addView(imageView);
            // The ad is stored as the tag, and the shared listener code reads the Advertise of the
            // view that was tapped.
            imageView.setTag(advertiseList.get(i));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Advertise advertise = (Advertise) v.getTag();
                    // The rank is 1-based from indexOf. For example, zone 5 and the first ad give
                    // "5_1". Equal ads share the first match's rank.
                    CpEvent.trig(Cp.event.CLICK_ADVERTISE, "{\"ad_place_id\":\"" + advertise.zone_id
                            + "\",\"ad_rank\":\"" + advertise.zone_id + "_" + (advertiseList.indexOf(advertise)+1)
                            + "\",\"ad_id\":\"" + advertise.bannerId + "\"}");
                    SupportAdvertUtils.handleADUrlJump(context, advertise.gomethod, advertise.url,
                            advertise.pictitle, advertise.filename, advertise.zone_id + "");
                }
            });
            Glide.with(context)
                    .load(ImageAccuracyUtil.getImageUrl(advertiseList.get(i).filename, 80))
                    .placeholder(R.drawable.bg_home_adh)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        // The whole list is reported as one row when it has any ads. A null or empty list reports
        // 0, so bindViewHolder, which reads advertiseList.size(), does not run for it.
        return advertiseList != null && advertiseList.size() > 0 ? 1 : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llImages;

        public ViewHolder(View itemView) {
            super(itemView);
            llImages = (LinearLayout) itemView.findViewById(R.id.llImages);
        }
    }
}
