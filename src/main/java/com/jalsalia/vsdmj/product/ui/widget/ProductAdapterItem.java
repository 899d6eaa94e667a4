/*
 * Binds one product cell of a recycler list, covering its name, prices, image, sold-out flag and
 * label, and opens the product detail page when the cell is tapped. Data arrives through
 * initViews, which fills the views only for items whose data type is the product list item type.
 * An optional countdown bar shows the time left until the product's sell end time. That countdown
 * needs the server time to be synced first: initTimeBar asks ServerTimeControl for it and retries
 * once it arrives. Each cell owns at most one ItemCountDownTimer, and cancelTimer stops it.
 */
package com.jalsalia.vsdmj.product.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.sdk.api.VipAPICallback;
import com.velrara.sdk.uilib.support.commonadapter.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.ApiConfig;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.model.entity.ProductItemModel;
import com.jalsalia.vsdmj.model.entity.ProductRecyclerItemModel;
import com.jalsalia.vsdmj.product.config.ProductParamConst;
import com.jalsalia.vsdmj.product.adapter.ProductRecyclerAdapter;
import com.jalsalia.vsdmj.product.util.TimerUtil;
import com.jalsalia.vsdmj.ui.activity.WebViewActivity;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;

import java.lang.ref.WeakReference;

public class ProductAdapterItem extends RecyclerViewAdapterItem<ProductRecyclerItemModel> {

    public static final String PRICE_CN = "￥";
    protected Context context;
    protected int position;
    protected TextView timerBarTextView;
    private ProductItemModel model;
    private TextView nameTextView;
    private TextView labelTextView;
    private TextView priceTextView;
    private TextView marketPriceTextView;
    private ProductImageView productImageView;
    /**
     * The running countdown for this cell. It is replaced on each initTimeBar call after the
     * previous one is cancelled, so a recycled cell never has two timers writing to its bar.
     */
    private ItemCountDownTimer countDownTimer;

    public ProductAdapterItem(Context context) {
        this(context, R.layout.dmj_product_list_item);
    }

    /**
     * The layout must contain every view id looked up in initViews, because the product branch
     * reads them all without null checks.
     */
    public ProductAdapterItem(Context context, int viewLayoutId) {
        super(context, viewLayoutId);
        this.context = context;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks open the detail page only for view type TYPE_PRODUCT_LIST_ITEM and only
                // after a model has been bound. Any other type ignores the click.
                if (ProductRecyclerAdapter.TYPE_PRODUCT_LIST_ITEM == getItemViewType() && model != null) {
                    WebViewActivity.startMe(context, ApiConfig.URL_PRODUCT_DETAIL + "/" + model.gid + "/" + model.brandStoreSn + "?warehouse=" + AppConfig.WAREHOUSE_KEY);
                }
            }
        });
    }

    @Override
    public void initViews(ProductRecyclerItemModel data, int position) {
        this.position = position;
        // Items of any other data type leave the views and the model as they were.
        if (ProductRecyclerAdapter.TYPE_PRODUCT_LIST_ITEM == data.getDataType()) {
            model = (ProductItemModel) data.getData();
            // The views are looked up only on the first product bind. A non-null productImageView
            // marks that all the view fields are set.
            if (productImageView == null) {
                timerBarTextView = getView(R.id.item_product_timer_bar_text_view);

                productImageView = getView(R.id.item_product_icon_image_view);
                nameTextView = getView(R.id.item_product_name_text_view);
                priceTextView = getView(R.id.item_product_price_dmj_text_view);
                marketPriceTextView = getView(R.id.item_product_price_market_text_view);

                labelTextView = getView(R.id.item_product_label_text_view);
            }
            // Whether the bar shows is decided by a static flag on the adapter, so it is the same
            // for every cell in that adapter.
            if (ProductRecyclerAdapter.getIsShowItemTimer()) {
                initTimeBar(model);
            } else {
                timerBarTextView.setVisibility(View.GONE);
            }

            nameTextView.setText(model.name);
            priceTextView.setText(PRICE_CN + model.jalsaliaPrice);
            // The strike-through flag is OR-ed into the existing paint flags, so repeated binds
            // keep the other flags and do not toggle it off.
            marketPriceTextView.setPaintFlags(marketPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            marketPriceTextView.setText(PRICE_CN + model.marketPrice);
            String imageUrl = model.image;
            // The first entry of middleImage takes priority. The plain image field is used only
            // when that list is null or empty.
            if(model.middleImage!=null&&model.middleImage.size()>0){
                imageUrl = model.middleImage.get(0);
            }
            Glide.with(context).load(ImageAccuracyUtil.getImageUrl(imageUrl,ImageAccuracyUtil.LARGE)).placeholder(R.drawable.dmj_product_item_default_image).error(R.drawable.dmj_product_item_default_image).into(productImageView);
            productImageView.setIsSoldout(model.saleOut);

            // A label made only of whitespace counts as empty and hides the label view.
            if (model.labelList != null && !model.labelList.trim().isEmpty()) {
                labelTextView.setText(model.labelList);
                labelTextView.setVisibility(View.VISIBLE);

            }else{
                labelTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The earlier timer is cancelled first, because a recycled cell still holds the timer of its
     * previous product. sellTimeTo is in seconds and is multiplied by 1000 to get milliseconds.
     * Before the server time is known, no bar text is set. The method asks for the server time and
     * calls itself again from the success callback, and that second call takes the first branch.
     */
    protected void initTimeBar(ProductItemModel model) {
        cancelTimer();
        if (ServerTimeControl.getInstance().hasUpdated()) {
            long time = TimerUtil.getMilliTimeLeft(model.sellTimeTo * 1000L);
            timerBarTextView.setText(TimerUtil.getDDHHMMSS(time));
            countDownTimer = new ItemCountDownTimer(timerBarTextView, time);
            countDownTimer.start();
        } else {
            ServerTimeControl.getInstance().getServiceTime(new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    initTimeBar(model);
                }
            });
        }
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The timer ticks every ProductParamConst.SECOND_INTERVAL and writes the remaining time as
     * days, hours, minutes and seconds. It holds the text view only weakly, so it does not keep a
     * discarded cell's view alive.
     */
    public class ItemCountDownTimer extends CountDownTimer {
        private WeakReference<TextView> textViewRef;

        public ItemCountDownTimer(TextView textView, long millisInFuture) {
            super(millisInFuture, ProductParamConst.SECOND_INTERVAL);
            textViewRef = new WeakReference<>(textView);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            TextView textView = textViewRef.get();
            if(textView != null) {
                textView.setText(TimerUtil.getDDHHMMSS(millisUntilFinished));
            } else {
                cancel();
            }
        }
    }
}
