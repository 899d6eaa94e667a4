/*
 * Shows one product's details and lets the user add it to the cart. The gid from the launching
 * intent is fetched through the shared product details controller. The result sets mProductState
 * from the sell times and the summed size stock, and that state drives the text and enabled state
 * of the bottom button. A fragment list is built once and given to a pull-to-next layout; the
 * details fragment reports SKU choices and add requests back through the listener interface. A
 * successful add plays a curved ball animation toward the cart icon and, on the first add only,
 * shows a help popup.
 */
package com.jalsalia.vsdmj.product.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.androidquery.AQuery;
import com.nineoldandroids.view.ViewHelper;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.common.GlobalVar;
import com.jalsalia.vsdmj.product.ProductDetailsCreator;
import com.jalsalia.vsdmj.product.interfaces.IProductDetailsInfoListener;
import com.jalsalia.vsdmj.product.interfaces.IProductDtailsBottomListener;
import com.jalsalia.vsdmj.product.interfaces.IProductOffSellListener;
import com.jalsalia.vsdmj.product.model.entity.CheckItem;
import com.jalsalia.vsdmj.product.model.entity.ProductDetailsInfo;
import com.jalsalia.vsdmj.product.model.entity.ProductInfo;
import com.jalsalia.vsdmj.product.model.entity.ProductStock;
import com.jalsalia.vsdmj.product.ui.fragment.BaseProductFragment;
import com.jalsalia.vsdmj.product.ui.fragment.ProductDetailsFragment;
import com.jalsalia.vsdmj.product.ui.fragment.WebViewFragment;
import com.jalsalia.vsdmj.product.ui.view.BaseProductDetailsButtomView;
import com.jalsalia.vsdmj.product.ui.view.ProductDetailsAddCartView;
import com.jalsalia.vsdmj.product.ui.widget.PullToNext.OnItemSelectListener;
import com.jalsalia.vsdmj.product.ui.widget.PullToNext.PullToNextAdapter;
import com.jalsalia.vsdmj.product.ui.widget.PullToNext.PullToNextLayout;
import com.jalsalia.vsdmj.product.utils.pathanimation.AnimatorPath;
import com.jalsalia.vsdmj.product.utils.pathanimation.PathEvaluator;
import com.jalsalia.vsdmj.product.utils.pathanimation.PathPoint;
import com.jalsalia.vsdmj.share.DmShare;
import com.jalsalia.vsdmj.ui.activity.DmVaryViewActivity;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;
import com.jalsalia.vsdmj.utils.UtilTool;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class ProductDetailsActivity extends DmVaryViewActivity implements View.OnClickListener,
        IProductDetailsInfoListener {

    public static final String GID = "gid";
    public static final String BRAND_ID = "brandId";
    public static final String FROM = "from";
    /**
     * Bundle key under which createFragment passes mProductState to the details fragment as its
     * arguments.
     */
    public static final String STATE = "p_state";

    /**
     * 商品态：可售状态
     */
    public static final int PRODUCT_STATE_ONSALE = 1;
    /**
     * 商品态：下架状态
     */
    public static final int PRODUCT_STATE_OFFSALE = 0;
    /**
     * 商品态：待售状态
     */
    public static final int PRODUCT_STATE_PRESALE = 2;
    /**
     * 商品态：喜欢状态
     */
    public static final int PRODUCT_STATE_ONLIKE = 3;

    /**
     * 商品态：抢完状态
     */
    public static final int PRODUCT_STATE_OUTSALE = 4;

    /**
     * Does nothing when gid is null or empty, so callers never launch a screen that initData would
     * finish straight away.
     */
    public static void startMe(Context context, String gid, String brandId, String from) {
        if (!TextUtils.isEmpty(gid)) {
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            intent.putExtra(ProductDetailsActivity.GID, gid);
            intent.putExtra(ProductDetailsActivity.BRAND_ID, brandId);
            intent.putExtra(ProductDetailsActivity.FROM, from);
            context.startActivity(intent);
        }
    }

    protected Context mContext;

    protected PullToNextLayout pullToNextLayout;
    protected LinearLayout productFootLayout;
    private View mContentLayout;
    // 数据
    protected String mGid;
    /**
     * Stays 0 until onSkuSelected stores a size; hasSelectedSize treats any value of 0 or less as
     * no selection.
     */
    protected int mSizeId;// 尺寸id
    protected ImageView mAddCartAnimationView;
    protected ProductDetailsFragment mProductDetailsFragment;
    protected WebViewFragment mWebViewFragment;
    protected View mAnimationEndView;
    protected ProductDetailsAddCartView mBottomView;
    /**
     * Bound to the looper of the thread that constructs the activity; it defers the ball reset
     * until after the animator's end callback returns.
     */
    private Handler handler = new Handler();
    /**
     * Holds the path animator, then the whole set once it has started, and is reset to null when
     * the animation ends.
     */
    private Animator cartPopAnimation;

    protected ProductDetailsInfo mProductDetailsInfo;

    /**
     * When false, a successful load switches the bottom button to favorite states (ONLIKE) instead
     * of the sale states.
     */
    protected boolean isSaleTime = true;
    /**
     * Stays PRESALE until initProductData runs; updateButtonStatus refuses to change it while it
     * is PRESALE or OFFSALE.
     */
    protected int mProductState = PRODUCT_STATE_PRESALE;// 商品状态

    /**
     * Order matches the pager pages: the details fragment is first, and the web view fragment is
     * second when present; onSelectItem indexes this list by page position.
     */
    protected LinkedList<Fragment> mFragmentList = new LinkedList<Fragment>();
    /**
     * Guards createFragment, so a second successful load, such as a retry, does not add the
     * fragments again.
     */
    protected boolean isCreated = false;

    @Override
    protected int provideLayoutResId() {
        return R.layout.product_details_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initBottomView uses productFootLayout and mAddCartAnimationView, so those lookups must
        // come first, and mAnimationEndView can only be read once the bottom view exists.
        mContext = this;
        // Same view id as pullToNextLayout; provideDataView returns it as the content shown once
        // data has loaded.
        mContentLayout = findViewById(R.id.pullToNextLayout);
        mAddCartAnimationView = (ImageView) findViewById(R.id.img_animation);
        pullToNextLayout = (PullToNextLayout) findViewById(R.id.pullToNextLayout);
        productFootLayout = (LinearLayout) findViewById(R.id.product_foot_layout);

        initBottomView();
        mAnimationEndView = mBottomView.getAnimationEndView();

        initFragment();
        super.initView(savedInstanceState);
    }

    /**
     * Only creates the details fragment, which joins mFragmentList later in createFragment;
     * initListener needs it to be non-null already.
     */
    protected void initFragment() {
        mProductDetailsFragment = new ProductDetailsFragment();
    }

    /**
     * The button starts disabled with the add-to-cart text and stays that way until
     * updateAddCartBut runs after the data arrives.
     */
    public void initBottomView() {

        mBottomView = new ProductDetailsAddCartView(mContext);
        mBottomView.setProductDtailsBottomListener(new IProductDtailsBottomListener() {

            @Override
            public void omIconClicked() {
                Cart.enterCart(mContext);
            }

            @Override
            public void onButtonClicked() {
                // When no size is chosen, hasSelectedSize shows a prompt and scrolls to the SKU
                // picker, so the add only goes ahead with a positive mSizeId.
                if (hasSelectedSize()) {
                    addToCart(String.valueOf(mSizeId));
                }
            }

            @Override
            public void onTimeFinish() {
                mBottomView.updateViewData();
            }
        });

        productFootLayout.addView(mBottomView);
        mBottomView.setButtonStatus(BaseProductDetailsButtomView.STATUS_DISABLE,
                getString(R.string.product_details_add_cart));
        mBottomView.updateViewData();
        mAddCartAnimationView.setImageResource(R.drawable.ic_cart_anim_ball);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing or empty gid closes the screen without any request.
        mGid = getIntent().getStringExtra(ProductDetailsActivity.GID);
        if (TextUtils.isEmpty(mGid)) {
            finish();
        } else {
            requestProductDetails(mGid);
        }
    }

    @Override
    protected void initListener() {
        mProductDetailsFragment.setProductDetailsInfoListener(this);
        mProductDetailsFragment.setProductOffSellListener(new IProductOffSellListener() {

            @Override
            public void offSellFinish() {
                mBottomView.setButtonStatus(BaseProductDetailsButtomView.STATUS_DISABLE,
                        getString(R.string.product_off_sell));
            }
        });
        pullToNextLayout.setOnItemSelectListener(new OnItemSelectListener() {

            @Override
            public void onSelectItem(int position, View view) {
                // Position indexes mFragmentList: the web view page loads the detail images and
                // logs a page enter, and the details page reloads itself.
                if (null != mFragmentList && mFragmentList.size() > 0) {
                    if (mFragmentList.get(position) instanceof WebViewFragment) {
                        ((WebViewFragment) mFragmentList.get(position)).loadDcImage(mProductDetailsInfo);
                        CpPage page = new CpPage(Cp.page.COMMODITY_DETAIL_MORE_PAGE);
                        CpPage.enter(page);
                    } else if (mFragmentList.get(position) instanceof ProductDetailsFragment) {
                        ((ProductDetailsFragment) mFragmentList.get(position)).reload();
                    }
                }
            }
        });
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setRight(0, R.drawable.sl_btn_share, Gravity.RIGHT);
        }
    }

    @Override
    public void onRightClicked() {
        shareProductDetail();

    }

    private long mLastShareTime = 0;

    /**
     * Throttled to one accepted tap per 3000 ms: for example, a tap at 10000 is accepted, one at
     * 12500 is ignored (a gap of 2500), and one at 13001 is accepted. It reads the info from the
     * controller rather than from mProductDetailsInfo, and shares nothing when the goods have no
     * images.
     */
    private void shareProductDetail() {
        if (System.currentTimeMillis() - mLastShareTime > 3000) {
            mLastShareTime = System.currentTimeMillis();
            ProductDetailsInfo productDetailsInfo = ProductDetailsCreator.getProductDetailsController()
                    .getProductDetailsInfo();
            if (productDetailsInfo != null && productDetailsInfo.goods != null) {
                ArrayList<String> largeImgUrlList = getImageViewFlowList(productDetailsInfo.goods);
                if (largeImgUrlList != null && largeImgUrlList.size() > 0) {
                    // The first image of the best available list is shared, at MIDDLE accuracy.
                    String imgUrl = ImageAccuracyUtil.getImageUrl(largeImgUrlList.get(0), ImageAccuracyUtil.MIDDLE);
                    SceneContentParam sceneContentParam = new SceneContentParam();
                    sceneContentParam.sceneSession = "5600ffd6dc06c";
                    // a = name, b = jalsalia price, c = market price, d = their difference.
                    // Example: market 199, jalsalia 99 gives d=100.
                    sceneContentParam.params = "a=" + productDetailsInfo.goods.name + "&b="
                            + String.valueOf(productDetailsInfo.goods.jalsaliaPrice) + "&c="
                            + String.valueOf(productDetailsInfo.goods.marketPrice) + "&d="
                            + String.valueOf(productDetailsInfo.goods.marketPrice
                            - productDetailsInfo.goods.jalsaliaPrice);
                    String url = String.format("http://m.shop.example/#/detail/%s/%s",
                            "0", productDetailsInfo.goods.gid + "");
                    DmShare.startShare(mContext, sceneContentParam, imgUrl, url);
                }
            }
        }

    }

    /**
     * Also serves as the retry action from the error view; the loading view stays up until one of
     * the two handlers swaps it.
     */
    public void requestProductDetails(String gid) {
        showLoadingView();
        ProductDetailsCreator.getProductDetailsController().requestProductDetails(gid, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                onRequestProductDetailsSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestProductDetailsFailed(error);
            }
        });
    }

    /**
     * sellTimeFrom and sellTimeTo are scaled by 1000 to compare with milliseconds; the long
     * literal keeps a seconds value near 1.5 billion from overflowing int. Stock is checked after
     * the time window and overrides it, so even a presale item with zero total stock becomes
     * OUTSALE.
     */
    protected void initProductData(ProductDetailsInfo data) {
        long now = System.currentTimeMillis();
        mProductDetailsInfo = data;
        if (null != mProductDetailsInfo && null != mProductDetailsInfo.goods) {
            if (mProductDetailsInfo.goods.sellTimeFrom * 1000l > now) {
                mProductState = PRODUCT_STATE_PRESALE;
            } else if (mProductDetailsInfo.goods.sellTimeTo * 1000l < now) {
                mProductState = PRODUCT_STATE_OFFSALE;
            } else {
                mProductState = PRODUCT_STATE_ONSALE;
            }

            ProductStock stock = mProductDetailsInfo.goodsStock;
            if (stock == null || stock.sizes == null || stock.sizes.size() <= 0) {
                mProductState = PRODUCT_STATE_OUTSALE;
            } else {
                // Sums the stock of every size: sizes with stock 0 and 0 give 0 and OUTSALE, while
                // 0 and 3 give 3 and keep the time-based state.
                int sCount = 0;
                for (ProductStock.Stock s : stock.sizes) {
                    sCount += s.stock;
                }
                if (sCount <= 0) {
                    mProductState = PRODUCT_STATE_OUTSALE;
                }
            }
        } else {
            // Null data or null goods count as off-sale.
            mProductState = PRODUCT_STATE_OFFSALE;
        }
    }

    /**
     * State is computed before createFragment, so the fragment arguments carry the final state; in
     * the non-sale branch ONLIKE replaces the computed state before the fragments are built.
     */
    protected void onRequestProductDetailsSuccess(Object data) {
        if (isSaleTime) {
            initProductData((ProductDetailsInfo) data);
            showDataView();
            updateAddCartBut();
            createFragment();

        } else {
            initProductData((ProductDetailsInfo) data);
            showDataView();
            mProductState = PRODUCT_STATE_ONLIKE;
            createFragment();
            initButtonState((ProductDetailsInfo) data);
        }
    }

    protected void onRequestProductDetailsFailed(VipAPIStatus error) {
        error.getMessage();
        showErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the same gid, which shows the loading view again.
                requestProductDetails(mGid);
            }
        });
    }

    /**
     * Progress is shown before any login; if the login callback finds the user still logged out,
     * the progress is hidden here, and otherwise the add request's callbacks hide it.
     */
    public void addToCart(final String sizeId) {
        if (!TextUtils.isEmpty(sizeId)) {
            SDKSupport.getSDKSupport().showProgress(mContext);
            if (Session.isLogin()) {
                requestAddToCart(sizeId);
            } else {
                Session.startNormalLogin(mContext, new SessionCallback() {
                    @Override
                    public void callback(UserEntity Entity) {
                        if (Session.isLogin()) {
                            requestAddToCart(sizeId);
                        } else {
                            SDKSupport.getSDKSupport().hideProgress(mContext);
                        }
                    }
                });
            }
        }
    }

    /**
     * Always adds a quantity of "1". The adding flag on the bottom view is cleared here only on
     * failure; on success the bottom view's animation hooks take over.
     */
    private void requestAddToCart(String sizeId) {
        mBottomView.setAddingAnim(true);
        Cart.addToCart(mContext, sizeId, "1", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                SDKSupport.getSDKSupport().hideProgress(mContext);
                startAnimation();
                // Requests the SKUs again so the details fragment can show the stock after the
                // add.
                mProductDetailsFragment.requestProductSKU(mGid);
                CpEvent.trig(Cp.event.ADD_CART_EVENT, "{\"cart_sequence_id\":\"" + Cart.getUserCartId() + "\"}");
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                mBottomView.setAddingAnim(false);
                SDKSupport.getSDKSupport().hideProgress(mContext);
                String errorMsg = error.getMessage();
                // Failures with an empty message are silent apart from hiding the progress.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Both points are screen coordinates, and both y values are moved up by the status bar height
     * plus the 70 gap. The curve's second control point is at x = (start.x - end.x) / 2 and y =
     * start.y - 300. For example, a start of (600, 1500) and an end of (100, 1800) give a control
     * point of (250, 1200).
     */
    public void startAnimation() {
        AnimatorPath path = new AnimatorPath();
        int[] endPoint = new int[2];
        int[] stratPoint = new int[2];
        mAnimationEndView.getLocationOnScreen(endPoint);
        mAddCartAnimationView.getLocationOnScreen(stratPoint);
        int gap = 70;
        endPoint[1] = endPoint[1] - GlobalVar.statusBarHeight - gap;
        stratPoint[1] = stratPoint[1] - GlobalVar.statusBarHeight - gap;
        path.moveTo(stratPoint[0], stratPoint[1]);
        path.curveTo(stratPoint[0], stratPoint[1], (stratPoint[0] - endPoint[0]) / 2, stratPoint[1] - 300, endPoint[0],
                endPoint[1]);

        final AnimatorSet set = new AnimatorSet();
        // ObjectAnimator finds setPopLocation by the property name popLocation, and PathEvaluator
        // turns the path points into a PathPoint for each frame.
        ObjectAnimator anim = ObjectAnimator.ofObject(this, "popLocation", new PathEvaluator(),
                path.getPoints().toArray());

        cartPopAnimation = anim;
        // The ball fades in from 0 to 0.7 to 1 alpha while it moves, over the same 1000 ms.
        set.playTogether(anim, ObjectAnimator.ofFloat(mAddCartAnimationView, "alpha", 0f, 0.7f, 1f));

        set.setDuration(1000L);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mAddCartAnimationView.setVisibility(View.VISIBLE);
                mBottomView.doStartAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The reset is posted, so doEndAnimation below runs first; the translations are
                // cleared here and the first-time guide is shown afterwards.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        mAddCartAnimationView.setVisibility(View.GONE);
                        ViewHelper.setTranslationX(mAddCartAnimationView, 0);
                        ViewHelper.setTranslationY(mAddCartAnimationView, 0);
                        cartPopAnimation = null;
                        // show the gudie
                        showOpGuide();
                    }

                });
                mBottomView.doEndAnimation();

            }
        });
        // The set starts through the ball view's message queue rather than inline, and from then
        // on cartPopAnimation holds the set instead of the single path animator.
        mAddCartAnimationView.post(new Runnable() {

            @Override
            public void run() {
                set.start();
                cartPopAnimation = set;
            }

        });

    }

    // change circle imageview top and left position
    public void setPopLocation(PathPoint newLoc) {
        // Renaming this setter would break the path animation; each frame's PathPoint is applied
        // as the absolute x and y of the view.
        mAddCartAnimationView.setX(newLoc.mX);
        mAddCartAnimationView.setY(newLoc.mY);
    }

    private void showOpGuide() {

        // A missing key reads as "no", so the guide shows on the first successful add only.
        String haveGuided = (String) (SharedPreferenceUtil.get(getApplicationContext(),
                "sp_have_guided_goods_keep_time", "no"));
        if ("no".equalsIgnoreCase(haveGuided)) {
            // The flag is stored before the popup is built, so a failure while showing it never
            // leads to another attempt.
            SharedPreferenceUtil.put(getApplicationContext(), "sp_have_guided_goods_keep_time", "yes");
            // Shown 100 ms later on the application handler, as a full-screen popup over mRootView
            // that any tap on it dismisses.
            DmApplication.getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        ViewGroup helpView = (ViewGroup) getLayoutInflater().inflate(
                                R.layout.popup_product_details_help, null, false);
                        final PopupWindow mPop = new PopupWindow(helpView, LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT, false);
                        mPop.setFocusable(true);
                        mPop.setOutsideTouchable(true);
                        mPop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_alpha88)));

                        mPop.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
                        helpView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mPop.dismiss();
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }, 100);
        }
    }

    /**
     * Only ONSALE enables the button. The default branch covers ONLIKE and any unknown state with
     * the disabled sold-out text.
     */
    public void updateAddCartBut() {
        switch (mProductState) {

        case PRODUCT_STATE_OFFSALE:
            mBottomView.setButtonStatus(BaseProductDetailsButtomView.STATUS_DISABLE, getString(R.string.product_details_time_out));
            break;
        case PRODUCT_STATE_ONSALE:
            mBottomView.setButtonStatus(BaseProductDetailsButtomView.STATUS_ENABLED, getString(R.string.product_details_add_cart));
            break;
        case PRODUCT_STATE_PRESALE:
            mBottomView.setButtonStatus(BaseProductDetailsButtomView.STATUS_DISABLE,
                    getString(R.string.product_details_pre_sell));
            break;
        case PRODUCT_STATE_OUTSALE:
            mBottomView.setButtonStatus(BaseProductDetailsButtomView.STATUS_DISABLE,
                    getString(R.string.product_details_sell_out));
            break;
        default:
            mBottomView.setButtonStatus(BaseProductDetailsButtomView.STATUS_DISABLE,
                    getString(R.string.product_details_sell_out));
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared controller that shareProductDetail reads, then destroys each fragment
        // that is a BaseProductFragment.
        ProductDetailsCreator.getProductDetailsController().clear();
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof BaseProductFragment) {
                ((BaseProductFragment) fragment).destroyFragment();
            }
        }
    }

    @Override
    public View provideDataView() {
        return mContentLayout;
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Both cart actions make onReceiveBroadcast refresh the bottom view.
        String[] actions = { CartActionConstants.CART_REFRESH, CartActionConstants.CART_TIMER_REFRESH };
        return actions;
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (CartActionConstants.CART_REFRESH.equals(action) || CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            mBottomView.updateViewData();
        }
    }

    /**
     * Runs its body once. The web view fragment is added only when detailImage is non-empty, and
     * the details fragment then hides its large image. Without goods, isCreated stays false, so a
     * later successful load can still build the pages.
     */
    protected void createFragment() {
        if (!isCreated) {
            if (null != mProductDetailsInfo && null != mProductDetailsInfo.goods) {
                Bundle bundle = new Bundle();
                bundle.putInt(ProductDetailsActivity.STATE, mProductState);
                mProductDetailsFragment.setArguments(bundle);
                mFragmentList.add(mProductDetailsFragment);
                if (null != mProductDetailsInfo.goods.detailImage && mProductDetailsInfo.goods.detailImage.size() > 0) {
                    mWebViewFragment = new WebViewFragment();
                    mFragmentList.add(mWebViewFragment);
                    mProductDetailsFragment.setShowLargeImage(false);
                }
                pullToNextLayout.setAdapter(new PullToNextAdapter(getSupportFragmentManager(), mFragmentList));
                isCreated = true;
            } else {
                isCreated = false;
            }
        }
    }

    /**
     * Used only on the non-sale path: goods present show the selected remove-favorite state,
     * otherwise the button is disabled with the sold-out text.
     */
    protected void initButtonState(ProductDetailsInfo data) {
        if (data != null && data.goods != null) {
            mBottomView.setButtonStatus(BaseProductDetailsButtomView.STATUS_SELECTED,
                    getString(R.string.product_details_del_favorite));
        } else {
            mBottomView.setButtonStatus(BaseProductDetailsButtomView.STATUS_DISABLE,
                    getString(R.string.product_details_sell_out));
        }
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Besides returning false, it shows a prompt, scrolls the pager back a page and scrolls the
     * details fragment to its SKU section.
     */
    protected boolean hasSelectedSize() {
        if (mSizeId <= 0) {
            ToastUtils.showToast(R.string.product_details_tips_sku);
            pullToNextLayout.scrollToPrevious();
            mProductDetailsFragment.scrollToSKU();
            return false;
        }
        return true;
    }

    /**
     * Called from the details fragment with its own size, so it skips the hasSelectedSize check
     * that the bottom button applies.
     */
    @Override
    public void addProductToCart(String sizeId) {
        if (!TextUtils.isEmpty(sizeId)) {
            addToCart(sizeId);
        }
    }

    /**
     * Outside sale time the button follows the chosen SKU's favorite flag: collected shows
     * remove-favorite, otherwise add-favorite.
     */
    @Override
    public void onSkuSelected(CheckItem<ProductStock.Stock> data) {
        if (data != null && data.data != null) {
            mSizeId = data.data.sizeId;
        }
        if (!isSaleTime) {
            if (data.isCollected) {
                mBottomView.setButtonStatus(BaseProductDetailsButtomView.STATUS_SELECTED,
                        getString(R.string.product_details_del_favorite));
            } else {
                mBottomView.setButtonStatus(BaseProductDetailsButtomView.STATUS_NORMAL,
                        getString(R.string.product_details_add_favorite));
            }
        }

    }

    /**
     * Recomputes the state against the current time, so for example a presale item whose
     * sellTimeFrom has passed becomes ONSALE, or OUTSALE if it has no stock.
     */
    @Override
    public void onTimerFinish() {
        initProductData(mProductDetailsInfo);
        updateAddCartBut();
    }

    @Override
    public void onTimerTick() {

    }

    /**
     * The time-based states PRESALE and OFFSALE are locked; from ONSALE, OUTSALE or ONLIKE the
     * fragment's state replaces the current one. For example, ONSALE receiving OUTSALE disables
     * the button with the sold-out text.
     */
    @Override
    public void updateButtonStatus(int state) {
        if (mProductState != PRODUCT_STATE_PRESALE && mProductState != PRODUCT_STATE_OFFSALE) {
            mProductState = state;
            updateAddCartBut();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        String brandId = getIntent().getStringExtra(ProductDetailsActivity.BRAND_ID);
        if(StringUtils.isEmpty(brandId)){
            brandId = "-99";
        }
        CpPage page = new CpPage(Cp.page.COMMODITY_DETAIL_PAGE);
        // The property is brand_gid_-99: no brandId and gid 123 give "-99_123_-99".
        CpPage.property(page, brandId + "_" + mGid
                + "_-99");
        CpPage.enter(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The extension is taken from the last dot, which must lie after the first character;
     * "a/b.jpg" gives ".jpg" and a file named share_tmp.jpg. Any failure to produce an existing
     * file falls back to the default image path.
     */
    private String getShareImg(Context context, String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            String type_name = null;
            int dot_index = imgUrl.lastIndexOf(".");
            if (dot_index > 0) {
                type_name = imgUrl.substring(dot_index);
                AQuery aquery = new AQuery(context);
                File f = aquery.makeSharedFile(imgUrl, "share_tmp" + type_name);
                if (f != null && f.exists()) {
                    return f.getPath();
                }
            }
        }
        return UtilTool.getDefaultImgPath(context);
    }

    /**
     * Prefers large images, then middle images, and otherwise returns smallImage, which may be
     * null or empty; productInfo itself must be non-null.
     */
    public ArrayList<String> getImageViewFlowList(ProductInfo productInfo) {
        ArrayList<String> imgUrlList = null;
        if (null != productInfo.largeImage && productInfo.largeImage.size() > 0) {
            imgUrlList = productInfo.largeImage;
        } else if (null != productInfo.middleImage && productInfo.middleImage.size() > 0) {
            imgUrlList = productInfo.middleImage;
        } else {
            imgUrlList = productInfo.smallImage;
        }
        return imgUrlList;
    }

}
