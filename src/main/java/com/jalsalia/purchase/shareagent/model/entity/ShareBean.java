package com.jalsalia.purchase.shareagent.model.entity;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;

/**
 * Share content for one channel. picType 1 shares the caller's localBitmap, 2 the remote imageURL.
 */
public class ShareBean {
    public String sceneSession;
    public String shareType;
    public String ticket;
    public String title;
    public String desc;
    public String shareURL;
    public String imageURL;
    public String localBitmap;
    public int picType;

    /**
     * Downloads the share image and points localBitmap at the cached file, then answers 0; a failed
     * download answers 7. The image is imageURL, or for picType 1 an http localBitmap.
     */
    public void loadImage(final IRequestCallBack<ShareBean> callBack) {
        final String url = picType == 1 && localBitmap != null && localBitmap.startsWith("http") ? localBitmap : imageURL;
        AQueryCallbackUtil.loadImage(url, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                localBitmap = AQueryCallbackUtil.getImagePath(url);
                callBack.onResponse(0, ShareBean.this);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callBack.onResponse(7, ShareBean.this);
            }
        });
    }

    @Override
    public String toString() {
        return "ShareBean{sceneSession=" + sceneSession + ", shareType=" + shareType + ", ticket=" + ticket
                + ", title=" + title + ", desc=" + desc + ", shareURL=" + shareURL + ", picType=" + picType
                + ", imageURL=" + imageURL + ", localBitmap=" + localBitmap + "}";
    }
}
