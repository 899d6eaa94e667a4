/*
 * Binds one limited-time product per row: image, name, market and sale price, a purchase limit per
 * user, a hot-sale badge and a buy button. The owning adapter sets isAllItemTimerFinished when the
 * sale has ended. Each bind then disables the button and shows the out-of-time text; otherwise the
 * button opens the product's details.
 */
package com.jalsalia.vsdmj.product.adapter.productlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.ProductDetails;
import com.jalsalia.vsdmj.product.model.entity.Product;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;

import java.util.List;

public class ProductListLimitBinder extends DataBinder<ProductListLimitBinder.ViewHolder>{

    private Context context;
    private List<Product> products;
    /**
     * Set by ProductListLimitAdapter.setTimerFinished and read on every bind.
     */
    public boolean isAllItemTimerFinished = false;

    public ProductListLimitBinder(DataBindAdapter dataBindAdapter, Context context, List<Product> products) {
        super(dataBindAdapter);
        this.context = context;
        this.products = products;
    }

    @Override
    public ProductListLimitBinder.ViewHolder newViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_product_list_limit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ProductListLimitBinder.ViewHolder holder, final int position) {
        if(isAllItemTimerFinished){
            // Clearing the listener matters because holders are reused; a button bound before the
            // sale ended would otherwise keep opening details.
            holder.tvRob.setOnClickListener(null);
            holder.tvRob.setText(context.getResources().getString(R.string.dmj_out_time));
        }else {
            holder.tvRob.setText("马上抢");
            // The product is stored in the view's tag and read back on click, so a reused holder's
            // listener acts on the product from its latest bind.
            holder.tvRob.setTag(products.get(position));
            holder.tvRob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Product product = (Product) v.getTag();
                    ProductDetails.enterProductDetails(context, product.gid);
                }
            });
        }

        Glide.with(context).load(ImageAccuracyUtil.getImageUrl(products.get(position).previewImage, 80)).placeholder(R.drawable.product_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivImage);
        holder.tvName.setText(products.get(position).name);
        // Concatenating with an empty string turns the numbers into text.
        holder.tvOldPrice.setText(""+products.get(position).marketPrice);
        holder.tvNewPrice.setText(""+products.get(position).jalsaliaPrice);

        // A buyNumMax of 0 hides the limit line; any other value, negative included, is shown in
        // the limit text.
        if (products.get(position).buyNumMax!=0){
            holder.tvLimitNum.setText("每个用户限购"+products.get(position).buyNumMax+"件");
            holder.tvLimitNum.setVisibility(View.VISIBLE);
        }else
            holder.tvLimitNum.setVisibility(View.GONE);
        if(products.get(position).isHotSell){
            holder.tvHot.setVisibility(View.VISIBLE);
        }else
            holder.tvHot.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // One row per product; a null list gives none.
        return products != null ? products.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView ivImage;
        public TextView tvHot;
        public TextView tvName;
        public TextView tvOldPrice;
        public TextView tvNewPrice;
        public TextView tvLimitNum;
        public TextView tvRob;



        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView)itemView.findViewById(R.id.ivImage);
            tvHot = (TextView)itemView.findViewById(R.id.tvHot);
            tvName = (TextView)itemView.findViewById(R.id.tvName);
            tvOldPrice = (TextView)itemView.findViewById(R.id.tvOldPrice);
            tvNewPrice = (TextView)itemView.findViewById(R.id.tvNewPrice);
            tvLimitNum = (TextView)itemView.findViewById(R.id.tvLimitNum);
            tvRob = (TextView)itemView.findViewById(R.id.tvRob);
        }
    }
}
