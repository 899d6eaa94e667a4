/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (not served): the outcome of a
 * QQ request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
