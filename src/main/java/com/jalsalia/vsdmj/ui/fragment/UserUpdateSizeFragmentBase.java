/*
 * Lets the user pick body measurements one at a time from a vertical scale list and writes them
 * into the host activity's UserSize. initData builds a gender-dependent list of SizeProperty
 * ranges, adds one SizePropertyLayout row per property to ll_my_size, fills the rows from UserSize
 * and points the SizeRangeAdapter at the selected row's range. Tapping a row changes
 * currentEditPos and reloads the adapter. When scrolling stops, the list snaps to the nearest item
 * and writes that value into the row. Position maths depends on scrollY, which is kept in step by
 * summing onScrolled deltas, and the casts require a UserUpdateSizeActivity host.
 */
package com.jalsalia.vsdmj.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.model.entity.UserSize;
import com.jalsalia.vsdmj.ui.activity.UserUpdateSizeActivity;
import com.jalsalia.vsdmj.ui.adapter.usersize.SizeRangeAdapter;
import com.jalsalia.vsdmj.ui.adapter.usersize.SizeRangeBinder;
import com.jalsalia.vsdmj.ui.widget.SizePropertyLayout;
import com.jalsalia.vsdmj.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置身高 体重
 */

public class UserUpdateSizeFragmentBase extends BaseFragment implements View.OnClickListener {

    protected TextView tvCancel, tvPage1, tvPage2, tvPage3, tvNext, tvDesc;
    protected LinearLayout ll_my_size;
    protected RecyclerView recyclerView;
    protected SizeRangeAdapter adapter;

    protected UserSize userSize;
    /**
     * Filled by initSizeProperties; index i here matches propertyLayouts index i and the child
     * index in ll_my_size, which onClick relies on to map a tapped row back to its range.
     */
    protected List<SizeProperty> sizePropertyList = new ArrayList<>();
    /**
     * Index of the row being edited in both lists; initData resets it to 0 and only a row tap in
     * onClick changes it.
     */
    protected int currentEditPos;
    protected List<SizePropertyLayout> propertyLayouts = new ArrayList<>();
    /**
     * Read from the EXTRA_MODE argument; it decides whether the third page label shows and what
     * cancel does.
     */
    protected int mode;

    /**
     * Vertical scroll offset of recyclerView in pixels, built up from onScrolled deltas rather
     * than read from the view; item index is scrollY / itemHeight, and it is reset to 0 whenever
     * the edited row changes.
     */
    protected int scrollY;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_user_update_size_base;
    }

    @Override
    protected void initView(View view) {
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        tvPage1 = (TextView) view.findViewById(R.id.tvPage1);
        tvPage2 = (TextView) view.findViewById(R.id.tvPage2);
        tvPage3 = (TextView) view.findViewById(R.id.tvPage3);
        tvNext = (TextView) view.findViewById(R.id.tvNext);

        ll_my_size = (LinearLayout) view.findViewById(R.id.ll_my_size);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // With no arguments, mode stays 0 and tvPage3 keeps whatever visibility the layout gives
        // it.
        Bundle data = getArguments();
        if (data != null) {
            // A missing key yields 0. MODE_ADVANCED shows the third page label.
            mode = data.getInt(UserUpdateSizeActivity.EXTRA_MODE);
            if (mode == UserUpdateSizeActivity.MODE_ADVANCED) {
                tvPage3.setVisibility(View.VISIBLE);
            } else {
                tvPage3.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //校正scrollY
                    Logger.d(UserUpdateSizeFragmentBase.this.getClass().getName(), "onScrollStateChanged scrollY: " + scrollY);
                    int itemHeight = getResources().getDimensionPixelSize(R.dimen.dmj_user_size_scale_item_height);
                    // Snaps to the nearer item boundary. Example with itemHeight 40 and scrollY
                    // 130: pos 3 and remainder 10, so prev 3 is 10 away and next 4 is 30 away,
                    // giving pos 3 and dy -10. A tie such as scrollY 140 goes to next, because the
                    // strict > fails.
                    int pos = scrollY / itemHeight;
                    if (scrollY % itemHeight != 0) {
                        int prev = pos;
                        int next = prev + 1;
                        if (Math.abs(next * itemHeight - scrollY) > Math.abs(prev * itemHeight - scrollY)) {
                            pos = prev;
                        } else {
                            pos = next;
                        }

                        int dy = pos * itemHeight - scrollY;
                        // RecyclerView reports this scrollBy through onScrolled, which adds dy to
                        // scrollY, so scrollY ends on exactly pos * itemHeight.
                        recyclerView.scrollBy(0, dy);
                    }
                    adapter.setSelectedPos(pos);
                    // The row shows adapter.getMinValue() + pos; for example, a minimum of 45 at
                    // pos 3 is stored as "48".
                    propertyLayouts.get(currentEditPos).setValue(String.valueOf(adapter.getMinValue() + pos));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when content moves up, so scrollY grows as the list moves toward
                // higher values.
                scrollY += dy;
                Logger.d(UserUpdateSizeFragmentBase.this.getClass().getName(), "onScrolled scrollY: " + scrollY);
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        currentEditPos = 0;
        // Holds the activity's own UserSize reference, so updateUserSize writes straight into the
        // object the activity uses.
        userSize = ((UserUpdateSizeActivity) getActivity()).userSize;
        initSizeProperties();

        // Both lists built by initSizeProperties have more than four entries, so padding1 applies
        // unless a subclass supplies a shorter list.
        if (sizePropertyList.size() <= 4) {
            ll_my_size.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dmj_update_size_scale_labels_padding2), 0, 0);
        } else {
            ll_my_size.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dmj_update_size_scale_labels_padding1), 0, 0);
        }

        // Clearing both the views and propertyLayouts before rebuilding keeps them one-to-one with
        // sizePropertyList.
        ll_my_size.removeAllViews();
        propertyLayouts.clear();
        for (int i = 0; i < sizePropertyList.size(); i++) {
            ViewGroup v = createSizeView(sizePropertyList.get(i).name, sizePropertyList.get(i).cnname, sizePropertyList.get(i).unit);
            propertyLayouts.add((SizePropertyLayout) v);
            ll_my_size.addView(v);
        }
        // Needs at least one property; an empty list throws here.
        propertyLayouts.get(currentEditPos).setSelected(true);

        // Must run before the adapter selection below, because the selected index is derived from
        // the row's filled-in value.
        showUserSize();
        adapter = new SizeRangeAdapter(getActivity());
        if (!TextUtils.isEmpty(propertyLayouts.get(currentEditPos).getValue())) {
            // A stored height of 175 with range 150–220 gives selectedPos 25.
            int selectedPos = Integer.parseInt(propertyLayouts.get(currentEditPos).getValue()) - sizePropertyList.get(currentEditPos).range[0];
            adapter.setSelectedPos(selectedPos);
        }
        adapter.setValue(sizePropertyList.get(currentEditPos).range[0], sizePropertyList.get(currentEditPos).range[1]);
        recyclerView.setAdapter(adapter);

        adapter.setOnValueSelectedListener(new SizeRangeBinder.OnValueSelectedListener() {
            @Override
            public void onValueSelected(int value) {
                // Tapping a value writes it into the edited row, then scrolls the list so that
                // value is at the selection offset.
                propertyLayouts.get(currentEditPos).setValue(String.valueOf(value));
                scrollRecyclerViewToPosition(true);
            }
        });
        // Runs the first positioning scroll 400 ms after setup, through the application's shared
        // handler.
        DmApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollRecyclerViewToPosition(true);
            }
        }, 400);
    }

    /**
     * The add order fixes on-screen row order and every index used elsewhere. A gender of "M" in
     * any case gets nine properties, including bust. Any other value, including null, gets ten,
     * with upper and lower bust. range[0] is the first value in the scale list and range[1] is the
     * second bound given to the adapter.
     */
    protected void initSizeProperties() {
        if ("M".equalsIgnoreCase(userSize.userGender)) {
            sizePropertyList.add(new SizeProperty("shoulder", "肩    宽", "cm", new int[]{45, 70}));//45-70
            sizePropertyList.add(new SizeProperty("bust", "胸    围", "cm", new int[]{100, 180}));
            sizePropertyList.add(new SizeProperty("waist", "腰    围", "cm", new int[]{85, 150}));
            sizePropertyList.add(new SizeProperty("hipline", "臀    围", "cm", new int[]{110, 170}));
            sizePropertyList.add(new SizeProperty("height", "身    高", "cm", new int[]{150, 220}));
            sizePropertyList.add(new SizeProperty("weight", "体    重", "kg", new int[]{60, 150}));
            sizePropertyList.add(new SizeProperty("upperarm", "上臂围", "cm", new int[]{30, 100}));
            sizePropertyList.add(new SizeProperty("thigh", "大腿围", "cm", new int[]{20, 100}));//20-100
            sizePropertyList.add(new SizeProperty("foot", "脚    长", "cm", new int[]{20, 40}));
        } else {
            sizePropertyList.add(new SizeProperty("shoulder", "肩    宽", "cm", new int[]{35, 50}));
            sizePropertyList.add(new SizeProperty("upperbust", "上胸围", "cm", new int[]{90, 150}));
            sizePropertyList.add(new SizeProperty("lowerbust", "下胸围", "cm", new int[]{70, 100}));
            sizePropertyList.add(new SizeProperty("waist", "腰    围", "cm", new int[]{70, 160}));
            sizePropertyList.add(new SizeProperty("hipline", "臀    围", "cm", new int[]{90, 155}));
            sizePropertyList.add(new SizeProperty("height", "身    高", "cm", new int[]{150, 200}));
            sizePropertyList.add(new SizeProperty("weight", "体    重", "kg", new int[]{60, 150}));
            sizePropertyList.add(new SizeProperty("upperarm", "上臂围", "cm", new int[]{20, 100}));
            sizePropertyList.add(new SizeProperty("thigh", "大腿围", "cm", new int[]{20, 100}));//20-100
            sizePropertyList.add(new SizeProperty("foot", "脚    长", "cm", new int[]{20, 30}));
        }
    }

    /**
     * Matches each row's tag, set in createSizeView, to a UserSize field. A field of 0 or less
     * leaves the row empty, so scrollRecyclerViewToPosition uses its fallback position for that
     * row.
     */
    protected void showUserSize() {
        for (int i = 0; i < propertyLayouts.size(); i++) {
            String tag = (String) propertyLayouts.get(i).getTag();
            SizePropertyLayout v = propertyLayouts.get(i);
            if ("shoulder".equalsIgnoreCase(tag)) {
                if (userSize.userShoulder > 0) {
                    v.setValue(String.valueOf(userSize.userShoulder));
                }
            } else if ("upperbust".equalsIgnoreCase(tag)) {
                if (userSize.userUpperBust > 0) {
                    v.setValue(String.valueOf(userSize.userUpperBust));
                }
            } else if ("lowerbust".equalsIgnoreCase(tag)) {
                if (userSize.userLowerBust > 0) {
                    v.setValue(String.valueOf(userSize.userLowerBust));
                }
            } else if ("bust".equalsIgnoreCase(tag)) {
                if (userSize.userBust > 0) {
                    v.setValue(String.valueOf(userSize.userBust));
                }
            } else if ("waist".equalsIgnoreCase(tag)) {
                if (userSize.userWaistline > 0) {
                    v.setValue(String.valueOf(userSize.userWaistline));
                }
            } else if ("hipline".equalsIgnoreCase(tag)) {
                if (userSize.userHipline > 0) {
                    v.setValue(String.valueOf(userSize.userHipline));
                }
            } else if ("height".equalsIgnoreCase(tag)) {
                if (userSize.userHeight > 0) {
                    v.setValue(String.valueOf(userSize.userHeight));
                }
            } else if ("weight".equalsIgnoreCase(tag)) {
                if (userSize.userWeight > 0) {
                    v.setValue(String.valueOf(userSize.userWeight));
                }
            } else if ("upperarm".equalsIgnoreCase(tag)) {
                if (userSize.userUpperArm > 0) {
                    v.setValue(String.valueOf(userSize.userUpperArm));
                }
            } else if ("thigh".equalsIgnoreCase(tag)) {
                if (userSize.userThigh > 0) {
                    v.setValue(String.valueOf(userSize.userThigh));
                }
            } else if ("foot".equalsIgnoreCase(tag)) {
                if (userSize.userFootLength > 0) {
                    v.setValue(String.valueOf(userSize.userFootLength));
                }
            }
        }
    }

    /**
     * Reverse of showUserSize. An empty row leaves its UserSize field unchanged, and a tag with no
     * branch is ignored.
     */
    protected void updateUserSize() {
        for (int i = 0; i < propertyLayouts.size(); i++) {
            String tag = (String) propertyLayouts.get(i).getTag();
            String value = propertyLayouts.get(i).getValue();

            if (!TextUtils.isEmpty(value)) {
                if ("shoulder".equalsIgnoreCase(tag)) {
                    userSize.userShoulder = Integer.parseInt(value);
                } else if ("upperbust".equalsIgnoreCase(tag)) {
                    userSize.userUpperBust = Integer.parseInt(value);
                } else if ("lowerbust".equalsIgnoreCase(tag)) {
                    userSize.userLowerBust = Integer.parseInt(value);
                } else if ("bust".equalsIgnoreCase(tag)) {
                    userSize.userBust = Integer.parseInt(value);
                } else if ("waist".equalsIgnoreCase(tag)) {
                    userSize.userWaistline = Integer.parseInt(value);
                } else if ("hipline".equalsIgnoreCase(tag)) {
                    userSize.userHipline = Integer.parseInt(value);
                } else if ("height".equalsIgnoreCase(tag)) {
                    userSize.userHeight = Integer.parseInt(value);
                } else if ("weight".equalsIgnoreCase(tag)) {
                    userSize.userWeight = Integer.parseInt(value);
                } else if ("upperarm".equalsIgnoreCase(tag)) {
                    userSize.userUpperArm = Integer.parseInt(value);
                } else if ("thigh".equalsIgnoreCase(tag)) {
                    userSize.userThigh = Integer.parseInt(value);
                } else if ("foot".equalsIgnoreCase(tag)) {
                    userSize.userFootLength = Integer.parseInt(value);
                }
            }
        }
    }

    /**
     * The tag carries the property name that showUserSize and updateUserSize match on. The
     * fragment is the click listener so onClick can spot row taps by child index.
     */
    protected ViewGroup createSizeView(String name, String label, String unit) {
        SizePropertyLayout v = new SizePropertyLayout(getActivity());
        v.setLabel(label);
        v.setUnit(unit);
        v.setTag(name);
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The row check after this switch runs for every click. ll_my_size holds only the rows
        // added in initData, so the buttons get -1 from indexOfChild and go no further.
        switch (v.getId()) {
            case R.id.tvCancel:
                // MODE_BASIC goes home on cancel. Any other mode, including 0 when no arguments
                // were given, only finishes the activity.
                if (mode == UserUpdateSizeActivity.MODE_BASIC) {
                    ((UserUpdateSizeActivity) getActivity()).gotoHome();
                } else {
                    getActivity().finish();
                }
                break;

            case R.id.tvNext:
                // Values are copied into UserSize before next() so the activity sees the edits.
                updateUserSize();
                ((UserUpdateSizeActivity) getActivity()).next();
                break;
        }

        int pos = ll_my_size.indexOfChild(v);
        if (pos != -1) {
            // Highlights only the tapped row and clears every other row.
            for (int i = 0; i < sizePropertyList.size(); i++) {
                propertyLayouts.get(i).setSelected(i == pos);
            }

            // Tapping the row already being edited only refreshes the highlight and leaves the
            // list where it is.
            if (currentEditPos != pos) {
                currentEditPos = pos;
                if (!TextUtils.isEmpty(propertyLayouts.get(currentEditPos).getValue())) {
                    int selectedPos = Integer.parseInt(propertyLayouts.get(currentEditPos).getValue()) - sizePropertyList.get(currentEditPos).range[0];
                    adapter.setSelectedPos(selectedPos);
                }
                adapter.setValue(sizePropertyList.get(currentEditPos).range[0], sizePropertyList.get(currentEditPos).range[1]);
                adapter.notifyDataSetChanged();
                // scrollY is zeroed together with the jump to position 0, so the relative scroll
                // below is measured from the top of the new range.
                scrollY = 0;
                recyclerView.scrollToPosition(0);

                scrollRecyclerViewToPosition(true);
            }
        }
    }

    /**
     * Moves the list by the gap between the target offset, selectPos * itemHeight, and scrollY.
     * Example with itemHeight 40, value 48 and minimum 45: selectPos 3, target 120, and from
     * scrollY 0 the list moves by 120. An empty row targets index 1. Any exception, such as a null
     * or non-numeric value, is caught and the scroll is skipped.
     */
    protected void scrollRecyclerViewToPosition(boolean needAnim) {
        try {
            if (!TextUtils.isEmpty(propertyLayouts.get(currentEditPos).getValue().toString())) {
                int itemHeight = getResources().getDimensionPixelSize(R.dimen.dmj_user_size_scale_item_height);
                int selectPos = Integer.parseInt(propertyLayouts.get(currentEditPos).getValue().toString()) - sizePropertyList.get(currentEditPos).range[0];
                int dy = selectPos * itemHeight - scrollY;
                // needAnim chooses an animated scroll over an immediate one.
                if (needAnim) {
                    recyclerView.smoothScrollBy(0, dy);
                } else {
                    recyclerView.scrollBy(0, dy);
                }
            } else {
                int itemHeight = getResources().getDimensionPixelSize(R.dimen.dmj_user_size_scale_item_height);
                int selectPos = 1;
                int dy = selectPos * itemHeight - scrollY;
                if (needAnim) {
                    recyclerView.smoothScrollBy(0, dy);
                } else {
                    recyclerView.scrollBy(0, dy);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * One measurement: name is the row tag and the UserSize match key, cnname is the displayed
     * label, unit is the suffix, and range holds the two bounds passed to the adapter. range[0] is
     * also subtracted from a value to get its list index.
     */
    public static class SizeProperty {
        public String name;
        public String cnname;
        public String unit;
        public int[] range;

        public SizeProperty(String name, String cnname, String unit, int[] range) {
            this.name = name;
            this.cnname = cnname;
            this.unit = unit;
            this.range = range;
        }
    }
}
