/*
 * Stand-in for the WeChat (com.tencent.mm) SDK class of the same name: only the members the app
 * uses (share).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
