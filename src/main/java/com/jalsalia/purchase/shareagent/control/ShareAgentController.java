/*
 * Coordinates sharing to the WeChat, QQ and Weibo SDKs. The constructor creates each platform API
 * whose app key or id is configured, then loads the scene table. Each startShare stores a
 * ShareRequest and starts the share flow. prepareShareScene resolves a scene, getShareInfo fetches
 * its content and doShare runs the channel implementation chosen by target type. shareFinished
 * then tells the request's listener, toasts a scene tip and, on code 0, reports the status through
 * the share manager. All these steps read the single current mRequestBean, so each new startShare
 * replaces the request of any earlier share.
 */
package com.jalsalia.purchase.shareagent.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.VSLog;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.request.ShareCallBackParam;
import com.jalsalia.purchase.shareagent.shareImpl.AbsShareImpl;
import com.jalsalia.purchase.shareagent.shareImpl.ShareMMImpl;
import com.jalsalia.purchase.shareagent.shareImpl.ShareQQImpl;
import com.jalsalia.purchase.shareagent.shareImpl.ShareWeiBoImpl;
import com.jalsalia.purchase.shareagent.utils.Constants;
import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.util.HashMap;

public class ShareAgentController {
	/**
	 * Package name isAppEnable checks to decide whether QQ is installed.
	 */
	public static final String PKG_QQ = "com.tencent.mobileqq";
	private Tencent mTencentApi;
	private IWXAPI mWXApi;
	private IWeiboShareAPI mWeiboShareAPI;
	/**
	 * Scene table keyed by scene id. It is replaced whole whenever a fetch returns non-null data
	 * and is never merged.
	 */
	private HashMap<String, ShareSceneBean> mScenes = new HashMap<String, ShareSceneBean>();
	/**
	 * Current share. It is set by startShare, startTest or setShareRequest, read by content fetch,
	 * impl creation, finish handling and onActivityResult, and set to null by clear.
	 */
	private ShareRequest mRequestBean;

	public ShareAgentController() {
		// The APIs are built with the application context first, then refreshData(null) loads the
		// scenes with no follow-up callback.
		initApi(BaseApplication.getAppContext());
		refreshData(null);
	}

	/**
	 * 刷新分享场景内容
	 */
	public void refreshData(final IRequestCallBack rcb) {
		ShareAgentCreator.getShareManager().getScenes(new IRequestCallBack<HashMap<String, ShareSceneBean>>() {

			@Override
			public void onResponse(final int rspCode, HashMap<String, ShareSceneBean> data) {
				// A null result keeps the old table, so a failed refresh leaves the known scenes
				// in place, while rcb still gets the raw code and data.
				if (data != null)
					mScenes = data;
				if (rcb != null)
					rcb.onResponse(rspCode, data);
			}
		});
	}

	/**
	 * 初始化注册渠道
	 * 
	 * @param context
	 */
	public void initApi(Context context) {
		// Each platform is set up in its own try, so a failure in one SDK leaves the others
		// usable. An unconfigured or failed API stays null, which isAppEnable, handleWeiboResponse
		// and onActivityResult check.
		try {
			if (!TextUtils.isEmpty(ShareConfig.SINA_WEIBO_APP_KEY)) {
				mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, ShareConfig.SINA_WEIBO_APP_KEY);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			if (!TextUtils.isEmpty(ShareConfig.WX_APP_ID)) {
				mWXApi = WXAPIFactory.createWXAPI(context, ShareConfig.WX_APP_ID, true);
				mWXApi.registerApp(ShareConfig.WX_APP_ID);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			if (!TextUtils.isEmpty(ShareConfig.QQ_APP_ID)) {
				mTencentApi = Tencent.createInstance(ShareConfig.QQ_APP_ID, context);
			}
		} catch (Exception e2) {
			e2.printStackTrace();

		}

	}

	public void handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {

		if (mWeiboShareAPI != null) {
			mWeiboShareAPI.handleWeiboResponse(intent, response);
		}
	}

	/**
	 * 测试分享
	 * 
	 * @param context
	 * @param callBack
	 */
	public void startTest(Context context, IShareListener callBack) {
		// Turns the global debug flag on, and it stays on afterwards. The test uses an empty scene
		// id and a sample parameter string.
		Constants.DEBUG = true;
		mRequestBean = new ShareRequest("");
		mRequestBean.setParams("key1=value1");
		mRequestBean.setCallBack(callBack);
		ShareAgentCreator.getShareFlow().startShare(context);

	}

	/**
	 * 开始分享
	 * 
	 * @param context
	 * @param senceId
	 *            分享场景
	 * @param params
	 *            生成分享内容参数，需要用'eleven_key=eleven_value'的格式，多个参数用'&'分隔
	 * @param locImg
	 *            本地图片路径
	 * @param callBack
	 *            分享完成回调
	 */
	public void startShare(Context context, String senceId, String params, String locImg, IShareListener callBack) {
		// Builds a fresh request, so the impl and bean of any earlier share are dropped.
		mRequestBean = new ShareRequest(senceId);
		mRequestBean.setParams(params);
		mRequestBean.setLocalImg(locImg);
		mRequestBean.setCallBack(callBack);
		ShareAgentCreator.getShareFlow().startShare(context);

	}

	/**
	 * 开始分享
	 * 
	 * @param context
	 * @param locImg
	 * @param webUrl
	 * @param contentparam
	 * @param cbParam
	 * @param callBack
	 */
	public void startShare(Context context, String locImg, String webUrl, SceneContentParam contentparam,
			ShareCallBackParam cbParam, IShareListener callBack) {
		// contentparam must be non-null, since its sceneSession becomes the scene id. Its
		// shareTitle is kept as the fallback title applied in postGetShareBeanRequest.
		mRequestBean = new ShareRequest(contentparam.sceneSession);
		mRequestBean.setLocalImg(locImg);
		mRequestBean.setContentParam(contentparam);
		mRequestBean.setTitle(contentparam.shareTitle);
		mRequestBean.setCallBackParam(cbParam);
		mRequestBean.setCallBack(callBack);
		mRequestBean.setLocalShareUrl(webUrl);
		ShareAgentCreator.getShareFlow().startShare(context);
	}

	/**
	 * 设置请求
	 * 
	 * @param requestBean
	 */
	public void setShareRequest(ShareRequest requestBean) {
		mRequestBean = requestBean;
	}

	/**
	 * 执行分享
	 * 
	 * @param shareBean
	 * @param targetType
	 * @param act
	 * @param callBack
	 *            分享完成回调接口
	 */
	public void doShare(ShareBean shareBean, int targetType, IShareListener callBack, Activity act) {
		// targetType must be 1, 2, 4, 8 or 16, the only codes produceShareImpl maps to a channel.
		AbsShareImpl share = produceShareImpl(shareBean, targetType);
		share.share(act);

	}

	/**
	 * 获取分享内容bean
	 * 
	 * @param sceneBean
	 * @param shareType
	 *            分享渠道类型
	 * @param callBack
	 *            请求回调接口
	 */
	public void getShareInfo(ShareSceneBean sceneBean, String shareType, IRequestCallBack<ShareBean> callBack) {
		// A null scene is answered at once with code 8 and no bean, and no request is made.
		if (sceneBean != null) {
			postGetShareBeanRequest(sceneBean, shareType, callBack);
		} else {
			callBack.onResponse(8, null);
		}
	}

	/**
	 * 准备分享场景
	 * 
	 * @param senceId
	 * @param callBack
	 *            请求回调
	 */
	public void prepareShareScene(final String senceId, final IRequestCallBack<ShareSceneBean> callBack) {
		// A cached scene is answered at once with code 0. Otherwise the whole table is fetched
		// again. Example: if id "a" is missing both from the cache and from the new data, the
		// caller gets code 6 and null, although the fresh table is still stored.
		ShareSceneBean tmpBean = getScene(senceId);
		if (tmpBean == null) {
			ShareAgentCreator.getShareManager().getScenes(new IRequestCallBack<HashMap<String, ShareSceneBean>>() {

				@Override
				public void onResponse(int rspCode, HashMap<String, ShareSceneBean> data) {
					if (data != null) {
						mScenes = data;
						ShareSceneBean tmpBean = data.get(senceId);
						if (tmpBean != null) {
							callBack.onResponse(0, tmpBean);
							return;
						}
					}
					callBack.onResponse(6, null);
				}
			});
		} else {
			callBack.onResponse(0, tmpBean);
		}

	}

	/**
	 * 获取分享内容
	 * 
	 * @param sceneBean
	 * @param shareType
	 *            分享渠道类型
	 * @param callBack
	 */
	private void postGetShareBeanRequest(final ShareSceneBean sceneBean, String shareType,
			final IRequestCallBack<ShareBean> callBack) {
		// mRequestBean must be set before this runs. When a SceneContentParam is present, the
		// scene's session and the channel type are written into it and the structured request is
		// sent. Otherwise the request's raw params string is sent.
		SceneContentParam param = mRequestBean.getContentParam();
		IRequestCallBack<ShareBean> tmpCb = new IRequestCallBack<ShareBean>() {

			@Override
			public void onResponse(int rspCode, ShareBean bean) {
				if (bean != null) {
					// Server values win. The request's title fills an empty title only when the
					// request has a title, while an empty shareURL always takes the local URL,
					// which may itself be empty.
					if (TextUtils.isEmpty(bean.title) && !TextUtils.isEmpty(mRequestBean.getTitle())) {
						bean.title = mRequestBean.getTitle();
					}
					if (TextUtils.isEmpty(bean.shareURL)) {
						bean.shareURL = mRequestBean.getLocalShareUrl();
					}
					// picType 1 uses the caller's image. An "http" path is loaded first, and
					// loadImage reports to callBack instead of this method. A null bean reaches
					// callBack with rspCode.
					if (bean.picType == 1) {
						bean.localBitmap = mRequestBean.getLocalImg();
						if (!TextUtils.isEmpty(bean.localBitmap) && bean.localBitmap.startsWith("http")) {

							bean.loadImage(callBack);
							return;
						}
					}
					if (callBack != null) {
						callBack.onResponse(rspCode, bean);
					}

				} else if (callBack != null) {
					callBack.onResponse(rspCode, null);
				}
			}
		};
		if (param != null) {
			param.sceneSession = sceneBean.sceneSession;
			param.shareType = shareType;
			ShareAgentCreator.getShareManager().getShareSceneContent(sceneBean, param, tmpCb);
		} else {
			ShareAgentCreator.getShareManager().getShareSceneContent(sceneBean, shareType, mRequestBean.getParams(),
					tmpCb);
		}

	}

	private ShareSceneBean getScene(String senceId) {
		// Returns null for an unknown id, which makes prepareShareScene fetch the scene table
		// again.
		return mScenes != null ? mScenes.get(senceId) : null;

	}

	/**
	 * 创建相关分享渠道
	 * 
	 * @param shareBean
	 * @param targetType
	 * @return
	 */
	private AbsShareImpl produceShareImpl(ShareBean shareBean, int targetType) {
		AbsShareImpl share = null;
		// Codes 1 and 2 go to WeChat, 4 and 8 to QQ and 16 to Weibo, and the code itself is passed
		// on to the impl. Any other code leaves share null.
		switch (targetType) {
		case 1:
		case 2:
			share = new ShareMMImpl(mWXApi, targetType, shareBean);
			break;
		case 4:
		case 8:
			share = new ShareQQImpl(mTencentApi, targetType, shareBean);
			break;
		case 16:
			share = new ShareWeiBoImpl(mWeiboShareAPI, targetType, shareBean);
			break;
		}

		// Stores the impl and bean on the request, even when share is null. onActivityResult uses
		// the impl to route QQ results, and shareFinished uses the bean to decide on the status
		// report.
		mRequestBean.setImpl(share);
		mRequestBean.setBean(shareBean);
		return share;
	}

	/**
	 * 分享结束回调
	 * 
	 * @param erro
	 * @param msg
	 */
	public void shareFinished(Context context, int erro, String msg) {
		VSLog.debug("shareFinished" + msg);
		if (mRequestBean != null) {
			// The listener is told first, then the tip is shown. Only code 0 with a stored bean is
			// reported through upDateShareStatus.
			mRequestBean.callBack(erro, msg);

			showErroTip(context, erro);
			ShareBean bean = mRequestBean.getBean();
			if (erro == 0 && bean != null) {
				upDateShareStatus(bean, erro, msg);
			}
		}
	}

	/**
	 * 同步分享完成状态
	 * 
	 * @param shareBean
	 * @param erro
	 * @param rspMsg
	 */
	private void upDateShareStatus(ShareBean shareBean, int erro, String rspMsg) {
		// A caller-supplied ShareCallBackParam is reused, with its session, type, ticket, status
		// and content overwritten by this share's values. Without one, a new param is built from
		// the same values.
		ShareCallBackParam callParam = mRequestBean.getCallBackParam();
		if (callParam == null) {
			callParam = new ShareCallBackParam(shareBean.sceneSession, shareBean.shareType, rspMsg, shareBean.ticket,
					erro);
		} else {
			callParam.sceneSession = shareBean.sceneSession;
			callParam.shareType = shareBean.shareType;
			callParam.ticket = shareBean.ticket;
			callParam.status = erro;
			callParam.shareContent = rspMsg;
		}
		ShareAgentCreator.getShareManager().upDateShareStatus(callParam);
	}

	public boolean isAppEnable(Context context, int shareType) {
		// Uses the same codes as produceShareImpl. QQ also needs the QQ app installed, WeChat
		// needs the app installed and API support, and Weibo only needs its API object. Any other
		// code counts as disabled.
		boolean isEnable = true;
		switch (shareType) {
		case 4:
		case 8:
			isEnable = mTencentApi != null && UtileTools.isAppInstall(context, PKG_QQ);
			break;
		case 1:
		case 2:
			isEnable = mWXApi != null && mWXApi.isWXAppInstalled() && mWXApi.isWXAppSupportAPI();
			break;
		case 16:
			isEnable = mWeiboShareAPI != null;
			break;
		default:
			isEnable = false;
			break;
		}
		return isEnable;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only QQ results are forwarded, and only while a QQ API and a current request exist. They
		// go to the impl stored by produceShareImpl.
		if (mTencentApi == null || mRequestBean == null) {
			return;
		}
		AbsShareImpl impl = mRequestBean.getImpl();
		if (impl != null && impl instanceof ShareQQImpl) {
			((ShareQQImpl) impl).handleResultData(data);
		}
	}

	public void showErroTip(Context context, int erro) {
		String msg = null;
		if (mScenes == null)
			return;
		// mRequestBean must be non-null for the scene lookups. Codes 0, 4, 1, 3 and 6 pick the
		// scene's successTips, uninstalledTips, failureTips, unsupportedChannelTips and
		// shareContentGetFailedTips. Code 7 uses a local string. Other codes, an unknown scene or
		// an empty tip show nothing. Example: code 4 for a scene with uninstalledTips set shows
		// that text as a long toast.
		switch (erro) {
		case 0:
			ShareSceneBean tmpBean = mScenes.get(mRequestBean.getSenceId());
			if (tmpBean != null)
				msg = tmpBean.successTips;
			break;
		case 4:
			tmpBean = mScenes.get(mRequestBean.getSenceId());
			if (tmpBean != null)
				msg = tmpBean.uninstalledTips;
			break;
		case 1:
			tmpBean = mScenes.get(mRequestBean.getSenceId());
			if (tmpBean != null)
				msg = tmpBean.failureTips;
			break;
		case 3:
			tmpBean = mScenes.get(mRequestBean.getSenceId());
			if (tmpBean != null)
				msg = tmpBean.unsupportedChannelTips;
			break;
		case 7:
			msg = context.getString(R.string.ishare_get_share_img_failed);
			break;
		case 6:
			tmpBean = mScenes.get(mRequestBean.getSenceId());
			if (tmpBean != null)
				msg = tmpBean.shareContentGetFailedTips;
			break;

		}
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();;

		}
	}

	/**
	 * 获取分享请求
	 * 
	 * @return
	 */
	public ShareRequest getRequest() {
		return mRequestBean;
	}

	// 释放动态资源
	public void clear() {
		// Once the request is null, shareFinished and onActivityResult do nothing until a new
		// share starts. The scene table is kept.
		mRequestBean = null;
		ShareAgentCreator.getShareManager().clear();

	}

}
