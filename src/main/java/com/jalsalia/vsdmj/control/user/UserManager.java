/*
 * Wraps the user-profile endpoints: reading and writing clothing sizes, reading and updating
 * profile info, and changing the nickname. Each public request sends its param through
 * AQueryCallbackUtil get or post along with a result class. The outcome goes to a protected
 * onXxxSuccess or onXxxFailed hook, which subclasses can override and which by default forwards to
 * the caller's callback. A cached User in mUser is shared by these paths: a profile fetch may
 * replace it, and update successes patch it in place only when it is already set. The nickname
 * update builds its own param from the session's token and secret.
 */
package com.jalsalia.vsdmj.control.user;

import android.content.Context;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.session.Session;
import com.jalsalia.vsdmj.common.ApiConfig;
import com.jalsalia.vsdmj.model.entity.User;
import com.jalsalia.vsdmj.model.request.GetUserInfoParam;
import com.jalsalia.vsdmj.model.request.UpdateUserInfoParam;
import com.jalsalia.vsdmj.model.request.UpdateUserNickNameParam;
import com.jalsalia.vsdmj.model.request.UpdateUserSizeParam;
import com.jalsalia.vsdmj.model.request.UserSizeParam;
import com.jalsalia.vsdmj.model.result.GetUserInfoResult;
import com.jalsalia.vsdmj.model.result.UpdateUserInfoResult;
import com.jalsalia.vsdmj.model.result.UserSizeResult;

public class UserManager {

    /**
     * Cached profile, null until setUser is called or a profile fetch returns a User; the update
     * hooks skip patching while it is null.
     */
    protected User mUser;

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    /**
     * 获取用户尺码
     */
    public void requestUserSize(final UserSizeParam param, final VipAPICallback callback){
        // The anonymous callback captures the final param and caller callback, so each hook
        // receives both along with the response parsed as UserSizeResult.
        AQueryCallbackUtil.get(ApiConfig.USER_SIZES, param, UserSizeResult.class, new VipAPICallback(){
            @Override
            public void onSuccess(Object result) {
                onRequestUserSizeSuccess(param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestUserSizeFailed(param, callback, status);
            }
        });
    }
    /**
     * Default hooks only forward to the caller; an override still gets the original param to act
     * on before or instead of forwarding.
     */
    protected void onRequestUserSizeSuccess(UserSizeParam param, VipAPICallback callback, Object result){
        callback.onSuccess(result);
    }
    protected void onRequestUserSizeFailed(UserSizeParam param, VipAPICallback callback, VipAPIStatus error){
        callback.onFailed(error);
    }

    /**
     * 修改用户尺码
     */
    public void requestUpdateUserSize(final UpdateUserSizeParam param, final VipAPICallback callback){
        // Same USER_SIZES endpoint as the size query, but sent as a POST to write rather than
        // read.
        AQueryCallbackUtil.post(ApiConfig.USER_SIZES, param, UserSizeResult.class, new VipAPICallback(){
            @Override
            public void onSuccess(Object result) {
                onRequestUpdateUserSizeSuccess(param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestUpdateUserSizeFailed(param, callback, status);
            }
        });
    }
    protected void onRequestUpdateUserSizeSuccess(UpdateUserSizeParam param, VipAPICallback callback, Object result){
        callback.onSuccess(result);
    }
    protected void onRequestUpdateUserSizeFailed(UpdateUserSizeParam param, VipAPICallback callback, VipAPIStatus error){
        callback.onFailed(error);
    }


    /**
     * 获取个人信息
     */
    public void requestUserInfo(final GetUserInfoParam param, final VipAPICallback callback){
        // Response is parsed as GetUserInfoResult and routed through the profile hooks below.
        AQueryCallbackUtil.get(ApiConfig.API_GET_USERINFO, param, GetUserInfoResult.class, new VipAPICallback(){
            @Override
            public void onSuccess(Object result) {
                onRequestUserInfoSuccess(param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestUserInfoFailed(param, callback, status);
            }
        });
    }

    protected void onRequestUserInfoSuccess(GetUserInfoParam param, VipAPICallback callback, Object result) {
        // The cache is replaced only when the result object is a User; any other result still
        // reaches the caller but leaves mUser untouched.
        if(result != null && result instanceof User)  mUser = (User)result;
        callback.onSuccess(result);
    }


    protected void onRequestUserInfoFailed(GetUserInfoParam param, VipAPICallback callback, VipAPIStatus error){
        callback.onFailed(error);
    }

    /**
     * 更新个人信息
     */
    public void requestUpdateUserInfo(final UpdateUserInfoParam param, final VipAPICallback callback){
        AQueryCallbackUtil.post(ApiConfig.API_UPDATE_USERINFO, param, UpdateUserInfoResult.class, new VipAPICallback(){
            @Override
            public void onSuccess(Object result) {
                onRequestUpdateUserInfoSuccess(param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestUpdateUserInfoFailed(param, callback, status);
            }
        });
    }

    protected void onRequestUpdateUserInfoSuccess(UpdateUserInfoParam param, VipAPICallback callback, Object result) {
        // With no cached user nothing is patched, but the caller is still notified of success.
        if(mUser != null){
            // A field that StringUtils.isEmpty reports as empty counts as unchanged; e.g.
            // param.email "" with param.mobile "x" copies only mobile into the cache.
            if(!StringUtils.isEmpty(param.areaCode)){
                mUser.areaCode = param.areaCode;
            }
            if(!StringUtils.isEmpty(param.provinceId)){
                mUser.provinceId = param.provinceId;
            }
            if(!StringUtils.isEmpty(param.gender)){
                mUser.gender = param.gender;
            }
            if(!StringUtils.isEmpty(param.email)){
                mUser.email = param.email;
            }
            if(!StringUtils.isEmpty(param.mobile)){
                mUser.mobile = param.mobile;
            }
            if(!StringUtils.isEmpty(param.telephone)){
                mUser.telephone = param.telephone;
            }
            if(!StringUtils.isEmpty(param.birthday)){
                mUser.birthday = param.birthday;
            }
            if(!StringUtils.isEmpty(param.address)){
                mUser.address = param.address;
            }
            if(!StringUtils.isEmpty(param.countryId)){
                mUser.countryId = param.countryId;
            }
            if(!StringUtils.isEmpty(param.postCode)){
                mUser.postCode = param.postCode;
            }
            if(!StringUtils.isEmpty(param.cityId)){
                mUser.cityId = param.cityId;
            }

        }
        // Called after patching, so a caller that reads getUser() in its callback sees the new
        // values.
        callback.onSuccess(result);
    }

    protected void onRequestUpdateUserInfoFailed(UpdateUserInfoParam param, VipAPICallback callback, VipAPIStatus error){
        callback.onFailed(error);
    }


    /**
     * 更新昵称
     */
    protected void postUpdateUserNickName(final Context context, final String value, final VipAPICallback callback){
        // Session.getUserEntity() is read twice here and must return an entity, so this assumes a
        // logged-in session.
        UpdateUserNickNameParam param = new UpdateUserNickNameParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.nickname = value;

        AQueryCallbackUtil.post(ApiConfig.API_UPDATE_USER_NICKNAME, param, UpdateUserInfoResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // The cache takes the value that was sent, not anything parsed from the response.
                if(mUser != null){
                    mUser.nickName = value;
                }
                // The base VipAPICallback behaviour runs first, then the caller's callback.
                super.onSuccess(result);
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                callback.onFailed(error);
            }
        });
    }
}
