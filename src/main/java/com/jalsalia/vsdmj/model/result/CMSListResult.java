/*
 * Result wrapping a CMSListCount that holds the post list and its count.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;

public class CMSListResult extends BaseResult<CMSListCount> {
}
