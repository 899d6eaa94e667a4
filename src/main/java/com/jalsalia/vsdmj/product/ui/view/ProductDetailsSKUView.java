/*
 * Grid of selectable size buttons, three per row in a FlowLayout, built from a list of CheckItem
 * entries and matched to it by index. setData builds the buttons and, when size-table HTML is
 * present, shows a link that opens ProductSizesActivity. A click marks the item, reports it to
 * IProductDetailsSKUListener and logs a CpEvent. Once the view has been laid out, a click may also
 * show a popup with stock or size details above the button. reflashView reapplies selection and
 * stock state to the existing buttons from a list in the same order.
 */
package com.jalsalia.vsdmj.product.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.product.model.entity.CheckItem;
import com.jalsalia.vsdmj.product.model.entity.ProductStock;
import com.jalsalia.vsdmj.product.ui.activity.ProductSizesActivity;
import com.jalsalia.vsdmj.product.ui.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsSKUView extends FrameLayout implements View.OnClickListener {

    private List<View> mChildViews;
    /**
     * Currently selected button; its selected state is cleared when another button is clicked.
     */
    private View mCurrentView;
    private Context mContext;
    private FlowLayout mFlowLayout;

    /**
     * Index into mStockList of the selected item, or -1 when none is selected.
     */
    private int mCheckIndex = -1;
    private FrameLayout.LayoutParams mSkuItemLP;

    /**
     * Set on the first layout. Popups are shown only after this, because they use the button's
     * position in the window.
     */
    private boolean isLayout = false;

    private IProductDetailsSKUListener mProductDetailsSKUListener;

    ArrayList<CheckItem<ProductStock.Stock>> mStockList;

    public ProductDetailsSKUView(Context context) {
        super(context);
        initView(context, null);
    }

    public ProductDetailsSKUView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ProductDetailsSKUView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Item width is the screen width minus two block paddings and two gaps, divided by three. For
     * example, a 1080 px screen with 30 px padding and 15 px spacing gives (1080-60-30)/3 = 330
     * px.
     */
    private void initView(Context context, AttributeSet atts) {
        mContext = context;
        inflate(context, R.layout.product_details_sku_view, this);
        mFlowLayout = (FlowLayout) findViewById(R.id.product_details_sku_flow);
        mChildViews = new ArrayList<View>();
        // three sku items per line
        int skuItemWidth = (Utils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.product_deatails_block_padding_v) * 2 -
                mContext.getResources().getDimensionPixelSize(R.dimen.product_deatails_sku_flow_horizontal_spacing) * 2) /
                3;
        mSkuItemLP = new FrameLayout.LayoutParams(skuItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setData(ArrayList<CheckItem<ProductStock.Stock>> goodsStocks, final String sizeTableHtml) {
        mStockList = goodsStocks;
        // With a null or empty list nothing is built, and the size-table link is left as the
        // layout defines it.
        if (mStockList == null || mStockList.size() <= 0) {
            return;
        } else {
            addChildTo(goodsStocks);
        }
        // HTML of 10 characters or fewer is treated as absent, and the link stays hidden.
        if (sizeTableHtml != null && sizeTableHtml.length() > 10) {
            findViewById(R.id.product_sku_detail).setVisibility(View.VISIBLE);

            OnClickListener click = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductSizesActivity.class);
                    intent.putExtra(ProductSizesActivity.TITLE, mContext.getText(R.string.product_details_btn_sku));
                    intent.putExtra(ProductSizesActivity.HTML_CONTENT, sizeTableHtml);
                    mContext.startActivity(intent);
                }
            };

            findViewById(R.id.product_sku_detail).setOnClickListener(click);
        }
    }

    /**
     * Each button stores its list index under tag_index; onClick and reflashView read it back to
     * find the matching CheckItem.
     */
    private void addChildTo(ArrayList<CheckItem<ProductStock.Stock>> goodsStocks) {

        int size = goodsStocks.size();
        mChildViews.clear();
        for (int i = 0; i < size; i++) {
            CheckItem<ProductStock.Stock> check = goodsStocks.get(i);
            ProductStock.Stock stock = check.data;
            // A null stock ends the loop, so the items after it get no button.
            if (stock == null) {
                return;
            }
            View sku = inflate(mContext, R.layout.product_details_sku_item, null);
            skuItemState(sku, check);
            sku.setTag(R.id.tag_index, i);
            if (check.isSelected) {
                mCurrentView = sku;
                sku.setSelected(true);
                mCheckIndex = i;
            }
            sku.setLayoutParams(mSkuItemLP);
            mFlowLayout.addView(sku);
            mChildViews.add(sku);
        }
        // When the list has exactly one size and it is in stock, that size is selected at once by
        // a simulated click, which also notifies the listener. This runs before layout, so no
        // popup appears.
        if (size == 1 && goodsStocks.get(0).data.stock > 0) {
            mFlowLayout.getChildAt(0).performClick();
        }
    }

    /**
     * Applies the name, enabled and selected state. Only items with canCheck get a click listener,
     * so disabled buttons don't react.
     */
    private void skuItemState(View sku, CheckItem<ProductStock.Stock> goodsStock) {
        TextView skuButton = (TextView) sku.findViewById(R.id.sku_btn);

        skuButton.setText(goodsStock.data.name);
        sku.setEnabled(goodsStock.canCheck);
        sku.setSelected(goodsStock.isSelected);
        if (goodsStock.showTips) {
            if (!StringUtils.isEmpty(goodsStock.tipsText)) {
            }
        }
        if (goodsStock.canCheck) {
            sku.setOnClickListener(this);
        }
    }

    /**
     * Selection follows mCheckIndex, not the isSelected flags of the new list. canClick comes from
     * the stock count, and items out of stock lose their tips text and flag.
     */
    public void reflashView(ArrayList<CheckItem<ProductStock.Stock>> goodsStocks) {
        mStockList = goodsStocks;
        if (mStockList == null || mStockList.size() <= 0) {
            return;
        }
        if (mChildViews == null || mChildViews.size() <= 0) {
            return;
        }
        for (int i = 0; i < mChildViews.size(); i++) {
            int sizeIndex = Integer.parseInt(mChildViews.get(i).getTag(R.id.tag_index).toString());
            CheckItem<ProductStock.Stock> check = mStockList.get(sizeIndex);
            if (mCheckIndex == i) {
                check.isSelected = true;
            } else {
                check.isSelected = false;
            }
            if (check.data.stock > 0) {
                check.canClick = true;
            } else {
                check.canClick = false;
                check.tipsText = "";
                check.showTips = false;
            }
            skuItemState(mChildViews.get(i), check);
        }
    }

    @Override
    public void onClick(View v) {
        // The previous item's tips flag is cleared and the new one's is set, so only the clicked
        // item carries tips.
        int index = Integer.parseInt(v.getTag(R.id.tag_index).toString());
        if (mCheckIndex >= 0) {
            CheckItem<ProductStock.Stock> lastCheck = mStockList.get(mCheckIndex);
            lastCheck.showTips = false;
        }
        mCheckIndex = index;
        CheckItem<ProductStock.Stock> currentCheck = mStockList.get(index);
        currentCheck.showTips = true;
        if (isLayout) {
            showSKUPopupWindow(v, mCheckIndex, currentCheck.data);
        }
        if (mProductDetailsSKUListener != null) {
            mProductDetailsSKUListener.onSkuSelected(currentCheck);
        }

        // The previous button is deselected before the clicked one is marked, so only one button
        // looks selected.
        if (!v.equals(mCurrentView) && mCurrentView != null) {
            mCurrentView.setSelected(false);
        }
        v.setSelected(true);

        mCurrentView = v;
        CpEvent.trig(Cp.event.GOODS_SIZE);
    }

    public void setProductDetailsSKUListener(IProductDetailsSKUListener listener) {
        mProductDetailsSKUListener = listener;
    }

    /**
     * Matches by position, comparing the i-th button with the i-th list entry's sizeId. Every
     * button is first deselected, so a sizeId with no match leaves none selected. mCheckIndex and
     * mCurrentView are not changed.
     */
    public void selectItem(int sizeId) {
        for (int i = 0; i < mChildViews.size(); i++) {
            mChildViews.get(i).setSelected(false);
            if (mStockList.get(i).data.sizeId == sizeId) {
                mChildViews.get(i).setSelected(true);
            }
        }
    }

    private void showSKUPopupWindow(View v, int skuIndex, ProductStock.Stock goodsStock) {
        // No popup for a null stock, or when more than 10 are left and there are no size details.
        // For example, 5 left shows it, and 20 left with size details shows it too.
        if (goodsStock == null || (goodsStock.stock > 10 && (goodsStock.sizeDetails == null || goodsStock.sizeDetails.size() <= 0))) {
            return;
        }

        boolean hasSizeDetails = false;
        if (goodsStock.sizeDetails != null && goodsStock.sizeDetails.size() > 0) {
            hasSizeDetails = true;
        }
        // The column within a row of three places the popup: the left column aligns left, the
        // right column aligns right and the middle one is centred.
        int column = skuIndex % 3;
        int[] outlocation = new int[2];
        int xOffset = 0;
        v.getLocationInWindow(outlocation);

        final ProductDetailsSizePopView view = new ProductDetailsSizePopView(mContext);
        view.setData(goodsStock);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        view.setViewClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    pop.dismiss();
                }
            }
        });
        int gravity = Gravity.BOTTOM;
        switch (column) {
            case 0:
                gravity |= Gravity.LEFT;
                view.setPopWay(v, ProductDetailsSizePopView.POP_LEFT);
                if (!hasSizeDetails) {
                    // Without size details the popup is moved 25 dp in from the screen edge.
                    xOffset = Utils.dip2px(mContext, 25);
                }

                break;
            case 2:
                gravity |= Gravity.RIGHT;
                view.setPopWay(v, ProductDetailsSizePopView.POP_RIGHT);
                if (!hasSizeDetails) {
                    xOffset = Utils.dip2px(mContext, 25);
                }
                break;
            case 1:
            default:
                gravity |= Gravity.CENTER_HORIZONTAL;
                view.setPopWay(v, ProductDetailsSizePopView.POP_CENTER);
                break;
        }
        // With BOTTOM gravity the y offset counts up from the screen bottom, so screen height
        // minus the button's top puts the popup just above the button. For example, a 1920 px
        // screen and a button at y=1200 give 720.
        pop.showAtLocation(v, gravity, xOffset, Utils.getScreenHeight(mContext) - outlocation[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        isLayout = true;
    }

    /**
     * Receives the CheckItem on every button click, including the automatic click when there is
     * only one size.
     */
    public interface IProductDetailsSKUListener {
        public void onSkuSelected(CheckItem<ProductStock.Stock> check);
    }

}
