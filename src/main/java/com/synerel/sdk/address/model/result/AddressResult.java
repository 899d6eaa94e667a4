package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.BaseResult;

/**
 * data is the address as saved.
 */
public class AddressResult extends BaseResult<AddressInfo> {
}
