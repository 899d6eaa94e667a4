/*
 * Shows a one-row countdown header for a limited-sale product list, split into hour, minute and
 * second TextViews. setShowTo stores the end time in seconds, and each bind passes it to the view
 * holder. The holder waits for server time to be synced, computes the milliseconds left, and runs
 * a one-second CountDownTimer that rewrites the three fields. On finish it marks the owning
 * ProductListLimitAdapter as finished.
 */
package com.jalsalia.vsdmj.product.adapter.productlist;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.product.config.ProductParamConst;
import com.jalsalia.vsdmj.product.util.TimerUtil;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;

public class TopTimerLimitBinder extends DataBinder<TopTimerLimitBinder.ViewHolder> {

    private Context context;
    private ProductListLimitAdapter adapter;
    /**
     * End time in seconds, read on every bind, so it must be set before the adapter refreshes.
     */
    private long showTo;

    public void setShowTo(long showTo) {
        this.showTo = showTo;
    }

    public TopTimerLimitBinder(DataBindAdapter dataBindAdapter, Context context) {
        super(dataBindAdapter);
        // Throws at construction unless the adapter is a ProductListLimitAdapter; the reference is
        // kept for the finish flag.
        adapter = (ProductListLimitAdapter) dataBindAdapter;
        this.context = context;
    }


    @Override
    public ViewHolder newViewHolder(ViewGroup parents) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_product_list_limit_header, parents, false);
        return new ViewHolder(v);
    }


    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        holder.initTimeBar(showTo);
    }


    @Override
    public int getItemCount() {
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvHour, tvMinute, tvSecond;
        public TopCountDownTimer countDownTimer;

        public ViewHolder(View itemView) {
            super(itemView);
            tvHour = (TextView) itemView.findViewById(R.id.tvHour);
            tvMinute = (TextView) itemView.findViewById(R.id.tvMinute);
            tvSecond = (TextView) itemView.findViewById(R.id.tvSecond);
        }

        public void initTimeBar(final long showTo) {
            // Without synced server time, this fetches it and retries from the success callback
            // with the same end time.
            if (ServerTimeControl.getInstance().hasUpdated()) {
                long time = TimerUtil.getMilliTimeLeft(showTo * 1000L);
                if (time > 0L) {
                    // Cancels the previous timer before replacing it, so a rebound holder does not
                    // run two countdowns on the same fields.
                    cancelTimer();
                    countDownTimer = new TopCountDownTimer(time);
                    countDownTimer.start();
                } else {
                    // An end time that has already passed shows 0 in all three fields and starts
                    // no timer.
                    tvHour.setText("0");
                    tvMinute.setText("0");
                    tvSecond.setText("0");
                }
            } else {
                ServerTimeControl.getInstance().getServiceTime(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        initTimeBar(showTo);
                    }
                });
            }
        }

        public void cancelTimer() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }

        public class TopCountDownTimer extends CountDownTimer {

            /**
             * Ticks every ProductParamConst.SECOND_INTERVAL milliseconds, which is one second.
             */
            public TopCountDownTimer(long millisInFuture) {
                super(millisInFuture, ProductParamConst.SECOND_INTERVAL);
            }

            @Override
            public void onTick(long l) {
                // Fields default to zero, so a non-positive tick value shows 0 everywhere.
                int hour = 0;
                int minute = 0;
                int second = 0;
                // Example: for l = 90061000, 90061000 % 86400000 = 3661000 gives hour 1; 90061000
                // % 3600000 = 61000 gives minute 1; 90061000 % 60000 = 1000 gives second 1. The
                // whole day is dropped.
                if (l > 0L) {
                    // 小时只取一天之内的部分
                    hour = (int) ((l % 86400000L) / 3600000L);
                    minute = (int) ((l % 3600000L) / 60000L);
                    second = (int) ((l % 60000L) / 1000L);
                }
                // Appending to an empty string turns each int into text without zero padding, so
                // seven seconds shows 7, not 07.
                tvHour.setText(hour + "");
                tvMinute.setText(minute + "");
                tvSecond.setText(second + "");
            }

            @Override
            public void onFinish() {
                // Only sets the adapter flag; the three fields keep the last tick's values.
                adapter.setTimerFinished(true);
            }
        }
    }
}
