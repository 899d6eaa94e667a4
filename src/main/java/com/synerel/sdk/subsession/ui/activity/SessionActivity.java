/*
 * Hosts session steps as fragments in one container view, caching each created fragment by step id
 * and showing one at a time. initView takes the container id and starting step from the subclass
 * and shows that step; later moves pass through gotoFragment, called directly, by nextFragment
 * with the step SubSessionFlow gives, or by backFragment for a cached step. mCurrentFragment and
 * mCurrentFragmentIndex hold the visible step.
 */
package com.synerel.sdk.subsession.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.subsession.R;
import com.synerel.sdk.subsession.flow.SubSessionFlow;
import com.synerel.sdk.subsession.ui.fragment.SessionFragment;

public abstract class SessionActivity extends BaseActivity implements IFragmentContainer, View.OnClickListener {

    /**
     * Intent extra key for the step id the activity opens with.
     */
    public static final String CUR_FREGMENT = "cur_fregment";

    protected SessionFragment mCurrentFragment = null;

    private int mContainerId;

    protected SDKTitleBar mTitleBar;

    protected int mCurrentFragmentIndex;

    /**
     * Fragments by step id; nothing removes entries, so a revisited step reuses its instance.
     */
    protected SparseArray<SessionFragment> mFragments = new SparseArray<SessionFragment>(4);

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContainerId = getRootViewId();
        mTitleBar = (SDKTitleBar) findViewById(R.id.title);
        mCurrentFragmentIndex = getCurFragment();
        initFragments(mCurrentFragmentIndex);
    }

    /**
     * 初始化fragment.主要创建fragment，并把fragment添加到fragstruction中
     */
    private void initFragments(int fragment) {
        // getFragment already added the fragment in its own transaction; this one only shows it. A
        // null fragment, from an unknown id or a container id of 0, throws.
        mCurrentFragment = getFragment(fragment);
        if (mCurrentFragment == null) {
            throw new RuntimeException("default fragment can not be null!");
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(mCurrentFragment);
        ft.commitAllowingStateLoss();
        mCurrentFragment.setUserVisibleHint(true);
    }

    /**
     * 通过ID获取相应的fragment
     */
    protected SessionFragment getFragment(int fragmentKey) {
        SessionFragment fragment = mFragments.get(fragmentKey);
        // Creation happens once per id and only when a container id exists.
        if (fragment == null && mContainerId != 0) {
            fragment = produceFragment(fragmentKey);

            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                mFragments.put(fragmentKey, fragment);
                fragment.setFragmentContainer(this);
                ft.add(mContainerId, fragment);
                ft.commitAllowingStateLoss();
            }
        }
        return fragment;
    }

    /**
     * 返回到指定的某个fragment,必须是fragstruction中已存在的fragment
     *
     * @param fragmentKey 返回到指定的fragment
     * @param bundle      传递的数据
     * @return false 该fragment不存在,不做处理
     */
    protected boolean backFragment(int fragmentKey, Bundle bundle) {
        boolean ret = false;
        // Only created steps can be returned to: an activity opened at FRAGMENT_FIND_PASSWORD
        // never built FRAGMENT_LOGIN, so going back from it returns false.
        if (mFragments.get(fragmentKey) != null) {
            gotoFragment(fragmentKey, bundle);
            ret = true;
        }
        return ret;
    }

    /**
     * 跳转到流程中的下一个fragment
     */
    @Override
    public void nextFragment(final Bundle nextFragBundle) {

        int currentFragment = mCurrentFragment.getFragmentId();
        int nextFragment = getSessionFlow().getNextFragment(currentFragment);

        // FRAGMENT_NONE after the last step of a chain makes this a no-op.
        if (nextFragment != IFragmentContainer.FRAGMENT_NONE) {
            gotoFragment(nextFragment, nextFragBundle);
        }

    }


    /**
     * go to fragment.
     */
    @Override
    public void gotoFragment(final int whichFrag, Bundle argument) {
        // Set even when no fragment is produced, so changeTitle follows the requested id.
        mCurrentFragmentIndex = whichFrag;
        mCurrentFragment = getFragment(whichFrag);
        if (mCurrentFragment != null) {
            mCurrentFragment.addBundleData(argument);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);

            // All cached fragments but the target are hidden, so one step stays visible.
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment fragment = mFragments.valueAt(i);
                if (mCurrentFragment != fragment) {
                    ft.hide(fragment);
                    fragment.setUserVisibleHint(false);
                } else {
                    ft.show(fragment);
                    fragment.setUserVisibleHint(true);
                }
            }

            ft.commitAllowingStateLoss();
        }

        changeTitle();
    }

    protected void changeTitle() {

    }

    protected final boolean back() {
        return onBack();
    }

    @Override
    public final void onBackPressed() {
        if (mCurrentFragment != null) {
            mCurrentFragment.onBackPressed();
        }
        // The fragment is notified first; when back() finds no earlier step, the inherited back
        // handling runs.
        if (!back()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initListener() {
        mTitleBar.findViewById(R.id.titlebar_left_tv).setOnClickListener(this);
        mTitleBar.findViewById(R.id.titlebar_right_tv).setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected SubSessionFlow getSessionFlow() {
        // The flow held by SessionCreator must be a SubSessionFlow, or the cast throws.
        return (SubSessionFlow) SessionCreator.getSessionFlow();
    }
}
