/*
 * Three states describing whether a touch gesture is being intercepted.
 */
package com.jalsalia.vsdmj.product.ui.widget.pulltozoomview.strip;

/**
 * 拦截的状态
 */
public enum InterceptState {
    INTERCEPT,
    NOTINTERCEPT,
    RELEASE_INTERCEPT
}
