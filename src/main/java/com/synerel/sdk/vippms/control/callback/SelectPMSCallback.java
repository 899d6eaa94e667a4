/*
 * Receives the picker's outcome: onSelected with the promotion in use, or onUserCancel.
 */
package com.synerel.sdk.vippms.control.callback;

public interface SelectPMSCallback {
	void onSelected(SelectPMSInfo selectInfo);

	void onUserCancel();
}
