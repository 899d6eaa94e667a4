/*
 * Needs only the inherited userToken and userSecret, which fillUser sets.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetCartHistoryParam extends VipBaseSecretParam {
}
