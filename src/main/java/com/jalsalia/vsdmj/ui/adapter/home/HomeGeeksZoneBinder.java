/*
 * Binds a single home section that shows a lead picture from the first ad list above a horizontal
 * strip built from the second list. The strip's HomeGeeksZoneAdapter is made once in the
 * constructor and attached again on every bind, so each bind reuses one adapter over the same list
 * object. Only element 0 of the first list is used, and any further elements are ignored.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.model.entity.AdZone;
import com.jalsalia.vsdmj.ui.activity.ShareWebViewActivity;
import com.jalsalia.vsdmj.ui.activity.WebViewActivity;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;

import java.util.List;

public class HomeGeeksZoneBinder extends DataBinder<HomeGeeksZoneBinder.ViewHolder> {
    private List<AdZone> geeksAdZones1;
    private List<AdZone> geeksAdZones2;
    private Context context;
    private HomeGeeksZoneAdapter adapter;

    public HomeGeeksZoneBinder(DataBindAdapter dataBindAdapter, Context context, List<AdZone> geeksAdZones1, List<AdZone> geeksAdZones2) {
        super(dataBindAdapter);
        this.context = context;
        this.geeksAdZones1 = geeksAdZones1;
        this.geeksAdZones2 = geeksAdZones2;
        // Built once from the second list; bindViewHolder only attaches it, so rebinding never
        // creates a new child adapter.
        adapter = new HomeGeeksZoneAdapter(context, geeksAdZones2);
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_home_geeks, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        // The child list scrolls sideways in normal order. setHasFixedSize tells RecyclerView that
        // item changes do not alter its own size, so it can skip re-measuring.
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.recyclerView.setHasFixedSize(true);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // With a null or empty first list, the lead image is neither loaded nor given a click
        // listener, so it keeps whatever the layout or an earlier bind left there.
        if (geeksAdZones1!=null && geeksAdZones1.size()>0) {
            Glide.with(context)
                    .load(ImageAccuracyUtil.getImageUrl(geeksAdZones1.get(0).adPicUrl, 0))
                    .placeholder(R.drawable.bg_default_geek)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivGeek1);
            holder.ivGeek1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When gomethod is 5, the share web view opens with link, picture and title;
                    // any other value opens the plain web view with the link alone.
                    if(geeksAdZones1.get(0).gomethod == 5){
                        ShareWebViewActivity.startMe(context, geeksAdZones1.get(0).adLink, geeksAdZones1.get(0).adPicUrl, geeksAdZones1.get(0).adTitle);
                    }else{
                        WebViewActivity.startMe(context, geeksAdZones1.get(0).adLink);
                    }
                }
            });
        }
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // The section always counts as exactly one row, even when both lists are empty.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivGeek1;
        public RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGeek1 = (ImageView) itemView.findViewById(R.id.ivGeek1);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }
}
