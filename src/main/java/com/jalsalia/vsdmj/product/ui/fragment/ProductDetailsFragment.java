/*
 * Shows one product's detail screen: an image gallery or a single makeup picture, the name and
 * prices, promotion text, description and vendor tabs, and a size picker built from stock data.
 * initView finds and builds the views. initData then takes the details object held by the shared
 * controller and fills the views through setData. Each onResume requests fresh stock for the goods
 * id and rebuilds the list of sizes that can be picked. Size picks and the on-sale or sold-out
 * button state go out through the details-info listener, and calls made while no listener is set
 * are dropped.
 */
package com.jalsalia.vsdmj.product.ui.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.ProductDetailsCreator;
import com.jalsalia.vsdmj.product.interfaces.IProductDetailsInfoListener;
import com.jalsalia.vsdmj.product.interfaces.IProductOffSellListener;
import com.jalsalia.vsdmj.product.model.entity.CheckItem;
import com.jalsalia.vsdmj.product.model.entity.ProductDetailsInfo;
import com.jalsalia.vsdmj.product.model.entity.ProductInfo;
import com.jalsalia.vsdmj.product.model.entity.ProductStock;
import com.jalsalia.vsdmj.product.ui.activity.ProductDetailImageActivity;
import com.jalsalia.vsdmj.product.ui.activity.ProductDetailsActivity;
import com.jalsalia.vsdmj.product.ui.adapter.ImageViewFlowAdapter;
import com.jalsalia.vsdmj.product.ui.view.ProductDetailsDescriptionsItemView;
import com.jalsalia.vsdmj.product.ui.view.ProductDetailsSKUView;
import com.jalsalia.vsdmj.product.ui.view.ProductDetailsVendorView;
import com.jalsalia.vsdmj.product.ui.widget.MultiViewPager;
import com.jalsalia.vsdmj.product.utils.UtilTool;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;

import java.util.ArrayList;

public class ProductDetailsFragment extends BaseProductFragment {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;

    protected MultiViewPager mImageViewFlow;
    protected ImageView mMakeupImageView;
    protected RadioGroup mPagerindicator;
    protected TextView mAgio;
    protected TextView mProductName;
    protected TextView mJalsaliaPrice;
    protected TextView mMarketPrice;
    // 品牌店logo
    protected ImageView mBrandLogo;
    protected View mLayoutStances;

    protected TextView mPmsTextView;
    protected LinearLayout mPmsLayout;

    protected LinearLayout mDescriptionsLayout;
    protected View mBrandLayout;

    protected LinearLayout mSkuLayout;

    private ProductDetailsDescriptionsItemView mDescView;
    private ProductDetailsVendorView mVendorView;

    protected ProductDetailsInfo mProductDetailsInfo;
    protected IProductOffSellListener mOffSellListener;
    protected IProductDetailsInfoListener mProductDetailsInfoListener;

    protected ProductDetailsSKUView mProductDetailsSKUView;

    /**
     * Id of the size last chosen, set either by selectedSize or by the automatic first-size pick
     * in setSKUPanel.
     */
    protected int mSizeId;
    /**
     * Read from the fragment arguments in setData and compared with the ONLIKE state when deciding
     * whether sizes without stock can be picked.
     */
    protected int mProductState;
    /**
     * Replaced by a new list on every handleStockData call. Each entry wraps one size with its
     * pick flag and optional low-stock hint.
     */
    protected ArrayList<CheckItem<ProductStock.Stock>> mProductStocks;
    /**
     * The fragment's root view, which scrollToSKU scrolls.
     */
    protected View mMainSV;
    protected int mAppBarHeight;
    protected int mTitleAreaHeight;
    /**
     * Top of the size layout inside its parent, refreshed on every layout change and used as the
     * scroll target in scrollToSKU.
     */
    protected int mSkuLayoutY;
    protected ScrollListener mScrollListener;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_product_details;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without goods there is no id for the stock request and nothing to show, so the host
        // activity is closed instead.
        if (mProductDetailsInfo == null || mProductDetailsInfo.goods == null ){
            getActivity().finish();
        }else{
            // Stock is requested again on every resume so the picker reflects current stock. The
            // result is applied later, in the callback in requestProductSKU.
            requestProductSKU(String.valueOf(mProductDetailsInfo.goods.gid));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(View rootView) {
        mMainSV = rootView;
        // The context must be set before the init helpers run, because initDescView constructs its
        // views with it.
        mContext = getActivity();
        mLayoutInflater = LayoutInflater.from(getActivity());
        mAppBarHeight = Utils.dip2px(getActivity(), 50);
        mTitleAreaHeight = Utils.dip2px(getActivity(), 38);

        initProductGallery(rootView);

        initBaseInfoView(rootView);

        initPmsView(rootView);

        initDescView(rootView);

        initSKUView(rootView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The details come from the shared controller, not from the fragment arguments, and are
        // kept in the field that onResume and reload check.
        mProductDetailsInfo = ProductDetailsCreator.getProductDetailsController().getProductDetailsInfo();
        setData(mProductDetailsInfo);
    }

    public void setData(ProductDetailsInfo productDetailsInfo){
        if (productDetailsInfo != null && productDetailsInfo.goods != null) {
            ProductInfo productInfo = mProductDetailsInfo.goods;

            // This must run before setSKUPanel, because handleStockData reads the state to decide
            // which sizes can be picked.
            mProductState = getArguments().getInt(ProductDetailsActivity.STATE);

            setProductBaseInfo(productDetailsInfo);

            setPmsList(productInfo);

            setImageFlowList(productInfo);

            setDescriptions(productInfo);

            setSKUPanel(productDetailsInfo);
        }
    }

    protected void initProductGallery(View rootView) {
        mImageViewFlow = (MultiViewPager) rootView.findViewById(R.id.image_viewpager);
        mPagerindicator = (RadioGroup) rootView.findViewById(R.id.pagerindicator);
        mMakeupImageView = (ImageView) rootView.findViewById(R.id.image_makeup);
    }

    protected void initBaseInfoView(View rootView) {
        mProductName = (TextView) rootView.findViewById(R.id.product_name);
        mJalsaliaPrice = (TextView) rootView.findViewById(R.id.jalsalia_price);
        mMarketPrice = (TextView) rootView.findViewById(R.id.market_price);
        // Draws the market price struck through.
        mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mAgio = (TextView) rootView.findViewById(R.id.agio_tv);
        mBrandLogo = (ImageView) rootView.findViewById(R.id.brandLogo);
        mLayoutStances = rootView.findViewById(R.id.product_stances_layout);
    }

    protected void initPmsView(View rootView) {

        // Pms
        mPmsTextView = (TextView) rootView.findViewById(R.id.product_pms_text);
    }

    protected void initDescView(View rootView) {
        // Both views are added to the same layout, and the vendor view starts hidden, so the
        // description tab shows first. The two radio buttons below switch which one is visible.
        mDescView = new ProductDetailsDescriptionsItemView(mContext);
        mVendorView = new ProductDetailsVendorView(mContext);
        mDescriptionsLayout = (LinearLayout) rootView.findViewById(R.id.desc_layout);
        mBrandLayout = rootView.findViewById(R.id.pro_vendor_brand_layout);
        mDescriptionsLayout.addView(mDescView);
        mDescriptionsLayout.addView(mVendorView);
        mVendorView.setVisibility(View.GONE);
        ((RadioButton) rootView.findViewById(R.id.product_desc_title_info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDescView.setVisibility(View.VISIBLE);
                mVendorView.setVisibility(View.GONE);
            }
        });
        ((RadioButton) rootView.findViewById(R.id.product_desc_title_sale)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDescView.setVisibility(View.GONE);
                mVendorView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setPmsList(final ProductInfo productInfo){
        // Pms
        ArrayList<ProductInfo.PmsInfo> pmsList = productInfo.pmsList;
        if (pmsList != null && pmsList.size() > 0) {
            // Joins every non-null promotion message with a full-width comma. For example,
            // messages A and B build "A，B，", and the trailing separator is cut to give "A，B".
            StringBuffer buf = new StringBuffer();
            for (ProductInfo.PmsInfo pmsInfo : pmsList) {
                if (pmsInfo != null) {
                    buf.append(pmsInfo.msg);
                    buf.append("，");
                }
            }
            String pmsStr = buf.toString();
            // This guard matters when every entry is null: the buffer is then empty and the cut
            // would fail. An empty text is still shown.
            if (pmsStr.length() > 0) {
                pmsStr = pmsStr.substring(0, pmsStr.length() - 1);
            }
            mPmsTextView.setText(pmsStr);
            mPmsTextView.setVisibility(View.VISIBLE);
        }

    }

    public void setImageFlowList(ProductInfo productInfo){
        final ArrayList<String> largeImgUrlList = getImageViewFlowList(productInfo);

        // With no image list, the gallery views are left in their layout state.
        if (largeImgUrlList==null||largeImgUrlList.size()==0){
            return;
        }

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int content_w = wm.getDefaultDisplay().getWidth();

        // calculate the default h/w value
        int content_h = (content_w * 480) / 605;

        // Makeup products show only the first image, in a 1242:717 box (1080 px wide gives 623
        // high), instead of the swipeable gallery.
        if (productInfo.makeUp) {
            mImageViewFlow.setVisibility(View.GONE);
            mPagerindicator.setVisibility(View.GONE);
            mMakeupImageView.setVisibility(View.VISIBLE);

            // calculate the makeup h/w value
            content_h = (content_w * 717) / 1242;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(content_w, content_h);
            Glide.with(mContext).load(ImageAccuracyUtil.getImageUrl(largeImgUrlList.get(0), ImageAccuracyUtil.LARGE))
                    .placeholder(R.drawable.dm_product_default_image_makeup)
                    .error(R.drawable.dm_product_default_image_makeup)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(mMakeupImageView);
            mMakeupImageView.setLayoutParams(lp);

            mMakeupImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the full image viewer with the whole list, starting at index 0.
                    ProductDetailImageActivity.startMe(mContext, largeImgUrlList, 0);
                }
            });
        } else {
            mImageViewFlow.setVisibility(View.VISIBLE);
            mPagerindicator.setVisibility(View.VISIBLE);
            mMakeupImageView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(content_w, content_h);
            mImageViewFlow.setLayoutParams(lp);

            // Creates one indicator button per image.
            UtilTool.setIndicatorIcon(mPagerindicator, largeImgUrlList.size(), mContext,
                    R.drawable.btn_radio_item_select);
            ImageViewFlowAdapter imageViewFlowAdapter = new ImageViewFlowAdapter(mContext,
                    largeImgUrlList);
            mImageViewFlow.setAdapter(imageViewFlowAdapter);
            mImageViewFlow.setPageMargin(Utils.dip2px(mContext, 10));
            mImageViewFlow.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The page index is passed as the radio button id to check.
                    mPagerindicator.check(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


    /**
     * Returns the first non-empty list in the order large, middle, small. The small list is
     * returned as is, even when null or empty, so callers must check it.
     */
    public ArrayList<String> getImageViewFlowList(ProductInfo productInfo){
        ArrayList<String> imgUrlList = null;
        if (productInfo.largeImage != null && productInfo.largeImage.size() > 0) {
            imgUrlList = productInfo.largeImage;
        } else if (productInfo.middleImage != null && productInfo.middleImage.size() > 0) {
            imgUrlList = productInfo.middleImage;
        } else {
            imgUrlList = productInfo.smallImage;
        }
        return imgUrlList;
    }

    public void setShowLargeImage(boolean showLargeImageFlag){
    }

    public void setProductOffSellListener(IProductOffSellListener offSellListener){
        mOffSellListener = offSellListener;
    }

    public void setDescriptions(ProductInfo productInfo){
        mDescView.setData(productInfo.descriptions);
    }

    public void setProductBaseInfo(ProductDetailsInfo productDetailsInfo) {

        // Each field is set only when it has a value: a non-empty name, or a price above zero.
        // Otherwise the layout's text stays. A double price such as 199 shows as "199.0".
        if(!android.text.TextUtils.isEmpty(productDetailsInfo.goods.name)){
            mProductName.setText(productDetailsInfo.goods.name);
        }
        if(productDetailsInfo.goods.jalsaliaPrice > 0.0){
            mJalsaliaPrice.setText(String.valueOf(productDetailsInfo.goods.jalsaliaPrice));
        }
        if(productDetailsInfo.goods.marketPrice > 0.0){
            mMarketPrice.setText(""+productDetailsInfo.goods.marketPrice);
        }
        // Returns false here, so the discount label is hidden only when a subclass overrides
        // isMallProduct.
        if(isMallProduct(productDetailsInfo.goods)){
            mAgio.setVisibility(View.GONE);
        }else if(!android.text.TextUtils.isEmpty(productDetailsInfo.goods.agio)){
            mAgio.setText(productDetailsInfo.goods.agio);
        }
        if(productDetailsInfo.goods.subStances){
            mLayoutStances.setVisibility(View.VISIBLE);
        }else{
            mLayoutStances.setVisibility(View.GONE);
        }
        mVendorView.setData(productDetailsInfo.goods.ind,productDetailsInfo.goods.vendorPhone);
        if (!StringUtils.isEmpty(productDetailsInfo.brandStoreLogo)) {
            mBrandLogo.setVisibility(View.VISIBLE);
            // Null placeholder and error drawables leave the logo blank while it loads or if
            // loading fails.
            Glide.with(mContext).load(productDetailsInfo.brandStoreLogo).placeholder(null)
                    .error(null).diskCacheStrategy(DiskCacheStrategy.ALL).into(mBrandLogo);
        } else {
            mBrandLogo.setVisibility(View.GONE);
        }
        // The vendor brand layout is always hidden, whatever the data.
        mBrandLayout.setVisibility(View.GONE);
    }

    public boolean isMallProduct(ProductInfo productInfo) {
        return false;
    }

    protected void initSKUView(View rootView) {
        mSkuLayout = (LinearLayout) rootView.findViewById(R.id.sku_layout);
        // The top edge is recorded on each layout pass, so scrollToSKU uses the position from the
        // latest layout.
        mSkuLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mSkuLayoutY = top;
            }
        });
    }

    private void handleStockData(ProductStock goodsStock) {
        mProductStocks = new ArrayList<>();

        int totalStock = 0;
        // An empty size list also passes this check. The stock list is then left empty and OUTSALE
        // is reported, since the total stays 0. A null stock object or null sizes leaves the list
        // empty and notifies no listener.
        if (goodsStock != null && goodsStock.sizes != null && goodsStock.sizes.size() >= 0) {
            for (ProductStock.Stock s : goodsStock.sizes) {
                CheckItem<ProductStock.Stock> item = new CheckItem<>();
                item.data = s;
                totalStock += s.stock;
                // ONLIKE makes every size selectable regardless of stock. Otherwise only sizes
                // with stock above 0 can be picked.
                if (mProductState == ProductDetailsActivity.PRODUCT_STATE_ONLIKE) {
                    item.canCheck = true;
                } else {
                    if (s.stock > 0) {
                        item.canCheck = true;
                    } else {
                        item.canCheck = false;
                    }
                }
                // A hint with the count is added for sizes with 1 to 5 units. For example, stocks
                // 3, 0 and 10 outside ONLIKE give pick flags true, false, true, a hint only on the
                // first, and a total of 13, which reports ONSALE.
                if (s.stock <= 5 && s.stock > 0) {
                    item.tipsText = String.format(mContext.getString(R.string.product_details_sku_hint), s.stock);
                }
                mProductStocks.add(item);
            }

            if (mProductDetailsInfoListener != null) {
                // The listener is optional. The state is ONSALE when any size has stock and OUTSALE
                // when the total is zero.
                if ( totalStock > 0) {
                    mProductDetailsInfoListener.updateButtonStatus(ProductDetailsActivity.PRODUCT_STATE_ONSALE);
                }else{
                    mProductDetailsInfoListener.updateButtonStatus(ProductDetailsActivity.PRODUCT_STATE_OUTSALE);
                }
            }

        }
    }

    public void setSKUPanel(ProductDetailsInfo productDetailsInfo) {
        if (productDetailsInfo == null) {
            return;
        }
        if (productDetailsInfo.goodsStock != null) {
            handleStockData(productDetailsInfo.goodsStock);
            boolean hideSkuLayout = false;
            // A single size whose name contains the one-size label needs no picker.
            if (productDetailsInfo.goodsStock.sizes != null && productDetailsInfo.goodsStock.sizes.size() == 1){
                String stockName = productDetailsInfo.goodsStock.sizes.get(0).name;
                if (stockName.contains("均码")){
                    hideSkuLayout = true;
                }
            }
            // A new picker view is built on each call, and removeAllViews below keeps only this
            // one inside the layout.
            mProductDetailsSKUView = new ProductDetailsSKUView(mContext);
            mProductDetailsSKUView.setProductDetailsSKUListener(new ProductDetailsSKUView.IProductDetailsSKUListener() {
                @Override
                public void onSkuSelected(CheckItem<ProductStock.Stock> stock) {
                    if (mProductDetailsInfoListener != null) {
                        mProductDetailsInfoListener.onSkuSelected(stock);
                    }
                }
            });
            mProductDetailsSKUView.setData(mProductStocks, productDetailsInfo.goods.sizeTableHtml);
            mSkuLayout.removeAllViews();
            mSkuLayout.addView(mProductDetailsSKUView);
            // Makeup products and one-size products hide the picker.
            if (productDetailsInfo.goods.makeUp || hideSkuLayout) {
                mSkuLayout.setVisibility(View.GONE);
                // When the picker is hidden, the first size is preselected and reported to the
                // activity, so a size is chosen without user input. This requires at least one
                // size, including for makeup products.
                mSizeId = productDetailsInfo.goodsStock.sizes.get(0).sizeId;
                mProductDetailsSKUView.selectItem(mSizeId);
                if (mProductDetailsInfoListener != null) {
                    mProductDetailsInfoListener.onSkuSelected(mProductStocks.get(0));
                }
            } else {
                mSkuLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Without stock data the picker is hidden, and this call builds no picker view.
            mSkuLayout.setVisibility(View.GONE);

        }

    }

    public void setProductDetailsInfoListener(IProductDetailsInfoListener listener){
        mProductDetailsInfoListener = listener;
    }

    public void reload() {
        if (mProductDetailsInfo != null && mProductDetailsInfo.goods!=null) {
        }
    }

    /**
     * 选择尺码回调
     *
     * @param sizeId 尺码id
     */
    public void selectedSize(int sizeId) {
        // The id is stored even when no picker view has been built yet. Only an existing view is
        // updated.
        mSizeId = sizeId;
        if (mProductDetailsSKUView != null) {
            mProductDetailsSKUView.selectItem(sizeId);
        }
    }

    /**
     * 查询尺码
     */
    public void requestProductSKU(String goodsId) {
        // The request runs asynchronously. On success, handleStockData rebuilds the list and
        // reports the button state. On failure nothing changes, so the previous list and picker
        // stay as they were.
        ProductDetailsCreator.getProductDetailsController().requestProductStocks(goodsId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    handleStockData((ProductStock) data);
                } else {
                    // Null data leaves an empty stock list, and no button state is reported.
                    handleStockData(null);
                }
                // the SKU view only exists when the product came with stock data
                if (mProductDetailsSKUView != null) {
                    mProductDetailsSKUView.reflashView(mProductStocks);
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {

            }
        });
    }

    public void setScrollListener(ScrollListener scrollListener){
        mScrollListener = scrollListener;
    }

    public void scrollToSKU(){
        if (mMainSV != null){
            // Posting runs the scroll after pending work in the view's queue. It scrolls the root
            // view to the size layout's last recorded top.
            mMainSV.post(new Runnable() {
                @Override
                public void run() {
                    mMainSV.scrollTo(0,mSkuLayoutY);
                }
            });
        }
    }

    /**
     * Callback type taking horizontal and vertical offsets. setScrollListener stores one.
     */
    public interface ScrollListener{
        public void onScrollOffset(float offsetX,float offsetY);
    }

    @Override
    public void destroyFragment() {

    }
}
