/*
 * Cordova plugin that opens native product screens from page script. execute reads the first
 * argument as a JSON object and passes it to enterList for "list" or enterDetail for "detail", and
 * returns false for any other action. enterList fills each missing field with a default, puts
 * CpConfig.page_prefix in front of the page name, and asks the product flow to open the list from
 * the application context. enterDetail only logs its argument.
 */
package com.synerel.sparrow;

import android.content.Context;
import android.util.Log;

import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.ProductCreator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP: 商品流程插件
 */

public class VipProductFlow extends CordovaPlugin {
	
	//========== Action
	/** 列表 */
	public static final String ACTION_LIST = "list";
	/** 详情 */
	public static final String ACTION_DETAIL = "detail";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
	
		boolean result = true;
		Log.d("VipProductFlow", "============= VipProductFlow execute, args: " + args.toString());
		
		// This is read before the switch, so a missing or non-object first argument throws
		// JSONException for every action.
		JSONObject arg_object = args.getJSONObject(0);
		
		switch (action) {
		case ACTION_LIST:
			enterList(arg_object);
			break;
		case ACTION_DETAIL:
			enterDetail(arg_object);
			break;
		default:
			result = false;
			break;
		}
		
		return result;
	}
	 
	/** 参数key-默认标题 */
	private static final String ARG_KEY_LIST_TITLE = "title";
	/** 参数key-列表Id */
	private static final String ARG_KEY_LIST_ID = "brandOrStoreId";
	/** 参数key-是否显示过滤 */
	private static final String ARG_KEY_LIST_SHOW_RIGHT_FILTER = "showRightFilter";
	/** 参数key-Cp页面名称 */
	private static final String ARG_KEY_LIST_CP_PAGE_NAME = "pageName";
	/** 参数key-Cp页面属性 */
	private static final String ARG_KEY_LIST_CP_PAGE_PROPERTY = "pageProperty";
	/** 参数key-Cp页面来源 */
	private static final String ARG_KEY_LIST_CP_PAGE_ORIGIN = "pageOrigin";
	/** 参数key-Cp页面分类--列表分类--默认档期列表 */
	private static final String ARG_KEY_LIST_CP_PAGE_TYPE = "pageType";
	/**
	 * 进入商品列表
	 * @param param	JSONObject，商品列表参数，包含这些参数：
	 * title		列表默认标题
	 * showRightFilter	是否显示过滤地方
	 * brandOrStoreId	列表Id，档期就传档期Id，品牌就传品牌Id
	 * pageName		Cp上报页面名称
	 * pageProperty	Cp上报页面属性
	 * pageOrigin	Cp上报页面来源
	 * pageType	Cp上报页面分类--列表分类
	 */
	protected void enterList(JSONObject param) {
		android.util.Log.d("VipProductFlow", "================= VipProductFlow enterList, param: " + param.toString());
		
		// The application context is used for the default title resource and to open the list, not
		// the hosting activity.
		final Context context = DmApplication.getAppContext();
		
		// 参数下标
		// 1 - 1 标题
		String title = param.optString(ARG_KEY_LIST_TITLE, context.getString(R.string.dmj_product_list_default_title));
		// 1 - 2 是否显示过滤（默认不显示）
		boolean showFilter = param.optBoolean(ARG_KEY_LIST_SHOW_RIGHT_FILTER, false);
		// 1 - 3 列表Id
		String brandId = param.optString(ARG_KEY_LIST_ID);
		// 2 - 1 Cp页面名称
		String pageName = CpConfig.page_prefix + param.optString(ARG_KEY_LIST_CP_PAGE_NAME);
		// 2 - 2 Cp页面属性
		String pageProperty = param.optString(ARG_KEY_LIST_CP_PAGE_PROPERTY);
		// 2 - 3 Cp页面来源
		String pageOrigin = param.optString(ARG_KEY_LIST_CP_PAGE_ORIGIN);
		// 2 - 4 Cp页面分类--列表分类
		int pageType = param.optInt(ARG_KEY_LIST_CP_PAGE_TYPE, 2);
		// pageType defaults to 2 when absent. Type 3 overrides showRightFilter, so a page that
		// sends pageType 3 with showRightFilter false still gets the filter.
		if (pageType == 3) {// 分类3总是显示过滤
			showFilter = true;
		}
		
		// After defaults, a missing title becomes the default title resource, the filter stays
		// off, and a missing id, property or origin becomes an empty string. A missing pageName
		// leaves only the prefix. brandId is passed in two argument positions.
		ProductCreator.getProductFlow().enterProductList(context, pageType, title, brandId, showFilter, brandId, pageName, pageProperty, pageOrigin);
	}
	
	/**
	 * Logs the argument and does nothing else; execute still returns true for "detail".
	 */
	protected void enterDetail(JSONObject param) {
		android.util.Log.d("VipProductFlow", "================= VipProductFlow enterDetail, param: " + param.toString());
	}
}
