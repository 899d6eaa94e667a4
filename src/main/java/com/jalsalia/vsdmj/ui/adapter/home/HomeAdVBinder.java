/*
 * Supplies one list row per advertisement, each holding an image and a divider view. Binding
 * stores the ad as the image's tag and loads the picture with Glide. A click handler reports the
 * click event and opens the ad's target. When lastItemDividerColor is non-zero, the last row's
 * divider is painted with that color and every other row's divider gets back the background
 * captured from its layout.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;
import com.jalsalia.vsdmj.webview.supportadvert.SupportAdvertUtils;

import java.util.List;

public class HomeAdVBinder extends DataBinder<HomeAdVBinder.ViewHolder> {

    /**
     * Zero means unset, and then dividers are never touched. Because of this, the color value 0
     * itself cannot be applied.
     */
    private int lastItemDividerColor;

    private Context context;
    private List<Advertise> advertiseList;
    private int layoutResId = 0;

    public HomeAdVBinder(DataBindAdapter dataBindAdapter, Context context,
                         List<Advertise> advertiseList, int layoutResId){
        super(dataBindAdapter);
        this.context = context;
        this.advertiseList = advertiseList;
        this.layoutResId = layoutResId;
    }

    public HomeAdVBinder(DataBindAdapter dataBindAdapter, Context context, List<Advertise> advertiseList) {
        this(dataBindAdapter, context, advertiseList, 0);
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutResId == 0 ? R.layout.item_home_ad_v
                : layoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // The position indexes advertiseList directly, so it must lie in 0..size-1 of the current
        // list.
        holder.ivAdImage.setTag(advertiseList.get(position));
        holder.ivAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Advertise advertise = (Advertise) v.getTag();
                // The rank is 1-based from indexOf. For example, zone 3 and the fourth ad give
                // "3_4".
                CpEvent.trig(Cp.event.CLICK_ADVERTISE, "{\"ad_place_id\":\"" + advertise.zone_id
                        + "\",\"ad_rank\":\"" + advertise.zone_id + "_" + (advertiseList.indexOf(advertise)+1)
                        + "\",\"ad_id\":\"" + advertise.bannerId + "\"}");
                SupportAdvertUtils.handleADUrlJump(context, advertise.gomethod, advertise.url,
                        advertise.pictitle, advertise.filename, advertise.zone_id + "");
            }
        });
        Glide.with(context).load(ImageAccuracyUtil.getImageUrl(advertiseList.get(position).filename, 80))
                .placeholder(R.drawable.bg_home_adv).into(holder.ivAdImage);
        // For example, with 4 ads only position 3 gets the color, and positions 0 to 2 get the
        // saved default. The else branch undoes the color when a holder that showed the last ad is
        // reused for another one.
        if (position == advertiseList.size()-1 && lastItemDividerColor != 0) {
            holder.vDivider.setBackgroundDrawable(new ColorDrawable(lastItemDividerColor));
        } else if (lastItemDividerColor != 0) {
            holder.vDivider.setBackgroundDrawable(holder.defaultDividerBackground);
        }
    }

    @Override
    public int getItemCount() {
        // One row per ad. A null list gives 0.
        return advertiseList != null ? advertiseList.size() : 0;
    }

    public void setLastItemDividerColor(int color) {
        lastItemDividerColor = color;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivAdImage;
        public View vDivider;
        private Drawable defaultDividerBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAdImage = (ImageView) itemView.findViewById(R.id.ivAdImage);
            vDivider = itemView.findViewById(R.id.vDivider);
            // Captured at creation, before any color is set, so it is the layout's own divider
            // background. It is null when the layout has no vDivider.
            defaultDividerBackground = vDivider != null ? vDivider.getBackground() : null;
        }
    }
}
