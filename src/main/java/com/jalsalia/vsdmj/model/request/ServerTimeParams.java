/*
 * Extends BaseParam and stamps t with the local clock, in milliseconds, when constructed.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.BaseParam;

public class ServerTimeParams extends BaseParam {

    public long t;

    public ServerTimeParams() {
        t = System.currentTimeMillis();
    }
}
