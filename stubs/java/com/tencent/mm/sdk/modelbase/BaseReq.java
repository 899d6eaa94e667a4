/*
 * Stand-in for the WeChat (com.tencent.mm) SDK class of the same name: only the members the app
 * uses. WeChat is never installed here, so no request reaches it.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
