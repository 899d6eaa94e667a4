package com.velrara.sdk.uilib.support.commonadapter;

/**
 * One item of a list adapter: its view type among the adapter's types, and its data.
 */
public abstract class BaseAdapterModel {

	private Object mData;

	public abstract int getDataTypeCount();

	public abstract int getDataType();

	public Object getData() {
		return mData;
	}

	public void setData(Object data) {
		mData = data;
	}
}
