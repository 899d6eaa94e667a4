/*
 * Base activity that hands the view returned by provideDataView() to a VaryViewHelper in initView
 * and forwards data, empty, loading and error requests to it. onDestroy then releases the helper.
 * A helper subclass registered through setVaryViewHelper replaces the default class. The show
 * overloads pass null for any omitted message or listener.
 */
package com.velrara.sdk.uilib.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.velrara.sdk.uilib.support.helper.VaryViewHelper;

/**
 * 同时拥有StateView的Activity基类
 *
 */
public abstract class VaryViewActivity extends BaseActivity {

    protected Class<? extends VaryViewHelper> varyViewHelperClass;

    protected VaryViewHelper varyViewHelper;

    /**
     * Takes effect only if called before initView, which reads the class once. Null keeps the
     * default helper.
     */
    public void setVaryViewHelper(Class<? extends VaryViewHelper> viewHelper) {
        this.varyViewHelperClass = viewHelper;
    }

    /**
     * provideDataView() is called once per construction attempt, so it runs twice when a custom
     * helper fails and the default is built instead.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        if (varyViewHelperClass == null) {//使用默认
            varyViewHelper = new VaryViewHelper(provideDataView());
        } else {
            try {
                // A custom class needs a public constructor taking a single View. If lookup or
                // construction throws, the exception is logged and the default helper is used.
                varyViewHelper = varyViewHelperClass.getConstructor(View.class).newInstance(provideDataView());
            } catch (Exception ignored) {
                Log.w("VaryViewActivity", "Cannot create " + varyViewHelperClass.getName(), ignored);
                varyViewHelper = new VaryViewHelper(provideDataView());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if initView never ran.
        if (varyViewHelper != null) {
            varyViewHelper.releaseVaryView();
        }
    }

    public abstract View provideDataView();

    /**
     * 显示数据布局
     */
    public void showDataView() {
        // Every show method needs initView to have run first. Until then varyViewHelper is null
        // and the call throws NullPointerException.
        varyViewHelper.showDataView();
    }

    /**
     * 显示空数据布局
     */
    public void showEmptyView() {
        varyViewHelper.showEmptyView(null);
    }

    /**
     * 显示空数据布局
     */
    public void showEmptyView(String message) {
        varyViewHelper.showEmptyView(message);
    }

    /**
     * 显示加载数据布局
     */
    public void showLoadingView() {
        varyViewHelper.showLoadingView(null);
    }

    /**
     * 显示加载数据布局
     */
    public void showLoadingView(String message) {
        varyViewHelper.showLoadingView(message);
    }

    /**
     * 显示错误数据布局
     */
    public void showErrorView() {
        varyViewHelper.showErrorView(null, null);
    }

    /**
     * 显示错误数据布局
     */
    public void showErrorView(View.OnClickListener listener) {
        varyViewHelper.showErrorView(null, listener);
    }

    /**
     * 显示错误数据布局
     */
    public void showErrorView(String message) {
        varyViewHelper.showErrorView(message, null);
    }

    /**
     * 显示错误数据布局
     */
    public void showErrorView(String message, View.OnClickListener listener) {
        varyViewHelper.showErrorView(message, listener);
    }
}
