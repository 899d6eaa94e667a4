package com.synerel.sdk.returngoods.model.request;

/**
 * goods is a JSON array of the lines to return: [{"sizeId":..,"num":..,"reason":..}].
 */
public class CommitReturnParam extends ReturnOrderParam {
	public String goods;
}
