package com.jalsalia.vsdmj.model.entity;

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
		// Must equal ProductRecyclerAdapter.TYPE_PRODUCT_LIST_ITEM (6041); change both together.
		return 6041;
	}

}
