package com.jalsalia.vsdmj.ui.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Wraps the ListView inside it. When the list is scrolled to its last row and more pages exist,
 * it asks the LoadMoreHandler for the next page (automatically, or on a tap on the footer when
 * automatic loading is off) and reports the state to the LoadMoreUIHandler.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private ListView mListView;
    private LoadMoreHandler mLoadMoreHandler;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private boolean mAutoLoadMore = true;
    private boolean mIsLoading;
    private boolean mListEmpty = true;
    /** No page is asked for before the owner reports its first page through loadMoreFinish. */
    private boolean mHasMore;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
                break;
            }
        }
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onReachBottom();
                }
            }
        });
    }

    private void onReachBottom() {
        if (mIsLoading || mListEmpty || !mHasMore) {
            return;
        }
        if (mAutoLoadMore) {
            loadMore();
        } else if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void loadMore() {
        mIsLoading = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /**
     * Adds view as the list's footer; a tap on it loads the next page.
     */
    public void setLoadMoreView(View view) {
        mListView.addFooterView(view, null, false);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsLoading && !mListEmpty && mHasMore) {
                    loadMore();
                }
            }
        });
    }

    public void removeFooterView(View view) {
        mListView.removeFooterView(view);
    }

    /**
     * Reports the page just loaded.
     *
     * @param empty   the list holds no rows at all
     * @param hasMore more pages exist
     */
    public void loadMoreFinish(boolean empty, boolean hasMore) {
        mIsLoading = false;
        mListEmpty = empty;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, empty, hasMore);
        }
    }
}
