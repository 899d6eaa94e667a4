/*
 * Cart-module default built on DefaultModuleSupport. It looks up the warehouse id in stored
 * preferences first and falls back to the inherited value. Its free-shipping hook only shows the
 * brand id as a long toast and logs a message asking for an override.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.util.Log;

import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.base.utils.ToastUtils;

public class DefaultCartSupport extends DefaultModuleSupport {
    public DefaultCartSupport() {
    }

    @Override
    public String getWarehouse() {
        return super.getWarehouse();
    }

    /**
     * 获取当前仓库id
     */
    public String getWarehouse(Context context) {
        // The empty-string default lets a missing key and a stored empty value both reach the
        // inherited fallback below.
        String warehousePreference=PreferenceUtils.getValue(context, "warehouse_preference_name", "warehouse_preference_warehouse_key", "");
        if(warehousePreference==null || warehousePreference.length()==0){
            warehousePreference=super.getWarehouse();
        }
        return warehousePreference;
    }

    /**
     *  购买更多该品牌的商品可免邮
     * @param context 上下文
     * @param brandId        品牌id
     */
    public void buyMore4FreeShippingFee(Context context, String brandId){
        ToastUtils.showLongToast(brandId);
        Log.d("DefaultCartSupport", "购买更多的<" + brandId + ">可免邮~\\(≧▽≦)/~");
        Log.d("DefaultCartSupport", "请覆写DefaultCartSupport#buyMore4FreeShippingFee");
    }
}
