/*
 * Lays the idea ads out two per row, so row n shows list items 2n and 2n+1. The first row also
 * gets a section label and a top margin, and the last row a bottom margin. getItemCount turns the
 * list size into a row count, and bindViewHolder maps a row back to item indexes, so both must
 * keep the same pairing. A tap on either picture opens the share web view, or, when the link
 * splits into four parts, a brand product list built from those parts.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.statistics.Cp;
import com.jalsalia.vsdmj.model.entity.AdZone;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.product.config.ProductParamConst;
import com.jalsalia.vsdmj.ui.activity.ShareWebViewActivity;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;

import java.util.List;

public class HomeIdeasZoneBinder extends DataBinder<HomeIdeasZoneBinder.ViewHolder> {
    private List<AdZone> ideasAdZones;
    private Context context;

    public HomeIdeasZoneBinder(DataBindAdapter dataBindAdapter, Context context, List<AdZone> ideasAdZones) {
        super(dataBindAdapter);
        this.context = context;
        this.ideasAdZones = ideasAdZones;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_ideas, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final int position) {
        // For example, row 2 covers items 4 and 5. pos1 can be past the end of the list when the
        // item count is odd.
        final int pos0 = position * 2;
        final int pos1 = position * 2 + 1;

        holder.ivIdea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is recomputed from the captured row position at click time. When
                // gomethod is not 5, a link such as "/brand/shoes/123" splits into "", "brand",
                // "shoes", "123", giving brand name "shoes" and brand id "123". Links that split
                // into any other count do nothing.
                AdZone zone = ideasAdZones.get(position * 2);
                String[] infos = zone.adLink.split("/");
                if (zone.gomethod == 5) {
                    ShareWebViewActivity.startMe(context, zone.adLink, zone.adPicUrl, zone.adTitle);
                } else {
                    if (infos != null && infos.length == 4) {
                        String brand_name = infos[2];
                        String brand_id = infos[3];
                        // The brand id is passed twice and is also embedded in two hand-built JSON
                        // strings. One names the brand id; the other carries origin_id 2 with the
                        // zone's bannerId and zone_id.
                        ProductCreator.getProductFlow().enterProductList(context, ProductParamConst.PAGE_TYPE_BRAND_ID, brand_name, brand_id, false, brand_id, Cp.Page.SPECIAL_COMMODITY_LIST, "{\"pt_brand_id\":\"" + brand_id + "\"}", "{\"origin_id\":\"2\",\"ad_id\":\"" + zone.bannerId + "\",\"ad_place_id\":\"" + zone.zone_id + "\"}");
                    }
                }
            }
        });

        // A listener is attached to the second picture only when the row really has a second item.
        if (pos1 < ideasAdZones.size()) {
            holder.ivIdea1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdZone zone = ideasAdZones.get(position * 2 + 1);
                    String[] infos = zone.adLink.split("/");
                    if (zone.gomethod == 5) {
                        ShareWebViewActivity.startMe(context, zone.adLink, zone.adPicUrl, zone.adTitle);
                    } else {
                        if (infos != null && infos.length == 4) {
                            String brand_name = infos[2];
                            String brand_id = infos[3];
                            ProductCreator.getProductFlow().enterProductList(context, ProductParamConst.PAGE_TYPE_BRAND_ID, brand_name, brand_id, false, brand_id, Cp.Page.SPECIAL_COMMODITY_LIST, "{\"pt_brand_id\":\"" + brand_id + "\"}", "{\"origin_id\":\"2\",\"ad_id\":\"" + zone.bannerId + "\",\"ad_place_id\":\"" + zone.zone_id + "\"}");
                        }
                    }
                }
            });
        } else {
            // Clears any listener a recycled holder kept from an earlier full row, so the empty
            // slot cannot open an old ad.
            holder.ivIdea1.setOnClickListener(null);
        }

        int top = 0;
        int bottom = 0;
        // Both margins start at zero and are set per row, because a recycled holder carries the
        // layout params of the row it showed before. A list with a single row gets both the top
        // and the bottom margin.
        if (position == 0) {
            holder.tvLabel.setVisibility(View.VISIBLE);
            top = context.getResources().getDimensionPixelSize(R.dimen.DM_Home_Divide);
        } else {
            holder.tvLabel.setVisibility(View.GONE);
        }
        if (position == getItemCount() - 1) {
            bottom = context.getResources().getDimensionPixelSize(R.dimen.DM_Home_Divide);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rlItem.getLayoutParams();
        params.topMargin = top;
        params.bottomMargin = bottom;
        holder.rlItem.setLayoutParams(params);

        holder.ivIdea.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(ImageAccuracyUtil.getImageUrl(ideasAdZones.get(pos0).adPicUrl, 0))
                .placeholder(R.drawable.bg_default_item)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivIdea);
        if (pos1 < ideasAdZones.size()) {
            holder.ivIdea1.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(ImageAccuracyUtil.getImageUrl(ideasAdZones.get(pos1).adPicUrl, 0))
                    .placeholder(R.drawable.bg_default_item)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivIdea1);
        } else {
            // INVISIBLE, unlike GONE, keeps the empty slot's space in the layout.
            holder.ivIdea1.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Rounds the pair count up. For example, 5 items give 5 / 2 = 2, plus 1 for the odd item,
        // so 3 rows. A null or empty list gives 0 rows.
        int itemCount = 0;
        if (ideasAdZones != null && ideasAdZones.size() > 0) {
            itemCount = ideasAdZones.size();
            itemCount = itemCount / 2 + (itemCount % 2 != 0 ? 1 : 0);
        }
        return itemCount;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLabel;
        public ImageView ivIdea;
        public ImageView ivIdea1;
        public View divider;
        public RelativeLayout rlItem;

        public ViewHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            tvLabel = (TextView) itemView.findViewById(R.id.tvLabel);
            divider = itemView.findViewById(R.id.divider);
            ivIdea = (ImageView) itemView.findViewById(R.id.ivIdea);
            ivIdea1 = (ImageView) itemView.findViewById(R.id.ivIdea1);
        }
    }
}
