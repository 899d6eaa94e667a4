/*
 * Collects a confirm dialog's texts, listeners and cancel settings through chained setters that
 * each return the builder, and turns them into a Dialog in build(). Every build() call makes a new
 * Dialog from the current values, so the builder can be reused.
 */
package com.synerel.sdk.customui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.customui.R;

/**
 * Builds the SDK's confirm dialog: an optional title, a text and up to three buttons (left, middle,
 * right). A button shows only when it has a non-empty label. A tap calls the button's listener, if
 * any, and then dismisses the dialog.
 */
public class CustomDialogBuilder {

	private final Context mContext;
	private CharSequence mTitle;
	private CharSequence mText;
	private CharSequence mLeftText;
	private CharSequence mMidText;
	private CharSequence mRightText;
	private DialogInterface.OnClickListener mLeftListener;
	private DialogInterface.OnClickListener mMidListener;
	private DialogInterface.OnClickListener mRightListener;
	/**
	 * Cancelable unless setCancelable(false) is called; this decides whether a back press can
	 * cancel the dialog and reach mOnCancelListener.
	 */
	private boolean mCancelable = true;
	private DialogInterface.OnCancelListener mOnCancelListener;

	public CustomDialogBuilder(Context context) {
		mContext = context;
	}

	public CustomDialogBuilder title(String title) {
		mTitle = title;
		return this;
	}

	/**
	 * Resource ids are resolved at once through mContext, so an unknown id throws here and not in
	 * build().
	 */
	public CustomDialogBuilder title(int titleRes) {
		return title(mContext.getString(titleRes));
	}

	public CustomDialogBuilder text(String text) {
		mText = text;
		return this;
	}

	public CustomDialogBuilder text(int textRes) {
		return text(mContext.getString(textRes));
	}

	public CustomDialogBuilder leftBtn(String label, DialogInterface.OnClickListener listener) {
		mLeftText = label;
		mLeftListener = listener;
		return this;
	}

	public CustomDialogBuilder leftBtn(int labelRes, DialogInterface.OnClickListener listener) {
		return leftBtn(mContext.getString(labelRes), listener);
	}

	/**
	 * The middle button has only a resource form, and its label is resolved here in the same way.
	 */
	public CustomDialogBuilder midBtn(int labelRes, DialogInterface.OnClickListener listener) {
		mMidText = mContext.getString(labelRes);
		mMidListener = listener;
		return this;
	}

	public CustomDialogBuilder rightBtn(String label, DialogInterface.OnClickListener listener) {
		mRightText = label;
		mRightListener = listener;
		return this;
	}

	public CustomDialogBuilder rightBtn(int labelRes, DialogInterface.OnClickListener listener) {
		return rightBtn(mContext.getString(labelRes), listener);
	}

	public CustomDialogBuilder setCancelable(boolean cancelable) {
		mCancelable = cancelable;
		return this;
	}

	public CustomDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mOnCancelListener = listener;
		return this;
	}

	public Dialog build() {
		Dialog dialog = new Dialog(mContext);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(mContext).inflate(R.layout.sdk_custom_dialog, null);

		TextView titleTv = (TextView) view.findViewById(R.id.custom_dialog_title_tv);
		// An empty or null title leaves the title view as the layout defines it.
		if (!TextUtils.isEmpty(mTitle)) {
			titleTv.setText(mTitle);
			titleTv.setVisibility(View.VISIBLE);
		}
		((TextView) view.findViewById(R.id.dialog_simple_text_tv)).setText(mText);

		// Each button passes its own which code to the listener: left BUTTON_NEGATIVE, middle
		// BUTTON_NEUTRAL, right BUTTON_POSITIVE. One listener can therefore serve all three.
		bindButton(dialog, (Button) view.findViewById(R.id.custom_dialog_btns_left_bt), mLeftText, mLeftListener,
				DialogInterface.BUTTON_NEGATIVE);
		bindButton(dialog, (Button) view.findViewById(R.id.custom_dialog_btns_mid_bt), mMidText, mMidListener,
				DialogInterface.BUTTON_NEUTRAL);
		bindButton(dialog, (Button) view.findViewById(R.id.custom_dialog_btns_right_bt), mRightText, mRightListener,
				DialogInterface.BUTTON_POSITIVE);

		dialog.setContentView(view);
		dialog.setCancelable(mCancelable);
		// Dismissing through a button does not count as a cancel, so this listener runs only on a
		// back press or other cancel, not after a button tap.
		dialog.setOnCancelListener(mOnCancelListener);
		return dialog;
	}

	private void bindButton(final Dialog dialog, Button button, CharSequence label,
							final DialogInterface.OnClickListener listener, final int which) {
		// A null or empty label hides the button and drops its listener; for example, leftBtn("",
		// l) gives no left button.
		if (TextUtils.isEmpty(label)) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(label);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs while the dialog is still showing, and the dismiss follows
				// even if no listener was set.
				if (listener != null) {
					listener.onClick(dialog, which);
				}
				dialog.dismiss();
			}
		});
	}
}
