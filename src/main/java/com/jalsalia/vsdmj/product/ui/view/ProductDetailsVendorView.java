/*
 * Shows who to contact about a product's delivery and lets the user tap the phone row to open the
 * dialer. setData picks one of three cases: direct-ship wording with phone and extension, plain
 * customer-service wording, or a hidden phone row when no vendor is given. onClick reads the
 * number back from mVendorTel, so the number dialled is the text last put there.
 */
package com.jalsalia.vsdmj.product.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.StringUtils;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.model.entity.ProductInfo;

public class ProductDetailsVendorView extends RelativeLayout implements
		View.OnClickListener {

	private Context mContext;

	private TextView mVendorName;
	private TextView mVendorTips;
	private TextView mVendorTel;
	private TextView mVendorTelExt;
	private View mLayout_vendor_tel;

	public ProductDetailsVendorView(Context context) {
		super(context);
		initView(context);
	}

	public ProductDetailsVendorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProductDetailsVendorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		inflate(context, R.layout.product_details_panel_vendor, this);

		mVendorName = (TextView) findViewById(R.id.pro_vendor_name);
		mVendorTips = (TextView) findViewById(R.id.pro_vendor_tips);
		mVendorTel = (TextView) findViewById(R.id.pro_vendor_tel);
		mVendorTelExt = (TextView) findViewById(R.id.pro_vendor_tel_ext);
		mLayout_vendor_tel = findViewById(R.id.layout_vendor_tel);
		mLayout_vendor_tel.setOnClickListener(this);
	}

	public void setData(boolean isInd, ProductInfo.Vendor vendor) {
		if (vendor == null) {
			mLayout_vendor_tel.setVisibility(View.GONE);
		} else if (isInd) {
			mVendorName.setText("品牌商家直发");
			mVendorTips.setText("如需帮助请联系品牌客服");

			if (!StringUtils.isEmpty(vendor.phone)) {
				mVendorTel.setText(vendor.phone);
				mVendorTel.setVisibility(View.VISIBLE);
			} else {
				mVendorTel.setVisibility(View.GONE);
			}

			if (!StringUtils.isEmpty(vendor.phoneExtension)) {
				mVendorTelExt.setText("转分机号" + vendor.phoneExtension);
				mVendorTelExt.setVisibility(View.VISIBLE);
			} else {
				mVendorTelExt.setVisibility(View.GONE);
			}

		} else {
			// Here the phone is shown as the tip line, and mVendorTel is hidden but still filled,
			// so a tap on the row dials that same number.
			mVendorName.setText("联系客服");
			mVendorTips.setText(vendor.phone);

			mVendorTel.setText(vendor.phone);
			mVendorTel.setVisibility(View.GONE);
			mVendorTelExt.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_vendor_tel) {
			// Hyphens are stripped and the rest is URI-encoded before the tel: URI is built;
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
			String phoneNo = mVendorTel.getText().toString()
					.replaceAll("-", "");
			Uri uri = Uri.parse("tel:" + Uri.encode(phoneNo));
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			mContext.startActivity(it);
		}
	}

}
