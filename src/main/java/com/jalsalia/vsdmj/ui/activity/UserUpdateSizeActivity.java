/*
 * Walks the user through three size-entry fragments and saves the shared UserSize as the steps
 * advance. The launching intent picks the mode and supplies the initial UserSize. Basic mode shows
 * fragments 0 to 2, saves only locally and ends by opening the home screen; advanced mode shows
 * fragments 1 to 3 and, when logged in, sends each step to the server and keeps a local copy.
 * next() advances the position and sets lastFragment before the final submit, so the save callback
 * knows to close the screen.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.control.user.UserCreator;
import com.jalsalia.vsdmj.model.entity.UserSize;
import com.jalsalia.vsdmj.ui.fragment.UserUpdateSizeFragment0;
import com.jalsalia.vsdmj.ui.fragment.UserUpdateSizeFragment1;
import com.jalsalia.vsdmj.ui.fragment.UserUpdateSizeFragment2;
import com.jalsalia.vsdmj.ui.fragment.UserUpdateSizeFragment3;
import com.jalsalia.vsdmj.utils.UserSizeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置我的尺码界面
 */
public class UserUpdateSizeActivity extends BaseActivity {
    public static final String EXTRA_MODE = "EXTRA_MODE";
    public static final String EXTRA_USER_SIZE = "EXTRA_USER_SIZE";

    public static final int MODE_BASIC = 1; //基础模式
    public static final int MODE_ADVANCED = 2; //进阶模式

    /**
     * Stays MODE_BASIC when there is no intent or no extra; the value is also put into each
     * fragment's arguments.
     */
    private int mode = MODE_BASIC;
    /**
     * Public and mutable. submit sends and saves this object, and after a server success its id is
     * overwritten with the returned one. It is null unless the launching intent carried
     * EXTRA_USER_SIZE.
     */
    public UserSize userSize;

    /**
     * Holds the current mode's three steps in display order; currentFragmentPos indexes it, and
     * reaching its size ends the flow.
     */
    private List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
    private int currentFragmentPos;
    /**
     * Set only by next() just before the final submit; the submit paths read it to decide whether
     * to close.
     */
    private boolean lastFragment = false;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_user_update_size;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            this.mode = intent.getIntExtra(EXTRA_MODE, MODE_BASIC);
            userSize = (UserSize) intent.getSerializableExtra(EXTRA_USER_SIZE);
        }
        // One Bundle instance is shared by all four fragments, so each reads the same mode.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MODE, mode);

        BaseFragment fragment0 = new UserUpdateSizeFragment0();
        fragment0.setArguments(bundle);
        BaseFragment fragment1 = new UserUpdateSizeFragment1();
        fragment1.setArguments(bundle);
        BaseFragment fragment2 = new UserUpdateSizeFragment2();
        fragment2.setArguments(bundle);
        BaseFragment fragment3 = new UserUpdateSizeFragment3();
        fragment3.setArguments(bundle);

        // Advanced mode drops fragment0 and appends fragment3; both modes have three steps, so the
        // third call to next() finishes the flow.
        if (mode == MODE_ADVANCED) {
            fragmentList.add(fragment1);
            fragmentList.add(fragment2);
            fragmentList.add(fragment3);
        } else {
            fragmentList.add(fragment0);
            fragmentList.add(fragment1);
            fragmentList.add(fragment2);
        }

        currentFragmentPos = 0;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // No back-stack entry is added here or in next(), so fragments are swapped in place.
        ft.replace(R.id.sdk_activity_fragment_container, fragmentList.get(currentFragmentPos));
        ft.commit();
    }

    /**
     * Each call moves one step. In basic mode, position 1 shows fragment1 without saving, position
     * 2 saves locally and shows fragment2, and position 3 sets lastFragment, saves and goes home.
     * In advanced mode, positions 1, 2 and 3 each save, and only the third save closes the screen.
     */
    public void next() {
        currentFragmentPos ++;

        if (currentFragmentPos >= fragmentList.size()) {
            lastFragment = true;
            // Past the last step no fragment is shown; submit alone decides how the screen ends.
            submit();
        } else {
            if (mode == MODE_BASIC && currentFragmentPos == 1) { // basic直接进入第二页，不做第一步更新
                // 什么都不做
            } else {
                // Intermediate saves run with lastFragment false, so their callbacks store the
                // size but never close. The next fragment is shown without waiting for the server
                // request.
                submit();
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.dmj_product_list_slide_in_right, R.anim.dmj_product_list_filter_slide_out_left);
            ft.replace(R.id.sdk_activity_fragment_container, fragmentList.get(currentFragmentPos));
            ft.commit();
        }
    }

    /**
     * 保存我的尺码：进阶模式且已登录时更新至服务端，否则存储至本地
     */
    private void submit() {
        if (this.mode == MODE_ADVANCED) {
            if (Session.isLogin()) {
                // Sends the request only in advanced mode with a logged-in session, passing the
                // current userSize.id along with every measurement.
                UserCreator.getUserController().requestUpdateUserSize(this, userSize.id,
                        userSize.userBust, userSize.userFootLength, userSize.userGender, userSize.userHeight, userSize.userHipline,
                        userSize.userLowerBust, userSize.userWeight, userSize.userUpperBust, userSize.userShoulder, userSize.userWaistline,
                        userSize.userThigh, userSize.userUpperArm,
                        new VipAPICallback() {
                            @Override
                            public void onSuccess(Object data) {
                                super.onSuccess(data);
                                // A null payload skips both the local save and, on the last step,
                                // the finish.
                                if (data != null) {
                                    // The returned id is copied back before the local save, so the
                                    // next step's request carries it. This is the only save2Local
                                    // call that passes false; every path that skips the server or
                                    // fails it passes true.
                                    userSize.id = ((UserSize)data).id;
                                    // 存储至本地，包括userSizeId
                                    UserSizeHelper.save2Local(UserUpdateSizeActivity.this, userSize, false);

                                    if (lastFragment) {
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(VipAPIStatus status) {
                                // On failure the size is still stored locally, and the last step
                                // still finishes with RESULT_OK, so the caller reloads the local
                                // copy.
                                super.onFailed(status);
                                // 存储至本地
                                UserSizeHelper.save2Local(UserUpdateSizeActivity.this, userSize, true);

                                if (lastFragment) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }
                        });
            } else {
                // 存储至本地
                UserSizeHelper.save2Local(UserUpdateSizeActivity.this, userSize, true);

                if (lastFragment) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        } else {
            // 存储至本地
            UserSizeHelper.save2Local(UserUpdateSizeActivity.this, userSize, true);

            // Basic mode never sets a result; its last step opens the home screen instead.
            if (lastFragment) {
                gotoHome();
            }
        }
    }

    /**
     * A non-empty WAREHOUSE_KEY opens HomeActivity directly. Otherwise HomeActivity is registered
     * with WareHouseHelper as the main activity, and DmWareActivity is started first in
     * STARTED_BEFORE_MAIN mode. Both branches finish this activity.
     */
    public void gotoHome() {
        if (!TextUtils.isEmpty(AppConfig.WAREHOUSE_KEY)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            WareHouseHelper.setMainActivity(HomeActivity.class);
            Intent intent = new Intent(this, DmWareActivity.class);
            intent.putExtra(DmWareActivity.BLOCK_MODE, DmWareActivity.STARTED_BEFORE_MAIN);
            startActivity(intent);
            finish();
        }
    }
}
