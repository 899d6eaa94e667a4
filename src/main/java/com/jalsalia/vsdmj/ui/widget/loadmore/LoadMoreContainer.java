package com.jalsalia.vsdmj.ui.widget.loadmore;

/**
 * A list that loads its next page when scrolled to the end; passed to the load-more callbacks.
 */
public interface LoadMoreContainer {
}
