/*
 * Panel that inflates a layout holding a ListView and fills it with product descriptions through
 * ProductDescAdapater. Each setData call builds a new adapter over the given list, replacing the
 * one set before.
 */
package com.jalsalia.vsdmj.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.model.entity.ProductInfo;
import com.jalsalia.vsdmj.product.ui.adapter.ProductDescAdapater;

import java.util.ArrayList;

public class ProductDetailsDescriptionsItemView extends LinearLayout {

    private Context mContext;
    ListView mListView;

    public ProductDetailsDescriptionsItemView(Context context) {
        super(context);
        initView(context);
    }

    public ProductDetailsDescriptionsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        // The context is kept because setData needs it to build the adapter.
        mContext = context;
        inflate(context, R.layout.product_details_panel_descriptions, this);
        mListView = (ListView) findViewById(R.id.product_detail_description_listview);
    }

    public void setData(ArrayList<ProductInfo.Descriptions> descriptions) {
        ProductDescAdapater descAdapater = new ProductDescAdapater(mContext, descriptions);
        mListView.setAdapter(descAdapater);
    }
}
