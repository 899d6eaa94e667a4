/*
 * Hosts a WebView that renders a product's detail images as one generated HTML page. Construction
 * inflates the layout, finds the WebView and installs a WebViewClient. loadDcImage then builds and
 * loads the page once, guarded by hasLoad.
 */
package com.jalsalia.vsdmj.product.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.model.entity.ProductDetailsInfo;

/**
 * 详情网页
 */
public class ProductDteailsWebView extends RelativeLayout {
	protected WebView mWebView;

	/**
	 * Set after the first load so that later loadDcImage calls do nothing, even when given
	 * different data.
	 */
	protected boolean hasLoad = false;

	public ProductDteailsWebView(Context context) {
		this(context, null);
	}

	public ProductDteailsWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductDteailsWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet atts) {
		inflate(context, R.layout.product_details_web_view, this);

		mWebView = (WebView) findViewById(R.id.webView);

		setWebViewClient();
	}

	/**
	 * Its callbacks only call super, but having a WebViewClient set keeps link navigation inside
	 * this WebView instead of handing URLs to another app.
	 */
	public void setWebViewClient() {
		mWebView.getSettings();
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * 加载图片详情
	 * 
	 * @param productDetailsInfo
	 */
	public void loadDcImage(ProductDetailsInfo productDetailsInfo) {
		// Loads only when the view exists, nothing has been loaded yet and at least one image URL
		// is present; an empty list leaves hasLoad false, so a later call can still load.
		if (mWebView != null && !hasLoad && productDetailsInfo != null
				&& productDetailsInfo.goods.detailImage.size() > 0) {
			String htmlStr = "<html><body style=\"overflow-y: hidden\">";
			for (String imgUrl : productDetailsInfo.goods.detailImage) {
				// Each URL becomes its own block scaled to the page width, with height following
				// the image's aspect ratio.
				htmlStr += "<div><img src=\"" +imgUrl + "\" style=\"width:100%;height:auto\"/></div>";
			}
			htmlStr += "</body></html>";
			// With a null base URL, relative src values have no base to resolve against.
			mWebView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
			hasLoad = true;
		}
	}

}
