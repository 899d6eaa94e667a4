/*
 * Provides a tappable sort control that cycles through no order, ascending and descending,
 * changing its icon and label colour to match. Each click advances the state and then tells the
 * SortTypeListener the new type; setSortType and clearType change the state without telling it.
 * When the view is built from XML, the label comes from the first SortButton styleable attribute;
 * the one-argument constructor leaves it unset.
 */
package com.jalsalia.vsdmj.product.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;

public class SortButton extends LinearLayout {

	private ImageView icon;
	private TextView text;
	/**
	 * Current state; it starts as NULL in init and must stay non-null, since a switch on a null
	 * enum throws NullPointerException.
	 */
	private SortType sortType;
	private SortTypeListener listener;

	public interface SortTypeListener {

		void onSortTypeChanged(View v, SortType type);
	}

	public enum SortType {
		NULL, ASCEND, DESCEND
	}

	public SortButton(Context context) {
		super(context);
		init(context);
	}

	public SortType getSortType() {
		return sortType;
	}

	/**
	 * Updates the icon and colour to match the given type without calling the listener.
	 */
	public void setSortType(SortType sortType) {
		this.sortType = sortType;
		switch (sortType) {
		case NULL:
			icon.setImageResource(R.drawable.ic_order_none);
			text.setTextColor(getResources().getColor(R.color.dm_c1a));
			break;

		case ASCEND:
			icon.setImageResource(R.drawable.ic_order_ascen);
			text.setTextColor(getResources().getColor(R.color.dmj_home_section_sub_text));
			break;

		case DESCEND:
			icon.setImageResource(R.drawable.ic_order_desc);
			text.setTextColor(getResources().getColor(R.color.dmj_home_section_sub_text));
			break;
		}
	}

	public SortButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		initText(context, attrs);
	}

	public SortButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		initText(context, attrs);
	}

	public void setSortTypeListener(SortTypeListener sortTypeListener) {
		this.listener = sortTypeListener;
	}

	/**
	 * Same visual result as setSortType(SortType.NULL), and also does not notify the listener.
	 */
	public void clearType() {
		sortType = SortType.NULL;
		icon.setImageResource(R.drawable.ic_order_none);
		text.setTextColor(getResources().getColor(R.color.dm_c1a));
	}

	private void init(Context context) {
		sortType = SortType.NULL;

		LayoutInflater.from(context).inflate(R.layout.layout_sort_button, this);
		icon = (ImageView) findViewById(R.id.icon);
		text = (TextView) findViewById(R.id.text);

		// Clicks step from NULL to ASCEND to DESCEND and back to NULL; e.g. three taps starting
		// from NULL report ASCEND, DESCEND, then NULL.
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (sortType) {
				case NULL:
					sortType = SortType.ASCEND;
					icon.setImageResource(R.drawable.ic_order_ascen);
					text.setTextColor(getResources().getColor(R.color.dmj_home_section_sub_text));
					break;

				case ASCEND:
					sortType = SortType.DESCEND;
					icon.setImageResource(R.drawable.ic_order_desc);
					text.setTextColor(getResources().getColor(R.color.dmj_home_section_sub_text));
					break;

				case DESCEND:
					sortType = SortType.NULL;
					icon.setImageResource(R.drawable.ic_order_none);
					text.setTextColor(getResources().getColor(R.color.dm_c1a));
					break;
				}

				// The listener runs after the switch, so the type it receives is the new order.
				if (listener != null) {
					listener.onSortTypeChanged(v, sortType);
				}
			}
		});
	}

	private void initText(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SortButton);
		// first attribute of the SortButton styleable holds the label text
		String textStr = typedArray.getString(0);
		text.setText(textStr);
		// Returns the TypedArray to the shared pool; it must not be read after this.
		typedArray.recycle();
	}

	/**
	 * The colour set here lasts until the next state change, which resets it to the colour for
	 * that state.
	 */
	public void setTextColor(int color) {
		if (text != null) {
			text.setTextColor(color);
		}
	}
}
