/*
 * Callback for the two buttons of the five-minute cart dialog.
 */
package com.jalsalia.vsdmj.ui.activity;

public interface ICartNoticationListener {
	public void onClickOK();
	public void onClickCancle();
}
