package com.jalsalia.purchase.shareagent.control.callback;

/**
 * Result of a share step: rspCode 0 means success, other values are the share error codes.
 */
public interface IRequestCallBack<T> {
    void onResponse(int rspCode, T data);
}
