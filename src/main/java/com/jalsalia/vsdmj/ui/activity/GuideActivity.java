/*
 * Shows a three-page image guide with a radio-button page indicator and an enter button on the
 * last page. onCreate clears a stored flag as soon as the screen is created, and onStart records a
 * page-entry statistic. Each page is a GuideFragment built by the inner adapter from a drawable
 * id. Swiping updates the indicator and shows the enter layout only on the final page. Entering
 * opens UserUpdateSizeActivity and closes the guide.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.model.entity.UserSize;
import com.jalsalia.vsdmj.ui.fragment.GuideFragment;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private View mEnterLy;
    private final int START = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The flag is written on every creation, even if the user leaves before reaching the last
        // page.
        SharedPreferenceUtil.put(GuideActivity.this, "sp_is_newuser", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The entry is recorded on each onStart, so coming back from the background counts again.
        CpPage page = new CpPage(Cp.page.DIRECTIONS_PAGE);
        CpPage.enter(page);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle bundle) {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mRadioGroup = (RadioGroup) findViewById(R.id.indicator);
        mEnterLy = findViewById(R.id.ly_enter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.guide_enter_btn).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        ArrayList<Integer> mImgIds = new ArrayList<Integer>();
        mImgIds.add(R.drawable.img_guide_01);
        mImgIds.add(R.drawable.img_guide_02);
        mImgIds.add(R.drawable.img_guide_03);
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mImgIds));
        // The listener is attached after the first page is set, so onPageSelected does not fire
        // for it. The indicator and enter layout keep their layout defaults until the first swipe.
        mViewPager.setCurrentItem(START);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three images the enter layout shows only at position 2. The indicator child at the
        // same index is then checked, which assumes the RadioGroup holds one button per page.
        if (position == mViewPager.getAdapter().getCount() - 1) {
            mEnterLy.setVisibility(View.VISIBLE);
        } else {
            mEnterLy.setVisibility(View.GONE);
        }
        ((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * FragmentPagerAdapter creates each fragment through getItem. The count is the size of the
     * image-id list passed in.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Integer> resIds;

        public ViewPagerAdapter(FragmentManager fragmentManager, ArrayList<Integer> resIds) {
            super(fragmentManager);
            this.resIds = resIds;
        }

        @Override
        public int getCount() {
            return resIds.size();
        }

        @Override
        public Fragment getItem(int position) {
            GuideFragment f = new GuideFragment();
            Bundle bundle = new Bundle();
            // Each page receives only its drawable id, under the key "imgid".
            bundle.putInt("imgid", resIds.get(position));
            f.setArguments(bundle);
            return f;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_enter_btn: {
                Intent intent = new Intent(GuideActivity.this, UserUpdateSizeActivity.class);
                // Passes MODE_BASIC and a new empty UserSize. This activity finishes, so back from
                // the next screen does not return to the guide.
                intent.putExtra(UserUpdateSizeActivity.EXTRA_MODE, UserUpdateSizeActivity.MODE_BASIC);
                intent.putExtra(UserUpdateSizeActivity.EXTRA_USER_SIZE, new UserSize());
                startActivity(intent);
                finish();
                break;
            }
        }
    }

}
