/*
 * Connects the app's embedded web pages to native screens and features. It builds the page-side
 * app info and publishes it to CordovaWebConfig, along with the URI scheme, two tables of router
 * entries and a callback for JavaScript events. Each router entry claims a URI in detach and acts
 * on it in call, usually by opening a native flow; several of them first pass through login. The
 * share event replies to the page at once, and the real share result is sent back later through
 * the JsCallMessage. updateWareHouse and updateUserToken change the JsAppInfo that
 * initWebViewConfig installs, so they act on it only after that call.
 */
package com.jalsalia.vsdmj.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInstalled;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.product.ProductDetails;
import com.jalsalia.vsdmj.share.DmShare;
import com.jalsalia.vsdmj.ui.activity.CMSDetailActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.utils.StringHelper;

import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

public class WebViewConfig {
	public static final String KEY_TYPE = "router_type";
	public static final String APP_SCHEME="vsdmj";
	public static final String ROUTER_PRODUCT = "goProduct";// 商品页
	public static final String ROUTER_BRAND = "goBrand";// 品牌页
	public static final String ROUTER_LIMITSALE = "goLimitSale";// 限时特卖
	public static final String ROUTER_CMS = "goCMS";// 专题
	public static final String ROUTER_USER_LOGIN = "UserLogin";
	public static final String ROUTER_USER_REG = "UserRegister";
	public static final String ROUTER_USER_RSTPW = "UserResetpw";
	public static final String ROUTER_CART = "goCart";// 购物车
	public static final String ROUTER_USER_CENTER = "PersonalCenter";// 个人中心
	/**
	 * Has the same value as ROUTER_USER_CENTER, so an "about" URI is matched by the user-center
	 * entry.
	 */
	public static final String ROUTER_ABOUT  = "PersonalCenter";// 关于 跳到个人中心
	
	public final static String ROUTER_HOME = "goHome";// 首页
	public final static String ROUTER_MALL = "Mall";// 分类

	public static final String ROUTER_All_ORDERS = "AllOrders";// 全部订单
	public final static String ROUTER_GOODS_DETAIL = "GoodsDetail";// 商品详情
	public final static String ROUTER_COL_GOODS = "CollectionGoods";// 商品收藏
	public final static String ROUTER_COL_BRAND = "CollectionBrand";// 品牌收藏

	/**
	 * Each entry's detach compares the URI authority with one route constant using exact,
	 * case-sensitive equals, and its call returns true when it treats the URI as handled.
	 */
	private static final RouterConfigData.ClassInfo[] routerClass = new RouterConfigData.ClassInfo[] {
			// 我的收藏——品牌
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();//H5传过来的type
					return ROUTER_COL_BRAND.equals(type);
				}

				@Override
				public boolean call(URI routerUri, String url, Context context) {
					// Reports the URI as handled without opening anything.
					return true;
				}
			},
			// 我的收藏——商品
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();
					return ROUTER_COL_GOODS.equals(type);
				}

				@Override
				public boolean call(URI routerUri, String url, Context context) {
					return true;
				}
			},
			// 登录
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();
					return ROUTER_USER_LOGIN.equals(type);
				}
				
				@Override
				public boolean call(URI routerUri, String url, Context context) {
					SessionCreator.getSessionFlow().enterNormalLogin(context);
					return true;
				}
			},
			// 忘记密码
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();
					return ROUTER_USER_RSTPW.equals(type);
				}

				@Override
				public boolean call(URI routerUri, String url, Context context) {
					// The reset-password route opens the same normal login flow as UserLogin.
					SessionCreator.getSessionFlow().enterNormalLogin(context);
					return true;
				}
			},
			// 注册
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();
					return ROUTER_USER_REG.equals(type);
				}

				@Override
				public boolean call(URI routerUri, String url, Context context) {
					SessionCreator.getSessionFlow().enterRegister(context);
					return true;
				}
			},
			
			// 首页
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				// Only detach is overridden here and in the Mall entry, so call keeps whatever the
				// base ClassInfo provides.
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();
					return ROUTER_HOME.equals(type);
				}
			},
			// 分类
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();
					return ROUTER_MALL.equals(type);
				}
			},
			// 品牌
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();
					return ROUTER_BRAND.equals(type);
				}
				
				@Override
				public boolean call(URI routerUri, String url, Context context) {

					// getParmByName returns null for an absent parameter, and brandId+"" then
					// turns it into the text "null". For brandid=12 the filter becomes
					// {"pt_brand_id":"12"}.
					String brandId = getParmByName(routerUri, "brandid");
					String brandName = getParmByName(routerUri, "title");
		            ProductCreator.getProductFlow().enterProductList(context, brandId+"", brandName, "{\"pt_brand_id\":\""+brandId+"\"}", "{\"origin_id\":\"2\"}");
					return true;
				}
			},
			// CMS
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();
					return ROUTER_CMS.equals(type);
				}

				@Override
				public boolean call(URI routerUri, String url, Context context) {
					String postid = getParmByName(routerUri, "postid");
					getParmByName(routerUri, "url");

					// A post id that isn't numeric opens nothing, but the URI still counts as
					// handled.
					if (StringHelper.isNumeric(postid)){
						CMSDetailActivity.startMe(context,Integer.parseInt(postid));
					}

					return true;
				}
			},
			// 限时特卖
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();
					return ROUTER_LIMITSALE.equals(type);
				}

				@Override
				public boolean call(URI routerUri, String url, Context context) {
					String brandId = getParmByName(routerUri, "brandid");
					// The brand id is passed on as-is, null included when the parameter is absent.
					ProductCreator.getProductFlow().enterProductListLimit(context, brandId);
					return true;
				}
			},
			// 购物车
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();
					return ROUTER_CART.equals(type);
				}

				@Override
				public boolean call(URI routerUri, String url, Context context) {
					// The cart opens only if the session is logged in when the login callback
					// runs; call returns true whatever the login outcome.
					Session.startNormalLogin(context, new SessionCallback() {
						@Override
						public void callback(UserEntity userEntity) {
							if (Session.isLogin())
							CartCreator.getCartFlow().enterCart(context);
						}
					});

			
					return true;
				}
			},
			// 用户中心
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();
					return ROUTER_USER_CENTER.equals(type);
				}

				@Override
				public boolean call(URI routerUri, String url, Context context) {
					Session.startNormalLogin(context, new SessionCallback() {
						@Override
						public void callback(UserEntity userEntity) {
							if (Session.isLogin()){
								HomeActivity.startMe(context, HomeActivity.ITEM_USER);
							}
						}
					});

					return true;
				}
			},
			// 全部订单
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();
					return ROUTER_All_ORDERS.equals(type);
				}

				@Override
				public boolean call(URI routerUri, String url, Context context) {
					Session.startNormalLogin(context, new SessionCallback() {
						@Override
						public void callback(UserEntity userEntity) {
							if (Session.isLogin()){
								// Orders are refreshed before the full order list is shown.
								Order.refreshOrder(context);
								Order.showOrderAll(context);
							}
						}
					});
					return true;
				}
			},
			// 商品详情
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String type = routerUri.getAuthority();
					return ROUTER_PRODUCT.equals(type);
				}

				@Override
				public boolean call(URI routerUri, String url, Context context) {
					// This is the only routerClass call that can return false: with no gid query
					// parameter nothing opens.
					boolean result = false;
					String gid = getParmByName(routerUri, "gid");
					if (gid != null) {
						ProductDetails.enterProductDetails(context, gid);
						result = true;
					}
					return result;
				}
			}
	};

	/**
	 * Matches by query parameters rather than by authority. For ?m=product&product_id=88 or
	 * m=produc detach is true, and for ?m=product alone it is false; call opens no screen and
	 * returns true only when product_id is present.
	 */
	private static final RouterConfigData.ClassInfo[] extraRouterClass = new RouterConfigData.ClassInfo[] {
			// 配置客户端特殊的URL格式的不同
			new RouterConfigData.ClassInfo(HomeActivity.class) {
				@Override
				public boolean detach(URI routerUri) {
					String gid = getParmByName(routerUri, "product_id");
					String m = getParmByName(routerUri, "m");
					if (m == null || gid == null)
						return false;
					if (m.equals("product") || m.equals("produc")) {
						return true;
					}
					return false;
				}

				@Override
				public boolean call(URI routerUri, String url, Context context) {
					String gid = getParmByName(routerUri, "product_id");
					return gid != null;
				}
			},
	};

    /**
     * Builds JsAppInfo with the resolution as "width*height", for example 1080*1920, and the
     * current network type, then installs it along with the scheme and both router tables.
     */
    public static void initWebViewConfig(){
    	JsAppInfo jsAppInfo = new JsAppInfo();
    	jsAppInfo.setApp_name("damajia_android");
    	jsAppInfo.setApp_version(AppConfig.APP_VERSION);
    	jsAppInfo.setWarehouse(AppConfig.WAREHOUSE_KEY);
    	jsAppInfo.setApp_resolution(Utils.getScreenWidth(BaseApplication.getAppContext())+"*"+Utils.getScreenHeight(BaseApplication.getAppContext()));
		jsAppInfo.setApp_net(Utils.getNetWorkType(BaseApplication.getAppContext()));
		CordovaWebConfig.jsAppInfo = jsAppInfo;
    	CordovaWebConfig.h5Version = AppConfig.H5_VERISON;
    	CordovaWebConfig.scheme = APP_SCHEME;
    	CordovaWebConfig.setRouterClass(routerClass);
    	CordovaWebConfig.setExtraRouterClass(extraRouterClass);
		// This must come after jsAppInfo is assigned, because updateUserToken writes into
		// CordovaWebConfig.jsAppInfo.
		updateUserToken();
		CordovaWebConfig.mCommonRouterCallBack = new RouterWebChromeClient.RouterCallBack() {
			@Override
			public BaseJsResponse<?> jsCall(WebView webView, String EVENT, String jsonMessage, JsCallMessage jsCallMessage) {
				// Event names other than the two below leave this null, and null is what jsCall
				// returns for them.
				BaseJsResponse baseJsResponse = null;

				if (jsCallMessage.eventName.equals("share:share")){
					baseJsResponse = new BaseJsResponse();
					// Code 1 only acknowledges the request. doShare sends the actual share outcome
					// later through jsCallMessage.
					baseJsResponse.setCode(1);
					doShare(webView.getContext(),jsonMessage,jsCallMessage);
				}else if(jsCallMessage.eventName.equals("share:isAppInstalled")){
					baseJsResponse = new BaseJsResponse();
					baseJsResponse.setCode(1);
					JsAppInstalled appInstalled = new JsAppInstalled();
					// All three apps are reported as installed ("1") without checking the device.
					appInstalled.setQq("1");
					appInstalled.setWeibo("1");
					appInstalled.setWeixin("1");
					baseJsResponse.setData(appInstalled);
				}
				return baseJsResponse;
			}
		};
    }

	/**
	 * Copies the current AppConfig.WAREHOUSE_KEY into the JsAppInfo that is already installed, so
	 * a later warehouse change reaches the page.
	 */
	public static void updateWareHouse(){
		CordovaWebConfig.jsAppInfo.setWarehouse(AppConfig.WAREHOUSE_KEY);
	}

	/**
	 * A logged-out user gets an empty token rather than keeping a stale one.
	 */
	public static void updateUserToken(){
		if (Session.isLogin()){
			CordovaWebConfig.jsAppInfo.setToken(Session.getUserEntity().getUserToken());
		}else{
			CordovaWebConfig.jsAppInfo.setToken("");
		}
	}

	/**
	 * Decodes the URI's query as UTF-8 and scans every pair. A repeated name yields its last
	 * value, so ?a=1&a=2 gives "2", and an absent name yields null.
	 */
	public static String getParmByName(URI uri, String name) {
		List<NameValuePair> list = URLEncodedUtils.parse(uri, "UTF-8");
		String valueStr = null;
		if (list != null) {
			for (NameValuePair pair : list) {
				if (pair.getName().equals(name)) {
					valueStr = pair.getValue();
				}
			}
		}
		return valueStr;
	}

    private static void doShare(final Context context,String jsonMessage, final JsCallMessage jsCallMessage){
		try {
			String params = "";
			JSONObject jsonObj = new JSONObject(jsonMessage);
			String url = jsonObj.optString("url");
			String img = jsonObj.optString("img");
			// If the page sends no "sign", the fixed default scene string is used.
			String scene = jsonObj.optString("sign","5601002e5d576");//场景标识
			// The optional "params" object is flattened into a query-style string for
			// SceneContentParam.params.
			JSONObject jsonobject = jsonObj.optJSONObject("params");//分享参数

			if (jsonobject != null){
				Iterator it = jsonobject.keys();
				while (it.hasNext()){
					String key = it.next().toString();
					// Values are joined without URL encoding, so {"a":"1","b":"2"} becomes
					// "a=1&b=2&", in the order JSONObject.keys returns.
					params += (key+"="+jsonobject.getString(key)+"&");
				}

				// Drops the trailing "&"; an empty params object leaves params as "".
				if (params.length()>1){
					params = params.substring(0,params.length()-1);
				}
			}

			SceneContentParam sceneContentParam = new SceneContentParam();
			sceneContentParam.sceneSession = scene;
			sceneContentParam.params = params;

			DmShare.startShare(context, sceneContentParam, img, url, new IShareListener() {
				@Override
				public void onShareCB(int reponse, int type, String message) {

					if (jsCallMessage != null){
						BaseJsResponse baseJsResponse = new BaseJsResponse();
						// Maps the share result to the page's codes: 0 becomes 1, 2 becomes 101,
						// and any other value becomes 0.
						if (reponse == 0)
							baseJsResponse.setCode(1);
						else if (reponse == 2)
							baseJsResponse.setCode(101);
						else
							baseJsResponse.setCode(0);

						String tempType = null;

						// Channel values 1, 2, 4, 8 and 16 map to names; any other value leaves
						// tempType null, and the data then reads {"type": "null"}.
						switch (type){
							case 1://微信好友
								tempType = "weixinFriend";
								break;
							case 2://朋友圈
								tempType = "weixinTimeline";
								break;
							case 4://qq
								tempType="qq";
								break;
							case 8://QQ空间
								tempType="qzone";
								break;
							case 16://微博
								tempType="weibo";
								break;
						}
						// The data is a JSON string built by concatenation, not a JSONObject.
						baseJsResponse.setData("{\"type\": \""+tempType+"\"}");

						jsCallMessage.sendAyncMessage(baseJsResponse);
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
