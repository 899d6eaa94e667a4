package com.jalsalia.vsdmj.ui.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Endless pager adapter of a {@link ConvenientBanner}: with two or more items the page count is
 * a large multiple of the item count and page p shows item p % size.
 */
public class CBPageAdapter<T> extends PagerAdapter {

    /** Builds one page: createView first, then UpdateUI with the item it shows. */
    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }

    static final int LOOPS = 1000;

    private final CBViewHolderCreator holderCreator;
    private final List<T> data;

    public CBPageAdapter(CBViewHolderCreator holderCreator, List<T> data) {
        this.holderCreator = holderCreator;
        this.data = data;
    }

    int getRealCount() {
        return data == null ? 0 : data.size();
    }

    int getRealPosition(int position) {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : position % realCount;
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        return realCount > 1 ? realCount * LOOPS : realCount;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = getRealPosition(position);
        Holder<T> holder = (Holder<T>) holderCreator.createHolder();
        View view = holder.createView(container.getContext());
        holder.UpdateUI(container.getContext(), realPosition, data.get(realPosition));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
