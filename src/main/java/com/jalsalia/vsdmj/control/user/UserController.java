/*
 * Turns user profile operations into API requests. Each method reads the token and secret from
 * Session, fills a parameter object and passes it to the shared UserManager; the avatar upload
 * instead sends the file itself through AQuery. Size requests send their results through protected
 * hooks that subclasses can override, and by default these just forward to the caller's callback.
 * On success, the info, nickname and avatar updates send USER_REFRESH_ACTION as a local broadcast
 * so listeners reload user data. The avatar path fetches user info again first and broadcasts only
 * after that.
 */
package com.jalsalia.vsdmj.control.user;

import android.content.Context;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.Session;
import com.jalsalia.vsdmj.common.ApiConfig;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.model.request.GetUserInfoParam;
import com.jalsalia.vsdmj.model.request.UpdateUserAvatarParam;
import com.jalsalia.vsdmj.model.request.UpdateUserInfoParam;
import com.jalsalia.vsdmj.model.request.UpdateUserSizeParam;
import com.jalsalia.vsdmj.model.request.UserSizeParam;
import com.jalsalia.vsdmj.model.result.UpdateUserInfoResult;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class UserController {

	/**
	 * The token and secret come from Session's user entity, and the warehouse key comes from
	 * AppConfig.
	 */
	public void requestUserSize(final Context context, final VipAPICallback callback) {
		final UserSizeParam param = new UserSizeParam();
		param.appName = "damajia_android";
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.warehouse = AppConfig.WAREHOUSE_KEY;
		UserCreator.getUserManager().requestUserSize(param,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object obj) {
						onRequestUserSizeSuccess(context, param, callback, obj);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						onRequestUserSizeFailed(context, param, callback,
								status);
					}

				});
	}

	/**
	 * Override hooks. By default they pass the event straight to callback, so callback must not be
	 * null.
	 */
	protected void onRequestUserSizeSuccess(final Context context,
			UserSizeParam param, final VipAPICallback callback,
			Object obj) {
		callback.onSuccess(obj);
	}

	protected void onRequestUserSizeFailed(final Context context,
			UserSizeParam param, final VipAPICallback callback,
			VipAPIStatus status) {
		callback.onFailed(status);
	}
	
	
	/**
	 * 更新尺码 接口
	 * @param context
	 * @param userSizesId
	 * @param userBust      胸围
	 * @param userFootLength   脚长
	 * @param userGender 	 性别
	 * @param userHeight    身高
	 * @param userHipline   臀围
	 * @param userLowerBust 下胸围 
	 * @param userWeight    体重
	 * @param userUpperBust 上胸围
	 * @param userShoulder  肩宽
	 * @param userWaistline 腰围
	 * @param userThigh    大腿围
	 * @param userUpperArm  上臂围
	 * @param callback
	 */
	public void requestUpdateUserSize(final Context context, 
									long userSizesId, 
									int userBust, 
									int userFootLength, 
									String userGender, 
									int userHeight, 
									int userHipline,
									int userLowerBust, 
									int userWeight, 
									int userUpperBust,
									int userShoulder, 
									int userWaistline,
									int userThigh, 
									int userUpperArm, 
									final VipAPICallback callback) {
		final UpdateUserSizeParam param = new UpdateUserSizeParam();
		param.appName = "damajia_android";
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.warehouse = AppConfig.WAREHOUSE_KEY;
		// The user id string is parsed as a long. A null or non-numeric id throws
		// NumberFormatException here, before any request goes out.
		param.userId = Long.parseLong(Session.getUserEntity().getUserId());
		param.userSizesId = userSizesId;
		
		// Only positive measurements and a non-empty gender are copied, so 0 or a negative value
		// means "leave unset". Example: userBust 0 with userHeight 170 sets only userHeight, and
		// the other fields keep their defaults.
		if(userBust>0){
			param.userBust = userBust;
		}
		if(userFootLength>0){
			param.userFootLength = userFootLength;
		}
		if(!TextUtils.isEmpty(userGender)){
			param.userGender = userGender;
		}
		if(userHeight >0){
			param.userHeight = userHeight;
		}
		if(userHipline>0){
			param.userHipline = userHipline;
		}
		if(userLowerBust>0){
			param.userLowerBust = userLowerBust;
		}
		if(userWeight>0){
			param.userWeight = userWeight;
		}
		if(userUpperBust>0){
			param.userUpperBust = userUpperBust;
		}
		if(userShoulder>0){
			param.userShoulder = userShoulder;
		}
		if(userWaistline>0){
			param.userWaistline = userWaistline;
		}
		if(userThigh>0){
			param.userThigh = userThigh;
		}
		if(userUpperArm>0){
			param.userUpperArm = userUpperArm;
		}
		
		
		
		UserCreator.getUserManager().requestUpdateUserSize(param,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object obj) {
						onRequestUpdateUserSizeSuccess(context, param, callback, obj);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						onRequestUpdateUserSizeFailed(context, param, callback,
								status);
					}

				});
	}
	
	
	/**
	 * Same override pattern as the size fetch hooks; callback must not be null.
	 */
	protected void onRequestUpdateUserSizeSuccess(final Context context,
			UpdateUserSizeParam param, final VipAPICallback callback,
			Object obj) {
		callback.onSuccess(obj);
	}

	protected void onRequestUpdateUserSizeFailed(final Context context,
			UpdateUserSizeParam param, final VipAPICallback callback,
			VipAPIStatus status) {
		callback.onFailed(status);
	}
	
	/**
	 * @Title: requestUserInfo 
	 * @Description: 获取用户信息数据请求
	 * @param @param context
	 * @param @param callback
	 * @return void
	 * @throws
	 */
	public void requestUserInfo(Context context, final VipAPICallback callback) {
		// The caller's callback goes straight to the manager, and this path sends no refresh
		// broadcast.
		final GetUserInfoParam param = new GetUserInfoParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		UserCreator.getUserManager().requestUserInfo(param, callback);
	}
	

	/**
	 * @Title: requestUpdateUserInfo 
	 * @param @param context
	 * @param @param address
	 * @param @param areaCode
	 * @param @param birthday
	 * @param @param cityId
	 * @param @param countryId
	 * @param @param provinceId
	 * @param @param gender
	 * @param @param email
	 * @param @param mobile
	 * @param @param telephone
	 * @param @param postCode
	 * @param @param callback
	 * @return void
	 * @throws
	 */
	public void requestUpdateUserInfo(Context context, String address,
			 String areaCode, String birthday, String cityId,
			 String countryId, String provinceId,
			 String gender, String email, String mobile,
			 String telephone, String postCode,final VipAPICallback callback) {
		
		// Every field is copied as given, null included, unlike the size update, which filters its
		// values.
		final UpdateUserInfoParam param = new UpdateUserInfoParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.address = address;
		param.areaCode = areaCode;
		param.birthday = birthday;
		param.cityId = cityId;
		param.countryId = countryId;
		param.provinceId = provinceId;
		param.gender = gender;
		param.email = email;
		param.mobile = mobile;
		param.telephone = telephone;
		param.postCode = postCode;
		UserCreator.getUserManager().requestUpdateUserInfo(param, new VipAPICallback(){
			@Override
			public void onSuccess(Object obj) {
				//发送广播，通知接受者刷新客户端数据
				LocalBroadcasts.sendLocalBroadcast(UserActionConstants.USER_REFRESH_ACTION);
				// The broadcast goes out first, then the hook runs, so listeners hear of the
				// change before the caller does.
				onRequestUpdateUserInfoSuccess(context, param, callback, obj);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onRequestUpdateUserInfoFailed(context, param, callback,status);
			}
			
		});
	}

	/**
	 * Default hooks forward to callback, which must not be null.
	 */
	protected void onRequestUpdateUserInfoSuccess(final Context context,
			UpdateUserInfoParam param, final VipAPICallback callback,
			Object obj) {
		callback.onSuccess(obj);
	}

	protected void onRequestUpdateUserInfoFailed(final Context context,
			UpdateUserInfoParam param, final VipAPICallback callback,
			VipAPIStatus status) {
		callback.onFailed(status);
	}
	
	/**
	 * @Title: requestUpdateUserNickName 
	 * @Description: 更新用户昵称
	 * @param @param context
	 * @param @param nickname
	 * @param @param callback
	 * @return void
	 * @throws
	 */
	public void requestUpdateUserNickName(Context context, String nickname,final VipAPICallback callback) {
		
		// context and nickname pass to the manager unchanged. On success the refresh broadcast
		// comes before the caller's callback, which must not be null.
		UserCreator.getUserManager().postUpdateUserNickName(context, nickname, new VipAPICallback(){
			@Override
			public void onSuccess(Object obj) {
				//发送广播，通知接受者刷新客户端数据
				LocalBroadcasts.sendLocalBroadcast(UserActionConstants.USER_REFRESH_ACTION);
				super.onSuccess(obj);
				callback.onSuccess(obj);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				callback.onFailed(status);
			}
			
		});		
	}
	
	
	/**
	 * @Title: requestUpdateUserAvatar 
	 * @param @param context
	 * @param @param avatar
	 * @param @param width
	 * @param @param height
	 * @param @param vipAPICallback
	 * @return void
	 * @throws
	 */
	public void requestUpdateUserAvatar(final Context context, File avatar,String width,String height,
			final VipAPICallback vipAPICallback) {
		
		//拼接参数
		UpdateUserAvatarParam param = new  UpdateUserAvatarParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.width = width;
		param.height = height;
		
		AQuery aq;
		// The AQuery instance is bound to the given context for this upload.
		aq = new AQuery(context);
		// Wrapping param gives both the request map copied into the form below and the header map
		// handed to the ajax callback.
		ParametersUtils params = new ParametersUtils(param);
		// Chains a user info fetch after the upload succeeds. The caller hears success only once
		// that fetch succeeds, and receives the upload's data rather than the fetched info. Every
		// path checks vipAPICallback for null, so it may be null.
		final VipAPICallback callback = new VipAPICallback(){
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				if (vipAPICallback != null) {
					vipAPICallback.onFailed(status);
				}
			}

			public void onSuccess(Object data) {
				super.onSuccess(data);
				//重新获取用户信息
				UserController.this.requestUserInfo(context, new VipAPICallback(){
					@Override
					public void onFailed(VipAPIStatus status) {
						if(vipAPICallback != null) {
							vipAPICallback.onFailed(status);
						}
					}

					@Override
					public void onSuccess(Object obj) {
						//发送广播，通知接受者刷新客户端数据
						LocalBroadcasts.sendLocalBroadcast(UserActionConstants.USER_REFRESH_ACTION);
						if(vipAPICallback != null) {
							vipAPICallback.onSuccess(data);
						}
					}
				});
			}
		};
		
		// A TreeMap holds the form fields in key order. The loop copies each request entry so the
		// file can sit alongside them.
		Map<String, Object> parameters = new TreeMap<String, Object>();
		for (Iterator<?> iter = params.getReqMap().entrySet().iterator(); iter.hasNext();) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iter.next();
			String key = entry.getKey();
			Object val = entry.getValue();
			parameters.put(key, val);
		}
		// Added after the copy, so the File replaces any request entry that is also named
		// "avatar".
		parameters.put("avatar", avatar);
		// The raw AQuery result goes to processDataResult, which turns it into one event on
		// callback.
		aq.ajax(ApiConfig.API_UPDATE_USER_AVATAR, parameters, UpdateUserInfoResult.class, new VipAjaxCallback<UpdateUserInfoResult>(params.getHeaderMap()) {
			@Override
			public void callback(String url, UpdateUserInfoResult object, AjaxStatus status) {
				processDataResult(object, status, callback);
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	private static <T, R extends BaseResult<T>> void processDataResult(R result, AjaxStatus status, VipAPICallback callBack) {
		boolean isSuccess = false;
		try {
			Object o = null;
			if (status.getCode() == 200) {
				if (result == null) {
					status.code(-103);
				}else {
					// A new ManagerConfig decides which result codes count as success.
					ManagerConfig sConfig = new ManagerConfig();
					if(!sConfig.isAPISuccessCode(result.code)){
						status.code(result.code).message(result.msg);
					}else{
						isSuccess = true;
						o = result.data;
					}
				}
				if(isSuccess){
					callBack.onSuccess(o);
				} else {
					processFailedData(status, callBack);
				}
			}else{
				callBack.onNetWorkError(AQueryCallbackUtil.newVipApiInstance(status));
			}
		} catch (Throwable e) {
			// Any exception thrown inside a callback, including the caller's own, comes out
			// wrapped in this RuntimeException.
			throw new RuntimeException("VipAPICallback 's methods invoke error", e);
		}
	}

	private static void processFailedData(AjaxStatus status, VipAPICallback callback) {
		// customErrorMessage gets the same status object before onFailed receives it.
		VipAPIStatus apiStatus = AQueryCallbackUtil.newVipApiInstance(status);
		callback.customErrorMessage(apiStatus);
		callback.onFailed(apiStatus);
	}
}
