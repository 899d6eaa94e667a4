package com.jalsalia.sdk.push;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * The push server's addresses.
 */
public class PushConfig {
    /** New messages for this device. */
    public static String MESSAGE_LIST = BaseConfig.DOMAIN + "/push/message/list/v1";
    /** Reports a message as opened; its query (push_id, device_token, app_name) is appended. */
    public static String NOTIFICATION_OPEN = BaseConfig.DOMAIN + "/push/message/open/v1?";
}
