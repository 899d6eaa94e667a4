/*
 * Gives each module one base support object. Calls the modules share are passed to whatever
 * SDKSupport holds at the moment of the call, while module-only hooks are empty, so a module works
 * with no override.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * Base of a module's support (cart, warehouse). The calls every module shares go to the app-wide
 * SDKSupport.getSDKSupport(); the module-only calls (product detail, pay result, city reset, user
 * centre) do nothing until a subclass overrides them.
 */
public class DefaultModuleSupport {

	public void showProductDetail(Context context, String goodsId) {
	}

	/**
	 * SDKSupport.getSDKSupport() is read on every call and not kept, so a support the app installs
	 * later also takes effect for modules already built.
	 */
	public void goHome(Context context) {
		SDKSupport.getSDKSupport().goHome(context);
	}

	public void showProgress(Context context) {
		SDKSupport.getSDKSupport().showProgress(context);
	}

	public void hideProgress(Context context) {
		SDKSupport.getSDKSupport().hideProgress(context);
	}

	public void showTip(Context context, String tip) {
		SDKSupport.getSDKSupport().showTip(context, tip);
	}

	public void showError(Context context, String error) {
		SDKSupport.getSDKSupport().showError(context, error);
	}

	public void showSelect(Context context, CharSequence title, BaseAdapter adapter,
						   AdapterView.OnItemClickListener onItemClick,
						   DialogInterface.OnCancelListener onCancelClick) {
		SDKSupport.getSDKSupport().showSelect(context, title, adapter, onItemClick, onCancelClick);
	}

	public String getDeviceToken() {
		return SDKSupport.getSDKSupport().getDeviceToken();
	}

	public String getWarehouse() {
		return SDKSupport.getSDKSupport().getWarehouse();
	}

	public String getVipChannel() {
		return SDKSupport.getSDKSupport().getVipChannel();
	}

	public String getSource() {
		return SDKSupport.getSDKSupport().getSource();
	}

	public void onPaySuccess(Context context) {
	}

	public void onPayFailed(Context context) {
	}

	public void goResetCity(Context context) {
	}

	public void backPersonalCenter(Context context) {
	}

	/**
	 * Unlike the calls above, the app name comes from BaseConfig.APP_NAME and not from SDKSupport,
	 * so replacing SDKSupport does not change it.
	 */
	public String getAppName() {
		return BaseConfig.APP_NAME;
	}
}
