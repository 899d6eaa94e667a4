/*
 * Displays a size page inside a Cordova web view, with a progress bar and pull-to-refresh.
 * initData reads the intent extras, which can be a URL with an optional router route and/or inline
 * HTML. It then calls refreshPage. refreshPage loads the URL when one is set and falls back to the
 * HTML otherwise. The Chrome client and the router web-view client hide the progress bar and stop
 * the refresh spinner once loading finishes or fails.
 */
package com.jalsalia.vsdmj.product.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.vsdmj.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProductSizesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	
	/**
	 * Intent extra keys read in initData; HTML_CONTENT is the only key whose name matches its
	 * value.
	 */
	public static String URL = "url";
	public static String ROUTER_URL = "router_url";
	public static String TITLE = "title";
    public static String HTML_CONTENT = "HTML_CONTENT";
	
	/**
	 * Content modes; MODE starts as WEB and becomes LOCAL only when non-empty HTML is passed in.
	 */
	private static int WEB = 0;
	private static int LOCAL = 1;
	private int MODE = WEB;

	private SwipeRefreshLayout mRefreshView;
	private WebChromeClient mWebChromeClient;
	private CordovaWebView cordovaWebView;

	private String mURL;
	private String mTitle;
    private String mHtmlContent;
	private ProgressBar web_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records a statistics page entry named with the configured prefix followed by
		// "goods_size".
		CpPage page = new CpPage(CpConfig.page_prefix + "goods_size");
		CpPage.enter(page);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.product_sizes_activity;
	}
	

	@Override
	protected void initView(Bundle savedInstanceState) {
		cordovaWebView = (CordovaWebView)findViewById(R.id.webview);
		mRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_root);
		web_progress = (ProgressBar) findViewById(R.id.web_progress);
	}
	

	@Override
	protected void initListener() {
		//设置WebChromeClient监听（主要是更新进度）
		mWebChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Below 100 the bar shows the current percentage; at 100 it is hidden and the
				// pull-to-refresh spinner is stopped.
				if(newProgress < 100){
					web_progress.setVisibility(View.VISIBLE);
					web_progress.setProgress(newProgress);
				}else{
					web_progress.setVisibility(View.GONE);
					mRefreshView.setRefreshing(false);
				}
				super.onProgressChanged(view, newProgress);
			}
			
			
		};
		
		
		
		cordovaWebView.setWebChromeClient(mWebChromeClient);
		// LOCAL mode detaches this activity as the refresh listener, so pulling down does not
		// reload; the result depends on MODE at the time initListener runs.
		if(MODE!=LOCAL){
			mRefreshView.setOnRefreshListener(this);
		}else{
			mRefreshView.setOnRefreshListener(null);
		}
		
		
		RouterWebViewClient webClient = new RouterWebViewClient(this){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			};

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				super.onReceivedError(view, errorCode, description,
						failingUrl);
				
				// Stops the spinner on a load error as well, so a failed refresh does not leave it
				// spinning.
				mRefreshView.setRefreshing(false);
			}

			
		}; 
		cordovaWebView.setWebViewClient( webClient );
	}
	

	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent intentFrom = getIntent();
		if (intentFrom.getStringExtra(URL) != null
				&& !intentFrom.getStringExtra(URL).equals("")) {
			MODE = WEB;
			mURL = intentFrom.getStringExtra(URL);
			// getExtras is non-null here because the URL extra was just found.
			String routerUrl=intentFrom.getExtras().getString(ROUTER_URL);
			if(routerUrl!=null){
				String parme="route="+routerUrl;
				try {
					// The route goes after "#" fully URL-encoded; for example, a route of "a/b"
					// becomes "route=a/b" and is appended as "#route%3Da%2Fb". On an encoding
					// failure mURL keeps the plain URL.
					mURL=mURL+"#"+ URLEncoder.encode(String.valueOf(parme), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		if (intentFrom.getStringExtra(TITLE) != null
				&& !intentFrom.getStringExtra(TITLE).equals("")) {
			mTitle = intentFrom.getStringExtra(TITLE);
			mSDKTitleBar.setTitle(mTitle);
		}
		
		if (intentFrom.getStringExtra(HTML_CONTENT) != null
                && !intentFrom.getStringExtra(HTML_CONTENT).equals("")) {
            // HTML sets LOCAL even when a URL was also given, but refreshPage still loads the URL
            // first in that case.
            MODE = LOCAL;
			mHtmlContent = intentFrom.getStringExtra(HTML_CONTENT);
        }

		refreshPage();
	}

	@Override
	public void onRefresh() {
		refreshPage();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the web view's history first and closes the activity only when there
		// is no earlier page; the key is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果WebView返回的是上一页
			if (cordovaWebView.canGoBack()) {
				cordovaWebView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	/**
	 * 刷新当前页面
	 */
	private void refreshPage() {
		// Clears the current rendering before reloading so old content is not left showing.
		cordovaWebView.clearView();
		if (mURL != null && !mURL.equals("")) {
			cordovaWebView.loadUrl(mURL);
		} else if (mHtmlContent != null && mHtmlContent.length() > 0) {
			// A null base URL means relative links in the HTML have no base to resolve against.
			cordovaWebView.loadDataWithBaseURL(null,mHtmlContent, "text/html", "utf-8", null);
		}
	}

}
