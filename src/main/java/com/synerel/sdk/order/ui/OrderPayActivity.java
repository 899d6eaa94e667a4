/*
 * Shows the total and order numbers of the order controller's current pay orders, then runs one
 * Alipay payment for all of them. pay() asks the server for a signed order string and hands it to
 * Alipay's PayTask on a worker thread. The result string is posted back to the main thread, where
 * onAlipayResult reads its resultStatus and picks the outcome. The progress shown in pay() stays
 * up through the Alipay screen and any follow-up server call, and each outcome hides it.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.pay.PayConfig;
import com.synerel.sdk.pay.control.PayManager;
import com.synerel.sdk.pay.model.request.PayOrderParam;
import com.synerel.sdk.pay.model.request.PayResultParam;
import com.synerel.sdk.session.Session;

import java.math.BigDecimal;
import java.util.List;

/**
 * Pays the order controller's current pay orders with Alipay. Paid: the server is told and the
 * app's pay success opens; cancelled by the user: the order flow's cancel result; any other
 * answer (unpaid): its failed result. Leaving the screen reports the payment as not made
 * (CartSupport.onPayFailed).
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Compared with the resultStatus that valueOf reads from Alipay's result; any other value, or
	 * none at all, takes the failed branch.
	 */
	private static final String ALIPAY_PAID = "9000";
	private static final String ALIPAY_CANCELLED = "6001";

	protected TextView mOrderSn_TV;
	protected TextView mAmount_TV;
	protected TimeTickerView mCountDown_TV;
	protected View mPay_BT;
	/**
	 * One manager serves both requests: the order string before Alipay runs and the result after
	 * it.
	 */
	private final PayManager mPayManager = new PayManager();

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_order_pay_activity;
	}

	@Override
	protected String getStatisticsPageName() {
		return "order_pay";
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mOrderSn_TV = (TextView) findViewById(R.id.sdk_pay_order_sn_tv);
		mAmount_TV = (TextView) findViewById(R.id.sdk_pay_amount_tv);
		mCountDown_TV = (TimeTickerView) findViewById(R.id.sdk_pay_countdown_tv);
		mPay_BT = findViewById(R.id.sdk_pay_bt);
	}

	@Override
	protected void initListener() {
		mPay_BT.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		List<com.synerel.sdk.order.model.entity.Order> orders = OrderCreator.getOrderController().getCurrentPayOrders();
		// Null payTotal counts as zero; the running total is exact decimal, so "0.1" plus "0.2"
		// gives 0.3.
		BigDecimal amount = BigDecimal.ZERO;
		long hourglass = 0;
		for (com.synerel.sdk.order.model.entity.Order order : orders) {
			amount = amount.add(new BigDecimal(order.payTotal == null ? "0" : order.payTotal));
			long left = NumberUtils.getLong(order.getHourglass());
			// The first order's value is taken, then the smaller of it and each next value; while
			// the running value is 0 the next value is taken as is, so 300 then 120 gives 120.
			hourglass = hourglass == 0 ? left : Math.min(hourglass, left);
		}
		mOrderSn_TV.setText(getOrderSns());
		// Rounded half up to two places, so 12.345 shows as 12.35; toPlainString keeps exponent
		// notation out of the text.
		mAmount_TV.setText(getString(R.string.cart_money, amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
		// The hourglass value is scaled by 1000 before it is passed to startInTimeMillis.
		mCountDown_TV.startInTimeMillis(hourglass * 1000);
		// With no pay orders the button stays disabled, so pay() is not reached from a click with
		// an empty order list.
		mPay_BT.setEnabled(!orders.isEmpty());
	}

	@Override
	protected void initSDKTitleBar() {
		mSDKTitleBar.setTitle(R.string.sdk_pay_title);
	}

	/**
	 * Joins the orders' orderSn in list order with bare commas, such as "A,B"; an empty list gives
	 * "". The list is read from the controller again on each call.
	 */
	private String getOrderSns() {
		StringBuilder sns = new StringBuilder();
		for (com.synerel.sdk.order.model.entity.Order order : OrderCreator.getOrderController().getCurrentPayOrders()) {
			if (sns.length() > 0) {
				sns.append(',');
			}
			sns.append(order.orderSn);
		}
		return sns.toString();
	}

	@Override
	public void onClick(View v) {
		if (v == mPay_BT) {
			pay();
		}
	}

	protected void pay() {
		// Kept final so the same joined numbers go into the order request and, through the
		// callbacks, into the result post.
		final String orderSns = getOrderSns();
		PayOrderParam param = new PayOrderParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.ordersn = orderSns;
		param.appName = PayConfig.APP_NAME;
		param.appVersion = PayConfig.APP_VERSION;
		param.clientType = PayConfig.CLIENT_TYPE;
		// Hidden again only in onFailed below or in each branch of onAlipayResult.
		CartSupport.showProgress(this);
		mPayManager.requestAlipayOrderInfo(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				final String orderInfo = (String) data;
				// Alipay blocks while the user pays, so it runs off the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The call blocks this worker thread until the user leaves the Alipay
						// screen, then returns the whole result string.
						final String result = new PayTask(OrderPayActivity.this).pay(orderInfo, true);
						// The result goes back to the main thread because onAlipayResult touches
						// views, starts screens and finishes this activity.
						BaseApplication.getHandler().post(new Runnable() {
							@Override
							public void run() {
								onAlipayResult(orderSns, result);
							}
						});
					}
				}).start();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.hideProgress(OrderPayActivity.this);
				CartSupport.showError(OrderPayActivity.this, status.getMessage());
			}
		});
	}

	/** Alipay's result is "resultStatus={code};memo={..};result={..}". */
	protected void onAlipayResult(String orderSns, String result) {
		// A null or unparsable result gives a null status, which falls through to the failed
		// result.
		String status = valueOf(result, "resultStatus");
		if (ALIPAY_PAID.equals(status)) {
			PayResultParam param = new PayResultParam();
			param.userToken = Session.getUserEntity().getUserToken();
			param.userSecret = Session.getUserEntity().getUserSecret();
			param.ordersn = orderSns;
			// The whole Alipay string is sent, not just the status, so the server gets every part
			// Alipay returned.
			param.result = result;
			mPayManager.postAlipayResult(param, new VipAPICallback() {
				@Override
				public void onSuccess(Object data) {
					CartSupport.hideProgress(OrderPayActivity.this);
					// Orders are reloaded before the success screen opens.
					Order.refreshOrder(OrderPayActivity.this);
					CartSupport.onPaySuccess(OrderPayActivity.this);
					finish();
				}

				@Override
				public void onFailed(VipAPIStatus status) {
					CartSupport.hideProgress(OrderPayActivity.this);
					// If the server rejects the result, the failed screen opens even though Alipay
					// answered paid.
					OrderCreator.getOrderFlow().enterPayFailedResult(OrderPayActivity.this);
					finish();
				}
			});
			// Returns early so the progress stays up until the result post answers.
			return;
		}
		CartSupport.hideProgress(this);
		if (ALIPAY_CANCELLED.equals(status)) {
			OrderCreator.getOrderFlow().enterPayCancelResult(this);
		} else {
			OrderCreator.getOrderFlow().enterPayFailedResult(this);
		}
		finish();
	}

	/**
	 * Finds key followed by "={" and returns the text up to the next '}'; for
	 * "resultStatus={abc};memo={}" it returns "abc". Null input, a missing key or a missing '}'
	 * gives null.
	 */
	private static String valueOf(String result, String key) {
		if (result == null) {
			return null;
		}
		int start = result.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		// Skips the key and the two characters "={" so start points at the value's first
		// character.
		start += key.length() + 2;
		int end = result.indexOf('}', start);
		return end < 0 ? null : result.substring(start, end);
	}

	@Override
	public void onLeftClicked() {
		back();
	}

	/**
	 * The system back key and the title bar's left button both end in back().
	 */
	@Override
	public void onBackPressed() {
		onLeftClicked();
	}

	/** Leaves the pay screen without paying. */
	protected void back() {
		CartSupport.onPayFailed(this);
		finish();
	}
}
