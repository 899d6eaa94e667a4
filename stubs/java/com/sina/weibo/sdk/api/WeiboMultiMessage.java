/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMultiMessage (not served): a Weibo
 * message of text and image.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
