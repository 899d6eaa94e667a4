package com.jalsalia.vsdmj.ui.dialog;

import android.content.Context;

/**
 * The app's one blocking progress dialog, shown and hidden by DmAppSupport for the SDK.
 */
public class DmSimpleProgressDialog {

    private static DmProgressDialog sDialog;

    /**
     * Shows a new progress dialog on context, closing the one shown before.
     */
    public static void show(Context context) {
        dismiss();
        sDialog = DmProgressDialog.createDialog(context);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
