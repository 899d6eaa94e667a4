/*
 * Help screen that only inflates its layout and closes from the title bar's left button.
 */
package com.jalsalia.vsdmj.vippms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.vsdmj.R;

public class CouponHelpActivity extends BaseActivity {

    public static void startMe(Context context) {
        Intent intent = new Intent(context, CouponHelpActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; from an
        // Activity no flag is added.
        intent.addFlags((context instanceof Activity) ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.pms_help_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }
}
