/*
 * Stand-in for the WeChat (com.tencent.mm) SDK class of the same name: only the members the app
 * uses (share).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What a message carries; WXWebpageObject is the one the app shares. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
