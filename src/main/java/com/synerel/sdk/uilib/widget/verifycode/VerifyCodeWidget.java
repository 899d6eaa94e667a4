/*
 * init inflates the layout, applies only the styling attributes that are present and wires the
 * request button. A non-null mTimer marks a running countdown. startCount sets it and switches the
 * button to counting, and onFinish and cancleCount clear it and return to the request state. The
 * callback can be set at any time; until then, taps and countdown ends notify no one.
 */
package com.synerel.sdk.uilib.widget.verifycode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.synerel.sdk.customui.R;

/**
 * Verification code input with a request button. The button asks the callback for a code
 * (onRequestVerifiCode); after startCount it shows the seconds left and cannot be tapped until the
 * countdown ends (onTickFinish) or is cancelled.
 */
public class VerifyCodeWidget extends LinearLayout {

	private EditText mEditText;
	private Button mRequestButton;
	private IVerifycationCallback mCallback;
	private CountDownTimer mTimer;
	private String mRequestText;
	private int mRequestColor;
	private int mCountColor;

	public VerifyCodeWidget(Context context) {
		this(context, null);
	}

	public VerifyCodeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		setOrientation(HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.sdk_verification_code_view, this, true);
		View editContainer = findViewById(R.id.edit_container);
		mEditText = (EditText) findViewById(R.id.verification_code);
		mRequestButton = (Button) findViewById(R.id.send_verification_code_button);

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.VerifycationWidget);
		// Each hasValue check leaves the layout's own padding, size or colour in place when the
		// attribute is absent.
		if (a.hasValue(R.styleable.VerifycationWidget_inputPadding)) {
			int padding = a.getDimensionPixelSize(R.styleable.VerifycationWidget_inputPadding, 0);
			editContainer.setPadding(padding, padding, padding, padding);
		}
		if (a.hasValue(R.styleable.VerifycationWidget_inputTextSize)) {
			// getDimension already returns pixels, hence the COMPLEX_UNIT_PX unit, so the size is
			// not scaled a second time.
			mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					a.getDimension(R.styleable.VerifycationWidget_inputTextSize, 0));
		}
		if (a.hasValue(R.styleable.VerifycationWidget_inputTextPadding)) {
			int padding = a.getDimensionPixelSize(R.styleable.VerifycationWidget_inputTextPadding, 0);
			mEditText.setPadding(padding, padding, padding, padding);
		}
		if (a.hasValue(R.styleable.VerifycationWidget_inputTextColor)) {
			mEditText.setTextColor(a.getColor(R.styleable.VerifycationWidget_inputTextColor, 0));
		}
		if (a.hasValue(R.styleable.VerifycationWidget_inputHintColor)) {
			mEditText.setHintTextColor(a.getColor(R.styleable.VerifycationWidget_inputHintColor, 0));
		}
		String hint = a.getString(R.styleable.VerifycationWidget_inputHintText);
		if (hint != null) {
			mEditText.setHint(hint);
		}
		// The button colours and text fall back to the SDK's resources, since showRequestState and
		// startCount apply them on every state change.
		mRequestColor = a.getColor(R.styleable.VerifycationWidget_btnRequestColor,
				getResources().getColor(R.color.sdk_widget_action));
		mCountColor = a.getColor(R.styleable.VerifycationWidget_btnCountColor,
				getResources().getColor(R.color.sdk_widget_disabled));
		mRequestText = a.getString(R.styleable.VerifycationWidget_btnRequestText);
		if (mRequestText == null) {
			mRequestText = getContext().getString(R.string.sdk_verifycode_request);
		}
		Drawable bg = a.getDrawable(R.styleable.VerifycationWidget_btnBg);
		if (bg != null) {
			mRequestButton.setBackgroundDrawable(bg);
		}
		a.recycle();

		mRequestButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled while counting, but the mTimer check also ignores a tap
				// that arrives during a countdown. A tap before setCallback does nothing.
				if (mTimer == null && mCallback != null) {
					mCallback.onRequestVerifiCode();
				}
			}
		});
		// The widget starts in the request state: enabled, with the request colour and text.
		showRequestState();
	}

	public void setCallback(IVerifycationCallback callback) {
		mCallback = callback;
	}

	public void addEditTextWatcher(TextWatcher watcher) {
		mEditText.addTextChangedListener(watcher);
	}

	public String getInputText() {
		// Surrounding spaces are trimmed, so " 1234 " is returned as "1234".
		return mEditText.getText().toString().trim();
	}

	public void clearInput() {
		mEditText.setText("");
	}

	/**
	 * Starts (or restarts) the countdown of the given length in milliseconds.
	 */
	public void startCount(int millis) {
		// Any running timer is cancelled first so two timers never write to the button. The
		// request state that cancleCount shows is overwritten by the next lines.
		cancleCount();
		mRequestButton.setEnabled(false);
		mRequestButton.setTextColor(mCountColor);
		// Seconds are rounded up so the label never shows 0 early: 60000 ms gives 60 and 59500 ms
		// gives (59500 + 999) / 1000 = 60.
		mRequestButton.setText(getContext().getString(R.string.sdk_verifycode_count, (millis + 999) / 1000));
		// Ticks arrive about once a second; the label above covers the time before the first tick.
		mTimer = new CountDownTimer(millis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The same rounding on the remaining time: 58900 ms left shows 59. The cast is
				// needed because millisUntilFinished is a long.
				mRequestButton.setText(getContext().getString(R.string.sdk_verifycode_count,
						(int) ((millisUntilFinished + 999) / 1000)));
			}

			@Override
			public void onFinish() {
				// mTimer is cleared before the callback, so taps work again and a startCount
				// called from onTickFinish finds no timer to cancel.
				mTimer = null;
				showRequestState();
				if (mCallback != null) {
					mCallback.onTickFinish();
				}
			}
		};
		mTimer.start();
	}

	/**
	 * Stops the countdown without onTickFinish; a code can be asked for again at once.
	 */
	public void cancleCount() {
		if (mTimer != null) {
			// cancel stops the timer without onFinish, so onTickFinish is not called on this path.
			mTimer.cancel();
			mTimer = null;
		}
		showRequestState();
	}

	private void showRequestState() {
		// The button is enabled again here; startCount is the only method that disables it.
		mRequestButton.setEnabled(true);
		mRequestButton.setTextColor(mRequestColor);
		mRequestButton.setText(mRequestText);
	}
}
