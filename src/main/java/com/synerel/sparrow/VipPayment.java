/*
 * Cordova plugin that drives checkout, order payment and sharing from page script by setting
 * shared static SDK configuration and then handing control to SDK flows. Each action first calls
 * config_vsdmj to reset app, pay and share settings. It then overrides those settings with any
 * non-empty fields from the first argument, and the overrides win because they run after the
 * reset. The latest callback is kept in a static field, so sendSuccess and sendFailure can report
 * results that arrive after execute has returned. An exception thrown while preparing an action
 * goes to the callback and makes execute return false.
 */
package com.synerel.sparrow;

import android.content.Context;
import android.util.Log;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.checkout.Checkout;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.DefaultCartSupport;
import com.synerel.sdk.custom.DefaultSessionSupport;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.pay.PayConfig;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.otherplatform.weixin.Constants;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.custom.DmAppSupport;
import com.jalsalia.vsdmj.order.control.DmOrderController;
import com.jalsalia.vsdmj.utils.UtilTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP: 支付流程插件
 */

public class VipPayment extends CordovaPlugin {

	protected static UUID uuid;
	public static final String APP_NAME = "dama_android";
	private static String pullToken = null;
	/**
	 * Set by doCheckout and doPay to the callback of the call that started the payment.
	 */
	private static CallbackContext payCallbackContext = null;// 这版结果返回接口

	/**
	 * Every execute call overwrites this, whatever its action, so the static send methods report
	 * to the most recent caller.
	 */
	private static CallbackContext cordovaCallback;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

	/**
	 * Reports success through the last stored callback. The message "createOrder" is logged but
	 * not sent, and nothing happens before the first execute call.
	 */
	public static void sendSuccess(String callback) {
		if (cordovaCallback != null) {
			Log.e("czh",callback);
			if (!callback.equals("createOrder")){
				cordovaCallback.success(callback);
			}
		}
	}

	/**
	 * Sends the message as an error through the last stored callback, if there is one.
	 */
	public static void sendFailure(String callback) {
		if (cordovaCallback != null) {
			cordovaCallback.error(callback);
		}
	}

	@Override
	public boolean execute(String action, JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		boolean result = true;
		final Context context= this.cordova.getActivity().getApplicationContext();

		cordovaCallback=callbackContext;
		if ("doCheckout".equals(action)) {
			try{
				config_vsdmj();

				payCallbackContext = callbackContext;

				// Each optString check below skips a field that is missing or empty, which leaves
				// the value set by config_vsdmj in place.
				JSONObject argsdata=args.getJSONObject(0);
				if(!argsdata.optString("APIRoot").equals("")){
					//这个是h5传过来的
					BaseConfig.SESSION_DOMAIN=argsdata.getString("APIRoot");
				}
				if(!argsdata.optString("HttpsAPIRoot").equals("")){
					//这个是h5传过来的
					BaseConfig.SESSION_FDS_DOMAIN=argsdata.getString("HttpsAPIRoot");
				}
				if(!argsdata.optString("userToken").equals("")){
					Session.getUserEntity().setUserToken(argsdata.getString("userToken"));
				}
				if(!argsdata.optString("tokenSecret").equals("")){
					Session.getUserEntity().setUserSecret(argsdata.getString("tokenSecret"));
				}
				if(!argsdata.optString("userId").equals("")){
					Session.getUserEntity().setUserId(argsdata.getString("userId"));
				}
				if(!argsdata.optString("appName").equals("")){
					BaseConfig.APP_NAME=argsdata.optString("appName");
				}
				// remainingTime arrives in seconds and is converted to milliseconds, so 300
				// becomes 300000. A missing or zero value falls back to 600000 ms (ten minutes),
				// the same value config_vsdmj sets.
				if(argsdata.optLong("remainingTime")!=0){

					final long expireTime = argsdata.optLong("remainingTime")*1000;
					CartCreator.setCartController(new CartController() {
						@Override
						public long getRemainingTime() {
							return expireTime;
						}
					});
				}else{
					//time是毫秒为单位 这里不设置就默认600000
					CartCreator.setCartController(new CartController() {
						@Override
						public long getRemainingTime() {
							return 600000;
						}
					});
				}
				if(!argsdata.optString("paymentVersion").equals("")){
					PayConfig.APP_VERSION = argsdata.getString("paymentVersion");
				}
				
				// This replaces the cart support installed by config_vsdmj, so a completed payment
				// also triggers this call's success callback. It also supplies the warehouse key.
				CartSupport.setCartSupport(new DefaultCartSupport(){
					
					@Override
					public void onPaySuccess(Context context) {
						super.onPaySuccess(context);
						callbackContext.success();
					}
					
					@Override
					public String getWarehouse(Context context) {
						return AppConfig.WAREHOUSE_KEY;
					}
					
				});
				
				// Checkout starts from the application context once every setting above has been
				// applied.
				Checkout.gotoCheckout(context);
			}catch(Exception e){
				// Any exception, a missing first argument included, is sent to the error callback,
				// and the action returns false.
				callbackContext.error(e.getMessage());
				return false;
			}
		}else if ("doPay".equals(action)){
			try{
				config_vsdmj();

				payCallbackContext = callbackContext;

				// doPay applies the same overrides as doCheckout except remainingTime, so the cart
				// keeps the 600000 ms set by config_vsdmj.
				JSONObject argsdata=args.getJSONObject(0);
				if(!argsdata.optString("APIRoot").equals("")){
					//这个是h5传过来的
					BaseConfig.SESSION_DOMAIN=argsdata.getString("APIRoot");
				}
				if(!argsdata.optString("HttpsAPIRoot").equals("")){
					//这个是h5传过来的
					BaseConfig.SESSION_FDS_DOMAIN=argsdata.getString("HttpsAPIRoot");
				}
				if(!argsdata.optString("userToken").equals("")){
					Session.getUserEntity().setUserToken(argsdata.getString("userToken"));
				}
				if(!argsdata.optString("tokenSecret").equals("")){
					Session.getUserEntity().setUserSecret(argsdata.getString("tokenSecret"));
				}
				if(!argsdata.optString("userId").equals("")){
					Session.getUserEntity().setUserId(argsdata.getString("userId"));
				}
				if(!argsdata.optString("appName").equals("")){
					BaseConfig.APP_NAME=argsdata.optString("appName");
				}
				if(!argsdata.optString("paymentVersion").equals("")){
					PayConfig.APP_VERSION = argsdata.getString("paymentVersion");
				}
				// With no orderSn, the detail request is made with an empty order number.
				String orderSn="";
				if(!argsdata.optString("orderSn").equals("")){
					orderSn =  argsdata.optString("orderSn");
				}
				final DmOrderController orderController = (DmOrderController) OrderCreator.getOrderController();
				// Payment continues asynchronously and execute returns true first. On success the
				// fetched order becomes the only order to pay and the pay screen opens; on failure
				// the SDK message goes to this call's error callback.
				orderController.requestOrderDetail(context, orderSn,new VipAPICallback() {

					@Override
					public void onSuccess(Object responseData) {
						List<Order> list = new ArrayList<Order>();
						list.add(orderController.getCurrentOrder());
						orderController.setCurrentPayOrders(list);

						orderController.showOrderPay(context);
					}

					@Override
					public void onFailed(VipAPIStatus error) {
						callbackContext.error(error.getMessage());
					}
				});
			}catch(Exception e){
				callbackContext.error(e.getMessage());
				return false;
			}
		}else if ("doShare".equals(action)) {
			try {
				config_vsdmj();

				JSONObject argsdata = args.getJSONObject(0);
				// Each share field stays null when the page omits it or sends it empty.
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
				
				
				String path = UtilTool.getShareImg(context, img);
				SceneContentParam sceneContentParam = new SceneContentParam();
				sceneContentParam.sceneSession = senceId;

				sceneContentParam.params = params;
				sceneContentParam.setShareTitle(title);

				// doShare sends no success callback; only an exception reports back to the page.
				ShareAgentCreator.getShareController().startShare(context,
						path,
						url,
						sceneContentParam, null, null);
			} catch (Exception e) {
				callbackContext.error(e.getMessage());
				return false;
			}
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Resets shared static settings: the app name, user type 2000, the pay client identifiers and
	 * the share app ids. It also installs default SDK, session and cart supports with a 600000 ms
	 * remaining time and sets an empty config map on the session. Every action calls this first,
	 * so values an earlier call took from the page are cleared before the new call's fields are
	 * applied.
	 */
	protected void config_vsdmj() {
		BaseConfig.APP_NAME = APP_NAME;
		Session.getUserEntity().setType(2000);
		PayConfig.APP_NAME = APP_NAME;
		PayConfig.CLIENT_TYPE = "android";
		PayConfig.SYSTEM_TYPE = "android";
		PayConfig.OPERATE = "dama_app";
		PayConfig.PAY_SHARE_KEY = "pay";
		PayConfig.APP_VERSION = AppConfig.APP_VERSION;
		PayConfig.WX_APP_DI = "YOUR_WX_APP_ID";
		// The session's app id is copied from the pay setting so the two hold the same value.
		Constants.APP_ID = PayConfig.WX_APP_DI;
		ShareConfig.WX_APP_ID = "YOUR_WX_APP_ID";
		ShareConfig.SINA_WEIBO_APP_KEY = "";
		ShareConfig.QQ_APP_ID = "";

		HashMap<String, String> configMap = new HashMap<>();
		Session.setConfig(configMap);
		SDKSupport.setSDKSupport(new DmAppSupport() {
			@Override
			public String getSource() {
				return APP_NAME;
			}
		});
		SessionSupport.setSessionSupport(new DefaultSessionSupport() {
			@Override
			public String getSource() {
				return APP_NAME;
			}
		});
		
		CartSupport.setCartSupport(new DefaultCartSupport(){
			
			@Override
			public void onPaySuccess(Context context) {
				super.onPaySuccess(context);
				
			}
			
			
		});
		CartCreator.setCartController(new CartController() {
			@Override
			public long getRemainingTime() {
				return 600000;
			}
		});
		
	}
}
