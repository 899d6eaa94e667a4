/*
 * Binds home-page brand cards into a RecyclerView, one card per list entry, showing the image,
 * discount text, name, description, service promises and a countdown to the sale end.
 * bindViewHolder fills the views from brandList at the given position and, as its last step,
 * passes the end time to the holder, which owns its CountDownTimer. The timer ticks once a second
 * and, when it ends, re-runs initTimeBar with the stored end time. Until server time is known, the
 * holder asks ServerTimeControl for it and retries from the callback. A tap logs a click event and
 * opens the brand's product list.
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
 * 品牌
 */

public class HomeBrandBinder extends DataBinder<HomeBrandBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The running timer, if any; initTimeBar cancels it before creating a new one, so a
         * rebound holder does not keep an old countdown writing into its label.
         */
        public TopCountDownTimer countDownTimer;
        /**
         * End time of the current binding, multiplied by 1000 before it reaches TimerUtil; kept so
         * the finish and server-time callbacks can rerun initTimeBar with the latest value.
         */
        public long showTo;

        private ImageView ivBrandImage;//图片
        private LinearLayout llRemainTime;//剩余时间
        private TextView tvRemainTime;//剩余时间
        private RelativeLayout rlExtra;//折扣商品标
        private LinearLayout llAgio;//折扣信息
        private TextView tvAgioNum;//折扣数字
        private TextView tvAgioLabel;//折扣说明
        private TextView tvBrandName;//品牌名称
        private TextView tvBrandDesc;//品牌描述
        private TextView tvPms;//服务承诺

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
            this.tvPms = (TextView) itemView.findViewById(R.id.tvPms);
        }

        public void onTimerFinished() {
            initTimeBar(showTo);
        }

        /**
         * Storing the value and cancelling the old timer come first, so a holder rebound to
         * another brand drops the previous countdown even when it must wait for server time.
         */
        public void initTimeBar(long showTo) {
            this.showTo = showTo;
            cancelTimer();

            if(ServerTimeControl.getInstance().hasUpdated()) {//服务器时间已更新
                long time = TimerUtil.getMilliTimeLeft(showTo*1000);
                if(time > 0) {//大于0才显示
                    //倒计时
                    cancelTimer();
                    countDownTimer = new TopCountDownTimer(tvRemainTime, time);
                    countDownTimer.start();

                    tvRemainTime.setVisibility(View.VISIBLE);
                }else {
                    tvRemainTime.setVisibility(View.GONE);
                }
            }else {
                ServerTimeControl.getInstance().getServiceTime(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // Reads the field rather than a captured argument, so if the holder was
                        // rebound while the request was pending, the newest end time is used.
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

        /**
         * Inner class of the holder, so it can write to tvRemainTime and call onTimerFinished; it
         * ticks every 1000 ms.
         */
        public class TopCountDownTimer extends CountDownTimer {
            private WeakReference<TextView> textViewRef;

            public TopCountDownTimer(TextView textView, long millisInFuture) {
                super(millisInFuture, 1000);
                this.textViewRef = new WeakReference<>(textView);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Stops updating once the weakly held label has been cleared.
                TextView textView = textViewRef.get();
                if(textView == null) {
                    return;
                }

                // Splits the remainder into whole units, e.g. 90,061,000 ms gives day 1, hour
                // 25-24=1, minute 1501-1440-60=1 and second 90061-86400-3600-60=1.
                int day = 0, hour = 0, minute = 0, second = 0;
                if(millisUntilFinished > 0) {
                    day = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
                    hour = (int) (millisUntilFinished / (1000 * 60 * 60) - day * 24);
                    minute = (int) (millisUntilFinished / (1000 * 60) - day * 24 * 60 - hour * 60);
                    second = (int) (millisUntilFinished / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
                }

                // Only the largest nonzero unit is shown, so the example above reads 剩1天; below
                // one second no branch matches and the text keeps its last value.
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
                // Re-evaluates the same end time, so the label is hidden or restarted from a
                // freshly computed remainder.
                onTimerFinished();
            }
        }
    }

    private Context context;
    private List<Brand> brandList;

    public HomeBrandBinder(DataBindAdapter dataAdapter, Context context, List<Brand> brandList) {
        super(dataAdapter);
        this.context = context;
        this.brandList = brandList;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_brand, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, int position) {
        // The tag carries the bound Brand so the click handler reads the item from the clicked
        // view.
        viewHolder.itemView.setTag(brandList.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Brand brand = (Brand) v.getTag();
                //统计
                CpEvent.trig(Cp.event.CLICK_BRAND, "{\"brand_place_id\":\"573\",\"brand_rank\":\"573_" + (brandList.indexOf(brand) + 1) + "\",\"brand_id\":\"" + brand.brandId + "\"}");

                ProductCreator.getProductFlow().enterProductList(context, "" + brand.brandId, brand.brandName, "{\"pt_brand_id\":\"" + brand.brandId + "\"}", "{\"origin_id\":\"5\"}");
            }
        });

        // Shows the placeholder while loading and caches both the source and the resized image on
        // disk.
        Glide.with(context)
                .load(ImageAccuracyUtil.getImageUrl(brandList.get(position).indexImage, 80))
                .placeholder(R.drawable.bg_home_brand)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.ivBrandImage);

        // Made visible on every bind; only llAgio is toggled by the data below.
        viewHolder.rlExtra.setVisibility(View.VISIBLE);

        //折扣
        if(!TextUtils.isEmpty(brandList.get(position).agio)) {
            viewHolder.llAgio.setVisibility(View.VISIBLE);

            String agioStr = brandList.get(position).agio;
            // Each tag is replaced by one space and the text between tags is kept, e.g.
            // <b>3.5</b>off becomes " 3.5 off", which is trimmed to "3.5 off" and split into 3.5
            // and off.
            String regex = "<.*?>";
            StringBuffer sbr = new StringBuffer();
            Pattern pattern = Pattern.compile(regex);
            Matcher m = pattern.matcher(agioStr);
            while(m != null && m.find()) {
                m.appendReplacement(sbr, " ");
            }
            m.appendTail(sbr);

            String[] agios = sbr.toString().trim().split(" ");
            // Only exactly two parts fill the views. Adjacent tags leave double spaces and empty
            // parts, and then the discount block is hidden.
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
            // With a description shown, the countdown content aligns to the bottom; without one it
            // is centred.
            viewHolder.llRemainTime.setGravity(Gravity.BOTTOM);
        }else {
            viewHolder.tvBrandDesc.setVisibility(View.GONE);
            viewHolder.llRemainTime.setGravity(Gravity.CENTER);
        }

        //服务承诺
        viewHolder.tvPms.setVisibility(View.GONE);
        if(brandList.get(position).pmsList != null && brandList.get(position).pmsList.size() > 0) {
            StringBuffer buf = new StringBuffer();
            // Joins the messages with a comma and a space, e.g. entries A and B give "A, B".
            for(int i = 0; i < brandList.get(position).pmsList.size(); i ++) {
                if(i != 0) buf.append(", ");
                buf.append(brandList.get(position).pmsList.get(i).msg);
            }

            String pms = buf.toString();
            if(!TextUtils.isEmpty(pms)) {
                viewHolder.tvPms.setVisibility(View.VISIBLE);
                viewHolder.tvPms.setText(pms);
            }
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
