/*
 * Sends the image-captcha check as a POST to a fixed path under the configured domain, with the
 * response parsed as VerifyImageCodeResult and delivered to the given callback.
 */
package com.jalsalia.vsdmj.session.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.subsession.manager.SubSessionManager;
import com.jalsalia.vsdmj.session.model.request.VerifyImageCodeParam;
import com.jalsalia.vsdmj.session.model.result.VerifyImageCodeResult;

/**
 * Model
 */
public class DmSessionManager extends SubSessionManager {

    /**
     * Both URLs are built once, when the class initialises, from BaseConfig.DOMAIN, so a later
     * change to that value does not reach them.
     */
    public static final String POST_SESSION_OTHER_LOGIN = BaseConfig.DOMAIN + "/neptune/user/third_login/v1";
    public static final String POST_VERIFY_IMAGE_CODE = BaseConfig.DOMAIN + "/neptune/sub_user/image_code/check/v1";

    public void verifyImageCode(VerifyImageCodeParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(POST_VERIFY_IMAGE_CODE, param, VerifyImageCodeResult.class, callback);
    }
}
