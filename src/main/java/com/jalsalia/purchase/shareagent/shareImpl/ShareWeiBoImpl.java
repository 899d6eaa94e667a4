/*
 * Posts a text share to Weibo through IWeiboShareAPI, with an optional local image. The message
 * text is the description followed by the share URL. The request is sent with the stored access
 * token and the app auth details from ShareConfig. The auth listener saves any token returned on
 * completion and reports through onShareFinish: 0 on success, 2 on cancel and 5 on an SDK
 * exception.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;

public class ShareWeiBoImpl extends AbsShareImpl<IWeiboShareAPI> {

    public ShareWeiBoImpl(IWeiboShareAPI api,int appId,ShareBean bean){
        super(api,appId,bean);
    }

    @Override
    public boolean share(Activity activity) {

        if(super.share(activity)){
            // App registration happens on every share, before the request is built.
            mApi.registerApp();
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

            // The application context, not the activity, is captured for the token write in the
            // listener.
            final Context context = activity.getApplication();

            // 初始化微博的分享消息
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            ImageObject imgObject = null;
            // The image is attached only when a local path exists; otherwise imageObject stays
            // null and the share is text only.
            if(!TextUtils.isEmpty(mBean.localBitmap)){
                imgObject = new ImageObject();
                imgObject.imagePath = mBean.localBitmap;
            }

            weiboMessage.imageObject = imgObject;
            TextObject txtObject = new TextObject();
            weiboMessage.textObject = txtObject;
            txtObject.title = mBean.title;
            txtObject.text = mBean.desc;
            // The URL is appended after a space, so desc "Sale" and URL "u" give "Sale u".
            if (!TextUtils.isEmpty(mBean.shareURL)) {
                txtObject.text += (" " + mBean.shareURL);
            }

            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;

            Oauth2AccessToken accessToken = ShareSinaAccessTokenKeeper.readAccessToken(BaseApplication.getAppContext());

            // With no stored token the SDK is given an empty string rather than null.
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            // App key, redirect URL and scope all come from ShareConfig.
            AuthInfo authInfo = new AuthInfo(context, ShareConfig.SINA_WEIBO_APP_KEY, ShareConfig.SINA_WEIBO_REDIRECT_URL, ShareConfig.SINA_WEIBO_SCOP);
            mApi.sendRequest(activity, request, authInfo,
                    token,
                    new WeiboAuthListener() {

                        @Override
                        public void onWeiboException(
                                WeiboException e) {
                            onShareFinish(5, e.getMessage());
                        }

                        @Override
                        public void onComplete(Bundle bundle) {
                            // The token parsed from the completion bundle overwrites the stored
                            // one.
                            Oauth2AccessToken newToken = Oauth2AccessToken
                                    .parseAccessToken(bundle);
                            ShareSinaAccessTokenKeeper
                                    .writeAccessToken(
                                            context,
                                            newToken);

                            // The result text joins uid and message, so uid "7" and msg "ok" give
                            // "user:7,ok". With no uid but a msg the text starts with a comma, and
                            // with neither it falls back to the built-in success text.
                            StringBuilder result = new StringBuilder();
                            if(bundle != null){
                                String uId = bundle.getString("uid");
                                if(!TextUtils.isEmpty(uId)){
                                    result.append("user:").append(uId);

                                }
                                String msg = bundle.getString("msg");
                                if(!TextUtils.isEmpty(msg)){
                                    result.append(",").append(msg);
                                }
                            }

                            if ( TextUtils.isEmpty(result.toString())) {
                                result.append("分享成功");
                            }

                            onShareFinish(0,result.toString());
                        }

                        @Override
                        public void onCancel() {
                            onShareFinish(2, "cancle");
                        }
                    });
        }



        // Returns false in every case, including after a request is sent; the outcome arrives only
        // through onShareFinish.
        return false;
    }
}
