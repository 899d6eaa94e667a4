/*
 * Holds the state of one share attempt: a numeric id and the scene id, plus the content bean and
 * params returned for it. It also holds the platform implementation chosen to send it, optional
 * local image, title and URL values, and the caller's IShareListener. callBack forwards a result
 * to that listener together with the app id of the chosen implementation.
 */
package com.jalsalia.purchase.shareagent.model.entity;

import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.request.ShareCallBackParam;
import com.jalsalia.purchase.shareagent.shareImpl.AbsShareImpl;

/**
 * 一个请求分享后的数据集合
 */
public class ShareRequest {

    /**
     * 发起分享时的Id
     */
    private long mId;
    /**
     * 本次请求的场景
     */
    private String mSenceId;
    /**
     * 本次请求对应的返回参数
     */
    private ShareBean mBean;
    /**
     * 当前请求对应的分享实现类
     */
    public AbsShareImpl mImpl;

    public SceneContentParam mContentParam;

    public AbsShareImpl getImpl() {
        return mImpl;
    }

    public void setImpl(AbsShareImpl impl) {
        mImpl = impl;
    }

    public void setBean(ShareBean bean) {
        mBean = bean;
    }

    public ShareBean getBean() {
        return mBean;
    }

    /** 外部传入的分享参数*/
    private String mParams;
    private String mLocalImg;
    private String mTitle;
    private String mLocalShareUrl;
    /**
     * 构建一个全新的mid只和时间有关
     * @param senceId
     */
    public ShareRequest(String senceId){
        // Ids come from a static counter seeded with the class-load time in milliseconds and
        // incremented per request, so a seed of 1000 yields 1000, then 1001, and ids stay distinct
        // within one process.
        this(nextId(),senceId);
    }

    public ShareRequest(long id,String senceId){
        mSenceId = senceId;
        mId = id;
    }


    @Deprecated
    public String getParams() {
        return mParams;
    }

    @Deprecated
    public void setParams(String params) {
        mParams = params;
    }

    public String getLocalImg() {
        return mLocalImg;
    }

    public void setLocalImg(String localImg) {
        mLocalImg = localImg;
    }

    public long getId() {
        return mId;
    }

    /**
     * Shared by all instances; nextId is synchronized so concurrent constructors never read the
     * same value.
     */
    private static long sNextId = System.currentTimeMillis();

    private static synchronized long nextId(){
        return sNextId++;
    }

    public String getSenceId() {
        return mSenceId;
    }

    public void setSenceId(String senceId) {
        mSenceId = senceId;
    }

    @Override
    public String toString() {
        // Only the scene id is printed.
        String sInfo = "senceId:" + mSenceId;
        return "" + sInfo;
    }

    /**
     * 当前请求对应的用于外部回调的IShareListener
     */
    private IShareListener mCallBack;

    public IShareListener getCallBack() {
        return mCallBack;
    }

    public void setCallBack(IShareListener callBack) {
        // Null is ignored, so once set the listener cannot be cleared through this setter.
        if (callBack != null) {
            mCallBack = callBack;
        }
    }

    /**
     * 调用外部传入的回调，进行分享结果回调
     *
     * @param resp
     * @param msg
     */
    public void callBack(int resp, String msg) {
        if (mCallBack != null) {
            // App id falls back to 0 when no implementation is attached yet; without a listener
            // the result is dropped.
            int appId = 0;
            if (mImpl != null) {
                appId = mImpl.getAppId();
            }
            mCallBack.onShareCB(resp, appId, msg);
        }

    }

    public ShareCallBackParam getCallBackParam() {
        return mCallBackParam;
    }

    public void setCallBackParam(ShareCallBackParam callBackParam) {
        mCallBackParam = callBackParam;
    }

    public ShareCallBackParam mCallBackParam;


    public SceneContentParam getContentParam() {
        return mContentParam;
    }

    public void setContentParam(SceneContentParam contentParam) {
        mContentParam = contentParam;
    }


    public String getTitle() {
        return mTitle;
    }

    public String getLocalShareUrl() {
        return mLocalShareUrl;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setLocalShareUrl(String localShareUrl) {
        mLocalShareUrl = localShareUrl;
    }
}
