/*
 * Inflates one size-detail row and fills its title and value from a SizeDetail. It fixes the row
 * height at 50.5 dp and hands the row out through build(). The divider is hidden on the last row,
 * so the list ends without a trailing line.
 */
package com.jalsalia.vsdmj.product.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.model.entity.SizeDetail;

public class ProductDetailsSizeDetailItemView {
    private SizeDetail mSizeDetail;
    private LinearLayout mRootView;

    public ProductDetailsSizeDetailItemView(Context context, SizeDetail sizeDetail, boolean isLast) {
        this.mSizeDetail = sizeDetail;
        mRootView = (LinearLayout) View.inflate(context, R.layout.layout_size_detail_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dip2px(context, 50.5f));
        mRootView.setLayoutParams(params);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText(mSizeDetail.propName);
        TextView info = (TextView) mRootView.findViewById(R.id.info);
        info.setText(mSizeDetail.propValue);
        if (isLast) {
            View divider = mRootView.findViewById(R.id.divider);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the same row view on every call.
     */
    public LinearLayout build() {
        return this.mRootView;
    }
}
