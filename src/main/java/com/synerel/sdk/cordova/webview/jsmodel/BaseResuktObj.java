package com.synerel.sdk.cordova.webview.jsmodel;

import com.synerel.sdk.api.BaseResult;

/**
 * Reply of a page's api:service call, with any data.
 */
public class BaseResuktObj extends BaseResult<Object> {
}
