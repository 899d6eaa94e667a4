package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * Answer of the risk check. It reaches the callback whole, code included.
 */
public class SecureCheckResult extends BaseResult<SecureCheckResult.Info> {

	public static class Info {
		public String sessionId;
		public boolean needCheck;
		/** the captcha as a base64 PNG, when needCheck */
		public String captchaImage;
	}
}
