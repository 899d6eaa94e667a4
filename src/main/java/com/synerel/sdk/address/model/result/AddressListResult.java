/*
 * Reply envelope whose data is a list of AddressInfo, built by Gson.
 */
package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.BaseResult;

import java.util.List;

public class AddressListResult extends BaseResult<List<AddressInfo>> {
}
