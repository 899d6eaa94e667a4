package com.jalsalia.vsdmj.product.ui.widget.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * T is the root view type that getPullRootView returns, so callers get it without casting.
 */
public interface IPullToZoom<T extends View> {

    /**
     * 从自定义配置中读取变量
     *
     * @param a attrs
     */
    void handleStyledAttributes(TypedArray a);

    /***
     * 是否在缩放状态
     * @return
     */
    boolean isZooming();


    /**
     * 是否有Parallax效果
     *
     * @return
     */
    boolean isParallax();

    boolean isHideHeader();

    /**
     * 是否支持PullToZoom功能
     * @return
     */
    boolean isPullToZoomEnabled();

    /**
     * 获取实现IPullToZoom的根View对象
     * @return
     */
    T getPullRootView();


    /**
     * 获取PullToZoom的ZoomView
     * @return
     */
    View getZoomView();

    /**
     * 获取PullToZoom的HeaderView
     * @return
     */
    View getHeaderView();

}
