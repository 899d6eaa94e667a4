package com.synerel.sdk.customui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the SDK's screens: a support FragmentActivity whose lifecycle methods BaseActivity
 * overrides.
 */
public abstract class LifeCycleHandledActivity extends FragmentActivity {
}
