/*
 * Wraps any data value with selection, collection, check, click and tip flags, plus tip text, for
 * a selectable item.
 */
package com.jalsalia.vsdmj.product.model.entity;

public class CheckItem<T> {

    public T data;
    public boolean isSelected;
    public boolean isCollected;
    public boolean canCheck;
    public boolean canClick;
    public boolean showTips = false;
    public boolean tipsClickHide = false;
    public String tipsText;

}
