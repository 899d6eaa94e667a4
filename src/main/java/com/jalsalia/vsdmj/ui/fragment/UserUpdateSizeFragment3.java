/*
 * The additional-measurements step, shown as step 3. It uses its own layout instead of the base
 * one. For either gender it adds the same five property keys, but the male and female int arrays
 * differ for height, upperarm and foot. initView fills only the third indicator and relabels Next
 * with the completion text.
 */
package com.jalsalia.vsdmj.ui.fragment;

import android.view.View;

import com.jalsalia.vsdmj.R;

public class UserUpdateSizeFragment3 extends UserUpdateSizeFragmentBase implements
		android.view.View.OnClickListener {

	@Override
	protected int provideLayoutResId() {
		// This replaces the layout that UserUpdateSizeFragmentBase would otherwise provide. Every
		// view the base class looks up must therefore also exist in this layout.
		return R.layout.fragment_user_update_size_base2;
	}

	@Override
	protected void initSizeProperties() {
		// As in step 2, any userGender other than "M" (ignoring case) gets the female arrays, for
		// example {20, 30} for foot instead of {20, 40}.
		if ("M".equalsIgnoreCase(userSize.userGender)) {
			sizePropertyList.add(new SizeProperty("height", "身    高", "cm",
					new int[] { 150, 220 }));
			sizePropertyList.add(new SizeProperty("weight", "体    重", "kg",
					new int[] { 60, 150 }));
			sizePropertyList.add(new SizeProperty("upperarm", "上臂围", "cm",
					new int[] { 30, 100 }));
			sizePropertyList.add(new SizeProperty("thigh", "大腿围", "cm",
					new int[] { 20, 100 }));
			sizePropertyList.add(new SizeProperty("foot", "脚    长", "cm",
					new int[] { 20, 40 }));
		} else {
			sizePropertyList.add(new SizeProperty("height", "身    高", "cm",
					new int[] { 150, 200 }));
			sizePropertyList.add(new SizeProperty("weight", "体    重", "kg",
					new int[] { 60, 150 }));
			sizePropertyList.add(new SizeProperty("upperarm", "上臂围", "cm",
					new int[] { 20, 100 }));
			sizePropertyList.add(new SizeProperty("thigh", "大腿围", "cm",
					new int[] { 20, 100 }));
			sizePropertyList.add(new SizeProperty("foot", "脚    长", "cm",
					new int[] { 20, 30 }));
		}
	}

	protected void initView(View rootView) {
		super.initView(rootView);
		tvDesc.setText("录入更多信息");

		tvPage1.setBackgroundResource(R.drawable.ic_yellow_circle);
		tvPage2.setBackgroundResource(R.drawable.ic_yellow_circle);
		tvPage3.setBackgroundResource(R.drawable.ic_yellow_circle_fill);
		tvPage3.setText("3");

		// Only the button text changes here. What a click does still comes from the base class.
		tvNext.setText("完成录入");
	}
}
