/*
 * Binds a two-column product grid in a RecyclerView: each adapter row holds two product cells, and
 * getItemCount halves the list size, rounding up. bindViewHolder fills both cells from the shared
 * products list and hides the second cell when the list has odd length. When isShowGoodsItemTimer
 * is set, each cell gets a CountDownTimer on its holder that first waits for server time from
 * ServerTimeControl. When a timer finishes, it asks the adapter to rebind its row so the
 * out-of-date label appears. ProductListLimitAdapter.onViewRecycled calls cancelTimer, so a reused
 * holder's timers stop.
 */
package com.jalsalia.vsdmj.product.adapter.productlist;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.sdk.api.VipAPICallback;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.product.ProductDetails;
import com.jalsalia.vsdmj.product.config.ProductParamConst;
import com.jalsalia.vsdmj.product.model.entity.Product;
import com.jalsalia.vsdmj.product.ui.widget.ProductImageView;
import com.jalsalia.vsdmj.product.util.TimerUtil;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProductListBinder extends DataBinder<ProductListBinder.ViewHolder>{

    /**
     * Fullwidth yen/yuan sign, put in front of each price string.
     */
    public static final String PRICE_CN = "\uffe5";
    /**
     * Fixed at construction. When true, each cell shows and runs its own countdown, and expiry is
     * judged per product from its sellTimeTo.
     */
    public boolean isShowGoodsItemTimer = false;
    /**
     * Read only when isShowGoodsItemTimer is false. Set from outside to mark every cell out of
     * date at once; it takes effect on the next bind.
     */
    public boolean isAllItemTimerFinished = false;
    private Context context;
    /**
     * Held by reference, so changes to the caller's list show up on the next bind once the adapter
     * is notified.
     */
    private List<Product> products;

    public ProductListBinder(DataBindAdapter dataBindAdapter, Context context, List<Product> products, boolean isShowGoodsItemTimer) {
        super(dataBindAdapter);
        this.context = context;
        this.products = products;
        this.isShowGoodsItemTimer = isShowGoodsItemTimer;
    }

    @Override
    public ProductListBinder.ViewHolder newViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_product_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ProductListBinder.ViewHolder holder, final int position) {

        // each row shows two products: indices position*2 and position*2+1
        final Product product0 = products.get(position*2);

            // Opens details for the product captured at this bind; the new listener replaces the
            // one left from the holder's previous row.
            holder.rlProduct0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetails.enterProductDetails(context, product0.gid);
                }
            });

            if (isShowGoodsItemTimer){
                holder.initTimeBar0(product0);
                holder.timerBarTextView0.setVisibility(View.VISIBLE);
            } else {
                holder.timerBarTextView0.setVisibility(View.GONE);
            }
            holder.nameTextView0.setText(product0.name);
            holder.priceTextView0.setText(PRICE_CN + product0.jalsaliaPrice);
            // OR-ing the flag keeps the view's other paint flags, and repeating it on every rebind
            // changes nothing.
            holder.marketPriceTextView0.setPaintFlags(holder.marketPriceTextView0.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.marketPriceTextView0.setText(PRICE_CN + product0.marketPrice);

            String imageUrl = product0.previewImage;
            // The same default image is shown while loading and on failure; DiskCacheStrategy.ALL
            // caches both the source and the resized result.
            Glide.with(context)
                    .load(ImageAccuracyUtil.getImageUrl(imageUrl, ImageAccuracyUtil.LARGE))
                    .placeholder(R.drawable.dmj_product_item_default_image)
                    .error(R.drawable.dmj_product_item_default_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.productImageView0);

            // Cleared first because the holder may come from another row. The checks below then
            // set the label, and the expiry check runs last, so its text replaces the sold-out
            // text when both apply.
            holder.productImageView0.setTopText(null);

            // A stock of zero or below shows the sold-out label.
            if(product0.stockAmount<=0){
                holder.productImageView0.setTopText("已售光");
            }

            // Expired means one of two things. With per-item timers off, the adapter-wide flag is
            // set; with them on, this product's own end time has passed. sellTimeTo is scaled by
            // 1000 into milliseconds for getMilliTimeLeft, and the L suffix keeps the product in
            // long arithmetic. A time left of 0 or less counts as expired.
            if ((!isShowGoodsItemTimer && isAllItemTimerFinished) || (isShowGoodsItemTimer
                    && TimerUtil.getMilliTimeLeft(product0.sellTimeTo *1000L) <=0)){
                holder.productImageView0.setTopText(context.getResources().getString(R.string.dmj_out_dated));
            }
            // Only the first label is shown; a null or empty list hides the label view.
            if(product0.labelList ==null || product0.labelList.size() ==0){
                holder.labelTextView0.setVisibility(View.GONE);
            }else{
                holder.labelTextView0.setText(product0.labelList.get(0).name);
                holder.labelTextView0.setVisibility(View.VISIBLE);
            }

        final Product product1;

        // Odd-length lists leave the last row with one product. With 5 products, row 2 reads index
        // 4, index 5 is out of range, and product1 stays null.
        if (position*2+1<products.size()) {
            product1 = products.get(position*2 + 1);
        }else{
            product1 = null;
        }

        if (product1 == null) {
            // INVISIBLE keeps the cell's layout space, so the lone cell stays in its column.
            // Clearing the listener stops taps on the blank cell from opening the product a reused
            // holder showed before.
            holder.rlProduct1.setVisibility(View.INVISIBLE);
            holder.rlProduct1.setOnClickListener(null);
        } else {
            holder.rlProduct1.setVisibility(View.VISIBLE);
            holder.rlProduct1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetails.enterProductDetails(context, product1.gid);
                }
            });
            // The second cell repeats the first cell's steps with its own views and timer.
            if (isShowGoodsItemTimer){
                holder.initTimeBar1(product1);
                holder.timerBarTextView1.setVisibility(View.VISIBLE);
            } else {
                holder.timerBarTextView1.setVisibility(View.GONE);
            }
            holder.nameTextView1.setText(product1.name);
            holder.priceTextView1.setText(PRICE_CN + product1.jalsaliaPrice);
            holder.marketPriceTextView1.setPaintFlags(holder.marketPriceTextView1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.marketPriceTextView1.setText(PRICE_CN + product1.marketPrice);

            imageUrl = product1.previewImage;
            Glide.with(context)
                    .load(ImageAccuracyUtil.getImageUrl(imageUrl, ImageAccuracyUtil.LARGE))
                    .placeholder(R.drawable.dmj_product_item_default_image)
                    .error(R.drawable.dmj_product_item_default_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.productImageView1);

            holder.productImageView1.setTopText(null);

            if(product1.stockAmount<=0){
                holder.productImageView1.setTopText("已售光");
            }
            if ((!isShowGoodsItemTimer && isAllItemTimerFinished) || (isShowGoodsItemTimer
                    && TimerUtil.getMilliTimeLeft(product1.sellTimeTo *1000L) <=0)){
                holder.productImageView1.setTopText(context.getResources().getString(R.string.dmj_out_dated));
            }
            if(product1.labelList ==null || product1.labelList.size() ==0){
                holder.labelTextView1.setVisibility(View.GONE);
            }else{
                holder.labelTextView1.setText(product1.labelList.get(0).name);
                holder.labelTextView1.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if(products!=null){
         size = products.size();
        }
        // Rows round up: 4 products give 2 rows, 5 give 2 + 1 = 3, and a null list gives 0.
        return size/2+(size%2!=0?1:0);
    }

    /**
     * Holds the views of both cells plus one countdown timer per cell. The timers live on the
     * holder, so they follow it through recycling.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout rlProduct0;
        public RelativeLayout rlProduct1;
        public TextView timerBarTextView0;
        public ProductImageView productImageView0;
        public TextView nameTextView0;
        public TextView priceTextView0;
        public TextView marketPriceTextView0;
        public TextView labelTextView0;
        public TextView timerBarTextView1;
        public ProductImageView productImageView1;
        public TextView nameTextView1;
        public TextView priceTextView1;
        public TextView marketPriceTextView1;
        public TextView labelTextView1;
        /**
         * Null until the first timed bind of that cell; each later initTimeBar call cancels it and
         * then replaces it.
         */
        public ItemCountDownTimer countDownTimer0;
        public ItemCountDownTimer countDownTimer1;

        public ViewHolder(View itemView) {
            super(itemView);
            rlProduct0 = (RelativeLayout) itemView.findViewById(R.id.rlProduct0);
            timerBarTextView0 = (TextView) itemView.findViewById(R.id.item_product_timer_bar_text_view0);
            productImageView0 = (ProductImageView) itemView.findViewById(R.id.item_product_icon_image_view0);
            nameTextView0 = (TextView) itemView.findViewById(R.id.item_product_name_text_view0);
            priceTextView0 = (TextView) itemView.findViewById(R.id.item_product_price_dmj_text_view0);
            marketPriceTextView0 = (TextView) itemView.findViewById(R.id.item_product_price_market_text_view0);
            labelTextView0 = (TextView) itemView.findViewById(R.id.item_product_label_text_view0);
            rlProduct1 = (RelativeLayout) itemView.findViewById(R.id.rlProduct1);
            timerBarTextView1 = (TextView) itemView.findViewById(R.id.item_product_timer_bar_text_view1);
            productImageView1 = (ProductImageView) itemView.findViewById(R.id.item_product_icon_image_view1);
            nameTextView1 = (TextView) itemView.findViewById(R.id.item_product_name_text_view1);
            priceTextView1 = (TextView) itemView.findViewById(R.id.item_product_price_dmj_text_view1);
            marketPriceTextView1 = (TextView) itemView.findViewById(R.id.item_product_price_market_text_view1);
            labelTextView1 = (TextView) itemView.findViewById(R.id.item_product_label_text_view1);
        }

        /**
         * Starts the cell 0 countdown only once server time is known. Until then it fetches server
         * time and calls itself again from the success callback. An existing timer is cancelled
         * first, so one holder never has two timers writing to the same text view. If no time is
         * left, the zero text is shown and no timer starts.
         */
        public void initTimeBar0(final Product model) {
            if (ServerTimeControl.getInstance().hasUpdated()) {
                long time = TimerUtil.getMilliTimeLeft(model.sellTimeTo*1000L);
                if (countDownTimer0 != null) {
                    countDownTimer0.cancel();
                }
                if (time > 0) {
                    countDownTimer0 = new ItemCountDownTimer(timerBarTextView0, time);
                    countDownTimer0.start();
                } else {
                    timerBarTextView0.setText("剩0秒");
                }
            } else {
                ServerTimeControl.getInstance().getServiceTime(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        initTimeBar0(model);
                    }
                });
            }
        }

        /**
         * Same steps as initTimeBar0 for cell 1. Kept separate so each cell cancels and replaces
         * only its own timer.
         */
        public void initTimeBar1(final Product model) {
            if (ServerTimeControl.getInstance().hasUpdated()) {
                long time = TimerUtil.getMilliTimeLeft(model.sellTimeTo*1000L);
                if (countDownTimer1 != null) {
                    countDownTimer1.cancel();
                }
                if (time > 0) {
                    countDownTimer1 = new ItemCountDownTimer(timerBarTextView1, time);
                    countDownTimer1.start();
                } else {
                    timerBarTextView1.setText("剩0秒");
                }
            } else {
                // Retries once the server time fetch succeeds. The model is captured here, so the
                // retry uses this bind's product even if the holder has since been rebound.
                ServerTimeControl.getInstance().getServiceTime(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        initTimeBar1(model);
                    }
                });
            }
        }

        /**
         * Stops both cell timers so a recycled holder stops updating its text views. The fields
         * keep the cancelled timers, and cancelling one again in initTimeBar does no harm.
         */
        public void cancelTimer(){
            if (countDownTimer0 != null) {
                countDownTimer0.cancel();
            }
            if (countDownTimer1 != null) {
                countDownTimer1.cancel();
            }
        }


        /**
         * Runs when a cell's countdown ends and asks the owning adapter to rebind this row. The
         * rebind then shows the out-of-date label, because the end time has passed.
         */
        public void onItemTimerFinished() {

            notifyBinderItemChanged(getAdapterPosition());
        }

        /**
         * Writes the remaining time to one text view every ProductParamConst.SECOND_INTERVAL
         * milliseconds until millisInFuture has elapsed.
         */
        public class ItemCountDownTimer extends CountDownTimer {

            /**
             * Held weakly so a running timer does not keep the text view alive; ticks after the
             * view is collected are skipped.
             */
            private WeakReference<TextView> textViewRef;

            public ItemCountDownTimer(TextView textView, long millisInFuture) {
                super(millisInFuture, ProductParamConst.SECOND_INTERVAL);
                textViewRef = new WeakReference<>(textView);
            }

            @Override
            public void onTick(long l) {
                TextView textView = textViewRef.get();
                if (textView != null) {
                    // l is the milliseconds still left, formatted as text by TimerUtil.
                    textView.setText(TimerUtil.getRemainingTimeInCn(l));
                }
            }

            @Override
            public void onFinish() {
                onItemTimerFinished();
            }
        }
    }
}
