/*
 * Values for a scroll's state: stopped, up, down, or scrolling.
 */
package com.jalsalia.vsdmj.product.ui.widget.pulltozoomview.strip;

public enum ScrollState {
    STOP, UP, DOWN, SCROLL;
}
