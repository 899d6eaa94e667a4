package com.jalsalia.purchase.shareagent.Listener;

/**
 * 分享的回调
 * 
 */
public interface IShareListener {
	/**
	 * 分享完成回调
	 * 
	 * @param result
	 * @param error
	 * @param message
	 */
	void onShareCB(int result, int error, String message);
}
