/*
 * Each method sends one request through AQueryCallbackUtil to a fixed URL under
 * APIConfig.URL_PREFIX, naming the result class the response is parsed into. Reads use GET and
 * writes use POST. Adding and modifying share SaveAddressParam and AddressResult but go to
 * different URLs.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.request.AddressListParam;
import com.synerel.sdk.address.model.request.AreaListParam;
import com.synerel.sdk.address.model.request.DeleteAddressParam;
import com.synerel.sdk.address.model.request.SaveAddressParam;
import com.synerel.sdk.address.model.result.AddressListResult;
import com.synerel.sdk.address.model.result.AddressResult;
import com.synerel.sdk.address.model.result.AreaListResult;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.pay.model.response.BaseResponse;

/**
 * The address requests.
 */
public class AddressManager {

	/**
	 * These paths are fixed once built, so a later change of the prefix does not reach them.
	 */
	public static final String ADDRESS_LIST_URL = APIConfig.URL_PREFIX + "address/list/v1";
	public static final String ADDRESS_ADD_URL = APIConfig.URL_PREFIX + "address/add/v1";
	public static final String ADDRESS_MODIFY_URL = APIConfig.URL_PREFIX + "address/modify/v1";
	public static final String ADDRESS_DELETE_URL = APIConfig.URL_PREFIX + "address/delete/v1";
	public static final String AREA_LIST_URL = APIConfig.URL_PREFIX + "address/area/v1";

	/** onSuccess receives the List of AddressInfo. */
	public void requestAddressList(AddressListParam param, VipAPICallback callback) {
		AQueryCallbackUtil.get(ADDRESS_LIST_URL, param, AddressListResult.class, callback);
	}

	/** onSuccess receives the saved AddressInfo. */
	public void addAddress(SaveAddressParam param, VipAPICallback callback) {
		AQueryCallbackUtil.post(ADDRESS_ADD_URL, param, AddressResult.class, callback);
	}

	/** onSuccess receives the saved AddressInfo. */
	public void modifyAddress(SaveAddressParam param, VipAPICallback callback) {
		AQueryCallbackUtil.post(ADDRESS_MODIFY_URL, param, AddressResult.class, callback);
	}

	public void deleteAddress(DeleteAddressParam param, VipAPICallback callback) {
		// A delete parses only into BaseResponse, so onSuccess gets no address data.
		AQueryCallbackUtil.post(ADDRESS_DELETE_URL, param, BaseResponse.class, callback);
	}

	/** onSuccess receives the List of AreaInfo. */
	public void requestAreaList(AreaListParam param, VipAPICallback callback) {
		AQueryCallbackUtil.get(AREA_LIST_URL, param, AreaListResult.class, callback);
	}
}
