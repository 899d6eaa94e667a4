package com.jalsalia.vsdmj.ui.widget.loadmore;

/**
 * Loads the next page. The container is told the result through loadMoreFinish.
 */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
