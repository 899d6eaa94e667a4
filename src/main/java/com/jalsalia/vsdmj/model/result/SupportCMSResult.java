/*
 * Typed result whose payload is a SupportCMS object.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.model.entity.SupportCMS;

public class SupportCMSResult extends BaseResult<SupportCMS> {
}
