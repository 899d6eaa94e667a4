/*
 * Static entry point that forwards each call to a single DefaultWarehouseSupport held in a static
 * field. The static initializer installs a fresh default instance when the class loads, so the
 * field is set before any method runs. setWarehouseSupport lets a host swap in a subclass and
 * ignores null. Every other method simply delegates, so a replacement changes behaviour for all
 * later callers.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public class WarehouseSupport {

    private static DefaultWarehouseSupport mWarehouseSupport;

    static {
        setWarehouseSupport(new DefaultWarehouseSupport());
    }

    public static void setWarehouseSupport(
            DefaultWarehouseSupport warehouseSupport) {
        // Ignoring null keeps the previous instance in place, so the delegating methods never see
        // a null field.
        if (warehouseSupport != null) {
            synchronized (WarehouseSupport.class) {
                WarehouseSupport.mWarehouseSupport = warehouseSupport;
            }
        }
    }

    /**
     * 进入首页
     *
     * @param context
     */
    public static void goHome(Context context) {
        mWarehouseSupport.goHome(context);
    }

    /**
     * 显示进度条
     */
    public static void showProgress(Context context) {
        mWarehouseSupport.showProgress(context);
    }

    /**
     * 隐藏进度条
     */
    public static void hideProgress(Context context) {
        mWarehouseSupport.hideProgress(context);
    }

    /**
     * 显示提示信息
     */
    public static void showTip(Context context, String tipString) {
        mWarehouseSupport.showTip(context, tipString);
    }

    /**
     * 显示错误
     */
    public static void showError(Context context, String errString) {
        mWarehouseSupport.showError(context, errString);
    }

    public static void showSelect(Context context, CharSequence title,
                                  BaseAdapter adapter,
                                  AdapterView.OnItemClickListener onItemClick,
                                  DialogInterface.OnCancelListener onCancelClick) {
        mWarehouseSupport.showSelect(context, title, adapter, onItemClick, onCancelClick);
    }

    /**
     * 获取当前用户的deviceToken
     */
    public static String getDeviceToken() {
        return mWarehouseSupport.getDeviceToken();
    }

    /**
     * 获取当前用户选择的仓库ID
     */
    public static String getWarehouse() {
        // Calls the context-free getWarehouse, so there is no preference lookup like
        // DefaultCartSupport's Context overload unless the installed subclass adds one.
        return mWarehouseSupport.getWarehouse();
    }


    public static String getVipChannel() {
        return mWarehouseSupport.getVipChannel();
    }


    public static String getSource() {
        // Delegates to the installed instance, whereas CartSupport.getSource reads
        // BaseConfig.SOURCE directly.
        return  mWarehouseSupport.getSource();
    }

}
