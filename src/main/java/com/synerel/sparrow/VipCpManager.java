/*
 * Cordova plugin that forwards page-view and event reports from page script to CpManager. execute
 * reads the first argument as a JSON object, sends "page" to enterPage and "action" to
 * triggerEvent, and hands any other action to CordovaPlugin.execute. Each report name comes from
 * the "key" field with the CpConfig page or event prefix in front of it. Property and origin
 * fields are optional and are passed as null when absent.
 */
package com.synerel.sparrow;

import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.vsdmj.common.statistics.CpManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipCpManager extends CordovaPlugin{

	//========== Action
	/** 进入页面 */
	public static final String ACTION_ENTER_PAGE = "page";
	/** 触发事件 */
	public static final String ACTION_TRIGGER_EVENT = "action";

	//========== Tag
	private static final String TAG = "VipCpManager_PLUGIN";

	//========== 参数 key
	/** 页面或事件名 */
	public static final String PAGE_NAME = "key";
	/** 页面属性 */
	public static final String PAGE_PROPERTY = "page_property";
	/** 页面来源 */
	public static final String PAGE_ORIGIN = "page_origin";
	/** 事件属性 */
	public static final String EVENT_PROPERTY = "action_property";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		android.util.Log.d(TAG, "================== action: " + action + ", args: " + args.toString());
		
		// This is read before the switch, so even an unknown action throws JSONException when the
		// first argument is missing or is not an object.
		JSONObject arg_object = args.getJSONObject(0);
		
		switch (action) {
			case ACTION_ENTER_PAGE:
				enterPage(arg_object);
				break;
			case ACTION_TRIGGER_EVENT:
				triggerEvent(arg_object);
				break;
			default:
				return super.execute(action, args, callbackContext);
		}
		android.util.Log.d(TAG, "JavaScript call Java API " + VipCpManager.class.getCanonicalName() + " finished");
		
		return true;
	}
	
    /**
     * 进入页面
     * @param args
     * @throws JSONException
     */
    protected void enterPage(JSONObject args) throws JSONException {
    	// getString throws when "key" is absent, so a page report without a name fails instead of
    	// being sent with only the prefix.
    	CpManager.getInstance().enterPage(
				CpConfig.page_prefix + args.getString(PAGE_NAME),
				args.optString(PAGE_PROPERTY, null),
				args.optString(PAGE_ORIGIN, null));
    }
    
    /**
     * 触发事件
     * @param args
     * @throws JSONException
     */
    protected void triggerEvent(JSONObject args) throws JSONException {
    	// Only "key" and "action_property" are read here; an event report carries no origin.
    	CpManager.getInstance().triggerEvent(
				CpConfig.event_prefix + args.getString(PAGE_NAME),
				args.optString(EVENT_PROPERTY, null));
    }
}
