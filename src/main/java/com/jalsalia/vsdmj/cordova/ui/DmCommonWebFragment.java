/*
 * Web page fragment with its own title bar. onCreate reads its arguments and appends an encoded
 * route hash to the URL. initView wires the close, back and refresh views. jsCall handles two page
 * events: "web:config" sets the title and right button, while "share:config" stores a JsShare in
 * mShareData and turns the right button into a share button. onShare later reads that shared field
 * and hands it to DmShare, and enterPage records a statistics page entry.
 */
package com.jalsalia.vsdmj.cordova.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.cordova.ui.CommonWebFragment;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.cordova.model.JsShare;
import com.jalsalia.vsdmj.share.DmShare;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DmCommonWebFragment extends CommonWebFragment {


	/**
	 * Argument key for the image; the URL, title and router keys come from the base fragment.
	 */
	public static final String PARM_IMAGE = "image";
    protected JsShare mShareData;
	protected String image;

	/**
	 * Values go into the arguments Bundle, which Android keeps across fragment re-creation, and
	 * onCreate reads them back.
	 */
	public static DmCommonWebFragment newInstance(String url, String title, String image, String router_url){
		DmCommonWebFragment fragment = new DmCommonWebFragment();
		Bundle bundle = new Bundle();
		bundle.putString(PARM_URL, url);
		bundle.putString(PARM_TITLE, title);
        bundle.putString(PARM_IMAGE, image);
        bundle.putString(PARM_ROUTERURL, router_url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle currentInstanceState) {
		// Fields are assigned from the arguments before super.onCreate runs.
		Bundle bundle = getArguments();
		if (bundle != null) {
			url = bundle.getString(PARM_URL);
			title = bundle.getString(PARM_TITLE);
            image = bundle.getString(PARM_IMAGE);

            String router_url =  bundle.getString(PARM_ROUTERURL);
            // "route=a/b" is appended as "#route%3Da%2Fb"; super.onCreate re-reads the
            // arguments and builds url the same way, so the hash appears once.
            if(router_url != null){
                String hash = "route=" + router_url;

                try {
                    // UTF-8 is a charset every Java platform must support, so the catch only logs.
                    url += "#" + URLEncoder.encode(String.valueOf(hash), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
		}
		super.onCreate(currentInstanceState);
	}

	@Override
	protected void initView(View view) {
        cordovaWebView = (CordovaWebView)view.findViewById(R.id.webview);
		mTitleView = (TextView) view.findViewById(R.id.textview_title);
		// A missing title is shown as empty text.
		if(title == null) {
            mTitleView.setText("");
        } else {
            mTitleView.setText(title);
        }

		rightBtn = (ImageButton) view.findViewById(R.id.title_imgbtn_right);
		// The right button starts as a visible close button; a later web:config or share:config
		// can replace its icon and click handler.
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageResource(R.drawable.titlebar_close);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					// 处理关闭按钮
					getActivity().finish();
				}
			}
		});
		mBackBtn = (ImageButton) view.findViewById(R.id.title_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back walks the page's history first and finishes the activity only when there is
				// none left.
				if (cordovaWebView != null &&cordovaWebView.canGoBack()) {
					cordovaWebView.goBack();
				} else {
					getActivity().finish();
				}
			}
		});
		mRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.refresh_root);
		// Pull-to-refresh is disabled even though a listener is attached below.
		mRefreshView.setEnabled(false);
        // Wrapped so a failure applying the colour scheme does not stop the rest of view setup.
        try {
            mRefreshView.setColorSchemeResources(R.color.DM_C2);
        } catch (Exception e) {
            e.printStackTrace();
        }
		mRefreshView.setOnRefreshListener(this);

		web_progress = (ProgressBar) view.findViewById(R.id.web_progress);

	}

	@Override
    protected void initListener() {
        super.initListener();
	}

    @Override
	public BaseJsResponse<?> jsCall(final WebView webView, final String url, final String arg, JsCallMessage callMessage) {
        // The external callback is asked first; its response is returned unless the share:config
        // branch replaces it.
        BaseJsResponse<?> response = null;
        if(mCallBack != null){
            response = mCallBack.jsCall(webView, url, arg, callMessage);
        }

		if ((callMessage.eventName).equals("web:config")) {
            final CordovaWebView.WebConfig mWebConfig;
            // web:config parses callMessage.message, whereas share:config parses arg.
            mWebConfig = JsonUtils.parseJson2Obj(callMessage.message,
                    CordovaWebView.WebConfig.class);
			if (mWebConfig != null) {

				if (mWebConfig.title != null) {
					title =  mWebConfig.title;
					mTitleView.setText(title);
				}

				// The icon is loaded from rightItem.icon, and a tap sends notify_event back to the
				// page through mJsCallBack.
				if(mWebConfig.rightItem !=null){
					AQuery aQuery = new AQuery(getActivity());
					aQuery.id(rightBtn).image(mWebConfig.rightItem.icon);
					rightBtn.setVisibility(View.VISIBLE);
					rightBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mJsCallBack.callJs(mWebConfig.rightItem.notify_event);
						}
					});
				}
			}
		} else if(callMessage.eventName.equals("share:config")){
            // share:config always answers with code 1, even when the share data proves incomplete.
            response = new BaseJsResponse<>();
            response.setCode(1);
            mShareData = JsonUtils.parseJson2Obj(arg, JsShare.class);
            // The button turns into a share button only when url, img, params, params.a and
            // params.b are all non-empty.
            if(rightBtn != null && mShareData != null && !mShareData.isNullOrEmpty()){
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setImageResource(R.drawable.ic_btn_share);
                rightBtn.setBackgroundColor(getResources().getColor(R.color.ishare_transparent));
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onShare();
                    }
                });
            }
        }
        return response;
	}

    private void onShare() {
        // Checked again because a later share:config may have replaced mShareData with incomplete
        // data.
        if(mShareData != null && !mShareData.isNullOrEmpty()){
            SceneContentParam sceneContentParam = new SceneContentParam();
            // An empty sign falls back to a fixed session value.
            sceneContentParam.sceneSession = StringUtils.isEmpty(mShareData.sign) ? "5601002e5d576" : mShareData.sign;
            // With a "x" and b "y" this gives "a=x&b=y"; the values are not URL-encoded.
            sceneContentParam.params = "a="+mShareData.params.a+"&b="+mShareData.params.b;
            // Sharing overwrites the fragment's own image and url fields with the share target.
            image = mShareData.img;
            url = mShareData.url;
            DmShare.startShare(getActivity(), sceneContentParam, image, url);
        }
    }

    @Override
    protected void enterPage(){
        com.synerel.sdk.statistics.CpPage page;
        // Page entry is recorded under Cp.page.ACTIVE_URL_SPECIAL_PAGE.
        page = new com.synerel.sdk.statistics.CpPage(Cp.page.ACTIVE_URL_SPECIAL_PAGE);
        com.synerel.sdk.statistics.CpPage.enter(page);
    }
}
