/*
 * Cordova plugin that takes messages and navigation requests from page script. "message" parses
 * the first argument into a LoginJump; for target "login" it stores the user id in shared
 * preferences and, when msg reads "true", broadcasts a login-success event and may close the
 * hosting WebViewActivity. "jump" reads the "taget" field and opens either a brand's product list
 * or a HomeActivity tab. Any other action returns false, so Cordova treats it as unhandled.
 */
package com.synerel.sparrow;

import android.app.Activity;
import android.util.Log;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sparrow.model.Brands;
import com.synerel.sparrow.model.Tab;
import com.synerel.sparrow.model.UserInfo;
import com.synerel.sparrow.params.BrandsJump;
import com.synerel.sparrow.params.LoginJump;
import com.synerel.sparrow.params.MainJump;
import com.jalsalia.vsdmj.common.statistics.Cp;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.activity.WebViewActivity;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息统一传输 - 请勿删除
 *
 */

public class VipNative extends CordovaPlugin{

	@Override
	public boolean execute(final String action, final JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = true;
		final Activity activity = this.cordova.getActivity();

		Log.e("czh", "VipNative:"+action);
		switch (action) {
			case "message"://登录成功
				LoginJump loginJump = JsonUtils.parseJson2Obj(args.get(0).toString(), LoginJump.class);
				switch (loginJump.taget) {
					case"login"://登录成功
						String msg = loginJump.params.msg;
						// The user id is stored before msg is checked, so it is saved even when
						// the login message is not "true".
						SharedPreferenceUtil.put(activity, "sp_user_id", loginJump.params.userid);
						// msg is lowercased before the comparison, so "TRUE" and "True" also count
						// as success.
						if (msg.toLowerCase().equals("true")) {
							LocalBroadcasts.sendLocalBroadcast("bc_user_login_success");
							if (activity instanceof WebViewActivity){
								// The screen closes only when it is a WebViewActivity and the page
								// set closeme.
								if (loginJump.params.closeme){
									activity.finish();
								}
							}
						}
						break;
				}
				break;
			case "jump"://跳转
				JSONObject jsonObject = null;
				String taget = null;
				// When args is null, jsonObject and taget stay null, the inner switch is skipped,
				// and the action still returns true.
				if (args != null && args.get(0) != null) {
					jsonObject = (JSONObject) args.get(0);
					taget = jsonObject.get("taget").toString();
				}

				if (jsonObject!=null&&taget!=null){
					switch (taget) {
						case "brands"://品牌列表
							// The brand id is used twice as a string id and is also embedded in
							// the page property; for brand id 42 that property is
							// {"pt_brand_id":"42"}. The list type passed is 1.
							BrandsJump brandsJump = JsonUtils.parseJson2Obj(args.get(0).toString(), BrandsJump.class);

							//进入指定品牌的商品列表
							ProductCreator.getProductFlow().enterProductList(activity, 1, brandsJump.params.brandName,
									brandsJump.params.brandId + "", false, brandsJump.params.brandId + "",
									Cp.Page.SPECIAL_COMMODITY_LIST, "{\"pt_brand_id\":\"" + brandsJump.params.brandId + "\"}",
									"{\"origin_id\":\"5\"}");
							break;
						case "main"://tab
							MainJump mainJump = JsonUtils.parseJson2Obj(args.get(0).toString(), MainJump.class);

							String tab = mainJump.params.tab;
							// "tab_cart" maps to ITEM_CART and "tab_user" to ITEM_USER; anything
							// else, null included, opens ITEM_INDEX.
							HomeActivity.startMe(activity, "tab_cart".equals(tab) ? HomeActivity.ITEM_CART
									: "tab_user".equals(tab) ? HomeActivity.ITEM_USER : HomeActivity.ITEM_INDEX);
							break;
					}
				}
				break;
			default:
				result = false;
				break;
		}


		return result;
	}
}
