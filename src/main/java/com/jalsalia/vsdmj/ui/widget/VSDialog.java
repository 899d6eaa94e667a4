/*
 * Dialog with no title bar whose layout holds a content area, an optional title row and up to
 * three buttons. The constructor loads the layout and looks up the content area and buttons, so
 * every method works right after construction, before show. Callers append content views and turn
 * on buttons through the chained setPositiveButton, setNegativeButton and setMiddleButton
 * overloads, each of which makes its button visible and attaches the click listener.
 * setMiddleButton hides the other two, but a later positive or negative call shows its button
 * again.
 */
package com.jalsalia.vsdmj.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;

public class VSDialog extends Dialog {

    private LinearLayout mContentLayout;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private Button mMiddleButton;

    public VSDialog(Context context) {
        super(context, R.style.myDialogTheme);
        // Requested before setContentView, because a window feature cannot be requested once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_default);
        mContentLayout = (LinearLayout) findViewById(R.id.dialog_content_main);
        mPositiveButton = (Button) findViewById(R.id.dialog_positive_button);
        mNegativeButton = (Button) findViewById(R.id.dialog_negative_button);
        mMiddleButton = (Button) findViewById(R.id.dialog_middle_button);
    }

    @Override
    public void setCancelable(boolean flag) {
        // The flag is ignored, so any call leaves the dialog not cancelable; a dialog that never
        // has setCancelable called keeps the Dialog default.
        super.setCancelable(false);
    }

    public void addView(View view) {
        mContentLayout.addView(view);
    }

    public void setView(View view) {
        // Behaves the same as addView: the view is appended after any existing content, not
        // swapped in.
        mContentLayout.addView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title leaves the title row as the layout defines it; a non-empty one
        // fills the title text and shows the row.
        if (title != null && !"".equals(title)) {
            LinearLayout dialogTitleLayout;
            TextView titleView;

            dialogTitleLayout = (LinearLayout) findViewById(R.id.dialog_title_layout);
            titleView = (TextView) findViewById(R.id.dialog_title);
            titleView.setText(title);
            dialogTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exposes the content area for callers that need to add, lay out or clear its children
     * directly.
     */
    public LinearLayout getContentLayout() {
        return this.mContentLayout;
    }

    /**
     * @param message            正按钮提示。
     * @param textColor          正按钮字体颜色。
     * @param textSize           正按钮字体大小。
     * @param backgroundResource 正按钮背景资源。
     * @param listerner          正按钮点击监听器。
     */
    public VSDialog setPositiveButton(CharSequence message, int textColor, float textSize, int backgroundResource, View.OnClickListener listerner) {
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(message);
        // A zero value means keep the current setting for color, size and background, so a color
        // value of 0 cannot be applied through this overload.
        if (textColor != 0) mPositiveButton.setTextColor(textColor);
        if (0 != textSize) mPositiveButton.setTextSize(textSize);
        if (backgroundResource != 0) mPositiveButton.setBackgroundResource(backgroundResource);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    public VSDialog setPositiveButton(CharSequence message, int backgroundResource, View.OnClickListener listerner) {
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(message);
        // Unlike the five-argument overload, 0 is passed straight to setBackgroundResource, which
        // removes the background.
        mPositiveButton.setBackgroundResource(backgroundResource);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * @param message  正按钮提示。
     * @param listerner 点击监听器。
     */
    public VSDialog setPositiveButton(CharSequence message, View.OnClickListener listerner) {
        mPositiveButton.setVisibility(View.VISIBLE);
        // Only the text and listener change; color, size and background keep whatever the layout
        // or earlier calls set.
        mPositiveButton.setText(message);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    public VSDialog setPositiveButton(int backgroundResource, View.OnClickListener listerner) {
        mPositiveButton.setVisibility(View.VISIBLE);
        // The text stays as the layout or an earlier call set it.
        mPositiveButton.setBackgroundResource(backgroundResource);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * @param listerner 点击监听器。
     */
    public VSDialog setPositiveButton(View.OnClickListener listerner) {
        mPositiveButton.setVisibility(View.VISIBLE);
        // Shows the button with its current text, background and styling.
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * @param message            左按钮提示。
     * @param textColor          左按钮字体颜色。
     * @param textSize           左按钮字体大小。
     * @param backgroundResource 左按钮背景资源。
     * @param listerner          左按钮点击监听器。
     */
    public VSDialog setNegativeButton(CharSequence message, int textColor, float textSize, int backgroundResource, View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(message);
        if (textColor != 0) mNegativeButton.setTextColor(textColor);
        if (0 != textSize) mNegativeButton.setTextSize(textSize);
        if (backgroundResource != 0) mNegativeButton.setBackgroundResource(backgroundResource);
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }

    public VSDialog setNegativeButton(CharSequence message, int backgroundResource, View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(message);
        // Here 0 skips the background change, unlike the matching positive overload.
        if (backgroundResource != 0) mNegativeButton.setBackgroundResource(backgroundResource);
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * @param message  左按钮提示。
     * @param listerner 点击监听器。
     */
    public VSDialog setNegativeButton(CharSequence message, View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(message);
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }

    public VSDialog setNegativeButton(int backgroundResource, View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        // The background is applied unconditionally, so 0 clears it.
        mNegativeButton.setBackgroundResource(backgroundResource);
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * @param listerner 点击监听器。
     */
    public VSDialog setNegativeButton(View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }

    public VSDialog setMiddleButton(CharSequence message, View.OnClickListener listerner) {
        // Hides both side buttons, so the middle one stands alone until a positive or negative
        // setter runs again.
        mNegativeButton.setVisibility(View.GONE);
        mPositiveButton.setVisibility(View.GONE);
        mMiddleButton.setVisibility(View.VISIBLE);
        mMiddleButton.setText(message);
        mMiddleButton.setOnClickListener(listerner);
        return this;
    }
}
