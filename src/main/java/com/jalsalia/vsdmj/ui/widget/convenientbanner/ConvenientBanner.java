package com.jalsalia.vsdmj.ui.widget.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * The banner carousel of ui.widget.banner, with a choice of where the dots sit and access to
 * its page adapter.
 */
public class ConvenientBanner<T> extends com.jalsalia.vsdmj.ui.widget.banner.ConvenientBanner<T> {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_RIGHT
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ConvenientBanner setPages(com.jalsalia.vsdmj.ui.widget.banner.CBViewHolderCreator holderCreator, List<T> data) {
        super.setPages(holderCreator, data);
        return this;
    }

    @Override
    public ConvenientBanner setPageIndicator(int[] indicatorRes) {
        super.setPageIndicator(indicatorRes);
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
        params.addRule(CENTER_HORIZONTAL, 0);
        params.addRule(ALIGN_PARENT_RIGHT);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public PagerAdapter getAdapter() {
        return getPageAdapter();
    }

    public void notifyDataSetChanged() {
        if (getPageAdapter() != null) {
            getPageAdapter().notifyDataSetChanged();
        }
    }
}
