/*
 * Wraps Glide image loading behind one RequestManager, bound to an Application, Activity or
 * Fragment at construction. Static fields hold the disk-cache directory and size. By default the
 * directory is built from external storage and the package name, and callers may replace either
 * value. The glide module reads those fields when it sets up the disk cache. Load methods send a
 * URL into an ImageView, a Bitmap target or a downloaded File.
 */
package com.synerel.sdk.base.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.base.BaseApplication;

import java.io.File;

/**
 * 异步图片加载封装类
 */
@SuppressWarnings("rawtypes")
public class GlideLoader {
    /**
     * Default value for mGlideCacheMaxSize, passed as the size argument to the disk cache factory.
     */
    static public final int DEFAULT_CACHE_MAX_SIZE = 308224000;
    static public String mGlideCachePath;
    static public int mGlideCacheMaxSize;

    static
    {
        // Runs when the class is loaded, so BaseApplication.getAppContext() must already return a
        // context by then. The path ends with a separator, e.g. <external
        // storage>/Android/data/<package>/imageCache/.
        mGlideCachePath = Environment.getExternalStorageDirectory() + File.separator +
                "Android/data" + File.separator + BaseApplication.getAppContext().getPackageName()
                + File.separator
                + "imageCache" + File.separator;
        mGlideCacheMaxSize = DEFAULT_CACHE_MAX_SIZE;
    }

    /**
     * The glide module reads these statics when it builds the disk cache and passes the values
     * into the factory by value. A change therefore reaches only a cache built after it.
     */
    static public void resetCachePathConfig(String glideCachePath)
    {
        mGlideCachePath = glideCachePath;
    }

    static public void resetCacheSizeConfig(int maxCacheSize)
    {
        mGlideCacheMaxSize = maxCacheSize;
    }

    static public final class SDKDiskCacheFactory extends DiskLruCacheFactory{

        /**
         * The directory is created only when Glide asks for it, and mkdirs also creates any
         * missing parent folders.
         */
        public SDKDiskCacheFactory(final String diskCachePath, int diskCacheSize) {
            super(new DiskLruCacheFactory.CacheDirectoryGetter() {
                @Override
                public File getCacheDirectory() {
                    File cacheDirectory = new File(diskCachePath);
                    if (!cacheDirectory.exists())
                        cacheDirectory.mkdirs();
                    return cacheDirectory;
                }
            }, diskCacheSize);
        }
    }


    private RequestManager glideRequest;

    /**
     * Glide.with ties the requests to the lifecycle of the object passed in: the whole
     * application, an activity or a support fragment.
     */
    public GlideLoader(Application context)
    {
        glideRequest = Glide.with(context);
    }

    public GlideLoader(Activity activity)
    {
        glideRequest = Glide.with(activity);
    }

    public GlideLoader(Fragment fragment)
    {
        glideRequest = Glide.with(fragment);
    }

    public void setCachePath(String diskCachepPath)
    {
    }
    /**
     * 基本的load图片到imageview 中
     * @param imgUrl  图片的 url 地址
     * @param defaultImgResID 加载图片前 占位图的drawable res id 加载出错时也会显示此图
     * @param isNeedCrossFade 是否以渐现的方式显示图片
     * @param imageView  加载图片的view
     */
    public void loadIntoImageViewAsyn(String imgUrl, int defaultImgResID,boolean isNeedCrossFade, ImageView imageView)
    {
        // Changes the view's own layout params in place, so a WRAP_CONTENT height stays
        // MATCH_PARENT for later layouts of that view.
        if(imageView.getLayoutParams().height== ViewGroup.LayoutParams.WRAP_CONTENT)
            imageView.getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
        // The two branches differ only in crossFade. Both center-crop the image and show the same
        // drawable as placeholder and on error.
        if(isNeedCrossFade) {
            glideRequest.load(imgUrl)
                    .centerCrop()
                    .crossFade()
                    .placeholder(defaultImgResID)
                    .error(defaultImgResID)
                    .into(imageView);
        }
        else{
            glideRequest.load(imgUrl)
                    .centerCrop()
                    .placeholder(defaultImgResID)
                    .error(defaultImgResID)
                    .into(imageView);
        }
    }

    /**
     * 供第三方view 加载使用
     * @param imgUrl 图片地址
     * @param defaultImgResID 默认占位图片
     * @param target  自定义的target
     */
    public  void loadAsBitmapAsyn(String imgUrl, int defaultImgResID , SimpleTarget<Bitmap> target)
    {
         // Only a placeholder is set here, with no error drawable, so what the target sees on
         // failure depends on its own handling.
         glideRequest.load(imgUrl)
                .asBitmap()
                .placeholder(defaultImgResID)
                .into(target);
    }
    public  void loadAsFileAsyn(String imgUrl, SimpleTarget<File> imageTarget)
    {
         // downloadOnly hands the target the file in Glide's disk cache instead of a decoded
         // image.
         glideRequest.load(imgUrl)
                .downloadOnly(imageTarget);
    }

    public RequestManager getGlideRequestManager() {
        return glideRequest;
    }
}
