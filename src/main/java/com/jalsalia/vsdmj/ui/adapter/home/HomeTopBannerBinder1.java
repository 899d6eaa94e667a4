/*
 * Provides the single home-screen row that shows the top banners in a horizontal
 * RecyclerViewPager, with a row of indicator dots and timed auto-scrolling. setTopBanners records
 * each banner's original index and then pads short lists. bindViewHolder attaches a
 * HomeTopBannerAdapter1 over that same list, rotates it so the shown page has a neighbour on each
 * side, builds the dots and starts the timer. As the user or the timer scrolls, the page listener
 * keeps this going by moving the far-end banner across and shifting currentPage, so the same
 * banner stays in view. The list, currentPage, adapter and pager fields are shared by the
 * listener, the timer task and the binding code.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.model.entity.Banner;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.jalsalia.vsdmj.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTopBannerBinder1 extends DataBinder<HomeTopBannerBinder1.ViewHolder> {

    private List<Banner> topBanners;
    private Context context;

    private HomeTopBannerAdapter1 adapter;
    private RecyclerViewPager recyclerView;
    private LinearLayout llPageTurningPoint;
    private long autoTurningTime;
    /**
     * Maps each banner to its index in the list as given, before padding and rotation. Its size is
     * the number of dots and its values choose the focused dot; lookups go through Banner's equals
     * and hashCode.
     */
    private Map<Banner, Integer> bannerPosMap = new HashMap<>();
    private boolean indicatorForOne = false; // 只有一张图片的时候,要不要轮播
    /**
     * Index of the shown page in the padded, rotated pager list, not in the original order.
     */
    private int currentPage = 0;

    RecyclerViewPager.OnPageChangedListener onPageChangedListener = new RecyclerViewPager.OnPageChangedListener() {
        @Override
        public void OnPageChanged(int oldPosition, int newPosition) {
            Logger.d("HomeTopBannerBinder1", "newPosition: " + newPosition);
            // Negative positions are ignored.
            if (newPosition >= 0) {
                currentPage = newPosition;
                // The dot is updated before any rotation, while currentPage still indexes the
                // banner at newPosition.
                updatePointsStatus();
                if (topBanners != null && topBanners.size()>0) {
                    // Reaching the first page moves the last banner to the front and shifts the
                    // index by one. [D, A, B, C] at page 0 becomes [C, D, A, B] at page 1, still
                    // showing D.
                    if (newPosition == 0) {
                        topBanners.add(0, topBanners.remove(topBanners.size() - 1));
                        adapter.notifyItemMoved(topBanners.size() - 1, 0);
                        currentPage++;
                    }
                    // Reaching the last page moves the first banner to the end and shifts the
                    // index back. [D, A, B, C] at page 3 becomes [A, B, C, D] at page 2, still
                    // showing C; the full refresh and the unanimated jump keep that banner on
                    // screen.
                    if (newPosition == topBanners.size() - 1) {
                        Logger.d("HomeTopBannerBinder1", "recyclerView.getCurrentPosition() = " + recyclerView.getCurrentPosition());
                        topBanners.add(topBanners.remove(0));
                        currentPage--;
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(currentPage);
                        Logger.d("HomeTopBannerBinder1", "recyclerView.getCurrentPosition() = " + recyclerView.getCurrentPosition());
                    }
                }

            }
        }
    };
    private List<ImageView> pointViews = new ArrayList<>();
    private boolean turning = false;
    /**
     * Runs on the application handler. It scrolls one page past currentPage and reposts itself
     * after autoTurningTime, so it repeats until turning is false or stopTurning removes it.
     */
    private Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (recyclerView != null && turning) {
                Logger.d("HomeTopBannerBinder1", "recyclerView.getCurrentPosition() = " + recyclerView.getCurrentPosition());
                recyclerView.smoothScrollToPosition(currentPage + 1);
                DmApplication.getHandler().postDelayed(adSwitchTask, autoTurningTime);
            }
        }
    };

    public HomeTopBannerBinder1(DataBindAdapter dataBindAdapter, Context context) {
        super(dataBindAdapter);
        this.context = context;
    }

    /**
     * Call this before updatePages so the next bind sees the new list. The list is changed in
     * place, so the caller's list grows and is reordered too.
     */
    public void setTopBanners(List<Banner> topBanners) {
        this.topBanners = topBanners;
        bannerPosMap.clear();
        if (topBanners != null) {
            for (int i = 0; i < topBanners.size(); i++) {
                bannerPosMap.put(topBanners.get(i), i);
            }
        }

        // Reset so the next bind starts its rotation from the first page.
        currentPage = 0;
        if (topBanners != null) {
            // Two banners become [A, B, A, B], so the pager holds at least three pages when
            // rotation runs; the map keeps two entries, so two distinct banners still give two
            // dots.
            if (topBanners.size() == 2) {
                topBanners.add(topBanners.get(0));
                topBanners.add(topBanners.get(1));
            }

            // When indicatorForOne is set, one banner becomes [A, A, A], giving the pager three
            // pages to rotate through.
            if (topBanners.size() == 1 && indicatorForOne) {
                topBanners.add(topBanners.get(0));
                topBanners.add(topBanners.get(0));
            }
        }

    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_top_banner1, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The layout manager and the page listener are set once for each created holder; binding
        // only swaps the adapter.
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.recyclerView.addOnPageChangedListener(onPageChangedListener);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {

        // These fields point at the most recently bound holder, and the listener, the timer and
        // the indicator code all go through them.
        llPageTurningPoint = holder.llPageTurningPoint;
        recyclerView = holder.recyclerView;
        if (topBanners != null && topBanners.size() != 0) {
            // A new adapter is made on every bind, over the same list object.
            adapter = new HomeTopBannerAdapter1(context, topBanners);
            recyclerView.setAdapter(adapter);

            // A lone banner gets no rotation, no dots and no timer unless indicatorForOne is set.
            if (topBanners.size() > 1 || indicatorForOne) {

                // After setTopBanners currentPage is 0, so the last banner moves to the front and
                // the page becomes 1: [A, B, C] becomes [C, A, B] with A shown.
                if (currentPage == 0) {
                    topBanners.add(0, topBanners.remove(topBanners.size() - 1));
                    adapter.notifyItemMoved(topBanners.size() - 1, 0);
                    currentPage++;
                } else if (currentPage == topBanners.size() - 1) {
                    topBanners.add(topBanners.remove(0));
                    adapter.notifyItemMoved(0, topBanners.size());
                    currentPage--;
                }
                // The dots are built after the rotation, because updatePointsStatus reads the
                // banner at the updated currentPage.
                initPageIndicator();

                // The jump to currentPage and the start of the 5000 ms timer run 80 ms later on
                // the application handler, not during the bind itself.
                DmApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(currentPage);
                        startTurning(5000);
                    }
                }, 80);
            }


        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public void updatePages() {
        // Marks row 0 changed, so bindViewHolder runs again with the current list.
        notifyBinderItemChanged(0);
    }

    private void initPageIndicator() {
        // Old dots are removed first so a rebind does not add a second set; dot i stands for the
        // banner whose original index is i.
        llPageTurningPoint.removeAllViews();
        pointViews.clear();
        for (int i = 0; i < bannerPosMap.size(); i++) {
            ImageView pointView = new ImageView(context);
            // Only the left padding is set, which spaces each dot from the one before it.
            pointView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dmj_home_indicator_padding), 0, 0, 0);
            pointViews.add(pointView);
            llPageTurningPoint.addView(pointView);
        }
        updatePointsStatus();
    }

    private void updatePointsStatus() {
        Banner currentBanner;
        currentBanner = topBanners.get(currentPage);

        // Leaves the dots unchanged when the shown banner has no entry in the map.
        if (currentBanner == null || bannerPosMap.get(currentBanner) == null) {
            return;
        }
        // With an original list of [A, B, C] rotated to [C, A, B] and currentPage 1, the shown
        // banner is A, its index is 0, and the first dot is focused.
        int currentPos = bannerPosMap.get(currentBanner);

        for (int i = 0; i < bannerPosMap.size(); i++) {
            if (currentPos == i) {
                pointViews.get(i).setImageResource(R.drawable.ic_page_indicator_focused);
            } else {
                pointViews.get(i).setImageResource(R.drawable.ic_page_indicator);
            }
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerViewPager recyclerView;
        public LinearLayout llPageTurningPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerViewPager) itemView.findViewById(R.id.recyclerView);
            llPageTurningPoint = (LinearLayout) itemView.findViewById(R.id.llPageTurningPoint);
        }
    }

    public void startTurning(long autoTurningTime) {
        // A running timer is stopped first, because posting again without removing the queued task
        // would leave two self-reposting chains running at once.
        if (turning) {
            stopTurning();
        }
        this.autoTurningTime = autoTurningTime;
        turning = true;
        DmApplication.getHandler().postDelayed(adSwitchTask, autoTurningTime);
    }


    public void stopTurning() {
        // Clearing the flag also keeps a task that is already running from posting itself again.
        turning = false;
        DmApplication.getHandler().removeCallbacks(adSwitchTask);
    }

}
