/*
 * Drives a one-row header in a product list that counts down to a sale end time. The binder keeps
 * the end time given through setShowTo and hands it to the view holder on each bind. The holder
 * waits for server time to be synced, works out the milliseconds left, and starts a one-second
 * CountDownTimer that writes the remaining time into one TextView. When the timer runs out, it
 * marks the owning ProductListAdapter as finished.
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

import java.lang.ref.WeakReference;

public class TopTimerBinder extends DataBinder<TopTimerBinder.ViewHolder> {
    private Context context;
    private ProductListAdapter adapter;
    /**
     * End time in seconds; it is multiplied by 1000 when used and is read on every bind, so set it
     * before the adapter refreshes.
     */
    private long showTo;

    public void setShowTo(long showTo){
        this.showTo = showTo;
    }

    public TopTimerBinder(DataBindAdapter dataBindAdapter, Context context) {
        super(dataBindAdapter);
        // The adapter passed in must be a ProductListAdapter or this cast throws; the reference is
        // kept so the timer can report its finish.
        adapter = (ProductListAdapter) dataBindAdapter;
        this.context = context;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parents) {
        View v= LayoutInflater.from(context).inflate(R.layout.dmj_product_list_header,parents,false);
        return new ViewHolder(v);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        holder.initTimeBar(showTo);
    }

    @Override
    public int getItemCount() {
        // Always exactly one header row.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTime;
        public TopCountDownTimer countDownTimer;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.dmj_product_list_top_timer_bar);
        }

        public void initTimeBar(final long showTo){
            // Remaining time is computed only after server time is synced; otherwise the server
            // time is fetched and this method runs again from the success callback with the same
            // end time.
            if (ServerTimeControl.getInstance().hasUpdated()){
                long time = TimerUtil.getMilliTimeLeft(showTo * 1000L);
                if (time > 0L){
                    // Stops any timer from an earlier bind, so a reused holder never has two
                    // timers writing to the same text.
                    cancelTimer();
                    countDownTimer = new TopCountDownTimer(tvTime, time);
                    countDownTimer.start();
                }else {
                    tvTime.setText("剩0秒");
                }
            }else {
                ServerTimeControl.getInstance().getServiceTime(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        initTimeBar(showTo);
                    }
                });
            }
        }

        public void cancelTimer(){
            if (countDownTimer != null){
                countDownTimer.cancel();
            }
        }

        public class TopCountDownTimer extends CountDownTimer {

            /**
             * Held weakly so a pending tick does not keep the view alive; once the view is
             * collected, ticks change nothing.
             */
            private WeakReference<TextView> textViewRef;

            public TopCountDownTimer(TextView textView, long millisInFuture) {
                super(millisInFuture, ProductParamConst.SECOND_INTERVAL);
                textViewRef = new WeakReference<>(textView);
            }

            @Override
            public void onTick(long l) {
                TextView textView = textViewRef.get();
                if (textView != null) {
                    textView.setText(TimerUtil.getRemainingTimeInCn(l));
                }
            }

            @Override
            public void onFinish() {
                // Only flags the adapter; the text keeps whatever the last tick wrote.
                adapter.setTimerFinished(true);
            }
        }
    }
}
