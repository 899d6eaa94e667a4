package com.synerel.sdk.pay.ui.activity;

import android.app.Activity;

/**
 * The bank card screen of the wallet. This app has no wallet, so it shows nothing; its name lets
 * reminders stay quiet while it is on top.
 */
public class ChangeBankCardActivity extends Activity {
}
