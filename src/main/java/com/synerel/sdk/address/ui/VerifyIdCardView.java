package com.synerel.sdk.address.ui;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.R;

/**
 * The consignee's real name and id card number, asked for cross-border orders.
 */
public class VerifyIdCardView extends LinearLayout {

	private final EditText mName_ET;
	private final EditText mIdCard_ET;

	public VerifyIdCardView(Context context) {
		this(context, null);
	}

	public VerifyIdCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mName_ET = new EditText(context);
		mName_ET.setHint(R.string.sdk_address_idcard_name_hint);
		mName_ET.setSingleLine(true);
		mIdCard_ET = new EditText(context);
		mIdCard_ET.setHint(R.string.sdk_address_idcard_hint);
		mIdCard_ET.setSingleLine(true);
		mIdCard_ET.setInputType(InputType.TYPE_CLASS_TEXT);
		addView(mName_ET, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mIdCard_ET, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public String getName() {
		return mName_ET.getText().toString().trim();
	}

	public void setName(String name) {
		mName_ET.setText(name);
	}

	public String getIdCard() {
		return mIdCard_ET.getText().toString().trim();
	}

	public void setIdCard(String idCard) {
		mIdCard_ET.setText(idCard);
	}

	/**
	 * True when a name is given and the id card has 18 characters (digits, the last may be X), or
	 * is the masked card loaded unchanged; otherwise shows a tip.
	 */
	public boolean validateVerify() {
		String idCard = getIdCard();
		if (TextUtils.isEmpty(getName())) {
			CartSupport.showTip(getContext(), getContext().getString(R.string.address_edit_tip_no_name));
			return false;
		}
		if (!idCard.contains("*") && !idCard.matches("\\d{17}[0-9Xx]")) {
			CartSupport.showTip(getContext(), getContext().getString(R.string.sdk_address_idcard_error));
			return false;
		}
		return true;
	}
}
