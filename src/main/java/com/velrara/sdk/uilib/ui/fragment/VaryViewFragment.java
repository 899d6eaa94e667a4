/*
 * Base fragment that wraps the view from provideDataView() in a VaryViewHelper during initView and
 * forwards data, empty, loading and error requests to it. onDestroy releases the helper. A helper
 * subclass set with setVaryViewHelper before initView replaces the default. If that subclass
 * cannot be built, the default is used and nothing is logged.
 */
package com.velrara.sdk.uilib.ui.fragment;

import android.view.View;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.velrara.sdk.uilib.support.helper.VaryViewHelper;

/**
 * 同时拥有VaryView的Fragment基类
 *
 */
public abstract class VaryViewFragment extends BaseFragment {

    protected Class<? extends VaryViewHelper> varyViewHelperClass;

    protected VaryViewHelper varyViewHelper;

    /**
     * Read only in initView, so it must be set before that call. Passing null restores the default
     * helper.
     */
    public void setVaryViewHelper(Class<? extends VaryViewHelper> viewHelper) {
        this.varyViewHelperClass = viewHelper;
    }

    /**
     * rootView is not used here. The helper wraps whatever provideDataView() returns, which is
     * called a second time when a custom helper fails.
     */
    @Override
    protected void initView(View rootView) {
        if (varyViewHelperClass == null) {//使用默认
            varyViewHelper = new VaryViewHelper(provideDataView());
        } else {
            try {
                // A custom class needs a public constructor taking one View. Any exception from
                // lookup or construction falls back to the default VaryViewHelper.
                varyViewHelper = varyViewHelperClass.getConstructor(View.class).newInstance(provideDataView());
            } catch (Exception ignored) {
                varyViewHelper = new VaryViewHelper(provideDataView());
            }
        }
    }

    @Override
    public void onDestroy() {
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
        // Requires initView to have run, since varyViewHelper is null until then and this call
        // would throw NullPointerException.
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
