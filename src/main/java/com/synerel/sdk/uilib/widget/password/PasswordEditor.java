/*
 * init inflates the layout, applies the styled attributes, caps the input length and wires three
 * listeners. On every edit the text watcher shows or hides the clear button and recolours the two
 * rule tips through updateRequireTips. The show/hide switch calls setShowPasswordModel, which
 * swaps the input type. mShowPassword is the only toggled state and always matches the input type
 * last set.
 */
package com.synerel.sdk.uilib.widget.password;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.customui.R;

/**
 * Password input with a clear button and a show/hide switch. A password is valid when its length
 * lies between passwordMinLength and passwordMaxLength (6 and 20 by default) and it has no white
 * space. With checkValidate the two rules are listed under the input and light up when met.
 */
public class PasswordEditor extends LinearLayout {

	private static final int DEFAULT_MIN_LENGTH = 6;
	private static final int DEFAULT_MAX_LENGTH = 20;

	private EditText mEditText;
	private TextView mClearView;
	private TextView mMaskView;
	private View mRequireTips;
	private TextView mLengthRequire;
	private TextView mFormatRequire;
	private int mMinLength = DEFAULT_MIN_LENGTH;
	private int mMaxLength = DEFAULT_MAX_LENGTH;
	private boolean mShowPassword;

	public PasswordEditor(Context context) {
		this(context, null);
	}

	public PasswordEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * The child views are looked up before the attributes are read, because the hint, the filter
	 * and the tip texts are applied to them.
	 */
	private void init(AttributeSet attrs) {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.sdk_password_view, this, true);
		mEditText = (EditText) findViewById(R.id.password_edit);
		mClearView = (TextView) findViewById(R.id.password_close);
		mMaskView = (TextView) findViewById(R.id.password_mask);
		mRequireTips = findViewById(R.id.password_require_tips);
		mLengthRequire = (TextView) findViewById(R.id.length_require);
		mFormatRequire = (TextView) findViewById(R.id.format_require);

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordEditor);
		Drawable bg = a.getDrawable(R.styleable.PasswordEditor_passwordWidgetBg);
		if (bg != null) {
			setBackgroundDrawable(bg);
		}
		String hint = a.getString(R.styleable.PasswordEditor_passwordHint);
		mEditText.setHint(hint != null ? hint : getContext().getString(R.string.sdk_password_hint));
		mMinLength = a.getInt(R.styleable.PasswordEditor_passwordMinLength, DEFAULT_MIN_LENGTH);
		mMaxLength = a.getInt(R.styleable.PasswordEditor_passwordMaxLength, DEFAULT_MAX_LENGTH);
		boolean checkValidate = a.getBoolean(R.styleable.PasswordEditor_checkValidate, false);
		a.recycle();

		// setFilters replaces any filters set in the layout. With the default of 20, a 21st typed
		// or pasted character is cut off, so the length rule can only fail by being too short.
		mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
		// The length tip shows the configured bounds; with the defaults it reads the lengths 6 and
		// 20.
		mLengthRequire.setText(getContext().getString(R.string.sdk_password_length_require, mMinLength, mMaxLength));
		// The tips are recoloured on every edit even while hidden, so turning them visible later
		// would show current colours.
		mRequireTips.setVisibility(checkValidate ? VISIBLE : GONE);

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mClearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
				updateRequireTips();
			}
		});
		mClearView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires the watcher above, which hides this button and turns
				// both tips off.
				mEditText.setText("");
			}
		});
		mMaskView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setShowPasswordModel(!mShowPassword);
			}
		});
		// This runs last so the field starts masked with the show label. Coloring the tips for the
		// empty start text turns both off: length 0 is below the default minimum and the format
		// tip needs a non-empty password.
		setShowPasswordModel(false);
		updateRequireTips();
	}

	/**
	 * Shows the password as plain text (true) or masked (false).
	 */
	public void setShowPasswordModel(boolean show) {
		mShowPassword = show;
		// The cursor position is saved before setInputType and then put back, so toggling
		// visibility leaves the cursor where it was.
		int selection = mEditText.getSelectionEnd();
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
		// The bounds check skips a selection of -1 (no cursor) or one past the current text.
		if (selection >= 0 && selection <= mEditText.length()) {
			mEditText.setSelection(selection);
		}
		// The label names what the next tap does: hide while the text is shown, show while it is
		// masked.
		mMaskView.setText(show ? R.string.sdk_password_hide : R.string.sdk_password_show);
	}

	public void addTextChangedListener(TextWatcher watcher) {
		mEditText.addTextChangedListener(watcher);
	}

	public String getPassword() {
		return mEditText.getText().toString();
	}

	public boolean isValidPassword() {
		// For example, "abc def12" has 9 characters, so its length is valid, but the space makes
		// it invalid.
		return isValidLength(getPassword()) && hasNoSpace(getPassword());
	}

	private boolean isValidLength(String password) {
		return password.length() >= mMinLength && password.length() <= mMaxLength;
	}

	private boolean hasNoSpace(String password) {
		for (int i = 0; i < password.length(); i++) {
			// Character.isWhitespace also rejects tabs and line breaks, not only the space
			// character.
			if (Character.isWhitespace(password.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private void updateRequireTips() {
		String password = getPassword();
		int on = getResources().getColor(R.color.sdk_require_on);
		int off = getResources().getColor(R.color.sdk_require_off);
		mLengthRequire.setTextColor(isValidLength(password) ? on : off);
		// hasNoSpace is true for an empty string, so the extra length check keeps the format tip
		// off until something is typed. "abc" lights the format tip but not the length tip.
		mFormatRequire.setTextColor(password.length() > 0 && hasNoSpace(password) ? on : off);
	}
}
