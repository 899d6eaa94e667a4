/*
 * Starts a share through the share-agent controller and reports share results as a statistics
 * event. Each share is given an image file path, a web page URL and scene content. When a logo URL
 * is given, Glide downloads it to a local file and that file's path is shared. When the URL is
 * empty or the download fails, a bundled logo is used instead; it is written once into a temp
 * file. The four-argument startShare plugs in shareCallback, which turns each share result into a
 * JSON payload for StatisticsHelper.
 */
package com.jalsalia.vsdmj.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.androidquery.util.AQUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.base.utils.StringUtils;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.utils.StatisticsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class DmShare {

    public static void startShare(final Context context, final SceneContentParam sceneContentParam, String logoUrl, final String shareWebPageUrl, @Nullable final IShareListener listener) {
        // An empty logo URL skips the download and shares the default image at once, on the
        // calling thread.
        if (StringUtils.isEmpty(logoUrl)) {
            ShareAgentCreator.getShareController().startShare(context, getDefaultImgPath(context), shareWebPageUrl, sceneContentParam, null, listener);
            return;
        }

        // downloadOnly hands back the cached file rather than a decoded bitmap, so the controller
        // receives a path it can read; the share starts only once one of the callbacks below runs.
        Glide.with(context).load(logoUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                ShareAgentCreator.getShareController().startShare(context, resource.getAbsolutePath(), shareWebPageUrl, sceneContentParam, null, listener);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Falling back here means a failed download still starts the share, just with the
                // default image.
                ShareAgentCreator.getShareController().startShare(context, getDefaultImgPath(context), shareWebPageUrl, sceneContentParam, null, listener);
            }
        });
    }

    public static void startShare(final Context context, final SceneContentParam sceneContentParam, String logoUrl, final String shareWebPageUrl) {
        startShare(context, sceneContentParam, logoUrl, shareWebPageUrl, shareCallback);
    }

    /**
     * Builds the JSON by hand; for reponse 0, appId 16 and msg ok the payload is
     * {"share_status":0, "share_platform_id":2, "platform_version": "", "return_results":"ok"}.
     */
    private static IShareListener shareCallback = new IShareListener() {
        @Override
        public void onShareCB(int reponse, int appId, String msg) {
            StringBuilder cpStringBuilder = new StringBuilder();
            cpStringBuilder.append("{\"share_status\":").append(reponse == 0 ? 0 : 1);

            // appId 16 maps to 2, 1 to 1, 2 to 7, and any other value keeps 99.
            int sharePlatFormId = 99;
            switch (appId) {
                case 16:
                    sharePlatFormId = 2;//sina
                    break;
                case 1:
                    sharePlatFormId = 1;
                    break;
                case 2:
                    sharePlatFormId = 7;
                    break;
            }
            // JSONObject.quote escapes msg and wraps it in quotes, so a message containing quotes
            // or backslashes still gives valid JSON, and a null msg becomes an empty quoted
            // string.
            cpStringBuilder.append(", \"share_platform_id\":").append(sharePlatFormId).append(", \"platform_version\": ").
                    append("\"\"").append(", \"return_results\":").append(JSONObject.quote(msg)).append("}");

            StatisticsHelper.getInstance().triggerEvent(Cp.event.SHARE_STATUS_EVENT, cpStringBuilder.toString());
        }
    };

    private static String getDefaultImgPath(Context context) {
        String defaultImgPath = "";
        // The fixed name in the AQUtility temp directory lets the bundled logo be written once and
        // reused by every later share.
        File defaultFile = new File(AQUtility.getTempDir(), "damajia_android_default.png");
        if (!defaultFile.exists()) {
            //拷pic到cache
            Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_512);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(defaultFile);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // The path is set only when no exception was thrown, so after a failed write the
                // method returns an empty path.
                defaultImgPath = defaultFile.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            defaultImgPath = defaultFile.getPath();
        }
        return defaultImgPath;
    }
}
