package com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter;

import java.util.List;

/** Position arithmetic over an ordered binder list, shared by the list and enum-map adapters. */
final class BinderPositions {

    private BinderPositions() {
    }

    static int itemCount(List<DataBinder> binders) {
        int count = 0;
        for (DataBinder binder : binders) {
            count += binder.getItemCount();
        }
        return count;
    }

    /** Index in the list of the binder holding the adapter row position. */
    static int binderIndex(List<DataBinder> binders, int position) {
        int start = 0;
        for (int i = 0; i < binders.size(); i++) {
            start += binders.get(i).getItemCount();
            if (position < start) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException("no binder holds position " + position);
    }

    static int binderPosition(List<DataBinder> binders, int position) {
        int start = 0;
        for (DataBinder binder : binders) {
            int count = binder.getItemCount();
            if (position < start + count) {
                return position - start;
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("no binder holds position " + position);
    }

    /**
     * binderPosition plus the rows of the binders listed before binder; the binder's own count is
     * not looked at, so a binder just emptied can still report removals from 0.
     */
    static int position(List<DataBinder> binders, DataBinder binder, int binderPosition) {
        int start = 0;
        for (DataBinder b : binders) {
            if (b == binder) {
                return start + binderPosition;
            }
            start += b.getItemCount();
        }
        throw new IllegalArgumentException("binder is not listed");
    }
}
