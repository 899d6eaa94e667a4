/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.ImageObject (not served): the image of a
 * Weibo message.
 */
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
