package com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * putBinder maps an enum constant (its ordinal is the view type) to a binder; the binder list,
 * which callers may change directly, decides which binders are shown and in which order. The view
 * type of a row is looked up by binder identity, since one binder class can stand under several
 * constants.
 */
public abstract class EnumMapBindAdapter<E extends Enum<E>> extends DataBindAdapter {

    private Map<E, DataBinder> mBinderMap = new HashMap<>();
    private List<DataBinder> mBinderList = new ArrayList<>();

    public abstract E getEnumFromOrdinal(int ordinal);

    @Override
    public int getItemCount() {
        return BinderPositions.itemCount(mBinderList);
    }

    @Override
    public int getItemViewType(int position) {
        DataBinder binder = mBinderList.get(BinderPositions.binderIndex(mBinderList, position));
        for (Map.Entry<E, DataBinder> entry : mBinderMap.entrySet()) {
            if (entry.getValue() == binder) {
                return entry.getKey().ordinal();
            }
        }
        throw new IllegalStateException("binder at " + position + " has no view type");
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends DataBinder> T getDataBinder(int viewType) {
        return (T) mBinderMap.get(getEnumFromOrdinal(viewType));
    }

    @Override
    public int getPosition(DataBinder binder, int binderPosition) {
        return BinderPositions.position(mBinderList, binder, binderPosition);
    }

    @Override
    public int getBinderPosition(int position) {
        return BinderPositions.binderPosition(mBinderList, position);
    }

    public void putBinder(E e, DataBinder binder) {
        mBinderMap.put(e, binder);
    }

    public void addBinder(DataBinder binder) {
        mBinderList.add(binder);
    }

    public void removeBinder(DataBinder binder) {
        mBinderList.remove(binder);
    }

    /** The listed binders, in display order; callers may change it. */
    public List<DataBinder> getBinderList() {
        return mBinderList;
    }
}
