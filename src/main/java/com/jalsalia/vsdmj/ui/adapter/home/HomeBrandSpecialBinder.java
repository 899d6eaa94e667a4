/*
 * Binds one-off special-sale brand cards into a RecyclerView, one card per list entry, showing the
 * image, discount text, name, optional description and a countdown to the end of the sale. Each
 * bind fills the holder from brandList and then passes sellTimeTo to the holder's initTimeBar.
 * That method cancels any running timer and starts a new one once server time is available, or
 * else requests server time and retries. When a timer ends the holder re-runs the same setup, and
 * a tap records a click event before opening the brand's product list.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.model.entity.Brand;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.product.util.TimerUtil;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 特卖品牌(一次性品牌)
 */

public class HomeBrandSpecialBinder extends DataBinder<HomeBrandSpecialBinder.ViewHolder> {

    /**
     * Not static, so each holder also refers to its binder; it owns the countdown for whichever
     * brand it is currently bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TopCountDownTimer countDownTimer;
        /**
         * Latest end time passed to initTimeBar; it is multiplied by 1000 before the TimerUtil
         * lookup and read again by both callbacks.
         */
        public long showTo;

        private ImageView ivBrandImage;
        private LinearLayout llRemainTime;
        private TextView tvRemainTime;
        private RelativeLayout rlExtra;
        private LinearLayout llAgio;
        private TextView tvAgioNum;
        private TextView tvAgioLabel;
        private TextView tvBrandName;
        private TextView tvBrandDesc;

        public ViewHolder(View itemView) {
            super(itemView);

            this.ivBrandImage = (ImageView) itemView.findViewById(R.id.ivBrandImage);
            this.llRemainTime = (LinearLayout) itemView.findViewById(R.id.llRemainTime);
            this.tvRemainTime = (TextView) itemView.findViewById(R.id.tvRemainTime);
            this.rlExtra = (RelativeLayout) itemView.findViewById(R.id.rlExtra);
            this.llAgio = (LinearLayout) itemView.findViewById(R.id.llAgio);
            this.tvAgioNum = (TextView) itemView.findViewById(R.id.tvAgioNum);
            this.tvAgioLabel = (TextView) itemView.findViewById(R.id.tvAgioLabel);
            this.tvBrandName = (TextView) itemView.findViewById(R.id.tvBrandName);
            this.tvBrandDesc = (TextView) itemView.findViewById(R.id.tvBrandDesc);
        }

        public void onTimerFinished() {
            initTimeBar(showTo);
        }

        public void initTimeBar(long showTo) {
            this.showTo = showTo;
            // Cancelling before the server-time check means a rebound holder stops the previous
            // brand's countdown even while it waits for the request.
            cancelTimer();

            if(ServerTimeControl.getInstance().hasUpdated()) {//服务器时间已更新
                long time = TimerUtil.getMilliTimeLeft(showTo * 1000);
                if (time > 0) {//大于0才显示
                    //倒计时
                    cancelTimer();
                    countDownTimer = new TopCountDownTimer(tvRemainTime, time);
                    countDownTimer.start();

                    tvRemainTime.setVisibility(View.VISIBLE);
                } else {
                    tvRemainTime.setVisibility(View.GONE);
                }
            }else {
                // The success callback reads showTo again, so it uses the end time of whatever
                // brand the holder shows by then.
                ServerTimeControl.getInstance().getServiceTime(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object object) {
                        initTimeBar(ViewHolder.this.showTo);
                    }
                });
            }
        }

        public void cancelTimer() {
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
        }

        public class TopCountDownTimer extends CountDownTimer {
            private WeakReference<TextView> textViewRef;

            public TopCountDownTimer(TextView textView, long millisInFuture) {
                // Ticks once per second for the given number of milliseconds; the label is held
                // only weakly.
                super(millisInFuture, 1000);
                this.textViewRef = new WeakReference<>(textView);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                TextView textView = textViewRef.get();
                if(textView == null) {
                    return;
                }

                int day = 0, hour = 0, minute = 0, second = 0;
                if(millisUntilFinished > 0) {
                    // Whole units of the remainder, e.g. 3,725,000 ms gives day 0, hour 1, minute
                    // 62-60=2 and second 3725-3600-120=5.
                    day = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
                    hour = (int) (millisUntilFinished / (1000 * 60 * 60) - day * 24);
                    minute = (int) (millisUntilFinished / (1000 * 60) - day * 24 * 60 - hour * 60);
                    second = (int) (millisUntilFinished / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
                }

                // Shows only the biggest nonzero unit, so the example reads 剩1时; a remainder below
                // one second leaves the text unchanged.
                if(day > 0) {
                    tvRemainTime.setText("剩" + day + "天");
                }else if(hour > 0) {
                    tvRemainTime.setText("剩" + hour + "时");
                }else if(minute > 0) {
                    tvRemainTime.setText("剩" + minute + "分");
                }else if(second > 0) {
                    tvRemainTime.setText("剩" + second + "秒");
                }
            }

            @Override
            public void onFinish() {
                // Runs initTimeBar again with the stored end time, so the label is recomputed
                // after the countdown ends.
                onTimerFinished();
            }
        }
    }

    private Context context;
    private List<Brand> brandList;

    public HomeBrandSpecialBinder(DataBindAdapter dataAdapter, Context context, List<Brand> brandList) {
        super(dataAdapter);
        this.context = context;
        this.brandList = brandList;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_brand_special, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, int position) {
        // The bound Brand is stored on the view tag, and the click handler reads it back from
        // there.
        viewHolder.itemView.setTag(brandList.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Brand brand = (Brand) v.getTag();
                //统计
                CpEvent.trig(Cp.event.CLICK_BRAND, "{\"brand_place_id\":\"574\",\"brand_rank\":\"574_" + (brandList.indexOf(brand) + 1) + "\",\"brand_id\":\"" + brand.brandId + "\"}");

                ProductCreator.getProductFlow().enterProductList(context, "" + brand.brandId, brand.brandName, "{\"pt_brand_id\":\"" + brand.brandId + "\"}", "{\"origin_id\":\"5\"}");
            }
        });

        // Loads the cover with a placeholder and caches both the source and the resized image on
        // disk.
        Glide.with(context)
                .load(ImageAccuracyUtil.getImageUrl(brandList.get(position).indexImage, 80))
                .placeholder(R.drawable.bg_home_brand_special)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.ivBrandImage);

        // Set visible on every bind; only llAgio changes with the data.
        viewHolder.rlExtra.setVisibility(View.VISIBLE);

        //折扣
        if(!TextUtils.isEmpty(brandList.get(position).agio)) {
            viewHolder.llAgio.setVisibility(View.VISIBLE);

            String agioStr = brandList.get(position).agio;
            // Non-greedy, so each tag is matched on its own, e.g. <i>8</i>discount becomes " 8
            // discount" and, once trimmed, splits into 8 and discount.
            String regex = "<.*?>";
            StringBuffer sbr = new StringBuffer();
            Pattern pattern = Pattern.compile(regex);
            Matcher m = pattern.matcher(agioStr);
            while(m != null && m.find()) {
                m.appendReplacement(sbr, " ");
            }
            // Adds the text after the last tag, or the whole string when there are no tags.
            m.appendTail(sbr);

            String[] agios = sbr.toString().trim().split(" ");
            // Both views are set only for exactly two parts. Any other split hides the discount
            // block.
            if(agios != null && agios.length == 2) {
                viewHolder.tvAgioNum.setText(""+agios[0]);
                viewHolder.tvAgioLabel.setText(agios[1]);
            }else {
                viewHolder.llAgio.setVisibility(View.GONE);
            }
        }else {
            viewHolder.llAgio.setVisibility(View.GONE);
        }

        viewHolder.tvBrandName.setText(brandList.get(position).brandName);
        //描述
        if(!TextUtils.isEmpty(brandList.get(position).brandExplanation)) {//有描述
            viewHolder.tvBrandDesc.setVisibility(View.VISIBLE);
            viewHolder.tvBrandDesc.setText(brandList.get(position).brandExplanation);
            // Under a description the countdown content aligns to the bottom; when the description
            // is hidden it is centred.
            viewHolder.llRemainTime.setGravity(Gravity.BOTTOM);
        }else {
            viewHolder.tvBrandDesc.setVisibility(View.GONE);
            viewHolder.llRemainTime.setGravity(Gravity.CENTER);
        }

        //剩余时间
        viewHolder.initTimeBar(brandList.get(position).sellTimeTo);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return brandList != null ? brandList.size() : 0;
    }
}
