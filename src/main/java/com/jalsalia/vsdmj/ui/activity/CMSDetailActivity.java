/*
 * Shows one CMS article in a CordovaWebView with a like button and a share button. startMe passes
 * the post id and an optional CMS object. initData reads them, and fetchCMSDetail loads the
 * article by id; it then sets the title, loads the article URL with the warehouse parameter and
 * draws the like button. Likes go through supportCMS, whose reply updates mCMS and redraws the
 * button; a like started while logged out is queued in pendingSupportOp and sent after the
 * refetch. A static list of live instances lets the title bar's right button close all open
 * article screens at once.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.control.cms.CMSCreator;
import com.jalsalia.vsdmj.model.entity.CMS;
import com.jalsalia.vsdmj.model.entity.SupportCMS;
import com.jalsalia.vsdmj.share.DmShare;

import java.util.ArrayList;
import java.util.List;

public class CMSDetailActivity extends BaseActivity implements RouterWebChromeClient.RouterCallBack {

    /**
     * Every instance is added in onCreate and removed in onDestroy or onRightClicked, so the list
     * holds only screens not yet destroyed.
     */
    private static List<CMSDetailActivity> cmsActivities = new ArrayList<>();

    public static final String EXTRA_CMS = "extra_cms";

    public static final String EXTRA_POSTID = "extra_postid";

    private CMS mCMS;

    /**
     * Zero, the default when the extra is absent, means no article is fetched.
     */
    private int postId;

    /**
     * Keeps the last built URL; refreshPage reloads it when a newly fetched article carries no
     * url.
     */
    private String mURL = "";

    private CordovaWebView cordovaWebView;

    private RouterWebChromeClient mJsCallBack;

    private RouterWebChromeClient.RouterCallBack mCallBack;

    private LinearLayout llShare;

    private LinearLayout llSupport;

    private ImageView ivSupport;

    private TextView tvShare;

    private TextView tvSupport;

    /**
     * Set after a login from the like button and consumed by the next setSupportBtnStatus call.
     */
    private boolean pendingSupportOp = false;

    /**
     * cms may be null; the article is still fetched by postId whenever postId is non-zero.
     */
    public static void startMe(Context context, int postId, CMS cms) {
        Intent intent = new Intent(context, CMSDetailActivity.class);
        intent.putExtra(EXTRA_POSTID, postId);
        intent.putExtra(EXTRA_CMS, cms);
        context.startActivity(intent);
    }

    public static void startMe(Context context, int postId) {
        startMe(context, postId, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cmsActivities.add(this);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_cmsdetail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.cordovaWebView = (CordovaWebView) findViewById(R.id.webview);
        this.llSupport = (LinearLayout) findViewById(R.id.llSupport);
        this.llShare = (LinearLayout) findViewById(R.id.llShare);
        this.ivSupport = (ImageView) findViewById(R.id.ivSupport);
        this.tvSupport = (TextView) findViewById(R.id.tvSupport);
        this.tvShare = (TextView) findViewById(R.id.tvShare);
    }

    @Override
    protected void initListener() {
        llSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, toggles: unlike if already a favourite, like otherwise. When not
                // logged in, a like is queued and the article is fetched again for the new user;
                // setSupportBtnStatus then sends it unless the article is already liked.
                if (Session.isLogin()) {
                    // Before any article is known, a tap while logged in does nothing.
                    if (mCMS != null) {
                        supportCMS(mCMS.isFavorite ? 0 : 1);
                    }
                } else {
                    Session.startNormalLogin(CMSDetailActivity.this, new SessionCallback() {
                        @Override
                        public void callback(UserEntity userEntity) {
                            // The login callback is acted on only if a user is now logged in.
                            if (Session.isLogin()) {
                                pendingSupportOp = true;
                                // Refetching gets isFavorite for the new user, so
                                // setSupportBtnStatus can tell whether the queued like is still
                                // needed.
                                fetchCMSDetail();
                            }
                        }
                    });
                }
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare();
            }
        });

        mJsCallBack = new RouterWebChromeClient(cordovaWebView, CMSDetailActivity.this, this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        // The client is kept in mJsCallBack so onActivityResult can answer its pending file
        // chooser callback.
        cordovaWebView.setWebChromeClient(mJsCallBack);

        RouterWebViewClient webClient = new RouterWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        cordovaWebView.setWebViewClient(webClient);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            postId = intent.getIntExtra(EXTRA_POSTID, 0);
            // An article passed in the intent lets like and share work before the fetch returns.
            if (intent.getSerializableExtra(EXTRA_CMS) != null) {
                mCMS = (CMS) intent.getSerializableExtra(EXTRA_CMS);
            }
            fetchCMSDetail();
        }
    }

    private void supportCMS(int praise) {
        // praise is 1 to like and 0 to unlike, as chosen by the callers.
        CMSCreator.getCMSController().requestSupportCMS(postId, praise, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Any other reply type leaves mCMS unchanged but still redraws the button.
                if (o instanceof SupportCMS) {
                    SupportCMS supportCMS = (SupportCMS) o;
                    // Favourite state and like count both come from the server reply rather than
                    // from a local toggle.
                    if (supportCMS.favorite > 0) {
                        mCMS.isFavorite = true;
                    } else {
                        mCMS.isFavorite = false;
                    }

                    mCMS.likeCount = supportCMS.likeCount;
                }
                setSupportBtnStatus();
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                // On failure the button stays as it was; a queued like has already been cleared,
                // so it is not retried.
                super.onFailed(vipAPIStatus);
            }
        });
    }

    /**
     * 加载文章详情
     */
    private void fetchCMSDetail() {
        if (postId != 0) {
            CMSCreator.getCMSController().requestCMSDetail(postId, new VipAPICallback() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    // A null result keeps the previous mCMS, title and page.
                    if (o != null) {
                        // The fetched article replaces any object passed in the intent.
                        mCMS = (CMS) o;
                        getSDKTitleBar().setTitle(mCMS.title);
                        refreshPage();
                        setSupportBtnStatus();
                    }
                }

                @Override
                public void onFailed(VipAPIStatus vipAPIStatus) {
                    super.onFailed(vipAPIStatus);
                }
            });
        }
    }

    private void setSupportBtnStatus() {
        // Requires a non-null mCMS; it is called only after a fetch or a like reply has set one.
        if (mCMS.isFavorite) {
            tvSupport.setText("" + mCMS.likeCount);
            tvSupport.setTextColor(getResources().getColor(R.color.DM_C2));
            ivSupport.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        } else {
            // With no likes the button shows the 点赞 label instead of the number 0.
            if (mCMS.likeCount == 0) {
                tvSupport.setText("点赞");
            } else {
                tvSupport.setText("" + mCMS.likeCount);
            }
            tvSupport.setTextColor(getResources().getColor(R.color.white));
            ivSupport.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_empty));
        }
        if (pendingSupportOp) {
            // Clearing the flag before sending keeps the redraw after supportCMS's reply from
            // sending a second like.
            pendingSupportOp = false;
            if (mCMS.isFavorite) {
                ToastUtils.showToast("你已赞过~");
            } else {
                // isFavorite is false on this branch, so this always sends a like (1).
                supportCMS(mCMS.isFavorite ? 0 : 1);
            }
        }
    }

    @Override
    public BaseJsResponse<?> jsCall(WebView webView, String action, String param, JsCallMessage message) {
        BaseJsResponse<?> responseBean = null;
        // A registered router callback handles the call first, and its response is what gets
        // returned; without one the result is null.
        if (mCallBack != null) {
            responseBean = mCallBack.jsCall(webView, action, param, message);
        }
        if (message.eventName.equals("web:config")) {
            CordovaWebView.WebConfig config = JsonUtils.parseJson2Obj(message.message, CordovaWebView.WebConfig.class);
            if (config != null) {
                if (config.title != null) {
                }
                if (config.rightItem != null) {
                }
            }
        }
        return responseBean;
    }

    public void setRouterCallBack(RouterWebChromeClient.RouterCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The web view is paused and resumed together with the activity.
        cordovaWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cordovaWebView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The remove does nothing if onRightClicked already took this instance out of the list.
        cmsActivities.remove(this);
        if (cordovaWebView != null) {
            cordovaWebView.removeAllViews();
            cordovaWebView.destroy();
        }
    }

    private void refreshPage() {
        if (mCMS != null && mCMS.url != null) {
            // An existing query string gets &warehouse= appended, otherwise ?warehouse= starts
            // one; p?x=1 becomes p?x=1&warehouse=W.
            if (mCMS.url.indexOf("?") > 0) {
                mURL = mCMS.url + "&warehouse=" + SDKSupport.getWarehouse();
            } else {
                mURL = mCMS.url + "?warehouse=" + SDKSupport.getWarehouse();
            }
        }
        // The old page is cleared before the new URL loads.
        cordovaWebView.clearView();
        cordovaWebView.loadUrl(mURL);
    }

    @Override
    public void onLeftClicked() {
        // Back first walks the web view's history and finishes the activity only when there is
        // none left.
        if (cordovaWebView != null && cordovaWebView.canGoBack()) {
            cordovaWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onRightClicked() {
        // Walking from the end while removing keeps the indices valid; every tracked screen, this
        // one included, is finished.
        for (int i = cmsActivities.size() - 1; i > -1; i--) {
            CMSDetailActivity cmsDetailActivity = cmsActivities.remove(i);
            cmsDetailActivity.finish();
        }
    }

    private void onShare() {
        if (mCMS == null) {
            ToastUtils.showToast("数据加载失败，暂无法分享");
        } else {

            // postExcerpt takes precedence over subTitle, which takes precedence over the default
            // description.
            String shareDesc = "大码家试衣间";
            if (!StringUtils.isEmpty(mCMS.subTitle)) {
                shareDesc = mCMS.subTitle;
            }
            if (!StringUtils.isEmpty(mCMS.postExcerpt)) {
                shareDesc = mCMS.postExcerpt;
            }
            SceneContentParam sceneContentParam = new SceneContentParam();
            sceneContentParam.sceneSession = "5601002e5d576";
            // Title and description are joined as a=title&b=description.
            sceneContentParam.params = "a=" + mCMS.title + "&b=" + shareDesc;

            String shareUrl = String.format("http://m.share.example/cms/?postId=%s", "" + mCMS.postId);
            // An empty cover image makes DmShare fall back to the bundled logo.
            DmShare.startShare(this, sceneContentParam, mCMS.coverImage, shareUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // File chooser request started by the web chrome client
        if (requestCode == RouterWebChromeClient.RESULTCODE_FILECHOOSER) {
            // Only a pending chooser callback is answered.
            if (mJsCallBack.mValueCallback != null) {
                // A cancelled result or missing data is delivered as null.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mJsCallBack.mValueCallback.onReceiveValue(result);
                // Clearing the callback keeps it from being answered twice.
                mJsCallBack.mValueCallback = null;
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }
}
