/*
 * Reply of the return goods request: its data is the order's list of ReturnGoods.
 */
package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.returngoods.model.entity.ReturnGoods;

import java.util.List;

public class ReturnGoodsResult extends BaseResult<List<ReturnGoods>> {
}
