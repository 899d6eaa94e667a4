/*
 * Typed result whose payload is a list of FeedBack entries.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.model.entity.FeedBack;

import java.util.List;

public class FeedBackListResult extends BaseResult<List<FeedBack>> {
}
