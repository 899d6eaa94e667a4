/*
 * Shows at most one banner from the list, with an hours, minutes and seconds countdown to its end
 * time, and opens that banner's brand product list when tapped. getItemCount does the setup: it
 * picks the first banner with a brand id, stores its index in nonEmptyIndex, parses its show
 * window into dateFrom and dateTo, and counts the row only while the end is still ahead.
 * bindViewHolder and the click listener read this shared state, so getItemCount must run before
 * them. The current time is the device clock plus the gap from ServerTimeControl, and pageName
 * records whether the window is upcoming, running or over.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.os.CountDownTimer;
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
import com.jalsalia.vsdmj.common.statistics.Cp;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.model.entity.BrandSaleBanner;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.product.config.ProductParamConst;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;
import com.jalsalia.vsdmj.utils.Logger;
import com.jalsalia.vsdmj.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeRobZoneBinder extends DataBinder<HomeRobZoneBinder.ViewHolder> {
    /**
     * Copied from the most recently created holder; the running countdown writes to these fields
     * rather than to the holder passed to bind.
     */
    public TextView tvHour;
    public TextView tvMinute;
    public TextView tvSecond;
    /**
     * -1 means no banner with a brand id was found. Only getItemCount sets it.
     */
    private int nonEmptyIndex = -1;
    /**
     * Page passed on when opening the product list. It is updated from the window's phase on each
     * bind and again when the countdown finishes.
     */
    private String pageName = Cp.Page.PANIC_NOW_COMMODITY_LIST;
    private Date dateFrom = null;
    private Date dateTo = null;
    private List<BrandSaleBanner> robBanner;
    private Context context;
    private CountDownTimer timer;

    public HomeRobZoneBinder(DataBindAdapter dataBindAdapter, Context context, List<BrandSaleBanner> limited_onsales) {
        super(dataBindAdapter);
        this.context = context;
        robBanner = limited_onsales;
    }

    @Override
    public HomeRobZoneBinder.ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_robs, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        tvHour = viewHolder.tvHour;
        tvMinute = viewHolder.tvMinute;
        tvSecond = viewHolder.tvSecond;
        return viewHolder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        if (robBanner != null && robBanner.size() > 0) {
            // Without parsed dates, neither the countdown nor the phase update happens, but the
            // image and the click listener are still set.
            if (dateFrom != null && dateTo != null) {
                long from = dateFrom.getTime();
                long to = dateTo.getTime();
                long currentTime = System.currentTimeMillis() + ServerTimeControl.getInstance().getTimeGapWithServerTime();
                long remain = to - currentTime;
                if (currentTime < from) {
                    pageName = Cp.Page.PANIC_SOON_COMMODITY_LIST;
                } else if (currentTime < to) {
                    pageName = Cp.Page.PANIC_NOW_COMMODITY_LIST;
                } else {
                    pageName = Cp.Page.PANIC_OVER_COMMODITY_LIST;
                }
                if (remain > 0) {
                    // Splits the remaining milliseconds into parts. For example, 3,723,000 ms
                    // gives 0 days, 1 hour, 2 minutes and 3 seconds, shown as "01", "02", "03".
                    // Hours are taken modulo a day, and the day count is not displayed.
                    int day = (int) (remain / (24 * 60 * 60 * 1000));
                    int hour = (int) ((remain % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
                    int minute = (int) ((remain % (60 * 60 * 1000)) / (60 * 1000));
                    int second = (int) ((remain % (60 * 1000)) / 1000);
                    holder.tvHour.setText(String.format("%02d", hour));
                    holder.tvMinute.setText(String.format("%02d", minute));
                    holder.tvSecond.setText(String.format("%02d", second));
                    // Any earlier timer is cancelled first, so only one countdown updates the
                    // shared text views after a rebind.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Ticks once a second until remain has elapsed; each tick repeats the split
                    // above on the time left.
                    timer = new CountDownTimer(remain, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            int day = (int) (millisUntilFinished / (24 * 60 * 60 * 1000));
                            int hour = (int) ((millisUntilFinished % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
                            int minute = (int) ((millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000));
                            int second = (int) ((millisUntilFinished % (60 * 1000)) / 1000);
                            tvHour.setText(String.format("%02d", hour));
                            tvMinute.setText(String.format("%02d", minute));
                            tvSecond.setText(String.format("%02d", second));
                        }

                        @Override
                        public void onFinish() {
                            // Only the page name changes at the end; the row count is recomputed
                            // the next time getItemCount runs.
                            pageName = Cp.Page.PANIC_OVER_COMMODITY_LIST;
                        }
                    };
                    timer.start();
                }

            }
            // nonEmptyIndex comes from getItemCount. The main image field may hold several
            // comma-separated entries, of which only the first is used, and a null field becomes
            // an empty string.
            String temp = robBanner.get(nonEmptyIndex).apps_brand_custom_main_image;
            String image = temp != null ? temp : "";
            if (temp != null && temp.contains(",")) {
                image = temp.split(",")[0];
            }
            // Any path that does not already contain the fixed image host is turned into a full
            // URL by prefixing it with that host.
            if (!image.contains("b.appsimg.com/")) {
                image = "http://b.appsimg.com/" + image;
            }
            Glide.with(context)
                    .load(ImageAccuracyUtil.getImageUrl(image, 0))
                    .placeholder(R.drawable.bg_default_rob)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);
            holder.imageView.setOnClickListener(onClickListener);
        }
    }

    /**
     * One listener is shared by every bind. It reads nonEmptyIndex and pageName at click time, so
     * the product list gets the phase current when tapped. It does nothing when no banner
     * qualified.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (nonEmptyIndex != -1) {
                ProductCreator.getProductFlow().enterProductList(context, ProductParamConst.PAGE_TYPE_BRAND_ID, "限时抢购", robBanner.get(nonEmptyIndex).apps_brand_id, robBanner.get(nonEmptyIndex).apps_brand_id, pageName);
            }
        }
    };

    @Override
    public int getItemCount() {
        if (robBanner != null && robBanner.size() > 0) {
            boolean notEnded = false;
            nonEmptyIndex = -1;
            // Banners that are null or lack a brand id are skipped; if none remain, the section is
            // hidden.
            for (int i = 0; i < robBanner.size(); i++) {
                if (robBanner.get(i) != null && !TextUtils.isEmpty(robBanner.get(i).apps_brand_id)) {
                    nonEmptyIndex = i;
                    break;
                }
            }
            if (nonEmptyIndex == -1) {
                return 0;
            }
            String fromDate = robBanner.get(nonEmptyIndex).apps_mobile_show_from;
            String toDate = robBanner.get(nonEmptyIndex).apps_mobile_show_to;
            // Both bounds use the TimeUtils.DATE_FORMATE_ALL pattern. A failed parse is only
            // logged, and the field it could not set keeps its earlier value, which is null until
            // a parse succeeds.
            SimpleDateFormat sdf = new SimpleDateFormat(TimeUtils.DATE_FORMATE_ALL);
            try {
                dateFrom = sdf.parse(fromDate);
                dateTo = sdf.parse(toDate);
            } catch (Exception ex) {
                Logger.d(getClass().getName(), ex.getMessage());
            }
            if (dateFrom != null && dateTo != null) {
                long from = dateFrom.getTime();
                long to = dateTo.getTime();
                long currentTime = System.currentTimeMillis() + ServerTimeControl.getInstance().getTimeGapWithServerTime();
                long remain = to - currentTime;
                // The row counts only while the end is still ahead. Both the upcoming and the
                // running phase give 1; an ended window or unparsed dates give 0.
                if (remain > 0) {
                    if (currentTime < from) {
                        notEnded = true;
                    } else if (currentTime < to) {
                        notEnded = true;
                    } else {
                        notEnded = false;
                    }
                } else {
                    notEnded = false;
                }
            }
            return notEnded ? 1 : 0;
        } else {
            return 0;
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView tvHour;
        public TextView tvMinute;
        public TextView tvSecond;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            tvHour = (TextView) itemView.findViewById(R.id.tvHour);
            tvMinute = (TextView) itemView.findViewById(R.id.tvMinute);
            tvSecond = (TextView) itemView.findViewById(R.id.tvSecond);
        }
    }
}
