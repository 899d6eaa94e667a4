/*
 * Single entry point each platform implementation exposes to start a share from an Activity.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;

public interface IShare {

    /**
     * @return true:表示相应处理调用成功了
     */
    public boolean share(Activity activity);
}
