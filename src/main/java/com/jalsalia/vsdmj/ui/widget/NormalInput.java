/*
 * Wraps one single-line EditText filling the layout's width. Both constructors share init, so the
 * field exists before any caller uses getEditText.
 */
package com.jalsalia.vsdmj.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A one-line text field; callers set the hint and read the text through getEditText().
 */
public class NormalInput extends LinearLayout {

    private EditText mEditText;

    public NormalInput(Context context) {
        super(context);
        init(context);
    }

    public NormalInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from both constructors, so an inflated or coded instance has the same child.
     */
    private void init(Context context) {
        mEditText = new EditText(context);
        // Single-line mode keeps Enter from adding new lines.
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return mEditText;
    }
}
