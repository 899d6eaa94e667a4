/*
 * Lets the user enter shoulder, bust, waist and hip sizes for one gender and writes them back to
 * the hosting ProductListAccurateActivity as a UserSize. initData fills the female or male set of
 * EditTexts from the activity's stored size and keeps a snapshot of it. The radio group switches
 * gender, which slides one panel out and the other in, and onFocusChange recolors the label and
 * unit of the field that gains or loses focus. The public onEditFinished parses the current
 * gender's fields into a UserSize, hands it to the activity and compares it with the snapshot to
 * set isRefreshData. The gender field is the shared state that decides which of the two field sets
 * isInputNotEmpty, onEditFinished and onFocusChange use.
 */
package com.jalsalia.vsdmj.product.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpFrontBack;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.model.entity.UserSize;
import com.jalsalia.vsdmj.product.config.ProductParamConst;
import com.jalsalia.vsdmj.product.ui.activity.ProductListAccurateActivity;
import com.jalsalia.vsdmj.utils.StatisticsHelper;

/**
 * 筛选尺码Fragment
 *
 */
public class ProductFilterFragment extends BaseFragment implements
        View.OnClickListener, View.OnFocusChangeListener{
    /**
     * Transparent area below the form; tapping it ends filtering through the activity's
     * completeFilter().
     */
    private View bottomTransparentView;

    private ImageView femaleBackground, maleBackground;
    private EditText femaleShoulderText, femaleBustText, femaleWaistText, femaleHipsText;
    private EditText maleShoulderText, maleBustText, maleWaistText, maleHipsText;
    /**
     * Current gender, one of the ProductParamConst values; starts as female, is replaced from the
     * stored size in initData, and is then driven by the radio group.
     */
    private String gender = ProductParamConst.GENDER_FEMALE;
    /**
     * Set by onEditFinished to whether the submitted size differs from the snapshot taken in
     * initData; false until that method runs with an attached activity.
     */
    public boolean isRefreshData = false;
    /**
     * Label and unit text colors for a focused and an unfocused field, resolved once here in
     * initView.
     */
    private int selectedColor, unSelectColor;

    @Override
    protected int provideLayoutResId() {
        return R.layout.dmj_product_size_filter;
    }

    @Override
    protected void initView(View rootView) {
        // Every view is looked up once here; initListener and initData dereference these fields,
        // so both depend on this having run first.
        femaleBackground = (ImageView) rootView.findViewById(R.id.dmj_product_list_filter_image_female);
        maleBackground = (ImageView) rootView.findViewById(R.id.dmj_product_list_filter_image_male);
        femaleShoulderText = (EditText) rootView.findViewById(R.id.dmj_product_list_filter_shoulder_edit_text);
        femaleBustText = (EditText) rootView.findViewById(R.id.dmj_product_list_filter_bust_edit_text);
        femaleWaistText = (EditText) rootView.findViewById(R.id.dmj_product_list_filter_waist_edit_text);
        femaleHipsText = (EditText) rootView.findViewById(R.id.dmj_product_list_filter_hips_edit_text);

        maleShoulderText = (EditText) rootView.findViewById(R.id.dmj_product_list_filter_male_shoulder_edit_text);
        maleBustText = (EditText) rootView.findViewById(R.id.dmj_product_list_filter_male_bust_edit_text);
        maleWaistText = (EditText) rootView.findViewById(R.id.dmj_product_list_filter_male_waist_edit_text);
        maleHipsText = (EditText) rootView.findViewById(R.id.dmj_product_list_filter_male_hips_edit_text);

        bottomTransparentView = rootView.findViewById(R.id.dmj_product_list_filter_bottom);
        genderRadioGroup = (RadioGroup) rootView.findViewById(R.id.dmj_product_list_filter_radio_group);

        selectedColor = getResources().getColor(R.color.dmj_product_list_filter_label);
        unSelectColor = getResources().getColor(R.color.dmj_text_gray);
        femaleLayout = rootView.findViewById(R.id.dmj_product_list_filter_female_layout);
        maleLayout = rootView.findViewById(R.id.dmj_product_list_filter_male_layout);
    }

    @Override
    protected void initListener() {
        bottomTransparentView.setOnClickListener(this);
        // Only the male radio id yields male; any other checked id falls back to female, and the
        // panels are then animated to match.
        genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (R.id.dmj_product_list_filter_male_radio == checkedId) {
                    gender = ProductParamConst.GENDER_MALE;
                } else {
                    gender = ProductParamConst.GENDER_FEMALE;
                }
                onGenderChange();
            }
        });

        // All eight fields share onFocusChange, which tells them apart by view id.
        femaleShoulderText.setOnFocusChangeListener(this);
        femaleBustText.setOnFocusChangeListener(this);
        femaleWaistText.setOnFocusChangeListener(this);
        femaleHipsText.setOnFocusChangeListener(this);

        maleShoulderText.setOnFocusChangeListener(this);
        maleBustText.setOnFocusChangeListener(this);
        maleWaistText.setOnFocusChangeListener(this);
        maleHipsText.setOnFocusChangeListener(this);
    }

    /**
     * Compared case-sensitively with equals, unlike the equalsIgnoreCase checks in initData and
     * onEditFinished; any value other than the female constant shows the male panel.
     */
    private void onGenderChange(){
        if(ProductParamConst.GENDER_FEMALE.equals(gender)){
            // Left side of the view
            femaleSlideIn();
        }else {
            // Right side of the view
            maleSlideIn();
        }
    }

    /**
     * One Animation object drives both the background and the form, so the two move together as a
     * single panel.
     */
    private void maleSlideIn(){
        //original seats slide out
        Animation femaleOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dmj_product_list_filter_slide_out_left);
        femaleBackground.startAnimation(femaleOutAnim);
        femaleLayout.startAnimation(femaleOutAnim);
        // Visibility is switched right after the animations start; a ViewGroup still draws a child
        // that has an animation attached, so the slide-out stays visible while it runs.
        femaleBackground.setVisibility(View.INVISIBLE);
        femaleLayout.setVisibility(View.INVISIBLE);
        //new seats slide in
        Animation maleInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dmj_product_list_filter_slide_in_right);
        maleBackground.startAnimation(maleInAnim);
        maleLayout.startAnimation(maleInAnim);
        maleBackground.setVisibility(View.VISIBLE);
        maleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of maleSlideIn: the male panel leaves to the right and the female panel enters from
     * the left.
     */
    private void femaleSlideIn(){
        //original seats slide out
        Animation manOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dmj_product_list_filter_slide_out_right);
        maleBackground.startAnimation(manOutAnim);
        maleLayout.startAnimation(manOutAnim);
        maleBackground.setVisibility(View.INVISIBLE);
        maleLayout.setVisibility(View.INVISIBLE);
        //new seats slide in
        Animation femaleInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dmj_product_list_filter_slide_in_left);
        femaleBackground.startAnimation(femaleInAnim);
        femaleLayout.startAnimation(femaleInAnim);
        femaleBackground.setVisibility(View.VISIBLE);
        femaleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The host must be ProductListAccurateActivity or this cast throws ClassCastException; the
        // null check covers a detached fragment, for which getActivity() returns null.
        ProductListAccurateActivity mActivity = (ProductListAccurateActivity) getActivity();

        if (mActivity != null){
            UserSize userSize = mActivity.getUserSize();
            if(userSize != null){
                // Gender comes from the stored size before any field is filled, so later reads of
                // gender match the panel shown here.
                gender = userSize.userGender; // 设置性别
                // Snapshot for the comparison in onEditFinished, which may write its edits
                // straight into the object getUserSize returns; if that is the same instance each
                // time, comparing against it uncloned would see the edits on both sides. With no
                // stored size, the snapshot stays the blank UserSize from the field initializer.
                mPreviousSize = (UserSize) userSize.clone();
                if (ProductParamConst.GENDER_MALE.equalsIgnoreCase(userSize.userGender)) {
                    // Zero means no value, because onEditFinished stores 0 for an empty field, so
                    // only positive sizes are shown; e.g. userShoulder 0 leaves the shoulder field
                    // empty.
                    if (userSize.userShoulder > 0) {
                        maleShoulderText.setText(userSize.userShoulder+"");
                    }
                    if (userSize.userBust > 0) {
                        maleBustText.setText(userSize.userBust+"");
                    }
                    if (userSize.userWaistline > 0) {
                        maleWaistText.setText(userSize.userWaistline+"");
                    }
                    if (userSize.userHipline > 0) {
                        maleHipsText.setText(userSize.userHipline+"");
                    }
                    // The initial panel state is set directly, without the slide animations.
                    maleBackground.setVisibility(View.VISIBLE);
                    maleLayout.setVisibility(View.VISIBLE);
                    femaleBackground.setVisibility(View.INVISIBLE);
                    femaleLayout.setVisibility(View.INVISIBLE);

                    // If the radio group listener is already registered, check() also fires it
                    // when the selection changes, which sets gender again and runs maleSlideIn.
                    genderRadioGroup.check(R.id.dmj_product_list_filter_male_radio);
                } else {// 默认女性
                    // 填充数据
                    if (userSize.userShoulder > 0) {
                        femaleShoulderText.setText(userSize.userShoulder + "");
                    }
                    // The female bust field maps to userUpperBust, while the male one (the male
                    // branch above) maps to userBust. Keep this pairing in step with onEditFinished.
                    if (userSize.userUpperBust > 0) {
                        femaleBustText.setText(userSize.userUpperBust + "");
                    }
                    if (userSize.userWaistline > 0) {
                        femaleWaistText.setText(userSize.userWaistline + "");
                    }
                    if (userSize.userHipline > 0) {
                        femaleHipsText.setText(userSize.userHipline + "");
                    }
                    femaleBackground.setVisibility(View.VISIBLE);
                    femaleLayout.setVisibility(View.VISIBLE);
                    maleBackground.setVisibility(View.INVISIBLE);
                    maleLayout.setVisibility(View.INVISIBLE);
                    genderRadioGroup.check(R.id.dmj_product_list_filter_female_radio);
                }
            }
        }
    }

    /**
     * Declared here but assigned in initView with the other views.
     */
    private RadioGroup genderRadioGroup;
    private View femaleLayout;
    private View maleLayout;

    @Override
    protected void enterPage() {
        // The page-entry statistic is sent only when CpFrontBack.isAwake() returns true.
        if (CpFrontBack.isAwake()) {
            StatisticsHelper.getInstance().enterPage(Cp.page.ACCURATE_COMMODITY_SIZE, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dmj_product_list_filter_bottom) {// 弹出蒙版隐藏
            ProductListAccurateActivity activity = (ProductListAccurateActivity) getActivity();
            if (activity != null) {
                activity.completeFilter();
            }
        }
    }

    /**
     * 是否输入了尺码
     *
     * @return 当前性别的任意一项尺码不为空
     */
    public boolean isInputNotEmpty() {

        // Only the current gender's four fields count; e.g. with gender male, every male field
        // empty and a female waist of 70, the result is false.
        boolean isInput;
        if (ProductParamConst.GENDER_MALE.equalsIgnoreCase(gender)) {
            isInput = !TextUtils.isEmpty(maleShoulderText.getText().toString())
                    || !TextUtils.isEmpty(maleBustText.getText().toString())
                    || !TextUtils.isEmpty(maleWaistText.getText().toString())
                    || !TextUtils.isEmpty(maleHipsText.getText().toString());
        } else {
            isInput = !TextUtils.isEmpty(femaleShoulderText.getText().toString())
                    || !TextUtils.isEmpty(femaleBustText.getText().toString())
                    || !TextUtils.isEmpty(femaleWaistText.getText().toString())
                    || !TextUtils.isEmpty(femaleHipsText.getText().toString());
        }

        return isInput;
    }

    // 完成编辑
    public void onEditFinished() {
        // 隐藏软键盘
        hideInputMethod();

        ProductListAccurateActivity activity = (ProductListAccurateActivity) getActivity();
        if (activity != null) {
            UserSize userSize = activity.getUserSize();
            // A missing stored size, or one whose gender differs ignoring case, is replaced by a
            // fresh UserSize, so no values carry over from the other gender; e.g. a stored female
            // size while gender is male gives a new object with only the male fields filled.
            // Otherwise the stored object is updated in place.
            if (userSize == null || !userSize.userGender.equalsIgnoreCase(gender)) {
                userSize = new UserSize();
                userSize.userGender = gender;
            }
            // 填充数据
            if (ProductParamConst.GENDER_MALE.equalsIgnoreCase(userSize.userGender)) {
                if (!TextUtils.isEmpty(maleShoulderText.getText().toString())) {
                    userSize.userShoulder = Integer.parseInt(maleShoulderText.getText().toString());
                } else {
                    userSize.userShoulder = 0;
                }
                if (!TextUtils.isEmpty(maleBustText.getText().toString())) {
                    userSize.userBust = Integer.parseInt(maleBustText.getText().toString());
                } else {
                    userSize.userBust=0;
                }
                if (!TextUtils.isEmpty(maleWaistText.getText().toString())) {
                    userSize.userWaistline = Integer.parseInt(maleWaistText.getText().toString());
                } else {
                    userSize.userWaistline=0;
                }
                if (!TextUtils.isEmpty(maleHipsText.getText().toString())) {
                    userSize.userHipline = Integer.parseInt(maleHipsText.getText().toString());
                } else {
                    userSize.userHipline=0;
                }
            } else {
                if (!TextUtils.isEmpty(femaleShoulderText.getText().toString())) {
                    userSize.userShoulder = Integer.parseInt(femaleShoulderText.getText().toString());
                } else {
                    userSize.userShoulder=0;
                }
                if (!TextUtils.isEmpty(femaleBustText.getText().toString())) {
                    userSize.userUpperBust = Integer.parseInt(femaleBustText.getText().toString());
                } else {
                    userSize.userUpperBust=0;
                }
                if (!TextUtils.isEmpty(femaleWaistText.getText().toString())) {
                    userSize.userWaistline = Integer.parseInt(femaleWaistText.getText().toString());
                } else {
                    userSize.userWaistline=0;
                }
                if (!TextUtils.isEmpty(femaleHipsText.getText().toString())) {
                    userSize.userHipline = Integer.parseInt(femaleHipsText.getText().toString());
                } else {
                    userSize.userHipline=0;
                }
            }
            // The comparison uses the snapshot from initData, which this method never updates, so
            // each call measures the change since the page was filled, not since the previous
            // call.
            activity.setUserSize(userSize);
            isRefreshData = !mPreviousSize.equals(userSize);
        }
    }

    /**
     * Starts as a blank UserSize so onEditFinished has something to compare against even when
     * initData found no stored size.
     */
    private UserSize mPreviousSize = new UserSize();

    // 隐藏软键盘
    private void hideInputMethod() {
        // getActivity() is null once the fragment is detached; the catch absorbs that and any
        // other failure by printing the trace, so onEditFinished still goes on to save the size.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Flag 0 asks for the keyboard to be hidden however it was opened, not only when it
            // was shown implicitly.
            imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.e("", "============== onFocusChange: " + v.getId());
        TextView label = null;
        TextView unit = null;

        // When a field loses focus, its text, if non-empty, goes through Integer.parseInt, so text
        // that is not a decimal int throws NumberFormatException at this point.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.dmj_product_list_filter_shoulder_edit_text: {
                    String value = femaleShoulderText.getText().toString();
                    if (!TextUtils.isEmpty(value)) {
                        Integer.parseInt(value);
                    }
                }
                break;
                case R.id.dmj_product_list_filter_bust_edit_text: {
                    String value = femaleBustText.getText().toString();
                    if (!TextUtils.isEmpty(value)) {
                        Integer.parseInt(value);
                    }
                }
                break;
                case R.id.dmj_product_list_filter_waist_edit_text: {
                    String value = femaleWaistText.getText().toString();
                    if (!TextUtils.isEmpty(value)) {
                        Integer.parseInt(value);
                    }
                }
                break;
                case R.id.dmj_product_list_filter_hips_edit_text: {
                    String value = femaleHipsText.getText().toString();
                    if (!TextUtils.isEmpty(value)) {
                        Integer.parseInt(value);
                    }
                }
                break;
                case R.id.dmj_product_list_filter_male_shoulder_edit_text: {
                    String value = maleShoulderText.getText().toString();
                    if (!TextUtils.isEmpty(value)) {
                        Integer.parseInt(value);
                    }
                }
                break;
                case R.id.dmj_product_list_filter_male_bust_edit_text: {
                    String value = maleBustText.getText().toString();
                    if (!TextUtils.isEmpty(value)) {
                        Integer.parseInt(value);
                    }
                }
                break;
                case R.id.dmj_product_list_filter_male_waist_edit_text: {
                    String value = maleWaistText.getText().toString();
                    if (!TextUtils.isEmpty(value)) {
                        Integer.parseInt(value);
                    }
                }
                break;
                case R.id.dmj_product_list_filter_male_hips_edit_text: {
                    String value = maleHipsText.getText().toString();
                    if (!TextUtils.isEmpty(value)) {
                        Integer.parseInt(value);
                    }
                }
            }
        }

        // Labels are looked up only among the current gender's ids; a focus event from the other
        // gender's field matches no case, leaves label and unit null, and the final block then
        // changes no colors.
        if (ProductParamConst.GENDER_FEMALE.equals(gender)) {  //女性标签
            switch (v.getId()) {
                case R.id.dmj_product_list_filter_shoulder_edit_text: {
                    label = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_shoulder_label);
                    unit = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_shoulder_unit);
                }
                break;
                case R.id.dmj_product_list_filter_bust_edit_text: {
                    label = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_bust_label);
                    unit = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_bust_unit);
                }
                break;
                case R.id.dmj_product_list_filter_waist_edit_text: {
                    label = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_waist_label);
                    unit = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_waist_unit);
                }
                break;
                case R.id.dmj_product_list_filter_hips_edit_text: {
                    label = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_hips_label);
                    unit = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_hips_unit);
                }
                break;
            }
        }else { // 男性标签
            switch (v.getId()) {
                case R.id.dmj_product_list_filter_male_shoulder_edit_text:
                    label = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_male_shoulder_label);
                    unit = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_male_shoulder_unit);
                break;
                case R.id.dmj_product_list_filter_male_bust_edit_text:
                    label = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_male_bust_label);
                    unit = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_male_bust_unit);
                break;
                case R.id.dmj_product_list_filter_male_waist_edit_text:
                    label = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_male_waist_label);
                    unit = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_male_waist_unit);
                break;
                case R.id.dmj_product_list_filter_male_hips_edit_text:
                    label = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_male_hips_label);
                    unit = (TextView) mRootView.findViewById(R.id.dmj_product_list_filter_male_hips_unit);
                break;
            }
        }

        // A field gaining focus gets selectedColor on its label and unit, and one losing focus
        // gets unSelectColor.
        if (label != null && unit != null) {

            label.setTextColor(hasFocus ? selectedColor : unSelectColor);
            unit.setTextColor(hasFocus ? selectedColor : unSelectColor);
        }
    }
}
