/*
 * Shares to QQ or Qzone through the Tencent SDK: app id 4 sends to QQ with a single image, and any
 * other id sends to Qzone with an image list. One BaseUiListener receives every outcome and maps
 * it to a finish code. handleResultData lets a returned Intent reach that listener.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.synerel.sdk.base.utils.VSLog;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;

import java.util.ArrayList;

public class ShareQQImpl extends AbsShareImpl<Tencent> {

    public ShareQQImpl(Tencent api,int appId,ShareBean bean){
        super(api,appId,bean);
    }

    /**
     * One listener per instance, shared by both share calls and handleResultData.
     */
    private BaseUiListener mUiListener = new BaseUiListener();

    @Override
    public boolean share(Activity activity) {
        if(super.share(activity)){
            Bundle params = new Bundle();
            // Titles longer than 30 characters are swapped for the app_name string, so a
            // 31-character title is replaced while an empty one is kept.
            if (!TextUtils.isEmpty(mBean.title)
                    && mBean.title.length() > 30) {
                mBean.title = activity.getString(R.string.app_name);
            }

            if (mAppId == 4) {
                params.putInt("req_type", 1);

                // picType 1 passes the local file path under imageLocalUrl; otherwise the remote
                // imageURL goes under imageUrl.
                if(mBean.picType == 1){
                    params.putString("imageLocalUrl", mBean.localBitmap);
                }else{
                    params.putString("imageUrl", mBean.imageURL);
                }
                params.putString("title", mBean.title);
                params.putString("summary", mBean.desc);
                params.putString("targetUrl", mBean.shareURL);
                params.putString("title", mBean.title);
            } else {
                params.putInt("req_type", 1);
                // Qzone takes images as a list under imageUrl, holding exactly one entry chosen by
                // the same picType rule.
                ArrayList<String> filelist = new ArrayList<String>();
                if (mBean.picType == 1) {
                    filelist.add(mBean.localBitmap);
                } else
                    filelist.add(mBean.imageURL);
                params.putStringArrayList(
                        "imageUrl", filelist);
                params.putString("summary", mBean.desc);
                params.putString("targetUrl", mBean.shareURL);
                params.putString("title", mBean.title);
            }

            if (mAppId == 4) {
                mApi.shareToQQ(activity, params, mUiListener);
            } else {
                mApi.shareToQzone(activity, params, mUiListener);
            }
        }


       return true;
    }

    private class BaseUiListener implements IUiListener {

        /**
         * Error maps to code 1 with the SDK message, cancel to 2 and completion to 0 with the
         * response text; each also clears mShareListener.
         */
        @Override
        public void onError(UiError e) {
            VSLog.debug("Qzone share Error Code:" + e.errorCode
                    + "  MSG:" + e.errorMessage);
            onShareFinish(1, e.errorMessage);
            mShareListener = null;
        }

        @Override
        public void onCancel() {
            VSLog.debug("Qzone share Cancel");
            onShareFinish(2, "cancel");
            mShareListener = null;
        }

        @Override
        public void onComplete(Object response) {
            VSLog.debug("Qzone share Complete");
            onShareFinish(0,response.toString());
            mShareListener = null;
        }
    }


    /**
     * Routes a returned Intent to the SDK with this instance's listener, so results delivered
     * through an activity result end in onShareFinish.
     */
    public void handleResultData(Intent intent){
        Tencent.handleResultData(intent, mUiListener);
    }
}
