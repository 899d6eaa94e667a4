/*
 * Shows one picture per AdZone in a horizontal child list and opens a web page when a picture is
 * tapped, with images loaded through Glide. The list passed in is kept by reference, so the count
 * and the items read at click time follow whatever that list holds then. A null list yields zero
 * items.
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
import com.jalsalia.vsdmj.model.entity.AdZone;
import com.jalsalia.vsdmj.ui.activity.ShareWebViewActivity;
import com.jalsalia.vsdmj.ui.activity.WebViewActivity;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;
import com.jalsalia.vsdmj.utils.UtilTool;

import java.util.List;

public class HomeGeeksZoneAdapter extends RecyclerView.Adapter<HomeGeeksZoneAdapter.ViewHolder> {
    private List<AdZone> geeksZones;
    private Context context;

    public HomeGeeksZoneAdapter(Context context, List<AdZone> geeksZones) {
        this.context = context;
        this.geeksZones = geeksZones;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_home_geeks_child, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listener reads the zone only when clicked. When gomethod is 5, the share web view
        // also gets the picture URL and title; any other value opens the plain web view with just
        // the link.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(geeksZones.get(position).gomethod == 5){
                    ShareWebViewActivity.startMe(context, geeksZones.get(position).adLink, geeksZones.get(position).adPicUrl, geeksZones.get(position).adTitle);
                }else{
                    WebViewActivity.startMe(context, geeksZones.get(position).adLink);
                }
            }
        });
        // ImageAccuracyUtil.getImageUrl gets 0 as its second argument. The placeholder shows until
        // the download ends, and DiskCacheStrategy.ALL keeps both the source and the resized image
        // on disk for later binds.
        Glide.with(context)
                .load(ImageAccuracyUtil.getImageUrl(geeksZones.get(position).adPicUrl, 0))
                .placeholder(R.drawable.bg_default_geek2)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return geeksZones != null ? geeksZones.size() : 0;
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // After the default handling, the recycled item view is passed to UtilTool.unbindDrawables
        // before the holder is reused for another position.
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
