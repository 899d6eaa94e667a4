package com.jalsalia.vsdmj.model.entity;

import com.jalsalia.vsdmj.product.adapter.ProductRecyclerAdapter;
import com.velrara.sdk.uilib.support.commonadapter.BaseAdapterModel;

public class ProductRecyclerItemModel extends BaseAdapterModel {
	/**
	 * 每个列表项都是相同的数据类型
	 */
	public static final int DATA_TYPE_COUNT = 1;
	
	@Override
	public int getDataTypeCount() {
		return DATA_TYPE_COUNT;
	}
	
	@Override
	public int getDataType() {
		// The adapter maps this type to its product list item.
		return ProductRecyclerAdapter.TYPE_PRODUCT_LIST_ITEM;
	}

}
