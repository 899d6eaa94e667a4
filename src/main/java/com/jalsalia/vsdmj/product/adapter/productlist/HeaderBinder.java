/*
 * Renders the single header row of a product list: an optional banner image above an optional line
 * of text. The owning adapter stores values through setImageUrl and setPmsText and then asks for a
 * rebind. bindViewHolder reads both fields on every bind and hides whichever view has a null or
 * empty value. The row is still counted and takes a position even when both views are hidden.
 */
package com.jalsalia.vsdmj.product.adapter.productlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;

public class HeaderBinder extends DataBinder<HeaderBinder.ViewHolder> {

    /**
     * Used both to inflate the row layout and as the scope of the Glide image request.
     */
    private Context context;
    private String imageUrl;
    private String pmsText;

    public HeaderBinder(DataBindAdapter dataBindAdapter, Context context) {
        super(dataBindAdapter);
        this.context = context;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_list_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // Both branches set visibility explicitly, because a recycled holder may still carry the
        // state of its last bind.
        if (TextUtils.isEmpty(imageUrl)) {
            holder.headerImage.setVisibility(View.GONE);
        } else {
            // The raw URL is first passed through ImageAccuracyUtil with an argument of 80.
            // DiskCacheStrategy.ALL keeps both the fetched source and the resized result on disk.
            Glide.with(context).load(ImageAccuracyUtil.getImageUrl(imageUrl, 80))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.headerImage);
            holder.headerImage.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(pmsText)) {
            holder.pmsText.setVisibility(View.GONE);
        } else {
            holder.pmsText.setText(pmsText);
            holder.pmsText.setVisibility(View.VISIBLE);
        }
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public void setPmsText(String pmsText) {
        this.pmsText = pmsText;
    }

    @Override
    public int getItemCount() {
        // Always one row. An empty image and empty text only hide views, so callers can count on
        // the header taking exactly one position.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView headerImage;
        public TextView pmsText;

        public ViewHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.product_list_header_img);
            pmsText = (TextView) itemView.findViewById(R.id.product_list_pms_text);
        }
    }
}
