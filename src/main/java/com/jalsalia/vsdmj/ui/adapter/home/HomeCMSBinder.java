/*
 * Lays out CMS articles two per RecyclerView row: row n shows items 2n and 2n+1 of cmsList, each
 * with a cover image, view count and title. getItemCount rounds the pair count up, so an
 * odd-length list ends with a row whose right card is hidden. Tapping either card logs a click
 * event with the article's 1-based rank in the whole list and opens CMSDetailActivity for it.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.model.entity.CMS;
import com.jalsalia.vsdmj.ui.activity.CMSDetailActivity;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;

import java.util.List;

/**
 * 逛 O2O
 */

public class HomeCMSBinder extends DataBinder<HomeCMSBinder.ViewHolder> {

    /**
     * Views for both cards of a row: suffix 0 is the left card, suffix 1 the right.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlLayout0;
        public ImageView ivImage0;
        public TextView tvNumRead0;
        public TextView tvTitle0;

        public RelativeLayout rlLayout1;
        public ImageView ivImage1;
        public TextView tvNumRead1;
        public TextView tvTitle1;

        public ViewHolder(View itemView) {
            super(itemView);

            rlLayout0 = (RelativeLayout) itemView.findViewById(R.id.rlLayout0);
            ivImage0 = (ImageView) itemView.findViewById(R.id.ivImage0);
            tvNumRead0 = (TextView) itemView.findViewById(R.id.tvNumRead0);
            tvTitle0 = (TextView) itemView.findViewById(R.id.tvTitle0);

            rlLayout1 = (RelativeLayout) itemView.findViewById(R.id.rlLayout1);
            ivImage1 = (ImageView) itemView.findViewById(R.id.ivImage1);
            tvNumRead1 = (TextView) itemView.findViewById(R.id.tvNumRead1);
            tvTitle1 = (TextView) itemView.findViewById(R.id.tvTitle1);
        }
    }

    private Context context;
    private List<CMS> cmsList;

    public HomeCMSBinder(DataBindAdapter dataAdapter, Context context, List<CMS> cmsList) {
        super(dataAdapter);
        this.context = context;
        this.cmsList = cmsList;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_cms, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, int position) {
        // Index of the left item, e.g. row 2 shows items 4 and 5; because the row count is size/2
        // rounded up, this index always lies inside the list.
        int indexPos = position*2;
        //左边
        Glide.with(context)
                .load(ImageAccuracyUtil.getImageUrl(cmsList.get(indexPos).coverImage, 80))
                .placeholder(R.drawable.bg_home_cms)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.ivImage0);
        viewHolder.tvNumRead0.setText(cmsList.get(indexPos).pv + "人看过");
        viewHolder.tvTitle0.setText(cmsList.get(indexPos).title);
        // The CMS item is kept as the tag so the click handler reads it from the clicked view.
        viewHolder.rlLayout0.setTag(cmsList.get(indexPos));
        viewHolder.rlLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CMS cms = (CMS) v.getTag();
                //统计
                CpEvent.trig(Cp.event.CLICK_CMS, "{\"con_place_id\":\"575\",\"con_rank\":\"575_" + (cmsList.indexOf(cms) + 1) + "\",\"con_id\":\"" + cms.postId + "\"}");

                CMSDetailActivity.startMe(context, cms.postId, cms);
            }
        });

        //右边
        if(indexPos+1 < cmsList.size()) {
            Glide.with(context)
                    .load(ImageAccuracyUtil.getImageUrl(cmsList.get(indexPos + 1).coverImage, 80))
                    .placeholder(R.drawable.bg_home_cms)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.ivImage1);
            viewHolder.tvNumRead1.setText(cmsList.get(indexPos + 1).pv + "人看过");
            viewHolder.tvTitle1.setText(cmsList.get(indexPos + 1).title);
            viewHolder.rlLayout1.setVisibility(View.VISIBLE);
            viewHolder.rlLayout1.setTag(cmsList.get(indexPos + 1));
            viewHolder.rlLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CMS cms = (CMS) v.getTag();
                    //统计
                    CpEvent.trig(Cp.event.CLICK_CMS, "{\"con_place_id\":\"575\",\"con_rank\":\"575_" + (cmsList.indexOf(cms) + 1) + "\",\"con_id\":\"" + cms.postId + "\"}");

                    CMSDetailActivity.startMe(context, cms.postId, cms);
                }
            });
        }else {
            // INVISIBLE keeps the card's layout space, unlike GONE, and clearing the listener
            // stops a recycled row from opening the item it showed before.
            viewHolder.rlLayout1.setVisibility(View.INVISIBLE);
            viewHolder.rlLayout1.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        int count = cmsList != null ? cmsList.size() : 0;

        // two items per row, round up
        return count/2 + (count % 2 == 0 ? 0 : 1);
    }
}
