/*
 * Collects a feedback message under one of three category labels and sends it through the CMS
 * controller. Tapping a label stores its text in title and shows only that label's underline. A
 * TextWatcher keeps the character counter current. Submit sends the trimmed text, with the first
 * label as the fallback category; success closes the screen and failure leaves it open with a
 * toast. The right title button opens MyFeedBackActivity.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.control.cms.CMSCreator;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rlLabel1, rlLabel2, rlLabel3;
    TextView tvLabel1, tvLabel2, tvLabel3;
    View vLine1, vLine2, vLine3;
    EditText etContent;
    TextView tvCount;
    TextView tvSubmit;
    /**
     * Used as the counter's denominator. For example, 12 typed characters show as "12/480".
     */
    static final int MAX_NUM = 480;
    /**
     * Stays null until a label is tapped. Submit then falls back to the first label's text.
     */
    String title;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        rlLabel1 = (RelativeLayout) findViewById(R.id.rlLabel1);
        rlLabel2 = (RelativeLayout) findViewById(R.id.rlLabel2);
        rlLabel3 = (RelativeLayout) findViewById(R.id.rlLabel3);
        tvLabel1 = (TextView) findViewById(R.id.tvLabel1);
        tvLabel2 = (TextView) findViewById(R.id.tvLabel2);
        tvLabel3 = (TextView) findViewById(R.id.tvLabel3);
        vLine1 = findViewById(R.id.vLine1);
        vLine2 = findViewById(R.id.vLine2);
        vLine3 = findViewById(R.id.vLine3);
        etContent = (EditText) findViewById(R.id.etContent);
        etContent.setMaxEms(MAX_NUM);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
    }

    @Override
    protected void initListener() {
        rlLabel1.setOnClickListener(this);
        rlLabel2.setOnClickListener(this);
        rlLabel3.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter counts the raw length, including spaces, while submit sends the
                // trimmed text. Padding is therefore counted but not sent.
                tvCount.setText(s.length() + "/" + MAX_NUM);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlLabel1: {
                // Each label case sets title and shows only its own underline. Tapping the same
                // label twice changes nothing.
                title = tvLabel1.getText().toString();
                vLine1.setVisibility(View.VISIBLE);
                vLine2.setVisibility(View.GONE);
                vLine3.setVisibility(View.GONE);
                break;
            }
            case R.id.rlLabel2: {
                title = tvLabel2.getText().toString();
                vLine2.setVisibility(View.VISIBLE);
                vLine1.setVisibility(View.GONE);
                vLine3.setVisibility(View.GONE);
                break;
            }
            case R.id.rlLabel3: {
                title = tvLabel3.getText().toString();
                vLine3.setVisibility(View.VISIBLE);
                vLine2.setVisibility(View.GONE);
                vLine1.setVisibility(View.GONE);
                break;
            }
            case R.id.tvSubmit: {
                // Whitespace-only input counts as empty and is rejected with a toast, so no
                // request is sent.
                if (etContent.getText().toString().trim().length() > 0) {
                    // Nothing blocks a second tap while a request is in flight, so repeated taps
                    // each send their own request.
                    CMSCreator.getCMSController().requestCreateFeedBack(TextUtils.isEmpty(title) ? tvLabel1.getText().toString() : title, etContent.getText().toString().trim(), new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            ToastUtils.showLongToast("反馈提交成功");
                            // The field is cleared before finishing, which also resets the counter
                            // through the watcher.
                            etContent.setText("");
                            finish();
                        }

                        @Override
                        public void onFailed(VipAPIStatus error) {
                            // On failure the text and chosen label are kept, so the user can
                            // resubmit without retyping.
                            super.onFailed(error);
                            ToastUtils.showToast(error.getMessage());
                        }
                    });
                } else {
                    ToastUtils.showToast("反馈内容不能为空哦");
                }
                break;
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getStatisticsPageName() {
        return "feedback";
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        MyFeedBackActivity.startMe(this);
        // The slide-in-from-bottom animation replaces the default transition for the opened
        // screen.
        overridePendingTransition(R.anim.dmj_slide_in_bottom, android.R.anim.fade_out);
    }
}
