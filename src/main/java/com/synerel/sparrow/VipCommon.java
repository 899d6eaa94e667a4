/*
 * Cordova plugin that lets page script close the current native screen or read the warehouse key,
 * with execute dispatching on the action string. Closing finishes a WebViewActivity. On a
 * WelcomeActivity it starts HomeActivity and finishes the welcome screen, and startHomeCount keeps
 * this plugin instance from launching home more than once. Returning false for "doExitApp" and for
 * unknown actions tells Cordova the action was not handled.
 */
package com.synerel.sparrow;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.activity.WelcomeActivity;
import com.jalsalia.vsdmj.ui.activity.WebViewActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * VIP: 通用插件 
 */

public class VipCommon extends CordovaPlugin{

	//========== Action
	/** 回到上一页 */
	public static final String ACTION_CLOSE = "doCloseView";
	/** 退出 */
	public static final String ACTION_EXIT = "doExitApp";
	/** 获取仓库 */
	public static final String ACTION_WAREHOUSE = "getWareHouse";

	/**
	 * Counts home launches from the welcome screen; only the value 0 allows a launch, and nothing
	 * resets it.
	 */
	private int startHomeCount=0;
	@Override
	public boolean execute(String action, JSONArray args,
						   CallbackContext callbackContext) throws JSONException {
		boolean result = true;
		final Activity activity = this.cordova.getActivity();

		Log.e("czh", "VipCommon:" + activity.getLocalClassName());
		switch (action){
			case ACTION_EXIT:
				result=false;
				break;
			case ACTION_CLOSE:

				if (activity instanceof WebViewActivity){
					activity.finish();
				}

				if (activity instanceof WelcomeActivity) {
					if(startHomeCount == 0){
						startHomeCount++;
						Intent intent=new Intent(activity,HomeActivity.class);
						activity.startActivity(intent);
						activity.finish();
					}
				}

				break;
			case ACTION_WAREHOUSE:
				// The warehouse key goes to the page's success callback as a plain string.
				callbackContext.success(AppConfig.WAREHOUSE_KEY);
				break;
			default:
				result=false;
				break;
		}
		return result;
	}
}
