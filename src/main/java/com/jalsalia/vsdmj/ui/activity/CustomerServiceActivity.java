/*
 * Shows a customer service screen whose phone entries open the system dialer and whose copy entry
 * puts a fixed service account name on the clipboard. The base class takes the layout from
 * provideLayoutResId, and the views are looked up in initView. initListener attaches this activity
 * as the click listener to those views, so it relies on initView having run first. onClick then
 * picks the action from the id of the view that was clicked.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.vsdmj.R;

/**
 * 客服中心
 */
public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivPhone;
    private TextView tvPhone;
    private TextView tvCopyWeixin;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivPhone = (ImageView) findViewById(R.id.ivPhone);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvCopyWeixin = (TextView) findViewById(R.id.tvCopyWeixin);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void initListener() {
        ivPhone.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvCopyWeixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tvPhone:
            case R.id.ivPhone:

                // The number to dial is read from the text shown on screen, so changing that text
                // in the layout changes what is dialed; dashes are removed, e.g. "400-123-4567"
                // becomes "4001234567".
                String phoneNo = tvPhone.getText().toString().replaceAll("-", "");

                // Uri.encode percent-escapes characters such as '#' or '+' so the tel: URI stays
                // valid, and ACTION_DIAL only fills in the dialer, leaving the user to place the
                // call.
                Uri uri = Uri.parse("tel:" + Uri.encode(phoneNo));
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);

                break;
            case R.id.tvCopyWeixin:
                // Before Honeycomb only the older text ClipboardManager with setText exists; later
                // versions take a ClipData through the content ClipboardManager. Both branches
                // copy the same string and show the same toast.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText("VIP_damajia");
                    ToastUtils.showToast("服务号复制成功");
                } else {
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", "VIP_damajia");
                    cmb.setPrimaryClip(clip);
                    ToastUtils.showToast("服务号复制成功");
                }
                break;
        }
    }

    @Override
    public void onLeftClicked() {
        // The base handling runs first, and then this screen is closed.
        super.onLeftClicked();
        finish();
    }

    @Override
    protected String getStatisticsPageName() {
        // Fixed page name reported to the base class's statistics.
        return "app_service";
    }
}
