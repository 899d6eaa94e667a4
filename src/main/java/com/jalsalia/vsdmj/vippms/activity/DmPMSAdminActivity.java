/*
 * Hosts the coupon list fragment for the user's coupon screen. The fragment comes from the SDK's
 * FragmentCreator or is reused when the fragment manager already holds one, the title bar's right
 * button opens CouponActivateActivity, and a successful activation there refreshes the list.
 */
package com.jalsalia.vsdmj.vippms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpFrontBack;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.vippms.fragment.DmCouponFragment;

public class DmPMSAdminActivity extends BaseActivity {

    private static final String EXTRA_TAB = "tab";
    private static final int TAB_COUPON = 0;
    private static final int TAB_GIFTCARD = 1;

    private DmCouponFragment mCouponFragment;

    /**
     * The three entry points differ only in the tab extra; each adds FLAG_ACTIVITY_NEW_TASK when
     * the context is not an Activity.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, DmPMSAdminActivity.class);
        intent.addFlags((context instanceof Activity) ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void enterCoupon(Context context) {
        Intent intent = new Intent(context, DmPMSAdminActivity.class);
        intent.addFlags((context instanceof Activity) ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_TAB, TAB_COUPON);
        context.startActivity(intent);
    }

    public static void enterGiftCard(Context context) {
        Intent intent = new Intent(context, DmPMSAdminActivity.class);
        intent.addFlags((context instanceof Activity) ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_TAB, TAB_GIFTCARD);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.pms_admin_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After a recreation the fragment manager has already restored the fragment into the
        // container, so it is picked up here instead of adding a second one.
        if (fragmentManager.findFragmentById(R.id.pms_fragment_container) instanceof DmCouponFragment) {
            mCouponFragment = (DmCouponFragment) fragmentManager.findFragmentById(R.id.pms_fragment_container);
        } else {
            // The cast requires the creator to return a DmCouponFragment for this type; otherwise
            // a ClassCastException is thrown.
            mCouponFragment = (DmCouponFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PMS_CouponListFragment);
            transaction.add(R.id.pms_fragment_container, mCouponFragment).commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onRightClicked() {
        CouponActivateActivity.startMe(this);
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        // Returning false keeps title bar control with this activity, which handles both the left
        // and the right click below.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the activation screen triggers a refresh; backing out of that
        // screen leaves the list as it is.
        if (requestCode == CouponActivateActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (mCouponFragment != null) {
                mCouponFragment.refreshCouponList();
            }
        }
    }

    @Override
    protected void enterPage() {
        if (!CpFrontBack.isAwake()) {
        }
    }
}
