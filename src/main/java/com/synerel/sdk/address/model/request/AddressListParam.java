/*
 * Request parameters with only the inherited userToken, userSecret and marsCid fields.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class AddressListParam extends VipBaseSecretParam {
}
