// Stand-in for Alipay's com.alipay.sdk.app.PayTask (the Alipay SDK is not served). It pays
// nothing: every payment comes back unpaid (resultStatus 4000, the payment failed), unless a test
// in this package sets paid, which answers 9000 with the order string.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Set only by tests (package-private): answer every payment as made. */
	static boolean paid;

	public PayTask(Activity activity) {
	}

	/**
	 * Pays orderInfo and answers "resultStatus={code};memo={text};result={text}".
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}
}
