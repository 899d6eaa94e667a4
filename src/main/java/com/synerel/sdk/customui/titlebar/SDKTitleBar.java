/*
 * Builds a three-part title bar from its own layout and styles it from the SDKTitleBar XML
 * attributes. init inflates the children, reads the attributes, fills the left, right and title
 * parts through setSide, and then registers this view as the click listener of the three text
 * views. The public setters reuse setSide, so parts set in XML and parts set from code follow the
 * same visibility and icon-sizing rules. onClick forwards a tap only after a listener has been
 * set.
 */
package com.synerel.sdk.customui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.customui.R;

/**
 * The SDK's title bar: a left button, a centred title and a right button. Each side shows a label,
 * an icon or both, and is hidden when it has neither. Without leftLabel/leftIcon attributes the left
 * side is a back label. Taps go to the ISDKTitleBar set with setSDKTitlebarListener.
 */
public class SDKTitleBar extends RelativeLayout implements View.OnClickListener {

	private TextView mLeftTv;
	private TextView mTitleTv;
	private TextView mRightTv;
	/**
	 * The view that setRightVisibility shows or hides; setSide changes only mRightTv inside it, so
	 * hiding this view hides the right part whatever its label.
	 */
	private View mRightContainer;
	/**
	 * Square icon size in pixels from the leftIconSize/rightIconSize attributes; 0 means setSide
	 * uses the icon's intrinsic size or its 24dp fallback.
	 */
	private int mLeftIconSize;
	private int mRightIconSize;
	private ISDKTitleBar mListener;

	public SDKTitleBar(Context context) {
		this(context, null);
	}

	public SDKTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SDKTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/** A bar of wrap_content height keeps its own height instead of filling its parent. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST and UNSPECIFIED heights are both replaced by the fixed title bar height, so the
		// children never set the bar's height; only an exact height from the parent is kept.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.sdk_titlebar_min_height), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void init(AttributeSet attrs) {
		// attachToRoot is true, so the layout's views become children of this bar, and the
		// findViewById calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.sdk_titlebar, this, true);
		mLeftTv = (TextView) findViewById(R.id.titlebar_left_tv);
		mTitleTv = (TextView) findViewById(R.id.titlebar_title_tv);
		mRightTv = (TextView) findViewById(R.id.titlebar_right_tv);
		mRightContainer = findViewById(R.id.titlebar_right_container);
		// A background given in XML is kept; the default colour only fills in when none was set.
		if (getBackground() == null) {
			setBackgroundColor(getResources().getColor(R.color.sdk_titlebar_bg));
		}
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.sdk_titlebar_min_height));

		// When the view is built from code, attrs is null and no attribute has a value, so the
		// left part becomes the back label, the right part is hidden and the title is empty.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SDKTitleBar);
		// The icon sizes must be read before any setSide or setLeft call below, because those
		// calls pass them on.
		mLeftIconSize = a.getDimensionPixelSize(R.styleable.SDKTitleBar_leftIconSize, 0);
		mRightIconSize = a.getDimensionPixelSize(R.styleable.SDKTitleBar_rightIconSize, 0);
		if (a.hasValue(R.styleable.SDKTitleBar_leftTextColor)) {
			mLeftTv.setTextColor(a.getColor(R.styleable.SDKTitleBar_leftTextColor, 0));
		}
		if (a.hasValue(R.styleable.SDKTitleBar_leftTextSize)) {
			// getDimension already returns pixels, so the unit must be PX; a plain setTextSize
			// would read the value as sp and scale it a second time.
			mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.SDKTitleBar_leftTextSize, 0));
		}
		if (a.hasValue(R.styleable.SDKTitleBar_rightTextColor)) {
			mRightTv.setTextColor(a.getColor(R.styleable.SDKTitleBar_rightTextColor, 0));
		}
		if (a.hasValue(R.styleable.SDKTitleBar_rightTextSize)) {
			mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.SDKTitleBar_rightTextSize, 0));
		}
		if (a.hasValue(R.styleable.SDKTitleBar_titleTextColor)) {
			mTitleTv.setTextColor(a.getColor(R.styleable.SDKTitleBar_titleTextColor, 0));
		}
		// Setting either leftLabel or leftIcon replaces the back label; a left side that has an
		// icon but no label still shows.
		if (a.hasValue(R.styleable.SDKTitleBar_leftLabel) || a.hasValue(R.styleable.SDKTitleBar_leftIcon)) {
			setSide(mLeftTv, a.getString(R.styleable.SDKTitleBar_leftLabel),
					a.getDrawable(R.styleable.SDKTitleBar_leftIcon),
					a.getInt(R.styleable.SDKTitleBar_leftIconAlign, 0), mLeftIconSize);
		} else {
			setLeft(R.string.sdk_titlebar_back, 0, 0);
		}
		setSide(mRightTv, a.getString(R.styleable.SDKTitleBar_rightLabel),
				a.getDrawable(R.styleable.SDKTitleBar_rightIcon),
				a.getInt(R.styleable.SDKTitleBar_rightIconAlign, 0), mRightIconSize);
		setTitle(a.getString(R.styleable.SDKTitleBar_title));
		// All getString and getDrawable reads happen above, because the TypedArray must not be
		// read after recycle.
		a.recycle();

		// The listeners are registered last, and taps that arrive before setSDKTitlebarListener is
		// called are dropped by onClick.
		mLeftTv.setOnClickListener(this);
		mTitleTv.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
	}

	public void setSDKTitlebarListener(ISDKTitleBar listener) {
		mListener = listener;
	}

	public void setTitle(String title) {
		mTitleTv.setText(title);
	}

	public void setTitle(int titleRes) {
		mTitleTv.setText(titleRes);
	}

	/**
	 * @param labelRes string id, 0 for no label
	 * @param iconRes  drawable id, 0 for no icon
	 * @param align    where the icon sits beside the label (Gravity.RIGHT, TOP, BOTTOM; else left)
	 */
	public void setLeft(int labelRes, int iconRes, int align) {
		setSide(mLeftTv, labelRes != 0 ? getResources().getString(labelRes) : null,
				iconRes != 0 ? getResources().getDrawable(iconRes) : null, align, mLeftIconSize);
	}

	public void setRight(int labelRes, int iconRes, int align) {
		setSide(mRightTv, labelRes != 0 ? getResources().getString(labelRes) : null,
				iconRes != 0 ? getResources().getDrawable(iconRes) : null, align, mRightIconSize);
	}

	public void setRight(String label, Drawable icon, int align) {
		setSide(mRightTv, label, icon, align, mRightIconSize);
	}

	public void setRightVisibility(int visibility) {
		mRightContainer.setVisibility(visibility);
	}

	private void setSide(TextView side, CharSequence label, Drawable icon, int align, int iconSize) {
		// With no label and no icon, the part is hidden and its old text and icons stay in place;
		// a later call that has content replaces them and makes the part visible again.
		if (TextUtils.isEmpty(label) && icon == null) {
			side.setVisibility(View.GONE);
			return;
		}
		side.setText(label);
		if (icon != null) {
			// Fallback edge in pixels; for example, at density 2.0 an icon without an intrinsic
			// size, such as one reporting -1, gets 48 by 48.
			int defSize = (int) (24 * getResources().getDisplayMetrics().density);
			// A positive iconSize gives a square icon; otherwise each dimension falls back on its
			// own, first to the intrinsic size and then to defSize.
			int width = iconSize > 0 ? iconSize : (icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : defSize);
			int height = iconSize > 0 ? iconSize : (icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : defSize);
			// setCompoundDrawables draws each icon at its current bounds, so the icon must have
			// bounds first or it may not show.
			icon.setBounds(0, 0, width, height);
		}
		// Each branch passes null for the other three sides, so a null icon or a new align clears
		// any icon placed by an earlier call; values other than RIGHT, TOP or BOTTOM, such as 0,
		// put the icon on the left.
		switch (align) {
			case Gravity.RIGHT:
				side.setCompoundDrawables(null, null, icon, null);
				break;
			case Gravity.TOP:
				side.setCompoundDrawables(null, icon, null, null);
				break;
			case Gravity.BOTTOM:
				side.setCompoundDrawables(null, null, null, icon);
				break;
			default:
				side.setCompoundDrawables(icon, null, null, null);
				break;
		}
		side.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (mListener == null) {
			return;
		}
		// The part is found by comparing the clicked view with each stored view, so only these
		// three registered views can trigger a callback.
		if (v == mLeftTv) {
			mListener.onLeftClicked();
		} else if (v == mRightTv) {
			mListener.onRightClicked();
		} else if (v == mTitleTv) {
			mListener.onTitleClicked();
		}
	}
}
