/*
 * Shows a list of image URLs as full-screen, swipeable pages with one dot per page. startMe checks
 * the list and position and passes them as intent extras. initView then builds one GalleryImage
 * and one non-clickable radio button per URL, attaches the pager adapter and jumps to the
 * requested page. Each image is loaded through Glide, which records success or failure as a
 * Boolean tag on the inner ImageView. Tapping a failed image retries the load, while tapping a
 * loaded one closes the screen. Page changes keep the checked dot, mCurrentItem and oldPosition in
 * step, and both the back key and the close button finish the activity.
 */
package com.jalsalia.vsdmj.product.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.custom.imgBrowser.GalleryImage;
import com.jalsalia.vsdmj.product.custom.imgBrowser.HackyViewPager;
import com.jalsalia.vsdmj.product.utils.ProductUtils;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailImageActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    public static final String URL_LIST = "urlList";
    public static final String POSITION = "position";

    private ArrayList<String> mUrlList;
    private List<GalleryImage> mViewList;
    private HackyViewPager mViewPager;
    private RadioGroup mIndicator;
    private pageAdapter mAdapter;
    private int mCurrentItem;
    private int mPosition = 0;
    private int oldPosition = 0;
    private RelativeLayout mParentView;

    /**
     * Does nothing for a null or empty list. A position past the last index falls back to the
     * first page, so with 5 URLs a position of 7 opens page 0.
     */
    public static void startMe(Context context, ArrayList<String> urlList, int position) {
        if (urlList == null || urlList.size() <= 0) {
            return ;
        }
        if (position > urlList.size() - 1)
            position = 0;
        Intent intent = new Intent(context, ProductDetailImageActivity.class);
        intent.putExtra(POSITION, position);
        intent.putStringArrayListExtra(URL_LIST, urlList);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.viewpage_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Expects the extras written by startMe; a missing list would fail at the size call below.
        mUrlList = intent.getStringArrayListExtra(URL_LIST);
        mPosition = intent.getIntExtra(POSITION, 0);

        this.findViewById(R.id.close_btn).setOnClickListener(this);
        mIndicator = (RadioGroup) findViewById(R.id.advert_radio);
        mViewList = new ArrayList<GalleryImage>();
        mParentView = (RelativeLayout) findViewById(R.id.parent_view);
        mViewPager = (HackyViewPager) findViewById(R.id.vp);

        int imageCount = mUrlList.size();
        // INVISIBLE hides the single dot but keeps its space in the layout.
        if (imageCount == 1) {
            mIndicator.setVisibility(View.INVISIBLE);
        }

        // Converts 18dp to pixels with rounding; at density 2.0 this is 18 * 2 + 0.5 = 36.5,
        // truncated to 36.
        float scale = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (18
                * scale + 0.5f), (int) (18 * scale + 0.5f));
        for (int i = 0; i < imageCount; i++) {
            GalleryImage imageView = new GalleryImage(this);

            mViewList.add(imageView);

            RadioButton radioButton = new RadioButton(this);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setLayoutParams(lp);
            radioButton.setButtonDrawable(R.drawable.btn_radio_item_select);
            // The button id equals the page index, so mIndicator.check(position) selects the dot
            // for that page.
            radioButton.setId(i);
            radioButton.setClickable(false);
            mIndicator.addView(radioButton);
        }

        // setCurrentItem(0) on a fresh pager does not change the page and so raises no
        // page-selected callback, so the first dot is checked here. Other start positions are
        // checked by onPageSelected.
        if (mPosition == 0 && !mViewList.isEmpty()) {
            mIndicator.check(0);
        }

        mViewPager.setAdapter(new pageAdapter(this));

        // The listener is set before setCurrentItem so that the jump to mPosition reaches the
        // indicator.
        mViewPager
                .setOnPageChangeListener(new MyPageChangeListener());
        mViewPager.setCurrentItem(mPosition);
        loadImage(mPosition);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 加载指定位置的图片，点击时加载失败则重新加载，否则关闭页面
     *
     * @param position
     */
    private void loadImage(final int position) {
        try {
            // The GalleryImage tag holds the resolved URL, while the load state lives in the tag
            // of its inner ImageView.
            final String imageUrl = ProductUtils.getImageUrl(mUrlList.get(position), 0, ProductUtils.imageExistsInCacheCheckerAQ);
            final GalleryImage view = mViewList.get(position);
            view.setTag(imageUrl);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ImageView image = ((GalleryImage) v).getImage();
                        // A false tag means the last load failed, so the image is cleared and the
                        // same URL is requested again. Before any load finishes the tag is unset,
                        // so the unboxing throws and the catch below swallows the click.
                        if (image != null && !(Boolean) image.getTag()) {
                            image.setImageResource(R.drawable.transparent);
                            loadImage(view, imageUrl);
                        } else
                            finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            loadImage(view, imageUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the LARGE variant of the URL with all disk caching, showing a spinner until Glide
     * reports a result. The listener returns false in both cases, so Glide still puts the loaded
     * image or the default error drawable into the view.
     */
    public void loadImage(final GalleryImage view, String imageUrl) {

        view.showProgress();
        Glide.with(this).load(ImageAccuracyUtil.getImageUrl(imageUrl, ImageAccuracyUtil.LARGE)).placeholder(null).
                error(R.drawable.dmj_product_item_default_image).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // This false tag is what makes the next tap on the image retry the load instead of
                // closing the screen.
                view.getImage().setTag(false);
                view.hideProgress();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                view.getImage().setTag(true);
                view.hideProgress();
                return false;
            }
        }).into(view.getImage());
    }

    /**
     * Drops the view and URL lists and detaches child views. mParentView is assumed set because
     * initView always runs first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewList != null) {
            mViewList.clear();
            mViewList = null;
        }
        if (mUrlList != null) {
            mUrlList.clear();
            mUrlList = null;
        }
        if (mViewPager != null)
            mViewPager.removeAllViewsInLayout();
        mParentView.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // The back key is consumed and closes the screen; other keys return false without
            // reaching the superclass.
            case KeyEvent.KEYCODE_BACK:
                goBackWithPostion();
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                goBackWithPostion();
                break;
        }
    }

    /**
     * Only finishes the activity; no result or position is handed back to the caller.
     */
    private void goBackWithPostion() {
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (mViewList != null && mViewList.size() > 0
                && mViewList.size() > oldPosition) {
        }

        // Ignores positions outside the built views, keeping the indicator and position fields
        // within the list.
        if (mViewList != null && mViewList.size() > position) {
            mCurrentItem = position;
            mIndicator.check(position);
            oldPosition = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private class pageAdapter extends PagerAdapter {

        public pageAdapter(Context context) {

        }

        @Override
        public int getCount() {

            // One page per prebuilt view, and zero when the list is gone after onDestroy.
            return (mViewList != null && mViewList.size() > 0) ? mViewList
                    .size() : 0;
        }

        @SuppressLint("WrongCall")
        @Override
        public Object instantiateItem(View container, int position) {

            // Reuses the view built in initView for this index instead of creating one, and
            // reloads its image each time the pager creates the page.
            final GalleryImage transformerImageView = mViewList
                    .get(position);
            ((ViewPager) container).addView(transformerImageView);
            loadImage(position);
            return transformerImageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);

        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity because instantiateItem returns the view itself as the
            // key object.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state of its own.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private boolean mIsFirstInit = true;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (mIsFirstInit) {
                mIsFirstInit = false;
            }
            if (mViewList != null && mViewList.size() > 0) {
            }

            // The dot ids match the page indices, so the selected page's dot is checked directly.
            mIndicator.check(position);
            mCurrentItem = position;
            oldPosition = position;

        }
    }

}
