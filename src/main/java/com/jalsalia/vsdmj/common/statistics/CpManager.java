/*
 * Configures the statistics client and forwards page visits and events to it. init fills the
 * global CpConfig fields (channel, warehouse, app name, event names, device token and current user
 * id) and only then starts CpClient, so it should run before enterPage or triggerEvent.
 * getUuidToken derives a stable name-based UUID from the device mid plus a fixed suffix.
 * updateUserInfo sets or clears the tracked user id from the session token.
 */
package com.jalsalia.vsdmj.common.statistics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpClient;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.util.Utils;
import com.jalsalia.vsdmj.common.AppConfig;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Cp Manager
 * EVENT_PROPERTY 与 PAGE_PROPERTY 都是 CpPage or CpEvent 的参数值
 */
public class CpManager {
    /**
     * This is created lazily by getInstance and reused on later calls.
     */
    private static CpManager instance;

    private CpManager() {
    }

    public static CpManager getInstance() {
        if (instance == null) {
            instance = new CpManager();
        }
        return instance;
    }

    public static final String EVENT_PROPERTY = "EVENT_PROPERTY";
    public static final String PAGE_PROPERTY = "PAGE_PROPERTY";

    public static final String EVENT_NAME = "EVENT_NAME";
    public static final String PAGE_NAME = "PAGE_NAME";
    public static final String PAGE_ORIGIN = "PAGE_ORIGIN";


    public void init() {

        //comm
        CpConfig.app_source = AppConfig.CHANNEL;
        CpConfig.campain_id = AppConfig.STANDBY_ID;
        // User group and class are sent as empty strings, not null.
        CpConfig.user_group = "";
        CpConfig.user_class = "";
        CpConfig.app_name = "vsdmj";

        //order
        CpConfig.warehouse = AppConfig.WAREHOUSE_KEY;

        //setting
        CpConfig.device_token = getUuidToken();
        CpConfig.setAppShort("damajia");

        //CPEvent
        CpConfig.active_backstage_wake = CpConfig.event_prefix + "backstage_wake";
        CpConfig.active_switching_back = CpConfig.event_prefix + "switching_back";

        // The current session user is read so tracking starts with the right user id. The client
        // is started last, after every config field is set.
        UserEntity userEntity = Session.getUserEntity();
        updateUserInfo(userEntity);

        CpClient.start();

    }

    public void enterPage(@NonNull String pageName, @Nullable String pageProperty, @Nullable String pageOrigin) {
        // The optional property and origin are attached to the page before enter records it.
        CpPage page = new CpPage(pageName);
        CpPage.property(page, pageProperty);
        CpPage.setOrigin(pageOrigin, page);
        CpPage.enter(page);
    }

    public void triggerEvent(@NonNull String eventName, @Nullable String eventProperty) {
        CpEvent.trig(eventName, eventProperty);
    }

    /**
     * 当应用开始工作
     */
    public void processStart() {
    }

    /**
     * 当应用结束工作
     */
    public void processEnd() {
    }


    /**
     * 获得uuid生成的token
     */
    public String getUuidToken() {
        String token = "";
        try {
            // nameUUIDFromBytes yields an MD5-based UUID, so the same mid always produces the same
            // token across runs.
            token = UUID.nameUUIDFromBytes((Utils.getMid() + "vsdmj").getBytes("utf8")).toString();
        } catch (UnsupportedEncodingException e) {
            // If the charset name is rejected, the raw mid plus suffix becomes the token instead
            // of a UUID.
            token = Utils.getMid() + "vsdmj";
            e.printStackTrace();
        }
        return token;
    }

    /**
     * login and logoff
     */
    public void updateUserInfo(UserEntity userEntity) {
        // A non-empty session token marks a logged-in user, whose id becomes the tracking id. A
        // null or empty token clears it.
        if (userEntity.getUserToken() != null && userEntity.getUserToken().length() > 0) {
            CpConfig.vipruid = userEntity.getUserId();
        } else {
            CpConfig.vipruid = null;
        }
    }
}
