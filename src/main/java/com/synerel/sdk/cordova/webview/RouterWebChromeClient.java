/*
 * Answers JavaScript prompt() calls from the hybrid pages and sends results back into the page.
 * onJsPrompt reads an event name and optional id from the prompt's default value. It then asks
 * handleCommonResp, the shared CordovaWebConfig.mCommonRouterCallBack and the constructor's
 * RouterCallBack in turn, and the first non-null response becomes the prompt's answer.
 * "api:service" answers at once with the async code and delivers the API reply later through the
 * JsCallMessage. callJs pushes data into the page by loading a javascript: URL posted to the view,
 * and the openFileChooser methods start the system picker for file inputs.
 */
package com.synerel.sdk.cordova.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.ui.CommonWebFragment;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.BaseResuktObj;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInstalled;
import com.synerel.sdk.cordova.webview.jsmodel.JsService;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理js通过prompt发起的native调用，按事件名分发，未处理的事件交给路由回调
 * 
 */
public class RouterWebChromeClient extends WebChromeClient {

	/**
	 * Request code used for each chooser started by openFileChooser; the picked file comes back to
	 * the activity's onActivityResult under this code.
	 */
	public final static int RESULTCODE_FILECHOOSER = 1;
	private RouterCallBack mCallBack;
	private WebView mView;
	private Activity mActivity;

	/**
	 * The page's callback from the latest openFileChooser call; each call replaces the previous
	 * one.
	 */
	public ValueCallback mValueCallback;

	/**
	 * Created lazily by callJs(Map) and reused afterwards.
	 */
	private Gson gson;
	/**
	 * Status codes put into BaseJsResponse and into the outer code of callBackJs replies.
	 */
	public static final int CDVCommandStatus_OK = 1;
	public static final int CDVCommandStatus_ERROR = 0;
	public static final int CDVCommandStatus_PARAM_ERROR = 2;
	public static final int CDVCommandStatus_CLASS_NOT_FOUND_EXCEPTION = 3;
	public static final int CDVCommandStatus_INVALID_ACTION = 4;
	public static final int CDVCommandStatus_INVALID_AUTH = 5;
	public static final int CDVCommandStatus_JSON_EXCEPTION = 6;
	public static final int CDVCommandStatus_IO_EXCEPTION = 7;
	public static final int CDVCommandStatus_NETWORK_EXCEPTION = 8;
	/**
	 * Tells the page that the real answer follows through JsCallMessage.sendAyncMessage.
	 */
	public static final int CDVCommandStatus_ASYNC = -1;

	public interface RouterCallBack {

		/**
		 * Returning null passes the event on; when every handler returns null the page receives
		 * "-1".
		 */
		public BaseJsResponse<?> jsCall(WebView view, String url, String message, JsCallMessage jsCallMessage);
	}

	public RouterWebChromeClient(WebView view, RouterCallBack callback, Activity activity) {
		this.mCallBack = callback;
		this.mView = view;
		mActivity = activity;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// Only the app's own pages (its H5 files and pages on its API host) reach native actions;
		// any other page gets the answer of an unhandled event.
		if (!isAppPage(url)) {
			result.confirm("-1");
			return true;
		}

		String eventName = null;
		String eventID = null;
		// The default value carries "name.id", so "api:service.12" gives event "api:service" with
		// id "12". A value with no dot, or with more than one, becomes the whole event name with a
		// null id.
		String[] nameIDs = defaultValue.split("[.]");
		if (nameIDs.length == 2) {
			eventName = nameIDs[0];
			eventID = nameIDs[1];

		} else {
			eventName = defaultValue;
		}

		// Keeps the raw JSON message and a link back to this client, so that async replies can
		// reach the page.
		JsCallMessage jsCallMessage = new JsCallMessage(eventName, eventID);
		jsCallMessage.client = this;
		jsCallMessage.message = message;

		// Handlers run in a fixed order and the first non-null response wins, so an event answered
		// here never reaches the two router callbacks.
		BaseJsResponse<?> comResp = handleCommonResp(jsCallMessage);
		if(comResp == null && CordovaWebConfig.mCommonRouterCallBack!=null){
			comResp = CordovaWebConfig.mCommonRouterCallBack.jsCall(view, url, message, jsCallMessage); 
		}

		if (comResp == null) {
			comResp = mCallBack.jsCall(view, url, message, jsCallMessage);
		}
		if (comResp != null) {
			// The response goes back synchronously as the prompt's result string.
			result.confirm(JsonUtils.parseObj2Json(comResp));
		} else {
			result.confirm("-1");
		}
		return true;
	}

	/**
	 * Pages loaded from file: URLs count as the app's own, as do pages whose host matches the host
	 * of CordovaWebConfig.DOMAIN; a null URL does not.
	 */
	private static boolean isAppPage(String url) {
		if (url == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		return "file".equals(page.getScheme()) || Uri.parse(CordovaWebConfig.DOMAIN).getHost().equals(page.getHost());
	}

	/**
	 * Returns null for every event it does not answer. That includes the empty branches and those
	 * that only act, such as "app:call", "statics:page" and "statics:action", so these still reach
	 * the router callbacks.
	 */
	private BaseJsResponse<?> handleCommonResp(JsCallMessage jsCallMessage) {

		BaseJsResponse<?> response = null;
		if (jsCallMessage.eventName.equals("app:info")) {
			BaseJsResponse<JsAppInfo> appInfoResponse = new BaseJsResponse<JsAppInfo>();
			appInfoResponse.setCode(CDVCommandStatus_OK);

			JsAppInfo info = CordovaWebConfig.jsAppInfo;

			appInfoResponse.setData(info);
			response = appInfoResponse;

		} else if (jsCallMessage.eventName.equals("api:service")) {
			response = new BaseJsResponse<BaseResuktObj>();
			response.setCode(CDVCommandStatus_ASYNC);
			// The request is only started here, so the immediate answer carries just the async
			// code.
			doGetDataFromService(jsCallMessage);
		} else if (jsCallMessage.eventName.equals("dialog:alert")) {

		} else if (jsCallMessage.eventName.equals("app:call")) {

			try {
				JSONObject reqParam = new JSONObject(jsCallMessage.message);
				String name = reqParam.getString("name");
				// Any name containing "login" starts the login check; a missing "name" or bad JSON
				// is ignored.
				if (name.contains("login")) {
					toLogin();
				}
			} catch (JSONException e) {

			}
		} else if (jsCallMessage.eventName.equals("dialog:prompt")) {

		} else if (jsCallMessage.eventName.equals("web:open")) {

			response = new BaseJsResponse<BaseResuktObj>();
			response.setCode(CDVCommandStatus_OK);
			String url;
			try {
				JSONObject reqParam = new JSONObject(jsCallMessage.message);
				// A missing "url" key throws JSONException, which turns the answer into the error
				// code and opens no page.
				url = (String) reqParam.get("url");

				Intent intent = new Intent(mActivity, CommonWebActivity.class);
				intent.putExtra(CommonWebFragment.PARM_URL, url);

				mActivity.startActivity(intent);

			} catch (JSONException e) {
				response.setCode(CDVCommandStatus_ERROR);
				e.printStackTrace();

			}

		} else if (jsCallMessage.eventName.equals("dialog:tip")) {
			response = new BaseJsResponse<BaseResuktObj>();
			response.setCode(CDVCommandStatus_OK);
			String msg;
			try {
				JSONObject reqParam = new JSONObject(jsCallMessage.message);
				// A missing "msg" key likewise gives the error code and shows no toast.
				msg = (String) reqParam.get("msg");
				ToastUtils.showLongToast(msg);

			} catch (JSONException e) {
				response.setCode(CDVCommandStatus_ERROR);
				e.printStackTrace();
			}

		} else if (jsCallMessage.eventName.equals("web:config")) {

		} else if (jsCallMessage.eventName.equals("web:pop")) {

		} else if (jsCallMessage.eventName.equals("web:popToRoot")) {

		} else if (jsCallMessage.eventName.equals("web:reload")) {

		} else if (jsCallMessage.eventName.equals("share:isAppInstalled")) {

			BaseJsResponse<JsAppInstalled> installedResponse = new BaseJsResponse<JsAppInstalled>();
			installedResponse.setCode(CDVCommandStatus_OK);
			// Sets qq, weibo and weixin to "1" without checking the device.
			JsAppInstalled info = new JsAppInstalled();
			info.setQq("1");
			info.setWeibo("1");
			info.setWeixin("1");
			installedResponse.setData(info);
			response = installedResponse;

		} else if (jsCallMessage.eventName.equals("statics:page")) { // {"key":"homepage","page_propety":{"propety1":"value1"},"page_origin":"push/notification"}

			try {
				JSONObject reqParam = new JSONObject(jsCallMessage.message);
				// "key" is required, and a missing one abandons the record through the
				// JSONException handler; the page property and origin are optional.
				CpPage page = new CpPage(reqParam.getString("key"));

				if (reqParam.has("page_propety")) {
					Object pagePropety = reqParam.get("page_propety");
					if (pagePropety != null) {
						CpPage.property(page, pagePropety);
					}
				}

				if (reqParam.has("page_origin")) {
					Object pageOrgin = reqParam.get("page_origin");
					if (pageOrgin != null) {
						CpPage.setOrigin(String.valueOf(pageOrgin), page);
					}
				}

				// 完成页面统计的定义
				CpPage.enter(page);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (jsCallMessage.eventName.equals("statics:action")) {

			// 用户行为事件定义 {"key":"homepage_click","action_propety":{"propety1":"value1", "propety2":"value2"}}

			try {
				JSONObject reqParam = new JSONObject(jsCallMessage.message);
				CpPage page = new CpPage(reqParam.getString("key"));

				String propety = null;
				String key = reqParam.getString("key");
				if (reqParam.has("action_propety")) {
					Object pagePropety = reqParam.get("action_propety");
					if (pagePropety != null) {
						// The property's string form goes to CpEvent.trig; without
						// "action_propety" the event is triggered with a null property.
						propety = String.valueOf(pagePropety);
						CpPage.property(page, pagePropety);
					}
				}
				if (key != null) {
					CpEvent.trig(key, propety);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return response;
	}

	/**
	 * Returns null for null or empty input; otherwise Gson reads a JSON object into string keys
	 * and values.
	 */
	public static Map<String, String> parseJson2Map(String jsonData) throws JSONException {
		Map<String, String> map = null;

		if (jsonData != null && !"".equals(jsonData)) {
			Gson gson = new Gson();
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();

			map = gson.fromJson(jsonData, type);

		}
		return map;
	}

	protected void doGetDataFromService(JsCallMessage jsCallMessage) {

		// Holds the call message for the API callback below, which reads it back when replying.
		ThreadLocal<JsCallMessage> pendingCall = new ThreadLocal<JsCallMessage>();
		pendingCall.set(jsCallMessage);

		// The prompt message is read as the service description: its name, request type,
		// authorisation flag and data.
		JsService service = JsonUtils.parseJson2Obj(jsCallMessage.message, JsService.class);
		jsCallMessage.service = service;

		Map<String, String> map = new LinkedTreeMap<String, String>();
		Map<String, String> signMap = new HashMap<String, String>();

		try {
			// Any failure in this block, such as data that is not a map, answers the page with the
			// parameter-error code (2) and sends no request.
			Map paramsMap = (Map) jsCallMessage.service.getData();
			if (paramsMap != null) {
				Set s = paramsMap.entrySet();
				Iterator<Map.Entry<String, ?>> it = s.iterator();
				while (it.hasNext()) {
					Map.Entry<String, ?> entry = it.next();

					// Every value is turned into text, so a number 3 becomes "3" and a null value
					// becomes "null".
					map.put(entry.getKey(), "" + entry.getValue());
				}
			}

			map.put("apiKey", ParametersUtils.API_KEY);

			// The timestamp is in whole seconds: 5123 ms becomes "5".
			map.put("timestamp", "" + ParametersUtils.getExactlyCurrentTime() / 1000);

			// A service that needs authorisation adds the user token to the parameters and the
			// secret only to the sign map. Without a login the page gets the auth code (5) and no
			// request is made.
			if (jsCallMessage.service.isAuthorize()) {
				if (Session.isLogin()) {
					map.put("userToken", Session.getUserEntity().userToken);
					signMap.put("userSecret", Session.getUserEntity().getUserSecret());
				} else {
					BaseJsResponse<Object> response = new BaseJsResponse<Object>();
					response.setCode(RouterWebChromeClient.CDVCommandStatus_INVALID_AUTH);
					jsCallMessage.sendAyncMessage(response);
					return;
				}

			}

		} catch (Exception e1) {
			e1.printStackTrace();
			BaseJsResponse<Object> response = new BaseJsResponse<Object>();
			response.setCode(RouterWebChromeClient.CDVCommandStatus_PARAM_ERROR);
			jsCallMessage.sendAyncMessage(response);
			return;
		}

		VipAPICallback apiCallback = new VipAPICallback() {
			@Override
			public void onSuccess(Object object) {
				callBackJs(pendingCall.get(), object, 200, "success");
				super.onSuccess(object);
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				// Code -104 is handled like AjaxStatus.NETWORK_ERROR, and the page gets the
				// network code (8) without data. Any other failure goes through callBackJs with
				// the status code and message.
				switch (apiStatus.getCode()) {
				case -104:
				case AjaxStatus.NETWORK_ERROR: {
					BaseJsResponse<Object> response = new BaseJsResponse<Object>();
					response.setCode(RouterWebChromeClient.CDVCommandStatus_NETWORK_EXCEPTION);
					JsCallMessage jsMsg = pendingCall.get();
					jsMsg.sendAyncMessage(response);

					super.onFailed(apiStatus);
					break;
				}
				default:
					callBackJs(pendingCall.get(), null, apiStatus.getCode(), apiStatus.getMessage());
				}

			}

		};
		try {
			
			// Any type other than exactly "GET", including "get", is posted; a null type is sent
			// as GET.
			if(jsCallMessage.service.getType()!=null&&!jsCallMessage.service.getType().equals("GET")){
				AqueryCallbackSupportUtil.post(CordovaWebConfig.DOMAIN + "/" + jsCallMessage.service.getService(), map, signMap, BaseResuktObj.class, apiCallback);
				
			}else{
				AqueryCallbackSupportUtil.get(CordovaWebConfig.DOMAIN + "/" + jsCallMessage.service.getService(), map, signMap, BaseResuktObj.class, apiCallback);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Wraps the result in a BaseResuktObj whose code is the API status (200 on success). It sends
	 * that inside an outer object whose code is always CDVCommandStatus_OK, with the service name,
	 * e.g. {code:1,data:{...},service:"user/info"}.
	 */
	protected void callBackJs(JsCallMessage msg, Object data, int code, String msgString) {

		StringBuilder stringBuilder = new StringBuilder();

		BaseResuktObj objBaseResult = new BaseResuktObj();

		objBaseResult.code = code;
		objBaseResult.data = data;

		String ret = JsonUtils.parseObj2Json(objBaseResult);

		stringBuilder.append("{code:").append(CDVCommandStatus_OK).append(",data:").append(ret).append(",service:").append("\"").append(msg.service.getService()).append("\"").append("}");
		msg.sendAyncMessage(stringBuilder.toString());

	}

	/**
	 * Built without a Looper argument, so it handles messages on the thread that created this
	 * client; toLogin uses it to run the login check outside the prompt callback.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Session.checkLogin(mActivity);
				break;
			}
		};
	};

	private void toLogin() {

		handler.sendEmptyMessage(0);

	}

	/**
	 * The map is turned into JSON with the lazily created Gson, then passed to the string form.
	 */
	public void callJs(Map parms, String eventName, String eventId) {

		if (gson == null) {
			gson = new Gson();
		}
		String json = gson.toJson(parms);

		callJs(json, eventName, eventId);
	}

	public void callJs(String parms, String eventName, String eventId) {
		String json = parms;
		if (eventId != null) {
			// With id "7" this yields nativeCallback('evt',{...},'7'), and without an id
			// nativeCallback('evt',{...}); the opening quote of the event name is added below.
			json = eventName + "'," + json + ",'" + eventId + "'";
		} else {
			json = eventName + "'," + json;
		}
		String url = "javascript:hybrid.nativeCallback('" + json + ");";
		if (mView != null) {
			try {
				Log.d("mView", "mView:" + url);
				loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.e("vip", "webview null point exception");
		}
	}

	/**
	 * Posted to the view, so loadUrl runs on the view's thread whichever thread calls this; mView
	 * must be set.
	 */
	public void loadUrl(final String url) {

		mView.post(new Runnable() {

			@Override
			public void run() {
				mView.loadUrl(url);
			}
		});
	}

	/**
	 * Calls the page with the event name as its only, quoted argument.
	 */
	public void callJs(String eventName) {

		String json = eventName;
		String url = "javascript:hybrid.nativeCallback('" + json + "');";

		loadUrl(url);
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
		super.onShowCustomView(view, requestedOrientation, callback);
	}

	@Override
	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}

	/**
	 * The three variants differ only in MIME type: this one and the three-argument form ask for
	 * images, and the offlineResId form for any file.
	 */
	public void openFileChooser(ValueCallback<Uri> valueCallback) {
		mValueCallback = valueCallback;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		mActivity.startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), RESULTCODE_FILECHOOSER);
	}
	public void openFileChooser(ValueCallback valueCallback, String offlineResId) {
		mValueCallback = valueCallback;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		mActivity.startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), RESULTCODE_FILECHOOSER);
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
		mValueCallback = valueCallback;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		mActivity.startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), RESULTCODE_FILECHOOSER);
	}
}
