/*
 * Pages through product images in a ViewPager, one page per URL. When the list is null or empty it
 * shows a single placeholder page instead. Each page's view is cached in mViews, which the
 * constructor pre-fills with nulls so set(position) works. instantiateItem reuses a cached view,
 * or inflates one, starts a Glide load and attaches a click handler that opens
 * ProductDetailImageActivity with the full list. loadImage records load state in the view tag: 0
 * before and on failure, 200 on success.
 */
package com.jalsalia.vsdmj.product.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.ui.activity.ProductDetailImageActivity;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;

import java.util.ArrayList;

public class ImageViewFlowAdapter extends PagerAdapter {

	/**
	 * Zero means the scaled size has not been computed yet; setParamsByDensity fills both on its
	 * first call.
	 */
	int imageWidth;
	int imageHeight;
	
	private Context mContext;
	// 图片url列表
	private ArrayList<String> mImageUrlList;
	// 缓存每一页的视图
	private ArrayList<View> mViews = new ArrayList<View>();
	private Bitmap mDefaultBitmap;
	

	public ImageViewFlowAdapter(Context context, ArrayList<String> imageUrlList) {
		mContext = context;
		mImageUrlList = imageUrlList;

		int nCount = getCount();
		for (int i = 0; i < nCount; i++) {
			mViews.add(null);
		}
		mDefaultBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.new_image_default);

	}

	@Override
	public int getCount() {

		// For example, 3 URLs give 3 pages, while null or an empty list gives 1 placeholder page.
		return mImageUrlList == null || mImageUrlList.size() == 0 ? 1
				: mImageUrlList.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// destroyItem only removes the view from the container and keeps it in mViews, so a page
		// that comes back is re-added rather than reloaded.
		View contentView = mViews.get(position);

		if (contentView != null) {
			container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_image_panel_item, null);
			final View imageItem = contentView;
			final ImageView img=(ImageView)contentView.findViewById(R.id.img);
			container.addView(contentView);
			mViews.set(position, contentView);
			
			// The bounds check sends the placeholder page to the default image, for example
			// position 0 with an empty list.
			if(mImageUrlList!=null&&mImageUrlList.size()>position){
				loadImage(position,imageItem,img);
				imageItem.setOnClickListener(new View.OnClickListener() {

					@Override
	                public void onClick(View v) {
		                Object tag=v.getTag();
		                // loadImage always sets the tag to 0 before loading, so once a page has an
		                // image the click opens the viewer whether or not the load succeeded.
		                if(tag!=null){
		                	int resId=(Integer)v.getTag();
		                	ProductDetailImageActivity.startMe(ImageViewFlowAdapter.this.mContext, mImageUrlList, position);
		                }
	                }

				});
			}else{
				img.setImageBitmap(mDefaultBitmap);
				img.setImageResource(R.drawable.new_image_default);
			}

		}

		return contentView;
	}

	public void loadImage(final int position,final View imageItem,ImageView img){
		String url = mImageUrlList.get(position);
		// Starts the tag at a known "not loaded" value before the asynchronous request.
		imageItem.setTag(0);
		Glide.with(mContext)
		.load(ImageAccuracyUtil
		.getImageUrl(url, ImageAccuracyUtil.MIDDLE))
		.placeholder(R.drawable.dm_product_default_image_viewflow)
		.error(R.drawable.dm_product_default_image_viewflow)
		.diskCacheStrategy(
		DiskCacheStrategy.ALL)
		.listener(
				new RequestListener<String, GlideDrawable>() {

					@Override
	                public boolean onException(
	                        Exception e, String model,
	                        Target<GlideDrawable> target,
	                        boolean isFirstResource) {
						imageItem.setTag(0);
		                // Returning false lets Glide go on to show the error drawable in the view.
		                return false;
	                }

					@Override
	                public boolean onResourceReady(
	                        GlideDrawable resource, String model,
	                        Target<GlideDrawable> target,
	                        boolean isFromMemoryCache, boolean isFirstResource) {
						imageItem.setTag(200);
		                // Returning false lets Glide set the loaded image into the view as usual.
		                return false;
	                }

				})
		.into(img);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public View getItemView(int position) {
		// Positions outside the cache return null, and so do pages not yet instantiated, which are
		// still null.
		if (mViews == null || position < 0 || position >= mViews.size()) {
			return null;
		} else {
			return mViews.get(position);
		}
	}
	
	/**
	 * 调整图片布局高度
	 */
	private void setParamsByDensity(View relativeLayout) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
		if (imageWidth == 0) {
			// Scales a 720x416 design size to the screen width; for example, a 1080-pixel-wide
			// screen gives a step of 1.5 and a size of 1080x624.
			double step = (double) Utils.getScreenWidth(relativeLayout.getContext()) / (double) 720;
			int width = (int) Math.ceil(720 * step);
			int height = (int) Math.ceil(416 * step);
			imageWidth = width;
			imageHeight = height;
		}
		layoutParams.height = imageHeight;
		layoutParams.width = imageWidth;
		layoutParams.gravity = Gravity.CLIP_HORIZONTAL;
		relativeLayout.setLayoutParams(layoutParams);
	}
}
