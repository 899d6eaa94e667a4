/*
 * Recycler adapter for the product list, with an optional header and a footer. The footer switches
 * between a loading state and a no-more-data state. Every item view is a ProductAdapterItem. When
 * a header exists, bind positions are shifted down by one before the base class looks up data. A
 * static flag shared by all instances signals whether promotion countdowns should refresh, and
 * recycled product items have their timer cancelled.
 */
package com.jalsalia.vsdmj.product.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velrara.sdk.uilib.support.commonadapter.BaseAdapterModel;
import com.velrara.sdk.uilib.support.commonadapter.recyclerview.CommonRecyclerViewAdapter;
import com.velrara.sdk.uilib.support.commonadapter.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.ui.widget.ProductAdapterItem;
import com.jalsalia.vsdmj.utils.Logger;

import java.util.List;

public class ProductRecyclerAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {
	/**
	 * ProductRecyclerItemModel.getDataType() returns this, so its items map to this type.
	 */
	public static final int TYPE_PRODUCT_LIST_ITEM = 6041;
	private Context context;
	private List<BaseAdapterModel> modelList;
	/**
	 * Static, so one value is shared by every adapter instance and outlives any single adapter.
	 */
	private static boolean isShowItemTimer = false;//用来控制是否需要刷新TextView里的促销倒计时

	public ProductRecyclerAdapter(Context context, List<BaseAdapterModel> data) {
		super(context, data);
		this.context = context;
		this.modelList = data;
        // Both views are inflated with a null parent, so the XML root's layout params are not
        // applied at this point.
        mFooterView = LayoutInflater.from(context).inflate(R.layout.dmj_product_list_footer, null);
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.dmj_product_list_header, null);
	}

	@Override
	public RecyclerViewAdapterItem initAdapterItem(int type) {
        // The type argument is ignored, so every requested item type gets the same
        // ProductAdapterItem.
        return new ProductAdapterItem(context);
	}

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 得去掉头部才是 datamodelList里索引对应的位置,设置了头部之后才让适配器调父类里设置数据
        if (mHeaderView != null) {
            // E.g. with a header, adapter position 1 binds data index 0 and position 5 binds index
            // 4.
            super.onBindItemHolder(viewHolder, position - 1);
        } else {
            super.onBindItemHolder(viewHolder, position);
        }
    }
    
    /**
     * Affects all adapters at once because the field is static.
     */
    public static void setIsShowItemTimer(boolean showTimer){
    	isShowItemTimer = showTimer;
    }
    
    public static boolean getIsShowItemTimer(){
    	return isShowItemTimer;
    }
    
    /**
     * Loading state: progress and loading text fully opaque, no-more-data text transparent and
     * gone. If the footer was cleared, it is re-inflated and the list refreshed first.
     */
    public void showFooter() {
        Logger.e("", "========= showFooter");
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(context).inflate(R.layout.dmj_product_list_footer, null);
            notifyDataSetChanged();
        }
        // Needed because hideFooter and its animation end leave the footer GONE.
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.findViewById(R.id.dmj_product_list_footer_progress).setAlpha(1.0f);
        mFooterView.findViewById(R.id.dmj_product_list_footer_no_more_data).setAlpha(0.0f);
        TextView textview_loading = (TextView) mFooterView.findViewById(R.id.dmj_product_list_footer_text);
        textview_loading.setVisibility(View.VISIBLE);
        textview_loading.setAlpha(1.0f);
        textview_loading.setText(R.string.loading_tips);
        mFooterView.findViewById(R.id.dmj_product_list_footer_no_more_data).setVisibility(View.GONE);
    }

    public void hideFooter() {
        Logger.e("", "========= hideFooter");
        // Slides the footer out over 4000 ms, then hides it and halves its height (measured size
        // when wrap-content or match-parent), e.g. 120 px becomes 60; each further call halves it again.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.abc_slide_out_bottom);
        animation.setDuration(4000);
        // The animation only moves the drawn view; the layout change waits for onAnimationEnd.
        mFooterView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				ViewGroup.LayoutParams des = mFooterView.getLayoutParams();

				if (des.height < 0) {
					des.height = mFooterView.getHeight();
				}
				des.height = des.height/2;

				mFooterView.setLayoutParams(des);
				mFooterView.setVisibility(View.GONE);
				
			}
		});
    }
    
    public View getFooter(){
        return mFooterView;
    }
    

    /**
     * The header is inflated only when absent, but notifyDataSetChanged runs either way, so rows
     * rebind with the one-position header shift.
     */
    public void showHeader() {
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(context).inflate(R.layout.dmj_product_list_header, null);
            mHeaderView.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    public View getHeader() {
        return mHeaderView;
    }

    public TextView getHeaderTextView() {
	    // Precondition: the header must exist; with mHeaderView null this call throws
	    // NullPointerException.
	    return (TextView) mHeaderView.findViewById(R.id.dmj_product_list_top_timer_bar);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only product item holders have a timer. Cancelling it on recycle stops a countdown from
        // running on for a row that is about to show another product.
        if (holder instanceof ProductAdapterItem) {
            ProductAdapterItem body = (ProductAdapterItem) holder;
            body.cancelTimer();
        }
    }
    
    /**
     * No-more-data state: progress and loading text made transparent, and the no-more-data text
     * shown. Like showFooter, a cleared footer is re-inflated and the list refreshed first.
     */
    public void showNoMoreView(String text) {
        Logger.e("", "======= showNoMoreView");
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(context).inflate(R.layout.dmj_product_list_footer, null);
            notifyDataSetChanged();
        }
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.findViewById(R.id.dmj_product_list_footer_progress).setAlpha(0.0f);
        mFooterView.findViewById(R.id.dmj_product_list_footer_text).setAlpha(0.0f);
        TextView lyt_no_more_data = (TextView) mFooterView.findViewById(R.id.dmj_product_list_footer_no_more_data);
        lyt_no_more_data.setAlpha(0.5f);
        lyt_no_more_data.setVisibility(View.VISIBLE);

        // Fades the no-more-data text from the 0.5 alpha set just above to fully opaque over 1000
        // ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(lyt_no_more_data, "alpha", 0.5f, 1);
        alpha.setDuration(1000);
        alpha.start();
    }


}
