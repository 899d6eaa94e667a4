/*
 * Hosts the SDK's usable-coupon fragment. Like the admin screen, it opens CouponActivateActivity
 * from the title bar's right button and refreshes the fragment after a successful activation.
 */
package com.jalsalia.vsdmj.vippms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpFrontBack;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.vippms.fragment.DmUsableCouponFragment;

public class DmPmsSelectActivity extends BaseActivity {

    protected DmUsableCouponFragment mCouponFragment;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, DmPmsSelectActivity.class);
        intent.addFlags((context instanceof Activity) ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.pms_select_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showCouponList();
    }

    /**
     * Looks the fragment up by the tag coupon before creating one, so a fragment the manager
     * restored is reused rather than added twice; show makes it visible even if it had been
     * hidden.
     */
    protected void showCouponList() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCouponFragment == null) {
            mCouponFragment = (DmUsableCouponFragment) getSupportFragmentManager().findFragmentByTag("coupon");
        }
        if (mCouponFragment == null) {
            // The cast requires the creator to return a DmUsableCouponFragment for this type;
            // otherwise a ClassCastException is thrown.
            mCouponFragment = (DmUsableCouponFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PMS_UsableCouponFragment);
            transaction.add(R.id.pms_fragment_container, mCouponFragment, "coupon");
        }
        transaction.show(mCouponFragment);
        transaction.commit();
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    public void onRightClicked() {
        CouponActivateActivity.startMe(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // refreshAll runs only when the activation screen returns RESULT_OK for REQUEST_CODE.
        if (requestCode == CouponActivateActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (mCouponFragment != null) {
                mCouponFragment.refreshAll();
            }
        }
    }

    @Override
    protected void enterPage() {
        if (!CpFrontBack.isAwake()) {
        }
    }
}
