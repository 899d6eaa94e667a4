/*
 * Builds the size picker list from three binders registered in order: a top spacer, the run of
 * selectable values, and a bottom spacer. setValue hands the range to the value binder and sizes
 * both spacers from the scale item height, padding the values above and below. The remaining
 * methods forward to the value binder.
 */
package com.jalsalia.vsdmj.ui.adapter.usersize;

import android.content.Context;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

/**
 * 尺码选择的可选码列表的适配器
 */
public class SizeRangeAdapter extends ListBindAdapter {
    private static final int SHOWN_COUNT = 11;  // 列表里显示的条目数量
    private static final int INDICATOR_POS = 1;     // 指示所在的位置

    private Context context;

    private SizeRangeSpacerBinder sizeRangeTopSpacerBinder;
    private SizeRangeBinder sizeRangeBinder;
    private SizeRangeSpacerBinder sizeRangeBottomSpacerBinder;

    public SizeRangeAdapter(Context context) {
        this.context = context;

        sizeRangeTopSpacerBinder = new SizeRangeSpacerBinder(this, context);
        sizeRangeBinder = new SizeRangeBinder(this, context);
        sizeRangeBottomSpacerBinder = new SizeRangeSpacerBinder(this, context);

        // Registration order fixes the row order in the list: top spacer, values, bottom spacer.
        addBinder(sizeRangeTopSpacerBinder);
        addBinder(sizeRangeBinder);
        addBinder(sizeRangeBottomSpacerBinder);
    }

    /**
     * Neither the value binder nor the spacers are notified here, so the new range and heights
     * appear once the rows are next bound.
     */
    public void setValue(int minValue, int maxValue) {
        // 设置列表数据并计算出顶部和底部关联布局的高度
        sizeRangeBinder.setValue(minValue, maxValue);

        int scaleHeight = context.getResources().getDimensionPixelSize(R.dimen.dmj_user_size_scale_item_height);	// 每一条的高度
        // With INDICATOR_POS 1 the top spacer is one item tall, so the first value sits in slot 1,
        // for example 40px when each item is 40px.
        sizeRangeTopSpacerBinder.setHeight(scaleHeight * INDICATOR_POS);
        // 11 - 1 - 1 = 9 item heights, for example 360px at 40px per item. This leaves nine empty
        // slots below the last value when it sits at slot 1 of the 11 shown.
        sizeRangeBottomSpacerBinder.setHeight(scaleHeight * (SHOWN_COUNT - INDICATOR_POS - 1));
    }

    public int getMinValue() {
        return sizeRangeBinder.getMinValue();
    }

    public int getMaxValue() {
        return sizeRangeBinder.getMaxValue();
    }

    public void setOnValueSelectedListener(SizeRangeBinder.OnValueSelectedListener l) {
        sizeRangeBinder.setOnValueSelectedListener(l);
    }

    public void setSelectedPos(int pos) {
        sizeRangeBinder.setSelectedPos(pos);
    }
}
