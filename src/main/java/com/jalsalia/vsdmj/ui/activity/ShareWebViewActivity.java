/*
 * Hosts a Cordova web page under a title bar whose left text closes the screen and whose right
 * icon shares the page. startMe passes the page URL, share image URL and share text as intent
 * extras. handleIntent reads them in onCreate and onNewIntent. It builds the share parameters and
 * loads the URL only when it differs from the one already loaded. A tap on share downloads the
 * image with Glide, then hands the file path, the last handled URL and the share parameters to the
 * share controller. If that download fails, DmShare.startShare is called instead.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.share.DmShare;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;

import java.io.File;

import org.apache.cordova.CordovaActivity;

/**
 * @Description: 含有分享功能的WebView界面
 */
public class ShareWebViewActivity extends CordovaActivity implements View.OnClickListener{

	public static final String URL_WEB = "url_web";
	public static final String URL_IMG = "url_img";
	public static final String TEXT_CONTENT = "text_content";

	public TextView leftTextView;//左边的标题
	public TextView titleTextView;//中间的标题
	public TextView rightTextView;//右边的标题
	private FrameLayout webviewLayout;

	/**
	 * The URL currently loaded. It is compared against incoming intents so that the same page is
	 * not reloaded.
	 */
	private String loadUrl;
	private SceneContentParam mSceneContentParam;
	private String imgUrl;
	private String linkUrl;

	/**
	 * With an empty or null url no activity is started at all. The image and text may be null.
	 */
	public static void startMe(Context context, String url,String imgUrl,String textContent) {

		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context, ShareWebViewActivity.class);
			intent.putExtra(URL_WEB, url);
			intent.putExtra(URL_IMG, imgUrl);
			intent.putExtra(TEXT_CONTENT,textContent);
			context.startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nav_webview);

		webviewLayout = (FrameLayout) findViewById(R.id.main_webview);

		leftTextView = (TextView) findViewById(R.id.titlebar_left_tv);
		titleTextView = (TextView) findViewById(R.id.titlebar_title_tv);
		rightTextView = (TextView) findViewById(R.id.titlebar_right_tv);

		// setCompoundDrawables draws a drawable only with bounds already set, so the bounds are
		// set here to the drawable's minimum size.
		Drawable rightTVDrawable = getResources().getDrawable(R.drawable.ic_btn_share);
		rightTVDrawable.setBounds(0, 0, rightTVDrawable.getMinimumWidth(), rightTVDrawable.getMinimumHeight());
		rightTextView.setCompoundDrawables(null, null, rightTVDrawable, null);

		leftTextView.setOnClickListener(this);
		titleTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		leftTextView.setText("关闭");

		// This runs after the views are found, because loading the URL makes Cordova call
		// createViews, which adds the web view into webviewLayout.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {

		// Intents without the URL_WEB extra change nothing: the previous page, image and share
		// parameters stay.
		if (intent != null && intent.hasExtra(URL_WEB)) {
			String url = intent.getStringExtra(URL_WEB);
			imgUrl = intent.getStringExtra(URL_IMG);
			linkUrl = url;
			String textContent=intent.getStringExtra(TEXT_CONTENT);
			// A fresh parameter object is made for each intent, so share data from an earlier
			// intent never carries over.
			mSceneContentParam=new SceneContentParam();
			mSceneContentParam.sceneSession="5601002e5d576";
			if (textContent!=null) {
				// The text is split on a literal "|". For example, "Title|123" gives the share
				// title "Title" and params "a=123&b=123". Both keys take the second part. Text
				// with no "|" leaves params and the title unset.
				String[] contents = textContent.split("\\|");
				if (contents.length >= 2) {
					mSceneContentParam.params="a=" + contents[1] + "&b=" + contents[1] + "";
					mSceneContentParam.setShareTitle(contents[0]);
				}
			}
			// Any URL containing "/splash" stores sp_is_newuser as false in shared preferences.
			if(url.contains("/splash")){
				SharedPreferenceUtil.put(ShareWebViewActivity.this,"sp_is_newuser",false);
			}

			// If onNewIntent brings the same URL that is already showing, the page is not reloaded
			// and keeps its state.
			if (!url.equals(loadUrl)) {
				loadUrl = url;
				loadUrl(url);
			}
		}
	}
	/**
	 * This Cordova hook places the web view inside webviewLayout, filling it, instead of using it
	 * as the whole content view. webviewLayout must already be found when it runs.
	 */
	@Override
	protected void createViews() {
		appView.getView().setId(100);
		appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webviewLayout.addView(appView.getView());

		// The background color is applied only when the Cordova preferences define
		// BackgroundColor. Black is just the fallback for the lookup.
		if (preferences.contains("BackgroundColor")) {
			int backgroundColor = preferences.getInteger(
					"BackgroundColor", Color.BLACK);
			// Background of activity:
			appView.getView().setBackgroundColor(backgroundColor);
		}

		appView.getView().requestFocusFromTouch();
	}

	@Override
	public void onClick(View v) {
		// Taps on the title text reach the default branch and do nothing.
		switch (v.getId()){
			case R.id.titlebar_left_tv:
				finish();
				break;
			case R.id.titlebar_right_tv:

				// The share image is downloaded to a file first. Sharing starts once that file is
				// ready, or with the default image when there is none, and linkUrl is the last URL
				// handled.
				Glide.with(this).load(imgUrl).downloadOnly(new SimpleTarget<File>() {
					@Override
					public void onLoadStarted(Drawable placeholder) {
					}

					@Override
					public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
						ShareAgentCreator.getShareController().startShare(ShareWebViewActivity.this,resource.getAbsolutePath(),linkUrl, ShareWebViewActivity.this.mSceneContentParam, null, null);

					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						// Without an image file the share goes on with the app's default image.
						DmShare.startShare(ShareWebViewActivity.this, mSceneContentParam, null, linkUrl, null);
					}
				});
				break;
			default:
				break;

		}

	}

}
