package com.jalsalia.vsdmj.ui.dialog;

import android.content.Context;

import com.synerel.sdk.customui.dialog.CustomDialogBuilder;

/**
 * The app's confirm dialog: title, text and up to three buttons, built with the SDK builder.
 */
public class DmCustomDialogBuilder extends CustomDialogBuilder {

    public DmCustomDialogBuilder(Context context) {
        super(context);
    }
}
