/*
 * Fills the start-up info request from app constants and the current network type. It then hands
 * the request to the shared StartUpManager, which reports back through the caller's callback.
 */
package com.jalsalia.vsdmj.control.startup;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.model.request.StartUpParams;

public class StartUpController {

	/**
	 * 获取启动页信息
	 */
	public void getStartUpInfo(final VipAPICallback callback) {
		StartUpParams param = new StartUpParams();
		param.appName = "damajia_android";
		param.appVersion = AppConfig.APP_VERSION;
		param.net = Utils.getNetWorkType(BaseApplication.getAppContext());
		param.cpsId = AppConfig.STANDBY_ID;
		StartUpCreator.getStartUpManager().getStartUpInfo(param, callback);
	}

}
