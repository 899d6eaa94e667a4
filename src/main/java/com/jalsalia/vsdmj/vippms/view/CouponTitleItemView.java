/*
 * Header row with a title line and a help button. The button is shown only with the can-not-use
 * title and opens CouponHelpActivity when tapped.
 */
package com.jalsalia.vsdmj.vippms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.vippms.activity.CouponHelpActivity;

public class CouponTitleItemView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private TextView mTitleTv;
    private TextView mBtnHelp;


    public CouponTitleItemView(Context context) {
        super(context);
        initView(context);
    }

    public CouponTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.view_pms_coupon_list_title_item, this);

        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBtnHelp = (TextView) findViewById(R.id.btn_help);
        // The help button starts hidden and stays hidden until setData(false) is called.
        mBtnHelp.setVisibility(View.GONE);
        mBtnHelp.setOnClickListener(this);
    }

    /**
     * true selects coupon_title_can_use and hides the help button; false selects
     * coupon_title_can_not_use and shows it.
     */
    public void setData(boolean canUse) {
        int titleString = R.string.coupon_title_can_use;
        if (!canUse) {
            titleString = R.string.coupon_title_can_not_use;
            mBtnHelp.setVisibility(View.VISIBLE);
        }else{
            mBtnHelp.setVisibility(View.GONE);
        }
        mTitleTv.setText(titleString);
    }

    @Override
    public void onClick(View v) {
        // Only the help button is matched; clicks reported from any other view do nothing.
        if (v == mBtnHelp) {
            CouponHelpActivity.startMe(mContext);
        }
    }
}
