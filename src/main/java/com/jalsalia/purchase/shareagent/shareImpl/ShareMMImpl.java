/*
 * Sends a webpage share to WeChat through IWXAPI, either to a chat session or to the timeline
 * depending on the app id. After the base check it verifies that the app is installed and new
 * enough. It then requires a title, a description and a decodable local thumbnail before building
 * and sending the request. Every early exit reports through onShareFinish with its own code.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.io.File;

public class ShareMMImpl extends AbsShareImpl<IWXAPI> {

    private static final String APP_DOWNLOAD_URL = "http://download.example/s/app";

    public ShareMMImpl(IWXAPI api,int appId,ShareBean bean){
        super(api,appId,bean);
    }

    @Override
    public boolean share(Activity activity) {
        if(super.share(activity)){
            // Code 4 when WeChat is not installed, code 3 below the supported API level.
            if (!mApi.isWXAppInstalled()) {
                onShareFinish(4, "sdk not support");
                return false;
            }
            int wxSdkVersion = mApi
                    .getWXAppSupportAPI();
            // minimum WeChat API level that supports timeline sharing
            if (wxSdkVersion < 553779201) {
                onShareFinish(3, "sdk not support");
                return false;
            }

            String wx_share_title = mBean.title;
            String wx_share_text = mBean.desc;
            String share_file = mBean.localBitmap;

            // Both title and description are required; either one empty ends with code 1.
            if (TextUtils.isEmpty(wx_share_title)
                    || TextUtils.isEmpty(wx_share_text)) {
                onShareFinish(1, "illegal params");
                return false;
            }
            WXWebpageObject webpage = new WXWebpageObject();

            WXMediaMessage msg = new WXMediaMessage(webpage);

            Bitmap bmp = null;
            // The thumbnail comes only from the localBitmap file; a missing path, missing file or
            // undecodable image ends with code 1 and an empty message.
            if (!TextUtils.isEmpty(share_file)) {
                File file = new File(share_file);
                if (file.exists()) {
                    bmp = BitmapFactory.decodeFile(share_file);
                }
            }

            if (bmp == null) {
                onShareFinish(1, "");
                return false;
            } else {
                // Thumbnail data is built from the bitmap with a size argument of 32 * 1024 =
                // 32768 bytes.
                msg.thumbData = UtileTools.getWXImgData(bmp, true,32 * 1024);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Current time in milliseconds serves as the transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;

            // App id 2 selects the timeline; every other id goes to a chat session.
            if (mAppId == 2) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            // Set after the request is built; the message still sees these values because it holds
            // this same webpage object.
            webpage.webpageUrl=mBean.shareURL;
            msg.title = wx_share_title;
            msg.description = wx_share_text;
            if (!mApi.sendReq(req)) {
                onShareFinish(1, "send request erro");
            }
        }


        return true;
    }
}
