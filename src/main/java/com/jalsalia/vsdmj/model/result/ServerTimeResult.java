/*
 * Typed result whose payload is a plain String, not a number.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;

public class ServerTimeResult extends BaseResult<String> {
}
