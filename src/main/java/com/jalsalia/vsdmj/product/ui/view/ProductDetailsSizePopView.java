/*
 * Builds the stock-and-size popup for the product details page and keeps a running pixel height
 * for whoever places it. The constructor inflates the layout and counts the arrow height. setData
 * then shows a low-stock title and one row per size detail, adding the height of each section it
 * shows. setPopWay should run after setData, because it puts the arrow half the anchor's width in
 * from an edge only when rows exist and centres it otherwise. Clicks on the close control go to
 * the listener set through setViewClickListener.
 */
package com.jalsalia.vsdmj.product.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.model.entity.ProductStock;

public class ProductDetailsSizePopView extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * Values accepted by setPopWay's pop argument; any other value leaves the arrow as it is.
	 */
	public final static int POP_LEFT = 1; // 居左
	public final static int POP_RIGHT = 2; // 居右
	public final static int POP_CENTER = 3; // 居中

	private Context mContext;

	private LinearLayout mPopInfos;
	private TextView mPopTitle;
	private View mPopArrow;
	private HorizontalScrollView mHorizontalScrollView;

	private OnClickListener mViewOnClickListener;

	/**
	 * Sum of the pixel heights of the sections shown so far, starting with the arrow; read by
	 * getTotalHeight.
	 */
	private int mTotalHeight = 0;

	public ProductDetailsSizePopView(Context context) {
		super(context);
		initView(context);
	}

	public ProductDetailsSizePopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProductDetailsSizePopView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		inflate(context, R.layout.pop_sku_details, this);

		mPopInfos = (LinearLayout) findViewById(R.id.pop_infos_ll);
		mPopTitle = (TextView) findViewById(R.id.pop_title);
		mPopArrow = findViewById(R.id.pop_arrow);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.pop_infos_sv);
		findViewById(R.id.pop_close).setOnClickListener(this);

		// The arrow height is counted here, before any data arrives.
		mTotalHeight += mContext.getResources().getDimensionPixelSize(
				R.dimen.product_sku_pop_arrow_height);
	}

	public void setData(ProductStock.Stock productStock) {

		/** 库存数不超过10，显示库存 */
		if (productStock.stock <= 10) {

			// The stock count is formatted into the hint string, and Html.fromHtml renders any
			// markup in it; e.g. stock 3 shows the title and adds its height, while stock 11 skips
			// this block entirely.
			mPopTitle.setVisibility(VISIBLE);
			mPopTitle.setText(Html.fromHtml(String.format(
					mContext.getString(R.string.product_details_sku_hint),
					productStock.stock)));

			mTotalHeight += mContext.getResources().getDimensionPixelSize(
					R.dimen.product_sku_pop_title_height);
		}

		if (productStock.sizeDetails != null) {

			for (int i = 0; i < productStock.sizeDetails.size(); i++) {

				// Only the final row gets islast true; e.g. with three details, indices 0 and 1
				// pass false and index 2 passes true.
				boolean islast = false;
				if (i == productStock.sizeDetails.size() - 1) {
					islast = true;
				}

				/** 尺码名字和测量名字 */
				View subView = new ProductDetailsSizeDetailItemView(mContext,
						productStock.sizeDetails.get(i), islast).build();
				mPopInfos.addView(subView);

			}

			// The scroll height counts only when at least one row was added; a null or empty list
			// leaves the scroll view's visibility and the height untouched.
			if (productStock.sizeDetails.size() > 0) {
				mHorizontalScrollView.setVisibility(View.VISIBLE);
				mTotalHeight += mContext.getResources().getDimensionPixelSize(
						R.dimen.product_sku_pop_scroll_height);
			}
		}

		mPopInfos.requestLayout();
	}

	/**
	 * 弹框对准按钮
	 */
	public void setPopWay(View anchor, int pop) {
		LayoutParams arrowLP = (LayoutParams) mPopArrow.getLayoutParams();
		switch (pop) {
		case POP_LEFT:
			// With no rows the arrow is centred whatever pop asks for; otherwise it sits half the
			// anchor's width from the left edge, e.g. a 120px anchor gives a 60px left margin.
			if (mPopInfos == null || mPopInfos.getChildCount() <= 0) {
				arrowLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
				arrowLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				arrowLP.setMargins(anchor.getWidth() / 2, 0, 0, 0);
			}

			mPopArrow.setLayoutParams(arrowLP);
			break;

		case POP_RIGHT:
			if (mPopInfos == null || mPopInfos.getChildCount() <= 0) {
				arrowLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
				arrowLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				arrowLP.setMargins(0, 0, anchor.getWidth() / 2, 0);
			}

			mPopArrow.setLayoutParams(arrowLP);
			break;

		case POP_CENTER:
			arrowLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mPopArrow.setLayoutParams(arrowLP);
			break;

		default:
			break;
		}
	}

	/**
	 * Forwards the close click only when a listener has been set; otherwise the click is ignored.
	 */
	@Override
	public void onClick(View view) {
		if (mViewOnClickListener != null) {
			mViewOnClickListener.onClick(view);
		}
	}

	public void setViewClickListener(OnClickListener viewOnClickListener) {
		mViewOnClickListener = viewOnClickListener;
	}

	/**
	 * Includes every height added since construction, across all setData calls.
	 */
	public int getTotalHeight() {
		return mTotalHeight;
	}

}
