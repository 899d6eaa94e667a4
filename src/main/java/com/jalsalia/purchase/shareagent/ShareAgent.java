/*
 * Static entry point for a share built from structured content. startShare packs the local image,
 * share page URL, content and callback parameters and the listener into a new ShareRequest. It
 * hands that request to the shared controller and then starts the share flow.
 */
package com.jalsalia.purchase.shareagent;

import android.content.Context;

import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.request.ShareCallBackParam;

public class ShareAgent {

	public static void startShare(Context context, String localImg, String sharePage, SceneContentParam contentparam,
			ShareCallBackParam cbParam, IShareListener callBack) {
		ShareRequest requestBean = new ShareRequest(contentparam.sceneSession);
		requestBean.setLocalImg(localImg);
		requestBean.setContentParam(contentparam);
		requestBean.setCallBackParam(cbParam);
		requestBean.setCallBack(callBack);
		requestBean.setLocalShareUrl(sharePage);
		// The request has to be stored first, because the controller's content fetch and finish
		// handling read it.
		ShareAgentCreator.getShareController().setShareRequest(requestBean);
		ShareAgentCreator.getShareFlow().startShare(context);
	}
}
