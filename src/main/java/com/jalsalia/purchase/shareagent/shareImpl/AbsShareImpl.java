/*
 * Base for platform share implementations, holding the platform API object of type T, the app id
 * that picks the target, and the content bean. share here is the common precondition check that
 * subclasses call first, going on only when it returns true. onShareFinish is the common exit that
 * notifies the share controller and broadcasts ACTION_SHARE_FINISH.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.ui.activity.ShareAgentActivity;

public abstract class AbsShareImpl<T> implements IShare {

    protected T mApi;
    protected ShareBean mBean;

    protected IShareListener mShareListener;

    protected int mAppId;

    public AbsShareImpl(T api,int appId,ShareBean bean){
        mAppId = appId;
        mApi = api;
        mBean = bean;
    }

    public int getAppId(){
        return mAppId;
    }

    @Override
    public boolean share(final Activity activity) {
        boolean aOk = true;
        // A missing bean is reported asynchronously on the main handler with code 6 and the
        // no-share-info text, while false is returned at once.
        if(mBean == null){
            aOk = false;
            BaseApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ShareAgentCreator.getShareController().showErroTip(BaseApplication.getAppContext(), 6);
                    onShareFinish(6, activity.getString(R.string.ishare_no_share_info));
                }
            });
        }else{
            // picType 1 shares a local image, so an empty localBitmap path throws instead of being
            // reported.
            if(mBean.picType == 1) {
                if (TextUtils.isEmpty(mBean.localBitmap)) {
                    throw new RuntimeException("share local Image, u must localBitmap be not null");
                }
            }
        }


        return aOk;
    }

    /**
     * 分享结果回调，内置提示
     *
     * @param response
     * @param msg
     */
    protected void onShareFinish(int response, String msg) {
        // The controller is told first, then the finish broadcast goes out through the application
        // context.
        ShareAgentCreator.getShareController().shareFinished(BaseApplication.getAppContext(), response, msg);
        Intent intent = new Intent(ShareAgentActivity.ACTION_SHARE_FINISH);
        BaseApplication.getAppContext().sendBroadcast(intent);
    }
}
