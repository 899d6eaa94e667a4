/*
 * Row showing a type label and a content text, inflated from its own layout and filled through
 * setData.
 */
package com.jalsalia.vsdmj.product.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;

public class ProductDetailsPmsItemView extends LinearLayout {

    TextView mPmsType;
    TextView mPmsContent;

    public ProductDetailsPmsItemView(Context context) {
        super(context);
        initView(context);
    }

    public ProductDetailsPmsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        inflate(context, R.layout.product_details_pms_item, this);
        mPmsType = (TextView) findViewById(R.id.pms_type_tv);
        mPmsContent = (TextView) findViewById(R.id.pms_content_tv);
    }

    public void setData(String type, String content) {
        // Empty or null values are skipped, so each TextView keeps its earlier text, or the layout
        // default, instead of being cleared.
        if (!TextUtils.isEmpty(type)) {
            mPmsType.setText(type);
        }
        if (!TextUtils.isEmpty(content)) {
            mPmsContent.setText(content);
        }
    }

}
