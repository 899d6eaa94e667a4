/*
 * Shows a product's detail pictures in a WebView as one generated HTML page of stacked images.
 * initView finds the views and installs a client that shows the progress layout while a page loads
 * and hides it when loading finishes. loadDcImage builds and loads the page at most once, until
 * destroyFragment destroys the WebView and clears the loaded flag.
 */
package com.jalsalia.vsdmj.product.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.model.entity.ProductDetailsInfo;

public class WebViewFragment extends BaseProductFragment {
    protected WebView mWebView;
    private LinearLayout mProgressLayout;

    /**
     * Set once the page is loaded so repeated calls skip it. Cleared in destroyFragment.
     */
    protected boolean hasLoad = false;

    public void loadDcImage(ProductDetailsInfo productDetailsInfo){
        if(mWebView!=null && !hasLoad && productDetailsInfo!=null && productDetailsInfo.goods.detailImage.size()>0){
            String htmlStr = "<html><body style=\"overflow-y: hidden\">";
            for(String imgUrl : productDetailsInfo.goods.detailImage){
                // Each URL goes into an img at full width with automatic height, so every picture
                // scales to the view width and keeps its ratio. URLs are inserted as given.
                htmlStr = htmlStr +"<div><img src=\""+imgUrl+"\" style=\"width:100%;height:auto\"/></div>";
            }
            htmlStr = htmlStr + "</body></html>";
            // The page is loaded from the string with no base URL and no history URL.
            mWebView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
            hasLoad = true;
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initView(View rootView) {
        mWebView = (WebView) rootView.findViewById(R.id.webView);
        mProgressLayout = (LinearLayout) rootView.findViewById(R.id.progress_layout);
        setWebViewClient();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mWebView.requestFocus();
    }

    @Override
    public void destroyFragment() {
        // The null check lets this run more than once. Afterwards loadDcImage does nothing because
        // the WebView is gone.
        if (mWebView != null){
            mWebView.destroy();
            mWebView = null;
            hasLoad = false;
        }
    }

    public void setWebViewClient() {
        mWebView.getSettings();

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressLayout.setVisibility(View.GONE);
            }

        });
    }

}
