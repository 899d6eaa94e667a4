package com.synerel.sdk.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * Static facade that forwards every call to one replaceable DefaultCartSupport. The static
 * initializer installs a default, so calls work before any setCartSupport.
 */
public class CartSupport {
    private static DefaultCartSupport sCartSupport;

    static {
        setCartSupport(new DefaultCartSupport());
    }

    /**
     * A null argument is ignored and the current delegate is kept. Otherwise the latest call
     * replaces the delegate for all later static calls.
     */
    public static void setCartSupport(DefaultCartSupport cartSupport) {
        if (cartSupport != null) {
            synchronized (CartSupport.class) {
                sCartSupport = cartSupport;
            }
        }
    }


    /**
     * 显示商品详情
     *
     * @param context 上下文
     * @param goodsId 商品id
     */
    public static void showProductDetail(Context context, String goodsId) {
        sCartSupport.showProductDetail(context, goodsId);
    }

    /**
     * 从购物车回首页
     *
     * @param context 上下文
     */
    public static void goHome(Context context) {
        sCartSupport.goHome(context);
    }

    /**
     * 显示进度条
     *
     * @param context 上下文
     */
    public static void showProgress(Context context) {
        sCartSupport.showProgress(context);
    }

    /**
     * 隐藏进度条
     *
     * @param context 上下文
     */
    public static void hideProgress(Context context) {
        sCartSupport.hideProgress(context);
    }

    /**
     * 显示信息提示
     *
     * @param context   上下文
     * @param tipString 要显示的提示文字
     */
    public static void showTip(Context context, String tipString) {
        sCartSupport.showTip(context, tipString);
    }

    /**
     * 显示异常提示
     *
     * @param context   上下文
     * @param errString 要显示的异常文字
     */
    public static void showError(Context context, String errString) {
        sCartSupport.showError(context, errString);
    }

    /**
     * 显示对话框
     *
     * @param context        上下文
     * @param title          标题
     * @param onItemClick    列表子项点击事件
     * @param onCancelClick  取消事件
     * @param adapter        数据适配器
     */
    public static void showSelect(Context context, CharSequence title,
                                  BaseAdapter adapter,
                                  AdapterView.OnItemClickListener onItemClick, DialogInterface.OnCancelListener onCancelClick) {
        sCartSupport.showSelect(context, title, adapter, onItemClick, onCancelClick);
    }

    /**
     * 获取设备的唯一id
     *
     * @return 唯一id号
     */
    public static String getDeviceToken() {
        return sCartSupport.getDeviceToken();
    }

    /**
     * 获取当前的仓库信息
     * @param context   上下文
     * @return 获取当前选择的仓库信息
     */
    public static String getWarehouse(Context context) {
        // The delegate is typed DefaultCartSupport, so this reaches its Context overload. That
        // overload reads the saved warehouse preference and falls back to the module default.
        return sCartSupport.getWarehouse(context);
    }

    /**
     * 获取当前的分销渠道
     * @return 渠道
     */
    public static String getVipChannel() {
        return sCartSupport.getVipChannel();
    }

    /**
     * 从{@link BaseConfig}中获取source
     */
    public static String getSource() {
        // Unlike the other methods, this reads BaseConfig.SOURCE directly, so replacing the
        // delegate does not change it.
        return BaseConfig.SOURCE;
    }


    /**
     * 支付成功
     *
     * @param context 上下文
     */
    public static void onPaySuccess(Context context) {
        sCartSupport.onPaySuccess(context);
    }

    /**
     * 支付失败或取消
     *
     * @param context 上下文
     */
    public static void onPayFailed(Context context) {
        sCartSupport.onPayFailed(context);
    }

    /**
     * 前往地区选择页面
     *
     * @param context 上下文
     */
    public static void goResetCity(Context context) {
        sCartSupport.goResetCity(context);
    }

    /**
     * 返回用户中心
     *
     * @param context 上下文
     */
    public static void backPersonalCenter(Context context) {
        sCartSupport.backPersonalCenter(context);
    }


    /**
     * 获取当前app的名称
     */
    public static String getAppName() {
        return sCartSupport.getAppName();
    }

    /**
     *  购买更多该品牌的商品可免邮
     * @param context 上下文
     * @param brandId        品牌id
     */
    public static void buyMore4FreeShippingFee(Context context, String brandId) {
        sCartSupport.buyMore4FreeShippingFee(context, brandId);
    }



}
