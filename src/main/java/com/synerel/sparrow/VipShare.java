/*
 * Cordova plugin that starts a share from page script. For "share" it reads an optional scene id,
 * image, link, title and params from the first argument, converts the image into a local path with
 * UtilTool.getShareImg, builds a SceneContentParam, and passes it to the share controller before
 * reporting success. Without a scene id it shows a toast and returns true without firing either
 * callback. Any other action, or any exception, sends an error to the callback and returns false.
 */
package com.synerel.sparrow;

import android.content.Context;

import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.vsdmj.utils.UtilTool;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * VIP: 分享插件 
 */

public class VipShare extends CordovaPlugin {

	public static final String ACTION_DO_SHARE = "share";

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean result = true;
		final Context context= this.cordova.getActivity().getApplicationContext();
		
		try {
			if(ACTION_DO_SHARE.equals(action)){
				config_vsdmj();
				
				JSONObject argsdata = args.getJSONObject(0);
				// Each field stays null when the page omits it or sends it empty.
				String senceId = null, img = null, url = null, title = null, params = null;
				if (!argsdata.optString("senceId").equals("")) {
					senceId = argsdata.getString("senceId");
				}
				if (!argsdata.optString("img").equals("")) {
					img = argsdata.getString("img");
				}
				if (!argsdata.optString("url").equals("")) {
					url = argsdata.getString("url");
				}
				if (!argsdata.optString("title").equals("")) {
					title = argsdata.getString("title");
				}
				if (!argsdata.optString("params").equals("")) {
					params = argsdata.getString("params");
				}
				
				// The scene id is the only required field; without it the user sees a toast and
				// the page gets no callback.
				if (StringUtils.isEmpty(senceId)) {
					ToastUtils.showToast("抱歉！暂不支持此分享");
					return true;
				}
				
				String path = UtilTool.getShareImg(context, img);
				SceneContentParam sceneContentParam = new SceneContentParam();
				sceneContentParam.sceneSession = senceId;
				sceneContentParam.params = params;
				sceneContentParam.setShareTitle(title);
				
				ShareAgentCreator.getShareController().startShare(context, path, url, sceneContentParam, null, null);
				// Success is sent as soon as startShare returns.
				callbackContext.success();
			}else{
				callbackContext.error("Invalid action");
				return false;
			}
		} catch (Exception e) {
			// The exception text is printed to standard error and also passed to the page's error
			// callback.
			System.err.println("Exception: " + e.getMessage());
			callbackContext.error(e.getMessage());
			return false;
		}
		return result;
	}
	
	protected void config_vsdmj() {}
}
