/*
 * Typed result whose payload is a list of DmAdvertisementItem entries.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.model.entity.DmAdvertisementItem;

import java.util.List;

public class DmAdvertiseResult extends BaseResult<List<DmAdvertisementItem>> {
}
