/*
 * Sets the analytics library's global CpConfig values once and forwards page-enter and event calls
 * to it. The lazily created singleton fills in channel, campaign, warehouse, app name, a device
 * token derived from the push id and the logged-in user id in its constructor. The session is read
 * only at construction, so later login or logout reaches CpConfig only through updateUserInfo.
 */
package com.jalsalia.vsdmj.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.push.PushUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class StatisticsHelper {

    public static final String PAGE_PROPERTY = "PAGE_PROPERTY";
    public static final String PAGE_NAME = "PAGE_NAME";
    public static final String PAGE_ORIGIN = "PAGE_ORIGIN";
    public static final String EVENT_PROPERTY = "EVENT_PROPERTY";
    public static final String EVENT_NAME = "EVENT_NAME";

    private static StatisticsHelper instance;

    /**
     * The first call runs the constructor, which writes the shared CpConfig settings; later calls
     * return the same instance with no locking.
     */
    public static StatisticsHelper getInstance() {
        if (instance == null) {
            instance = new StatisticsHelper();
        }
        return instance;
    }

    private StatisticsHelper() {
        CpConfig.app_source = AppConfig.CHANNEL;
        CpConfig.campain_id = AppConfig.STANDBY_ID;
        CpConfig.user_group = "";
        CpConfig.user_class = "";
        CpConfig.app_name = "damajia_android";
        CpConfig.warehouse = AppConfig.WAREHOUSE_KEY;
        // getToken needs the application context, so this must not run before the application is
        // set up.
        CpConfig.device_token = getToken(BaseApplication.getAppContext());
        CpConfig.setAppShort("damajia");

        // 前后台切换事件前缀
        CpConfig.active_backstage_wake = CpConfig.event_prefix + "backstage_wake";
        CpConfig.active_switching_back = CpConfig.event_prefix + "switching_back";

        UserEntity userEntity = Session.getUserEntity();
        updateUserInfo(userEntity);
    }

    public void updateUserInfo(UserEntity userEntity) {
        // A non-empty token counts as logged in; otherwise vipruid is cleared to null. The entity
        // itself must not be null.
        boolean isLogin = userEntity.getUserToken() != null && userEntity.getUserToken().length() > 0;
        if (isLogin) {
            CpConfig.vipruid = userEntity.getUserId();
        } else {
            CpConfig.vipruid = null;
        }
    }

    /**
     * 生成统计业务关键ID
     */
	public String getToken(Context cx) {
		String ret;
		try {
			// nameUUIDFromBytes gives a name-based UUID, so the same push id always yields the
			// same token across launches. The raw-string fallback only applies if the charset
			// lookup fails.
			ret = UUID.nameUUIDFromBytes((PushUtils.getMid(cx) + "damajia_android").getBytes("utf8")).toString();
		} catch (UnsupportedEncodingException e) {
			ret = PushUtils.getMid(cx) + "damajia_android";
			e.printStackTrace();
		}
		return ret;
	}

    /**
     * 页面进入事件
     * 
     * @param pageName   页面名称,如review
     * @param pageProperty 页面属性参数,如review&99123,cart&9998966
     * @param pageOrigin   页面来源,如home
     */
    public void enterPage(@NonNull String pageName, @Nullable String pageProperty, @Nullable String pageOrigin) {
        CpPage page = new CpPage(pageName);
        // Null property or origin values are passed through as-is to the library.
        CpPage.property(page, pageProperty);
        CpPage.setOrigin(pageOrigin, page);
        CpPage.enter(page);
    }


    /**
     * 事件触发
     * @param eventName    事件标识
     * @param eventProperty 事件属性参数
     */
    public void triggerEvent(@NonNull String eventName, @Nullable String eventProperty) {
        // The property string is forwarded unchanged, null included.
        CpEvent.trig(eventName, eventProperty);
    }

}
