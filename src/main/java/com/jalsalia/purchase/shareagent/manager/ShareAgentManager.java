/*
 * Fetches share scenes and scene content from the share API, loads share images, and reports share
 * outcomes back to the server. Scene requests are shared through one listener list, locked on the
 * list itself. The first caller starts a request and later callers only join the list. The
 * executor's callBack then notifies everyone and empties the list, so the next call starts afresh.
 * Content lookups use a bean already cached on the scene when possible and otherwise post to the
 * network, while status reports take an optional prefilled parameter object or build one from the
 * bean.
 */
package com.jalsalia.purchase.shareagent.manager;

import android.text.TextUtils;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.session.Session;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.request.SceneParam;
import com.jalsalia.purchase.shareagent.model.request.ShareCallBackParam;
import com.jalsalia.purchase.shareagent.model.result.ShareContentResult;
import com.jalsalia.purchase.shareagent.model.result.ShareSceneResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareAgentManager {

    /**
     * Listeners waiting on the scene request in flight; every access locks on this list itself,
     * and an empty list means no request is running.
     */
    private ArrayList<IRequestCallBack> mSceneRequestListeners = new ArrayList<IRequestCallBack>();

    public void getScenes(IRequestCallBack<HashMap<String, ShareSceneBean>> listener) {
        synchronized (mSceneRequestListeners) {
            // Emptiness is checked before adding, so a null listener on an empty list still starts
            // a request, and a listener already present is not added twice.
            boolean isSingle = mSceneRequestListeners.isEmpty();
            if (listener != null && !mSceneRequestListeners.contains(listener)) {
                mSceneRequestListeners.add(listener);
            }
            // only the first waiting listener starts the request
            if (isSingle) {
                // run is called directly, not on a new thread, so the post is issued while this
                // lock is held.
                new SceneRequestExecutor().run();
            }
        }

    }

    /**
     * Result codes passed to callBack are 0 when the bean needs no download (picType 1) and 6 for
     * a failed request or a picType 2 bean with no imageURL. Any other picType goes to
     * bean.loadImage, which answers the callback itself.
     */
    public void getShareSceneContent(final ShareSceneBean scene, SceneContentParam param, final IRequestCallBack<ShareBean> callBack) {
        AQueryCallbackUtil.post(APIConfig.SHARE_API_GET_SCENECONTENT, param, ShareContentResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ShareBean bean = (ShareBean) data;
                // Surrounding whitespace is trimmed from a non-empty shareURL before the bean is
                // handed on.
                if (!TextUtils.isEmpty(bean.shareURL)) {
                    bean.shareURL = bean.shareURL.trim();
                }
                VSLog.debug(bean.toString());
                if(bean.picType == 2 && TextUtils.isEmpty(bean.imageURL)){
                    callBack.onResponse(6,bean);
                    return;
                }
                if (bean.picType == 1) {
                    callBack.onResponse(0, bean);
                } else {
                    bean.loadImage(callBack);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                VSLog.debug("get scene detail failed:" + status.getMessage());
                callBack.onResponse(6, null);
            }
        });
    }

    /**
     * The bean cached on the scene for this shareType is used when possible: picType 2 reloads its
     * image and picType 1 answers 0 at once. A missing bean or any other picType triggers the
     * network fetch, with a param built from the scene session.
     */
    public void getShareSceneContent(ShareSceneBean scene, String shareType, String paramValue, IRequestCallBack<ShareBean> callBack) {
        SceneContentParam param = new SceneContentParam(scene.sceneSession, shareType, paramValue);
        ShareBean bean = scene.getShareBean(shareType);
        if (bean != null && bean.picType == 2) {
            bean.loadImage(callBack);
        } else if (bean != null && bean.picType == 1) {
            callBack.onResponse(0, bean);
        } else {
            getShareSceneContent(scene, param, callBack);
        }
    }

    /**
     * bean must be non-null, since its session, type and ticket are copied into the request. A
     * given param is filled in place and reused, keeping any other fields it already holds; with
     * null a fresh one is built.
     */
    public void upDateShareStatus(final ShareCallBackParam param, final ShareBean bean, final int status, final String shareContent) {
        ShareCallBackParam request;
        if (param != null) {
            param.apiKey = ShareConfig.API_KEY;
            param.sceneSession = bean.sceneSession;
            param.shareType = bean.shareType;
            param.ticket = bean.ticket;
            param.shareContent = shareContent;
            param.status = status;
            request = param;
        } else {
            request = new ShareCallBackParam(bean.sceneSession, bean.shareType, shareContent, bean.ticket, status);
        }
        upDateShareStatus(request);

    }

    public void upDateShareStatus(ShareBean bean,int status,String shareContent){
        upDateShareStatus(null, bean, status, shareContent);
    }

    public void upDateShareStatus(ShareCallBackParam param) {
        // Both callbacks only run the base behaviour, so the caller learns nothing of the outcome.
        AQueryCallbackUtil.post(APIConfig.SHARE_API_INFORMSHARE_STATUS, param, ShareContentResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
            }
        });
    }

    public void loadImg(String url, VipAPICallback call) {
        AQueryCallbackUtil.loadImage(url, call);
    }

    /**
     * Drops waiting listeners, so a scene response that arrives later finds none to notify and the
     * next getScenes starts a new request.
     */
    public void clear(){
        if(mSceneRequestListeners != null){
            synchronized (mSceneRequestListeners){
                mSceneRequestListeners.clear();
            }
        }
    }

    private class SceneRequestExecutor implements Runnable {

        @Override
        public void run() {
            // The request carries the current session user's token, so Session.getUserEntity()
            // must be set before a scene fetch.
            SceneParam param = new SceneParam(ShareConfig.SHARE_APP_KEY, Session.getUserEntity().userToken, ShareConfig.API_KEY);
            AQueryCallbackUtil.post(APIConfig.SHARE_API_GETSCENE, param, ShareSceneResult.class, new VipAPICallback() {
                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                    VSLog.debug("get scene failed:" + status.getMessage());
                    // Failure notifies listeners with code 1 and a null map.
                    callBack(1, null);
                }

                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    List<ShareSceneBean> list = (List<ShareSceneBean>) data;
                    final HashMap<String, ShareSceneBean> sceneMaps = new HashMap<String, ShareSceneBean>();
                    for (final ShareSceneBean bean : list) {
                        // Scenes are keyed by sceneSession; a later scene with the same key
                        // replaces the earlier one.
                        sceneMaps.put(bean.sceneSession, bean);
                        // Each scene's image download is started but not awaited, so listeners
                        // receive the map below before sceneImagePath is filled, and a failed
                        // download leaves it unset.
                        AQueryCallbackUtil.loadImage(bean.imageURL, new VipAPICallback() {
                            @Override
                            public void onSuccess(Object data) {
                                super.onSuccess(data);
                                bean.sceneImagePath = AQueryCallbackUtil.getImagePath(bean.imageURL);
                            }

                            @Override
                            public void onFailed(VipAPIStatus status) {
                                super.onFailed(status);
                            }
                        });
                    }
                    callBack(0, sceneMaps);
                }
            });

        }

        /**
         * Notifies every waiting listener under the lock and then empties the list, which lets the
         * next getScenes call start a new request.
         */
        private void callBack(int code, HashMap<String, ShareSceneBean> sceneMaps) {
            synchronized (mSceneRequestListeners) {
                for (IRequestCallBack cb : mSceneRequestListeners) {
                    if (cb != null) {
                        cb.onResponse(code, sceneMaps);
                    }
                }
                mSceneRequestListeners.clear();
            }
        }
    }
}
