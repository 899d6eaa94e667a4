/*
 * The basic-measurements step, shown as step 2. initSizeProperties fills the base class's
 * sizePropertyList according to the gender stored in the shared UserSize. initView adds the title
 * text and sets the step indicators so that only page 2 is filled and labelled "2".
 */
package com.jalsalia.vsdmj.ui.fragment;

import android.view.View;

import com.jalsalia.vsdmj.R;

public class UserUpdateSizeFragment2 extends UserUpdateSizeFragmentBase
		implements android.view.View.OnClickListener {

	@Override
	protected void initSizeProperties() {
		// Any value other than "M" (ignoring case) takes the female branch. That branch adds five
		// properties instead of four: it replaces the single "bust" entry with "upperbust" and
		// "lowerbust". Its other entries have different int arrays.
		if ("M".equalsIgnoreCase(userSize.userGender)) {
			sizePropertyList.add(new SizeProperty("shoulder", "肩    宽", "cm",
					new int[] { 45, 70 }));
			sizePropertyList.add(new SizeProperty("bust", "胸    围", "cm",
					new int[] { 100, 180 }));
			sizePropertyList.add(new SizeProperty("waist", "腰    围", "cm",
					new int[] { 85, 150 }));
			sizePropertyList.add(new SizeProperty("hipline", "臀    围", "cm",
					new int[] { 110, 170 }));
		} else {
			sizePropertyList.add(new SizeProperty("shoulder", "肩    宽", "cm",
					new int[] { 35, 50 }));
			sizePropertyList.add(new SizeProperty("upperbust", "上胸围", "cm",
					new int[] { 90, 150 }));
			sizePropertyList.add(new SizeProperty("lowerbust", "下胸围", "cm",
					new int[] { 70, 100 }));
			sizePropertyList.add(new SizeProperty("waist", "腰    围", "cm",
					new int[] { 70, 160 }));
			sizePropertyList.add(new SizeProperty("hipline", "臀    围", "cm",
					new int[] { 90, 155 }));
		}
	}

	protected void initView(View rootView) {
		// tvDesc and the page views are not assigned in this class. They must be ready once
		// super.initView returns, so the super call has to come first.
		super.initView(rootView);
		tvDesc.setText("选择基本信息");
		
		tvPage1.setBackgroundResource(R.drawable.ic_yellow_circle);
		tvPage2.setBackgroundResource(R.drawable.ic_yellow_circle_fill);
		tvPage2.setText("2");
		tvPage3.setBackgroundResource(R.drawable.ic_yellow_circle);
	}

	@Override
	protected String getStatisticsPageName() {
		return "input_size_basic";
	}

}
