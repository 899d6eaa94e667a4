/*
 * Footer view that a load-more container drives through the LoadMoreUIHandler callbacks. It
 * inflates a progress bar and a text line into itself and starts hidden. Each callback then sets
 * the footer's own visibility, the spinner and the text. A finished load hides the footer when the
 * page was empty and keeps the spinner when more remain; otherwise it shows the finish text, but
 * only if one was given through setLoadFinishText.
 */
package com.jalsalia.vsdmj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.widget.loadmore.LoadMoreContainer;
import com.jalsalia.vsdmj.ui.widget.loadmore.LoadMoreUIHandler;

public class DmLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    protected ProgressBar mProgressBar;
    protected TextView mTextView;
    protected String mLoadingText;
    protected String mWaitToLoadMoreText;
    /**
     * Set only through setLoadFinishText. While it is null, a finished load with nothing more
     * hides the whole footer instead of showing a final line.
     */
    protected String mLoadFinishText;

    public DmLoadMoreFooterView(Context context) {
        super(context);
        initViews(context);
    }

    public DmLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DmLoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_list_footer, this);
        mProgressBar = (ProgressBar) findViewById(R.id.footer_progress);
        mTextView = (TextView) findViewById(R.id.footer_text);
        // Starts hidden so the footer takes no space until the container reports a loading or
        // finished state.
        setVisibility(View.GONE);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        this.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.loading_tips);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // An empty result leaves nothing to show below the list, so the footer is hidden whatever
        // hasMore says.
        if (empty) {
            setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            // More pages remain, so the spinner and loading text stay, making the footer look the
            // same as in onLoading.
            if (hasMore) {
                mProgressBar.setVisibility(View.VISIBLE);
                mTextView.setText(R.string.loading_tips);
            } else {
                mProgressBar.setVisibility(View.GONE);
                if (mLoadFinishText != null) {
                    mTextView.setText(mLoadFinishText);
                } else {
                    setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        this.setVisibility(View.VISIBLE);
        // The spinner is hidden so that only the fixed text line below shows in this waiting
        // state.
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText("--- \u52a0\u8f7d\u5931\u8d25 ---");
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // Errors hide the footer entirely; errorCode and errorMessage are not displayed here.
        setVisibility(View.GONE);
    }

    public void setLoadFinishText(String mLoadFinishText) {
        this.mLoadFinishText = mLoadFinishText;
    }
}
