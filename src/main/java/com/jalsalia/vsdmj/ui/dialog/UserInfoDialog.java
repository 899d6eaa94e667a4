package com.jalsalia.vsdmj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.jalsalia.vsdmj.R;

/**
 * Choice dialog along the bottom edge, full width, with the content of the given layout.
 */
public class UserInfoDialog extends Dialog {

    public UserInfoDialog(Context context, int layoutResId) {
        super(context, R.style.myDialogTheme);
        setContentView(layoutResId);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
