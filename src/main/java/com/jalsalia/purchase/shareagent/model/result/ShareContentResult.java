/*
 * Server reply whose data is one channel's ShareBean content.
 */
package com.jalsalia.purchase.shareagent.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;

public class ShareContentResult extends BaseResult<ShareBean> {
}
