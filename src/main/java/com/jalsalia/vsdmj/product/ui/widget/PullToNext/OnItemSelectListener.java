package com.jalsalia.vsdmj.product.ui.widget.PullToNext;

import android.view.View;

/**
 * The position argument is the index of the View passed as item.
 */
public interface OnItemSelectListener {
    /**
     * 当item选中时的回调函数
     * @param position item的位置
     * @param item     选中的 View
     */
    void onSelectItem(int position, View item);


}
