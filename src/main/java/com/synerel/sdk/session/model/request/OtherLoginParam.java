package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Base of third-party login params; subclasses declare the fields.
 */
public class OtherLoginParam extends BaseParam {
}
