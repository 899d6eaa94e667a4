/*
 * Supplies Glide's global setup. applyOptions installs a disk cache whose directory and size come
 * from GlideLoader's static fields. It also sets the view tag id Glide uses to store requests.
 * Both callbacks look up an optional extra module class named in the "ExtGlideModule" meta-data
 * and call its matching method by reflection. One instance of that class, held in
 * mExtModuleInstance, is shared between the two calls.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.synerel.sdk.base.R;

import java.io.File;
import java.lang.reflect.Method;

public class SDKGlideModule implements GlideModule {

    public Object mExtModuleInstance;
    public SDKGlideModule()
    {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Expected to hold the fully qualified class name of an extra module that has its own
        // applyOptions and registerComponents methods.
        String extGlideModuleClz = (String)AndroidUtils.getMetaData("ExtGlideModule");

        // Any failure in lookup, instantiation or invocation is caught and printed, and the SDK's
        // own cache setup below still runs.
        if(!TextUtils.isEmpty(extGlideModuleClz) || mExtModuleInstance!=null)
        {
            //初始化扩展的GlideModule
            try
            {
                Class clz = Class.forName(extGlideModuleClz);
                Method applyOptions = clz.getDeclaredMethod("applyOptions",Context.class,GlideBuilder.class);
                // Created on first use through the no-argument constructor, then reused, so both
                // callbacks act on the same object.
                mExtModuleInstance = mExtModuleInstance==null?clz.newInstance():mExtModuleInstance;

                applyOptions.invoke(mExtModuleInstance,context,builder);

            }catch (Throwable e)
            {
                e.printStackTrace();
            }
        }


        // The values are copied into the factory here, so later changes to GlideLoader's statics
        // do not reach this cache.
        SDKCacheDiskCacheFactory diskCacheFactory  = new SDKCacheDiskCacheFactory(GlideLoader.mGlideCachePath, GlideLoader.mGlideCacheMaxSize );
        builder.setDiskCache(diskCacheFactory);

        // Glide stores each view's request under this resource id instead of the view's default
        // tag, leaving setTag free for other code.
        ViewTarget.setTagId(R.id.glide_tag_id);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

        String extGlideModuleClz = (String)AndroidUtils.getMetaData("ExtGlideModule");
        if(!TextUtils.isEmpty(extGlideModuleClz))
        {
            try {
                Class clz = Class.forName(extGlideModuleClz);

                Method registerComponents = clz.getDeclaredMethod("registerComponents",Context.class,Glide.class);
                mExtModuleInstance = mExtModuleInstance==null?clz.newInstance():mExtModuleInstance;
                registerComponents.invoke(mExtModuleInstance,context,glide);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the cache directory and any missing parents lazily, when Glide first asks for it.
     */
    static public final class SDKCacheDiskCacheFactory extends DiskLruCacheFactory{

        public SDKCacheDiskCacheFactory(final String diskCachePath, int diskCacheSize) {
            super(new CacheDirectoryGetter() {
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


}
