/*
 * Runs the launch screen: it scales a slogan image into its view, checks the network, and
 * schedules a timeout that leaves for the guide, warehouse or home screen. Returning users also
 * get a cached advert for zone "603" after 1.5 seconds. The ad and startup data are then refreshed
 * in the background and cached in shared preferences for later launches. All delayed work goes
 * through the application handler, so onDestroy removes each runnable. The noNetwork flag, set by
 * checkNetwork, decides whether the timeout navigates at all.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.util.JsonUtils;
import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.common.GlobalVar;
import com.jalsalia.vsdmj.control.startup.StartUpCreator;
import com.jalsalia.vsdmj.model.entity.DmAdvertisementItem;
import com.jalsalia.vsdmj.model.entity.StartUpInfo;
import com.jalsalia.vsdmj.utils.Logger;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;
import com.jalsalia.vsdmj.utils.UtilTool;
import com.jalsalia.vsdmj.webview.supportadvert.SupportAdvertUtils;

import java.util.ArrayList;
import java.util.Date;

public class WelcomeActivity extends BaseActivity {

    private View mNoNetwork;
    private ImageView mAdImage;
    private View mSlogan;
    private CpPage mCpPage;
    private ImageView ivSlogan;
    /**
     * Composed with postScale/postTranslate in doAdjustSlogan and never reset there, so each call
     * adds onto the transforms it already holds.
     */
    private Matrix sloganMatrix = new Matrix();
    private Matrix adMatrix = new Matrix();

    /**
     * Posted again every 30 ms by adjustSlogan until a non-zero slogan size is known.
     */
    private Runnable runnableAdjustSlogan = new Runnable() {
        @Override
        public void run() {
            adjustSlogan();
        }
    };

    private Runnable runnableShowAd = new Runnable() {
        @Override
        public void run() {
            // A false result means no cached ad list existed. requestAdvertise then shows the
            // fresh ad itself once it has been fetched and cached.
            boolean isShow = showAdvertise("603");
            // 显示广告之后再更新广告数据
            requestAdvertise("603", !isShow);
            requestStartUpInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that onStart, which runs after it, can report the page entry; the null
        // check there guards that order.
        mCpPage = new CpPage(Cp.page.WELCOME_PAGE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mCpPage != null) {
            CpPage.enter(mCpPage);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNoNetwork = findViewById(R.id.no_network);
        mAdImage = (ImageView) findViewById(R.id.img);
        mSlogan = findViewById(R.id.slogan_layout);
        ivSlogan = (ImageView) findViewById(R.id.ivSlogan);
        // Usually runs before layout has measured ivSlogan, so it relies on the size cached in
        // preferences or on the 30 ms retry.
        adjustSlogan();
    }

    @Override
    protected void initListener() {
        // Tapping the no-network view reruns the whole start sequence, including a fresh 3-second
        // timeout.
        mNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

    }

    /**
     * Finds the slogan area size. It tries the cached preference values first, then the view's
     * measured size, which it stores for the next launch. If both are still zero, it retries in 30
     * ms instead of scaling.
     */
    private void adjustSlogan() {

        int width = 0;
        int height = 0;

        // Only the width key is checked. A missing height falls back to the default 0, which sends
        // the code to the measuring branch below.
        if (SharedPreferenceUtil.contains(this, "sp_client_area_width")) {
            width = (int) SharedPreferenceUtil.get(this, "sp_client_area_width", 0);
            height = (int) SharedPreferenceUtil.get(this, "sp_client_area_height", 0);
        }

        if (width == 0 || height == 0) {

            width = ivSlogan.getMeasuredWidth();
            height = ivSlogan.getMeasuredHeight();

            // 获取到宽高后存入SP供下次直接使用
            if (width != 0 && height != 0) {
                SharedPreferenceUtil.put(this, "sp_client_area_width", width);
                SharedPreferenceUtil.put(this, "sp_client_area_height", height);
            }
        }

        if (width == 0 || height == 0) {
            DmApplication.getHandler().postDelayed(runnableAdjustSlogan, 30);
            return;
        }

        doAdjustSlogan(width, height);
    }

    /**
     * Scales the slogan bitmap to cover the area and aligns its bottom edge. For example, a
     * 500x1000 bitmap (ratio 2) in a 1000x1000 area (ratio 1) gets scale 1000/500 = 2. That makes
     * it 1000x2000, and it is shifted up by 2000-1000 = 1000, cropping the top.
     */
    private void doAdjustSlogan(final int width, final int height) {
        Glide.with(this)
                .load(R.drawable.slogan)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Zero sizes would cause division by zero in the ratio and scale below.
                        if (resource == null ||
                                resource.getHeight() == 0 ||
                                resource.getWidth() == 0 ||
                                width == 0)
                            return;
                        float scale;
                        Logger.d(WelcomeActivity.this.getClass().getName(), "ivSlogan.getMeasuredHeight(): " + height + ", ivSlogan.getMeasuredWidth(): " + width);
                        // When the bitmap is relatively taller than the area, fitting the width
                        // leaves height to spare. Otherwise, fitting the height covers the width.
                        if ((resource.getHeight() / (float) resource.getWidth()) >= (height / (float) width)) {
                            scale = (width / (float) resource.getWidth());
                        } else {
                            scale = (height / (float) resource.getHeight());
                        }
                        sloganMatrix.postScale(scale, scale);
                        // Shifts up by the scaled overflow so the bitmap's bottom meets the view's
                        // bottom. The offset is zero when the height already fits exactly.
                        sloganMatrix.postTranslate(0, -(resource.getHeight() * scale - height));
                        ivSlogan.setImageMatrix(sloganMatrix);
                        ivSlogan.setImageBitmap(resource);

                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Initialises the GlobalVar flags (IS_NEWUSER, IS_FIRST) that loadData and runnableTimeOut
        // read.
        GlobalVar.init(this);
        loadData();
    }

    private void loadData() {
        // Removing before posting keeps repeated calls, such as from the retry tap, from stacking
        // several timeouts.
        DmApplication.getHandler().removeCallbacks(runnableTimeOut);
        //最多在此页面停留3秒钟，超过的话就进入首页
        DmApplication.getHandler().postDelayed(runnableTimeOut, 3000);

        // Without network nothing else is scheduled. The timeout still fires, but it does nothing
        // while noNetwork is true.
        if (checkNetwork()) {
            if (!GlobalVar.IS_NEWUSER) {
                // Only returning users see the advert. New users skip it and fetch the startup
                // info at once.
                DmApplication.getHandler().postDelayed(runnableShowAd, 1500);


            } else {
                requestStartUpInfo();
            }

        }

    }

    /**
     * Swaps between the no-network view and the ad/slogan views. It also records the result in
     * noNetwork. The API callbacks call it again on network errors.
     */
    private boolean checkNetwork() {
        //有网络的话，可以启动图显示
        boolean isNetworkavailable = false;
        if (Utils.isNetworkAvailable(this)) {
            isNetworkavailable = true;
            mNoNetwork.setVisibility(View.GONE);
            mAdImage.setVisibility(View.VISIBLE);
            mSlogan.setVisibility(View.VISIBLE);
            noNetwork = false;
        } else {
            ToastUtils.showLongToast("请检查网络！");
            isNetworkavailable = false;
            mNoNetwork.setVisibility(View.VISIBLE);
            mAdImage.setVisibility(View.GONE);
            mSlogan.setVisibility(View.GONE);
            noNetwork = true;

        }
        return isNetworkavailable;
    }

    /**
     * Read by runnableTimeOut; while true the screen stays open instead of navigating.
     */
    private boolean noNetwork = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending runnables would otherwise still run on the shared handler after this activity is
        // gone.
        DmApplication.getHandler().removeCallbacks(runnableTimeOut);
        DmApplication.getHandler().removeCallbacks(runnableAdjustSlogan);
        DmApplication.getHandler().removeCallbacks(runnableShowAd);
    }

    /**
     * Chooses the next screen. New users get the guide plus a shortcut, and first runs get the
     * guide. With an empty warehouse key it opens DmWareActivity in the STARTED_BEFORE_MAIN mode,
     * with HomeActivity registered as its main activity. Everyone else goes straight to home.
     */
    private Runnable runnableTimeOut = new Runnable() {
        @Override
        public void run() {
            if (!noNetwork) {
                if (GlobalVar.IS_NEWUSER) {
                    startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
                    UtilTool.createShortcut(WelcomeActivity.this);
                    finish();
                } else {
                    if (GlobalVar.IS_FIRST) {
                        startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
                        finish();
                    } else {
                        if (TextUtils.isEmpty(AppConfig.WAREHOUSE_KEY)) {
                            WareHouseHelper.setMainActivity(HomeActivity.class);
                            Intent intent = new Intent(WelcomeActivity.this, DmWareActivity.class);
                            intent.putExtra(DmWareActivity.BLOCK_MODE, DmWareActivity.STARTED_BEFORE_MAIN);
                            startActivity(intent);
                            finish();
                        } else {
                            startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                            finish();
                        }
                    }
                }
            }
        }
    };


    /**
     * 获取启动信息
     */
    private void requestStartUpInfo() {
        StartUpCreator.getStartUpController().getStartUpInfo(new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // Stored before the null check, so a null result is stored as well.
                    DmApplication.setStartUpInfo((StartUpInfo) o);
                    if (o != null) {
                        if (((StartUpInfo) o).getWarehouse_info() != null) {
                            StartUpInfo.WarehouseInfosEntity warehouseInfo = ((StartUpInfo) o).getWarehouse_info();
                            // The warehouse is set up only when the startup response carries
                            // warehouse info, using its url and version.
                            WareHouseHelper.initWareHouseInfo(WelcomeActivity.this, warehouseInfo.getUrl(), warehouseInfo.getVersion());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {

            }

            @Override
            public void onNetWorkError(VipAPIStatus vipAPIStatus) {
                // Reuses checkNetwork so a network failure shows the retry view and stops the
                // timeout from navigating.
                checkNetwork();
            }
        });
    }


    /**
     * 显示广告页
     *
     * @param zoneId 广告位ID
     */
    private boolean showAdvertise(final String zoneId) {
        boolean result = false;

        String strData = (String) SharedPreferenceUtil.get(WelcomeActivity.this, "AD_CACHE_" + zoneId, "");
        if (!TextUtils.isEmpty(strData)) {
            try {
                ArrayList<DmAdvertisementItem> list = JsonUtils.parseJson2List(strData, DmAdvertisementItem.class);
                if (list != null && list.size() > 0) {
                    final DmAdvertisementItem ad = list.get(0);
                    Date now = new Date();

                    if (ad.getExpireTime().compareTo(now) >= 0 && now.compareTo(ad.getActivateTime()) >= 0) {
                        if (!TextUtils.isEmpty(ad.showtime)) {//设置广告展示时长
                            // showtime, when set, is read as milliseconds and replaces the
                            // 3-second timeout. For example, "5000" keeps the screen up for 5
                            // seconds from this point.
                            DmApplication.getHandler().removeCallbacks(runnableTimeOut);
                            DmApplication.getHandler().postDelayed(runnableTimeOut, Long.parseLong(ad.showtime));
                        }
                        Glide.with(this)
                                .load(list.get(0).filename)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        // Same guard and cover-and-bottom-align scaling as the
                                        // slogan, but using the ad view's measured size. If the
                                        // view has not been measured yet, the image is simply not
                                        // shown.
                                        if (resource == null
                                                || resource.getHeight() == 0
                                                || resource.getWidth() == 0
                                                || mAdImage.getMeasuredWidth() == 0) {
                                            return;
                                        }

                                        float scale;
                                        if ((resource.getHeight() / (float) resource.getWidth()) >= (mAdImage.getMeasuredHeight() / (float) mAdImage.getMeasuredWidth())) {
                                            scale = (mAdImage.getMeasuredWidth() / (float) resource.getWidth());
                                        } else {
                                            scale = (mAdImage.getMeasuredHeight() / (float) resource.getHeight());
                                        }
                                        // Reset first because showAdvertise can run twice in one
                                        // launch, once from the cache and once after a refresh,
                                        // and the transforms would otherwise compound.
                                        adMatrix.reset();
                                        adMatrix.postScale(scale, scale);
                                        adMatrix.postTranslate(0, -(resource.getHeight() * scale - mAdImage.getMeasuredHeight()));
                                        mAdImage.setImageMatrix(adMatrix);
                                        mAdImage.setImageBitmap(resource);
                                        YoYo.with(Techniques.FadeIn).duration(800).interpolate(new AccelerateDecelerateInterpolator()).playOn(mAdImage);
                                    }
                                });
                        mAdImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancels the timeout so it does not navigate a second time. Home
                                // is started first, and the ad's URL handler runs only when the
                                // item has a URL.
                                DmApplication.getHandler().removeCallbacks(runnableTimeOut);
                                startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                                //如果广告所在期限内并且有跳转链接才去处理跳转
                                if (!StringUtils.isEmpty(ad.url)) {
                                    SupportAdvertUtils.handleADUrlJump(WelcomeActivity.this, ad);
                                }
                                finish();
                            }
                        });
                    }
                    result = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;

    }


    /**
     * 请求广告图数据并缓存
     *
     * @param zoneId 广告位ID
     */
    private void requestAdvertise(final String zoneId, final boolean isAutoShow) {
        GetAdvertiseParam param = new GetAdvertiseParam();
        param.setAppName("damajia_android");
        param.setWarehouse(AppConfig.WAREHOUSE_KEY);
        param.setZoneId(zoneId);
        // Sent as width "x" height in pixels, for example "1080x1920".
        param.setResolution(Utils.getScreenWidth(this) + "x" + Utils.getScreenHeight(this));
        param.setVersion("1.2.0");//传当前的版本号
        AdvertiseCreator.getAdevertiseManager().requestGetFirstPageAd(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback delivers an untyped Object, which is assumed here to be the ad item
                // list.
                ArrayList<DmAdvertisementItem> list = (ArrayList<DmAdvertisementItem>) o;
                if (list != null && list.size() > 0) {
                    if (list.get(0).version.contains("1.2.0")) {
                        SharedPreferenceUtil.put(WelcomeActivity.this, "AD_CACHE_" + zoneId, JsonUtils.parseObj2Json(o));
                    } else {
                        SharedPreferenceUtil.remove(WelcomeActivity.this, "AD_CACHE_" + zoneId);
                    }
                } else {
                    SharedPreferenceUtil.remove(WelcomeActivity.this, "AD_CACHE_" + zoneId);
                }
                //广告内容更新后再展示
                if (isAutoShow) {
                    showAdvertise(zoneId);
                }
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {

            }

            @Override
            public void onNetWorkError(VipAPIStatus vipAPIStatus) {
                checkNetwork();
            }
        });
    }

}
