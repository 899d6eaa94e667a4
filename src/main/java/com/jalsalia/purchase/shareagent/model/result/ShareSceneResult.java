/*
 * Server reply whose data is the app's share scenes, one ShareSceneBean each.
 */
package com.jalsalia.purchase.shareagent.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;

import java.util.ArrayList;

public class ShareSceneResult extends BaseResult<ArrayList<ShareSceneBean>> {
}
