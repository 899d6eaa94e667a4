package com.jalsalia.vsdmj.ui.widget.loadmore;

/**
 * Shows the load-more state, usually in the list's footer.
 */
public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    /**
     * The end of the list is reached while automatic loading is off; a tap on the footer loads.
     */
    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
