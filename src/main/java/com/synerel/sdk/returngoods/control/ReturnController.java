package com.synerel.sdk.returngoods.control;

import android.app.Activity;
import android.content.Context;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.pay.model.response.BaseResponse;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.request.CommitReturnParam;
import com.synerel.sdk.returngoods.model.request.ReturnOrderParam;
import com.synerel.sdk.returngoods.model.result.ReturnGoodsResult;
import com.synerel.sdk.session.Session;

/**
 * Returns of the order controller's current order.
 */
public class ReturnController {

	public static final String RETURN_GOODS_URL = APIConfig.URL_PREFIX + "return/goods/v1";
	public static final String RETURN_COMMIT_URL = APIConfig.URL_PREFIX + "return/commit/v1";
	public static final String RETURN_DETAIL_URL = APIConfig.URL_PREFIX + "return/detail/v1";

	@SuppressWarnings("rawtypes")
	private Class<? extends BaseResult> mReturnDetailResultClass = BaseResponse.class;

	/**
	 * The class the return detail reply is read into; its data is what getReturnDetail hands over.
	 * By default the data is left untyped.
	 */
	@SuppressWarnings("rawtypes")
	public void setReturnDetailResultClass(Class<? extends BaseResult> resultClass) {
		mReturnDetailResultClass = resultClass;
	}

	/** onSuccess receives the List of ReturnGoods of the current order. */
	public void requestReturnGoods(Context context, VipAPICallback callback) {
		AQueryCallbackUtil.get(RETURN_GOODS_URL, orderParam(new ReturnOrderParam()), ReturnGoodsResult.class, callback);
	}

	/**
	 * Applies for the return of goodsJson. Either way the progress the caller shows is hidden; on
	 * success the orders are reloaded and the return detail opens in place of the caller.
	 */
	public void commitReturn(final Activity activity, String goodsJson, final VipAPICallback callback) {
		CommitReturnParam param = orderParam(new CommitReturnParam());
		param.goods = goodsJson;
		AQueryCallbackUtil.post(RETURN_COMMIT_URL, param, BaseResponse.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(activity);
				Order.refreshOrder(activity);
				ReturnCreator.getReturnFlow().enterReturnDetail(activity);
				activity.finish();
				callback.onSuccess(data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.hideProgress(activity);
				CartSupport.showError(activity, status.getMessage());
				callback.onFailed(status);
			}
		});
	}

	/** The state and amounts of the current order's return. */
	@SuppressWarnings("unchecked")
	public void getReturnDetail(Context context, VipAPICallback callback) {
		AQueryCallbackUtil.get(RETURN_DETAIL_URL, orderParam(new ReturnOrderParam()), mReturnDetailResultClass, callback);
	}

	private <T extends ReturnOrderParam> T orderParam(T param) {
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.ordersn = OrderCreator.getOrderController().getCurrentOrder().orderSn;
		return param;
	}
}
