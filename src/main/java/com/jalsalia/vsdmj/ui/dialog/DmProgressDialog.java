/*
 * Supplies a progress dialog: createDialog styles it with a fixed theme, fills it from a layout
 * and centres its window, while show and dismiss only pass through to Dialog.
 */
package com.jalsalia.vsdmj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.jalsalia.vsdmj.R;

public class DmProgressDialog extends Dialog {

    public DmProgressDialog(Context context) {
        super(context);
    }

    public DmProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builds a centered progress dialog from dialog_progress. Back cancels it, touches outside do
     * not. Each call creates and returns a new instance.
     */
    public static DmProgressDialog createDialog(Context context) {
        DmProgressDialog customProgressDialog = new DmProgressDialog(context, R.style.CustomUIStyle_SimpleProgressDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        customProgressDialog.setCancelable(true);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setContentView(view);
        // Edits the window's attribute object directly after setContentView; the dialog is
        // returned unshown, so callers must call show themselves.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }


    public void show() {
        super.show();
    }

    public void dismiss() {
        super.dismiss();
    }

}
