/*
 * Supplies one list row that pages through advertisement images horizontally. It wraps
 * HomeAdFAdapter in a LoopRecyclerViewPagerAdapter, draws one indicator dot per ad and
 * auto-advances every 5000 ms. bindViewHolder copies the bound holder's pager and dot container
 * into fields, and the dot updates, the page listener and the switch task all act on those fields.
 * Auto-turning is a Runnable posted on the application Handler that reposts itself while turning
 * is true. Dragging the pager stops it, and lifting the finger starts it again.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.model.entity.Advertise;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.ui.widget.recyclerviewpager.LoopRecyclerViewPagerAdapter;
import com.jalsalia.vsdmj.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.jalsalia.vsdmj.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class HomeAdFBinder extends DataBinder<HomeAdFBinder.ViewHolder> {

    private HomeAdFAdapter adapter;
    private LoopRecyclerViewPagerAdapter loopAdapter;
    private Context context;
    private List<Advertise> topBanners;
    private RecyclerViewPager recyclerView;
    private LinearLayout llPageTurningPoint;
    /**
     * When true, the dots, the auto-turning and the touch handling are set up even for a single
     * ad.
     */
    private boolean indicatorForOne = false;
    /**
     * Zero selects item_home_ad_f. Any other layout must supply recyclerView, llPageTurningPoint
     * and vDivider ids.
     */
    private int layoutResId = 0;

    public HomeAdFBinder(DataBindAdapter dataBindAdapter, Context context, List<Advertise> topBanners, int layoutResId) {
        super(dataBindAdapter);
        this.context = context;
        this.layoutResId = layoutResId;
        setTopBanners(topBanners);
    }

    public HomeAdFBinder(DataBindAdapter dataBindAdapter, Context context, List<Advertise> topBanners) {
        this(dataBindAdapter, context, topBanners, 0);
    }

    public void setTopBanners(List<Advertise> topBanners) {
        this.topBanners = topBanners;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutResId == 0 ? R.layout.item_home_ad_f : layoutResId, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The layout manager and the page listener are attached once per created holder, not per
        // bind, so rebinding does not add more listeners.
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.recyclerView.addOnPageChangedListener(onPageChangedListener);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // These fields are replaced on each bind, so the timers and dot updates that follow act on
        // this holder.
        llPageTurningPoint = holder.llPageTurningPoint;
        recyclerView = holder.recyclerView;
        if (showDivider) {
            holder.vDivider.setVisibility(View.VISIBLE);
        } else {
            holder.vDivider.setVisibility(View.GONE);
        }
        if (topBanners != null && topBanners.size() != 0) {
            adapter = new HomeAdFAdapter(context, topBanners);
            // A new inner adapter and loop adapter are built on each bind, so a list given through
            // setTopBanners appears on the next bind.
            loopAdapter = new LoopRecyclerViewPagerAdapter<HomeAdFAdapter>(recyclerView, adapter);
            recyclerView.setAdapter(loopAdapter);
            if (topBanners.size() > 1 || indicatorForOne) {
                initPageIndicator();
                // The first start is posted 80 ms later. startTurning then waits a further 5000 ms
                // before the first scroll.
                DmApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startTurning();
                    }
                }, 80);
                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A MOVE cancels the pending switch, and UP or CANCEL restarts the full
                        // 5000 ms wait, so the pager does not jump while it is held. Returning
                        // false leaves the touch for the pager to handle.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                                stopTurning();
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                startTurning();
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
            } else {
                // A single ad without indicatorForOne gets no dots, no turning and no touch hook.
                // This also clears any dots, timer or listener left from an earlier bind that had
                // more ads.
                llPageTurningPoint.removeAllViews();
                pointViews.clear();
                stopTurning();
                recyclerView.setOnTouchListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return topBanners != null && topBanners.size() > 0 ? 1 : 0;
    }

    /**
     * Rebuilds the dots from scratch: it clears the old ones, adds one left-padded ImageView per
     * ad in list order, then marks the current page. It needs loopAdapter and recyclerView already
     * set by bindViewHolder.
     */
    private void initPageIndicator() {
        llPageTurningPoint.removeAllViews();
        pointViews.clear();
        for (int i = 0; i < topBanners.size(); i++) {
            ImageView pointView = new ImageView(context);
            pointView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dmj_home_indicator_padding), 0, 0, 0);
            pointViews.add(pointView);
            llPageTurningPoint.addView(pointView);
        }
        updatePointsStatus();
    }

    RecyclerViewPager.OnPageChangedListener onPageChangedListener = new RecyclerViewPager.OnPageChangedListener() {

        @Override
        public void OnPageChanged(int oldPosition, int newPosition) {
            Logger.d("HomeAdFBinder", "newPosition: " + newPosition);
            // Negative positions are ignored. Any other change repaints every dot.
            if (newPosition >= 0)
                updatePointsStatus();
        }
    };

    /**
     * Dot i stands for ad i in topBanners. The list is refilled by initPageIndicator and emptied
     * in the single-ad branch.
     */
    private List<ImageView> pointViews = new ArrayList<ImageView>();
    private long autoTurningTime;
    private boolean turning = false;

    private void updatePointsStatus() {
        // The pager's position is passed through loopAdapter.getActualPosition before it is
        // compared with each dot index. Only the dot whose index equals the result gets the
        // focused drawable.
        int currentPos = loopAdapter.getActualPosition(recyclerView.getCurrentPosition());
        for (int i = 0; i < pointViews.size(); i++) {
            if (currentPos == i) {
                pointViews.get(i).setImageResource(R.drawable.ic_page_indicator_focused);
            } else {
                pointViews.get(i).setImageResource(R.drawable.ic_page_indicator);
            }
        }
    }

    public void startTurning() {
        // Any pending task is removed first, so only one switch is queued at a time.
        if (turning) {
            stopTurning();
        }
        autoTurningTime = 5000l;
        turning = true;
        DmApplication.getHandler().postDelayed(adSwitchTask, autoTurningTime);
    }

    public void stopTurning() {
        turning = false;
        DmApplication.getHandler().removeCallbacks(adSwitchTask);
    }

    private Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            // On API 17 and above, a destroyed Activity ends the chain without reposting. This
            // check casts context to Activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
                return;
            }
            try {
                if (recyclerView != null && turning) {
                    // The task scrolls one pager position forward and reposts itself, so pages
                    // advance every autoTurningTime until turning is cleared or the callback is
                    // removed. If anything in this block throws, the error is logged and the task
                    // is not reposted, which ends the chain.
                    recyclerView.smoothScrollToPosition(recyclerView.getCurrentPosition() + 1);
                    DmApplication.getHandler().postDelayed(adSwitchTask, autoTurningTime);
                }
            } catch (Exception e) {
                Logger.e(getClass().getName(), e.getMessage());
            }
        }
    };

    /**
     * Read only in bindViewHolder, so it must be set before the row binds to take effect.
     */
    private boolean showDivider = true;

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerViewPager recyclerView;
        public LinearLayout llPageTurningPoint;
        public View vDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerViewPager) itemView.findViewById(R.id.recyclerView);
            llPageTurningPoint = (LinearLayout) itemView.findViewById(R.id.llPageTurningPoint);
            vDivider = itemView.findViewById(R.id.vDivider);
        }
    }
}
