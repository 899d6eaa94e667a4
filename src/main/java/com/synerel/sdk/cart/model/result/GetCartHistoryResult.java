/*
 * The history request's reply, whose data is a list of SizeInfo entries.
 */
package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;

import java.util.List;

public class GetCartHistoryResult extends BaseResult<List<SizeInfo>> {
}
