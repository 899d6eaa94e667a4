package com.synerel.sdk.uilib.widget.verifycode;

/**
 * Events of a VerifyCodeWidget.
 */
public interface IVerifycationCallback {

	/** The countdown has ended; a new code may be asked for. */
	void onTickFinish();

	/** The user asks for a (new) code. */
	void onRequestVerifiCode();
}
