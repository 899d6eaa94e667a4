/*
 * Button-like layout that swaps its label for a progress bar animated by a repeating Runnable, and
 * carries an optional page-index label. init inflates the layout and reads the label text, the
 * enabled and disabled text colors, and the index text and color from XML attributes, falling back
 * to color resources. startLoading hides the label and posts the step Runnable on a Handler, which
 * advances the bar every 100 ms. unLoading, loadingFailed or loadingSuccess removes that callback
 * and restores the label. setEnabled switches the label and index colors between the stored
 * values.
 */
package com.jalsalia.vsdmj.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.jalsalia.vsdmj.R;

public class LoadingButton extends LinearLayout {
    ProgressBar bar;
    TextView textView;
    LinearLayout layout;
    LayoutInflater inflater;
    View mView;
    /**
     * Created on the constructing thread, so that thread's Looper runs the progress steps that
     * update the bar.
     */
    Handler handler = new Handler();
    private TextView mPageIndex;
    private int mEnableTxtColor;//可用状态下,button的文字颜色
    private int mDisableTxtColor;//不可用状态下,button的文字颜色

    public void setEnableTxtColor(int enableTxtColor) {
        mEnableTxtColor = enableTxtColor;
    }

    public void setDisableTxtColor(int disableTxtColor) {
        mDisableTxtColor = disableTxtColor;
    }

    private Context mContext = null;

    public LoadingButton(Context context) {
        super(context);
        mContext = context;
        // Passing null makes init fall back to the default colors and the layout's own label text.
        init(null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);

    }

    private void init(AttributeSet attrs) {
        inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.loading_button, this, true);

        bar = (ProgressBar) mView.findViewById(R.id.bar);
        // Determinate 0 to 100 scale, matched by the steps of 10 that mLoadingStep adds.
        bar.setIndeterminate(false);
        bar.setMax(100);
        bar.setProgress(0);

        textView = (TextView) mView.findViewById(R.id.text);
        mPageIndex = ViewHolderUtil.get(mView, R.id.page_index);

        // Attributes are read through their R.styleable.LoadingButton_* indexes.
        TypedArray attributes = this.getContext().obtainStyledAttributes(attrs, R.styleable.LoadingButton);

        if (attributes != null) {
            String txt = attributes.getString(R.styleable.LoadingButton_btnTxt);
            if (!TextUtils.isEmpty(txt)) {
                textView.setText(txt);
            }

            mEnableTxtColor = attributes.getColor(R.styleable.LoadingButton_btnEnableTxtColor, this.getResources().getColor(R.color.loading_button_enable_text_color));
            mDisableTxtColor = attributes.getColor(R.styleable.LoadingButton_btnDisableEnableTxtColor, this.getResources().getColor(R.color.loading_button_disable_color));

            // The index color defaults to the same resource as the disabled text color.
            mIndexColor = attributes.getColor(R.styleable.LoadingButton_pageIndexTxtColor, this.getResources().getColor(R.color.loading_button_disable_color));
            mPageIndex.setTextColor(mIndexColor);

            String index = attributes.getString(R.styleable.LoadingButton_pageIndexTxt);
            // The index is made visible only when text is given; otherwise it keeps the visibility
            // from the layout.
            if (!TextUtils.isEmpty(index)) {
                mPageIndex.setVisibility(View.VISIBLE);
            }
            mPageIndex.setText(index);

            attributes.recycle();// 回收
        }
    }

    public void startLoading() {
        textView.setVisibility(View.GONE);
        bar.setProgress(0);
        bar.setVisibility(View.VISIBLE);
        // Posts the first step immediately; from then on each step re-posts itself.
        handler.post(mLoadingStep);
    }

    public void unLoading() {
        // Removing the pending step ends the self-posting loop before the label comes back.
        handler.removeCallbacks(mLoadingStep);
        bar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    public void loadingFailed() {
        handler.removeCallbacks(mLoadingStep);
        bar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    public void loadingSuccess() {
        handler.removeCallbacks(mLoadingStep);
        bar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    Runnable mLoadingStep = new Runnable() {
        // Counter kept between runs: 10, 20 and so on up to 100, then back to 0, so the bar fills
        // in ten steps of 100 ms, about one second per cycle.
        int i = 0;

        @Override
        public void run() {
            i += 10;//自加10，与setMax对应
            bar.setProgress(i);
            if (i == 100) {//到达最大值的时候，让它复原
                i = 0;
            }

            handler.postDelayed(mLoadingStep, 100);//100ms后再次刷新进度
        }

    };

    private int mIndexColor;


    public void setText(String text) {
        // Null or empty text is ignored, leaving the label and its visibility as they were.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void setText(int resid) {
        textView.setText(resid);
        textView.setVisibility(View.VISIBLE);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // A color of 0 counts as unset, so the current color is kept; a fully transparent
            // color would be skipped the same way.
            if (mEnableTxtColor != 0) {
                textView.setTextColor(mEnableTxtColor);
                // Restores the index color read from the attributes, since this branch may follow
                // a disabled state.
                mPageIndex.setTextColor(mIndexColor);
            }
        } else {
            if (mDisableTxtColor != 0) {
                textView.setTextColor(mDisableTxtColor);
                // The index label also takes the disabled text color rather than a separate one.
                mPageIndex.setTextColor(mDisableTxtColor);
            }
        }
    }

    public void setPageIndex(String index) {
        showPageIndex();
        mPageIndex.setText(index);
    }

    public void hidePageIndex() {
        // INVISIBLE keeps the label's space, so the rest of the layout does not shift.
        mPageIndex.setVisibility(INVISIBLE);
    }

    public void showPageIndex() {
        mPageIndex.setVisibility(VISIBLE);
    }

}
