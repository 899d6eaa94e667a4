/*
 * Shows a CordovaWebView under a title bar, with a progress bar and pull-to-refresh. onCreate
 * reads url, title and an optional router URL from the arguments, and adds the router URL to the
 * url as an encoded hash. initView binds the views. initListener installs a chrome client that
 * drives progress, the title and the JS bridge, plus a view client that stops the refresh spinner
 * on errors. initData then loads the url. JS calls reach jsCall, which first passes them to an
 * optional external callback and then applies "web:config" events to the title bar.
 */
package com.synerel.sdk.cordova.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.R;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Acts as the RouterCallBack of its own chrome client and as the refresh listener of its
 * SwipeRefreshLayout.
 */
public class CommonWebFragment extends BaseFragment implements RouterWebChromeClient.RouterCallBack, SwipeRefreshLayout.OnRefreshListener {
    protected ImageButton mBackBtn;

    /**
     * 用于载入h5的webview
     */
    protected CordovaWebView cordovaWebView;
    protected TextView mTitleView;
    protected SwipeRefreshLayout mRefreshView;
    protected View titleBar;
    protected ProgressBar web_progress;//进度条
    protected ImageButton rightBtn;
    /**
     * When true, pull-to-refresh sends a "web:refresh" event to the page instead of reloading the
     * URL.
     */
    protected boolean mJsRefresh;

    /**
     * After onCreate this may carry a "#route=..." hash built from the router URL.
     */
    protected String url;

    /**
     * Can be replaced later by the page's own title or by a "web:config" title.
     */
    protected String title;

    public static final String PARM_URL = "url";
    public static final String PARM_TITLE = "title";
    public static final String PARM_ROUTERURL = "router_url";

    /**
     * Values go into the arguments bundle, which Android keeps when the fragment is recreated.
     * onCreate reads them back from there.
     */
    public static CommonWebFragment newInstance(String url, String title, String routerUrl) {
        CommonWebFragment f = new CommonWebFragment();

        Bundle args = new Bundle();
        args.putString(PARM_URL, url);
        args.putString(PARM_TITLE, title);
        args.putString(PARM_ROUTERURL, routerUrl);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(PARM_URL);
            title = args.getString(PARM_TITLE);
            String routerUrl = args.getString(PARM_ROUTERURL);
            if (routerUrl != null) {
                //是来自跳转的页面 添加路由
                String hash = "route=" + routerUrl;
                try {
                    url += "#" + URLEncoder.encode(String.valueOf(hash), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.webview;
    }

    @Override
    protected void initView(View rootView) {
        cordovaWebView = (CordovaWebView) rootView.findViewById(R.id.webview);

        mTitleView =  (TextView) rootView.findViewById(R.id.textview_title);
        // A null title shows as empty text.
        if (title == null) {
            mTitleView.setText("");
        } else {
            mTitleView.setText(title);
        }

        rightBtn = (ImageButton) rootView.findViewById(R.id.title_imgbtn_right);
        mBackBtn = (ImageButton) rootView.findViewById(R.id.title_back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity without stepping back through web history,
                // unlike the back key in the activity.
                getActivity().finish();
            }
        });
        mRefreshView = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_root);
        mRefreshView.setOnRefreshListener(this);
        web_progress = (ProgressBar) rootView.findViewById(R.id.web_progress);
    }

    /**
     * Has no effect if called before initView has bound mRefreshView.
     */
    public void setRefreshAble(boolean refresh){
        if (mRefreshView!=null) {
            mRefreshView.setEnabled(refresh);
        }
    }

    public void setJsRefresh(boolean jsRefresh) {
        mJsRefresh = jsRefresh;
    }


    @Override
    protected void initListener() {
        mJsCallBack = new RouterWebChromeClient(cordovaWebView, this, getActivity()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar shows the progress. At 100 the bar is hidden and the refresh
                // spinner stops, which ends both a pull-to-refresh reload and the initial load.
                if (newProgress < 100) {
                    web_progress.setVisibility(View.VISIBLE);
                    web_progress.setProgress(newProgress);
                } else {
                    web_progress.setVisibility(View.GONE);
                    mRefreshView.setRefreshing(false);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is used only while no title is set. Once set, later page titles
                // are ignored, and super is not called for them.
                if (TextUtils.isEmpty(CommonWebFragment.this.title)) {
                    CommonWebFragment.this.title = title;
                    if (title == null) {
                        mTitleView.setText("");
                    } else {
                        mTitleView.setText(title);
                    }
                    super.onReceivedTitle(view, title);
                }
            }
        };
        cordovaWebView.setWebChromeClient(mJsCallBack);

        RouterWebViewClient webClient = new RouterWebViewClient(getActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stops the spinner so a failed load does not leave it running.
                mRefreshView.setRefreshing(false);
            }
        };

        cordovaWebView.setWebViewClient(webClient);

        // If the title bar cannot be found, titleBar stays null and tapping to scroll to the top
        // is not set up.
        try {
            titleBar = getRootView().findViewById(R.id.titlebar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (titleBar != null) {
            titleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) { // 滚到顶部
                    try {
                        // Asks the page, through the JS bridge, to scroll itself to the top.
                        mJsCallBack.callJs("web:webtoTop");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        initWeb();
    }

    /**
     * 初始化web页面
     */
    private void initWeb() {
        refreshPage();
    }

    /**
     * 刷新web页面
     */
    private void refreshPage() {
        // Clears the old content before loading url again. Both the first load and a non-JS
        // refresh come through here.
        cordovaWebView.clearView();
        cordovaWebView.loadUrl(url);
    }

    @Override
    public void onRefresh() {
        // The page does its own refresh. The spinner is stopped after a fixed 2000 ms, whether or
        // not the page has finished.
        if (mJsRefresh) {
            mJsCallBack.callJs("web:refresh");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshView.setRefreshing(false);
                }
            }, 2000);
        } else {
            refreshPage();
        }
    }

    protected RouterWebChromeClient mJsCallBack;
    protected RouterWebChromeClient.RouterCallBack mCallBack;

    /**
     * This callback sees every JS call before this fragment handles it, and its response is the
     * one returned to the page.
     */
    public void setRouterCallBack(RouterWebChromeClient.RouterCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public BaseJsResponse<?> jsCall(WebView view, String url, String message, JsCallMessage jsCallMessage) {
        BaseJsResponse<?> baseJsonBean = null;
        if (mCallBack != null) {
            baseJsonBean = mCallBack.jsCall(view, url, message, jsCallMessage);
        }
        // Handles "web:config" after the external callback, so the title bar follows the page's
        // config even when a callback is set.
        if (jsCallMessage.eventName.equals("web:config")) {
            // A non-null config.title replaces the current title. A non-null rightItem shows the
            // right button with its icon loaded by AQuery, and a click sends
            // rightItem.notify_event back to the page.
            final CordovaWebView.WebConfig config = JsonUtils.parseJson2Obj(jsCallMessage.message, CordovaWebView.WebConfig.class);
            if (config != null) {
                if (config.title != null) {
                    title = config.title;
                    mTitleView.setText(title);
                }

                if (config.rightItem != null) {
                    AQuery aQuery = new AQuery(getActivity());
                    aQuery.id(rightBtn).image(config.rightItem.icon);
                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // config is captured as final, so each click sends the event from the
                            // config that set up this listener.
                            mJsCallBack.callJs(config.rightItem.notify_event);
                        }
                    });
                }
            }
        }
        // This is the external callback's response, or null when no callback is set.
        return baseJsonBean;
    }

    @Override
    public void onPause() {
        super.onPause();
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
        // Child views are removed before destroy. The null check covers the case where initView
        // never bound the web view.
        if (cordovaWebView != null) {
            cordovaWebView.removeAllViews();
            cordovaWebView.destroy();
        }
    }

    public CordovaWebView getCordovaWebView() {
        return cordovaWebView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //上传图片的回调
        if (requestCode == RouterWebChromeClient.RESULTCODE_FILECHOOSER) {
            // The chooser callback must be answered once and then cleared. Without a pending
            // callback or a host activity there is nothing to answer.
            if (mJsCallBack.mValueCallback == null) return;
            if (getActivity() == null) return;
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }
            // A cancelled or failed pick answers null, so the page's file input is released.
            if (uri == null) {
                mJsCallBack.mValueCallback.onReceiveValue(null);
                mJsCallBack.mValueCallback = null;
                return;
            }
            if (Build.VERSION.SDK_INT > 18 && DocumentsContract.isDocumentUri(getActivity(), uri)) {
                // 文档Uri：按id在媒体库中查出文件路径
                String wholeID = DocumentsContract.getDocumentId(uri);
                String[] idParts = wholeID.split(":");
                String id = idParts.length > 1 ? idParts[1] : null;
                String[] column = {MediaStore.Images.Media.DATA};
                String sel = MediaStore.Images.Media._ID + "=?";
                Cursor cursor = id == null ? null : getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    if (cursor.moveToFirst()) {
                        String filePath = cursor.getString(columnIndex);
                        if (filePath != null) {
                            uri = Uri.fromFile(new File(filePath));
                        }
                    }
                    cursor.close();
                }
            } else {
                // For other URIs, the DATA column is read directly from the URI. column_index must
                // be at least 0 because the provider may not offer that column, in which case the
                // original uri is kept.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    try {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (column_index >= 0 && cursor.moveToFirst()) {
                            String filePath = cursor.getString(column_index);
                            if (filePath != null) {
                                uri = Uri.fromFile(new File(filePath));
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
            // Delivers the file URI, or the original URI when no path was found, and then clears
            // the callback so it is not answered twice.
            mJsCallBack.mValueCallback.onReceiveValue(uri);
            mJsCallBack.mValueCallback = null;
        } else {
            // Any other request code goes to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
