/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse (not served): the Weibo
 * client's reply to a request (errCode 0 done, 1 cancelled, 2 failed).
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
