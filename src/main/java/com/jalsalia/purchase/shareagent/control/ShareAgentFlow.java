/*
 * Opens ShareAgentActivity for a share. No request data goes into the intent, because the activity
 * reads the controller's current request itself.
 */
package com.jalsalia.purchase.shareagent.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalsalia.purchase.shareagent.ui.activity.ShareAgentActivity;

/**
 * Opens the share panel for the controller's current request.
 */
public class ShareAgentFlow {

    public void startShare(Context context) {
        Intent intent = new Intent(context, ShareAgentActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
