/*
 * Issues CMS post and feedback requests straight through AQueryCallbackUtil, without a manager:
 * paged post list and post detail by GET, post praise and feedback creation by POST, and feedback
 * list by GET. Only the post list goes through protected hooks and a page guard that keeps the
 * latest requested page in a field and drops responses for older pages. The other requests pass
 * the caller's callback directly to AQueryCallbackUtil. Session credentials are attached
 * optionally for detail and feedback list, and unconditionally for praise and feedback creation.
 */
package com.jalsalia.vsdmj.control.cms;

import android.content.Context;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.DeviceUuidFactory;
import com.synerel.sdk.session.Session;
import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.common.ApiConfig;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.model.request.CMSDetailParam;
import com.jalsalia.vsdmj.model.request.CMSListParam;
import com.jalsalia.vsdmj.model.request.CreateFeedBackParam;
import com.jalsalia.vsdmj.model.request.FeedBackListParam;
import com.jalsalia.vsdmj.model.request.SupportCMSParam;
import com.jalsalia.vsdmj.model.result.CMSDetailResult;
import com.jalsalia.vsdmj.model.result.CMSListResult;
import com.jalsalia.vsdmj.model.result.CreateFeedBackResult;
import com.jalsalia.vsdmj.model.result.FeedBackListResult;
import com.jalsalia.vsdmj.model.result.SupportCMSResult;

/**
 * CMS及反馈相关的Controller
 */
public class CMSController {

    /**
     * Latest page passed to requestCMSList; a response whose page differs is discarded. Example:
     * page 2 and then page 3 are requested, and page 2 answers last, so page 2's answer is
     * ignored.
     */
    int pageIndexCMSList;
    public void requestCMSList(final Context context, int page, int pageSize, final VipAPICallback callback) {
        final CMSListParam param = new CMSListParam();
        param.page = page;
        param.pageSize = pageSize;
        pageIndexCMSList = param.page;

        AQueryCallbackUtil.get(ApiConfig.CMS_LIST, param, CMSListResult.class, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (param.page == pageIndexCMSList) {
                            onRequestCMSListSuccess(context, param, callback, data);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                        if (param.page == pageIndexCMSList) {
                            onRequestCMSListFailed(context, param, callback, exception);
                        }
                    }
        });
    }

    protected void onRequestCMSListSuccess(Context context, final CMSListParam param, VipAPICallback callback, Object result) {
        callback.onSuccess(result);
    }

    protected void onRequestCMSListFailed(Context context, final CMSListParam param, VipAPICallback callback, VipAPIStatus exception) {
        callback.onFailed(exception);
    }


    /**
     * Credentials are optional here: a logged-out user still sends the detail request, just
     * without a token and secret.
     */
    public void requestCMSDetail(int id, final VipAPICallback callback) {
        final CMSDetailParam param = new CMSDetailParam();
        param.postId = id;
        if (Session.isLogin()) {
            param.userToken = Session.getUserEntity().getUserToken();
            param.userSecret = Session.getUserEntity().getUserSecret();
        }
        AQueryCallbackUtil.get(ApiConfig.CMS_DETAIL, param, CMSDetailResult.class, callback);
    }

    /**
     * Reads the session user with no Session.isLogin() check, so callers are expected to invoke
     * this only while logged in; support is sent as the praise value.
     */
    public void requestSupportCMS(int id, int support, final VipAPICallback callback) {
        final SupportCMSParam param = new SupportCMSParam();
        param.postId = id;
        param.praise = support;
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();

        AQueryCallbackUtil.post(ApiConfig.CMS_SUPPORT, param, SupportCMSResult.class, callback);
    }

    /**
     * The phone argument goes into the title field and feedback into content. Like
     * requestSupportCMS it reads the session user unconditionally, so it expects a logged-in user;
     * its appName literal differs from the one BrandController sends.
     */
    public void requestCreateFeedBack(String phone, String feedback, final VipAPICallback callback) {
        final CreateFeedBackParam param = new CreateFeedBackParam();
        param.title = phone;
        param.content = feedback;
        param.userName = Session.getUserEntity().getUserName();
        param.userId = Session.getUserEntity().getUserId();
        param.appName = "dmj_android";
        param.appVersion = AppConfig.APP_VERSION;
        // The device id comes from DeviceUuidFactory.getMid using the application context, not a
        // caller-supplied one.
        param.deviceToken = DeviceUuidFactory.getMid(DmApplication.getAppContext());
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        AQueryCallbackUtil.post(ApiConfig.CREATE_FEEDBACK, param, CreateFeedBackResult.class, callback);
    }

    public void requestFeedBackList(int page, int pageSize, final VipAPICallback callback) {
        final FeedBackListParam param = new FeedBackListParam();
        // FeedBackListParam holds page and pageSize as strings, so the ints are converted by
        // concatenation: page 3 becomes "3".
        param.page = "" + page;
        param.pageSize = "" + pageSize;
        if (Session.isLogin()) {
            param.userToken = Session.getUserEntity().getUserToken();
            param.userSecret = Session.getUserEntity().getUserSecret();
        }
        AQueryCallbackUtil.get(ApiConfig.FEEDBACK_LIST, param, FeedBackListResult.class, callback);
    }


}
