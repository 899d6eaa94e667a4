package com.synerel.sdk.base.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * View holder for adapters: caches the children found under a view in a SparseArray kept as the
 * view's plain tag.
 */
public class ViewHolderUtil {

	private ViewHolderUtil() {
	}

	/**
	 * Returns the child with the given id, or null if there is none. When the parent's tag is
	 * already used for something else, the child is looked up each time without caching.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View parent, int id) {
		if (parent == null) {
			return null;
		}
		Object tag = parent.getTag();
		SparseArray<View> holder;
		if (tag instanceof SparseArray) {
			holder = (SparseArray<View>) tag;
		} else if (tag == null) {
			holder = new SparseArray<View>();
			parent.setTag(holder);
		} else {
			return (T) parent.findViewById(id);
		}
		View child = holder.get(id);
		if (child == null) {
			child = parent.findViewById(id);
			if (child != null) {
				holder.put(id, child);
			}
		}
		return (T) child;
	}
}
