/*
 * Title bar built from the common_title_bar layout with three ViewStub slots: left, middle and
 * right. Each slot is filled with a layout chosen either by XML attributes at construction or by
 * its setter later. An optional middleTitle attribute sets the text of a title_tv view. Callers
 * then reach child views through getView or attach click handlers with setViewClickListener.
 */
package com.velrara.sdk.uilib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.velrara.sdk.uilib.R;

public class CommonTitleBar extends LinearLayout {

    private ViewStub mLeftStub;
    private ViewStub mMiddleStub;
    private ViewStub mRightStub;
    private int mLeftLayout;
    private int mRightLayout;
    private int mMiddleLayout;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The stubs are fetched right after the base layout is inflated. An inflated ViewStub
        // removes itself from the hierarchy, so these references only serve one inflation each.
        inflate(getContext(), R.layout.common_title_bar, this);
        mLeftStub = ViewHolderUtil.get(this, R.id.left_stub);
        mMiddleStub = ViewHolderUtil.get(this, R.id.middle_stub);
        mRightStub = ViewHolderUtil.get(this, R.id.right_stub);

        if (attrs != null) {
            // Attributes are read by their R.styleable.CommonTitleBar_* indices. A resource id of 0
            // means the attribute is unset.
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);

            // 索引: 0 左侧布局, 1 中间布局, 2 中间标题, 3 右侧布局
            mLeftLayout = attributes.getResourceId(R.styleable.CommonTitleBar_leftLayout, 0);
            mRightLayout = attributes.getResourceId(R.styleable.CommonTitleBar_rightLayout, 0);
            mMiddleLayout = attributes.getResourceId(R.styleable.CommonTitleBar_middleLayout, 0);

            if (mLeftLayout != 0) {
                mLeftStub.setLayoutResource(mLeftLayout);
                mLeftStub.inflate();
            }

            if (mRightLayout != 0) {
                mRightStub.setLayoutResource(mRightLayout);
                mRightStub.inflate();
            }

            if (mMiddleLayout != 0) {
                mMiddleStub.setLayoutResource(mMiddleLayout);
                mMiddleStub.inflate();
            }

            String middlTitle = attributes.getString(R.styleable.CommonTitleBar_middleTitle);
            // title_tv is looked up only after all three slots are inflated, so it can come from
            // any of them. If no such view exists, the title is silently ignored.
            if (!TextUtils.isEmpty(middlTitle)) {
                TextView txt = ViewHolderUtil.get(this, R.id.title_tv);
                if (txt != null) {
                    txt.setText(middlTitle);
                }
            }

            // Recycling returns the TypedArray to the framework's pool, so it must follow the last
            // attribute read.
            attributes.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /*
     * this is the user layout
     */
    public void setLeftLayout(int layoutId) {
        // A ViewStub can inflate only once. Each setter may therefore be called at most once per
        // slot, and not for a slot already filled from XML; a second inflate throws
        // IllegalStateException.
        mLeftLayout = layoutId;

        mLeftStub.setLayoutResource(mLeftLayout);
        mLeftStub.inflate();
    }

    public void setRightLayout(int layoutId) {
        mRightLayout = layoutId;

        mRightStub.setLayoutResource(layoutId);
        mRightStub.inflate();
    }

    public void setMiddleLayout(int layoutId) {
        mMiddleLayout = layoutId;

        mMiddleStub.setLayoutResource(layoutId);
        mMiddleStub.inflate();
    }

    public void setViewClickListener(int viewId, View.OnClickListener l) {
        // viewId must name a view inside this bar. Otherwise findViewById returns null and
        // setOnClickListener throws.
        View v = findViewById(viewId);
        v.setOnClickListener(l);
    }

    public <T extends View> T getView(int viewId) {
        return ViewHolderUtil.get(this, viewId);
    }
}
