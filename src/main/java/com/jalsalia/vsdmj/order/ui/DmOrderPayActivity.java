/*
 * Empty subclass that gives the app its own pay activity type.
 */
package com.jalsalia.vsdmj.order.ui;

import com.synerel.sdk.order.ui.OrderPayActivity;

public class DmOrderPayActivity extends OrderPayActivity {
}
