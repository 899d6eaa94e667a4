package com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Binders shown in the order they are added; each binder's index is its view type, so two
 * binders of one class still get separate types.
 */
public class ListBindAdapter extends DataBindAdapter {

    private List<DataBinder> mBinderList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return BinderPositions.itemCount(mBinderList);
    }

    @Override
    public int getItemViewType(int position) {
        return BinderPositions.binderIndex(mBinderList, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends DataBinder> T getDataBinder(int viewType) {
        return (T) mBinderList.get(viewType);
    }

    @Override
    public int getPosition(DataBinder binder, int binderPosition) {
        return BinderPositions.position(mBinderList, binder, binderPosition);
    }

    @Override
    public int getBinderPosition(int position) {
        return BinderPositions.binderPosition(mBinderList, position);
    }

    public void addBinder(DataBinder binder) {
        mBinderList.add(binder);
    }
}
