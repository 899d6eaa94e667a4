package com.synerel.sdk.customui.titlebar;

/**
 * Receives the taps on an SDKTitleBar's title, left and right parts.
 */
public interface ISDKTitleBar {

	void onTitleClicked();

	void onLeftClicked();

	void onRightClicked();
}
