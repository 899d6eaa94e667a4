/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboHandler (not served).
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    /** Receives the Weibo client's reply. */
    interface Response {
        void onResponse(BaseResponse response);
    }
}
