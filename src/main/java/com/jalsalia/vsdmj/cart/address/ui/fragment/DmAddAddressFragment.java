/*
 * A form for adding or editing a delivery address: it shows the loaded address, validates each
 * field when the bottom save button is pressed, stores the values and submits them. The inherited
 * delete button becomes that save button and the title-bar action is hidden, so onDeleteBtnClicked
 * is this form's way into onTitlebarSubmit. That method checks the name (or ID-card data on the
 * cross-border path), the mobile and the delivery time, and saves the contact data. It then runs
 * validateAndSaveAreaLevelData for the region and detail address before doSubmit. The processing
 * flag blocks re-entry while a run is in progress, and every early exit clears it.
 */
package com.jalsalia.vsdmj.cart.address.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.ui.fragment.AddAddressFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.utils.EmojiFilter;

public class DmAddAddressFragment extends AddAddressFragment {

    protected View mContactNameClear_v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_modify_address;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The button is shown and relabelled as save; its clicks reach onDeleteBtnClicked.
        ViewUtils.setViewVisible(mDelete_BT);
        ((Button) mDelete_BT).setText(getText(R.string.save));
        mContactNameClear_v = rootView.findViewById(R.id.consignee_contact_name_value_clear_iv);
        // The clear icon starts hidden; the name watcher shows it once the field has text.
        ViewUtils.setViewGone(mContactNameClear_v);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mContactMobile_ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A mobile value containing '*' is emptied on focus, so the user types the full
                // number instead of editing the starred text.
                if (hasFocus && mContactMobile_ET.getText().toString().contains("*")) {
                    mContactMobile_ET.setText("");
                }
            }

        });
        mContactName_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is read directly, and the clear icon tracks whether the name is empty
                // after each change.
                if (TextUtils.isEmpty(mContactName_ET.getText())) {
                    ViewUtils.setViewGone(mContactNameClear_v);
                } else {
                    ViewUtils.setViewVisible(mContactNameClear_v);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mContactNameClear_v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base handler runs first for its own views; this branch handles only the name clear
        // icon.
        if (v == mContactNameClear_v) {
            mContactName_ET.setText(null);
        }
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        // Hides the right title-bar action so that saving goes through the bottom button.
        getSDKTitleBar().setRightVisibility(View.GONE);
    }

    @Override
    protected void onDeleteBtnClicked(View v) {//底部保存按钮
        onTitlebarSubmit();
    }

    @Override
    protected void onTransportDayClicked(View v) {
        super.onTransportDayClicked(v);
        // Records an entry to the receive-time page each time the picker is opened.
        CpPage page = new CpPage(Cp.page.SELECT_RECEIVE_TIME_PAGE);
        CpPage.enter(page);
    }

    @Override
    protected void onTitlebarSubmit() {
        // A tap is ignored while a previous submission is still inside this method.
        if (!processing) {
            processing = true;

            String contactName = null;//contactName
            String idcard = null;//idcard
            // 如果是海淘
            if (CartConfig.haiTaoTransEnabled && mVerifyIdCardView != null) {
                // Cross-border path: the name and ID card come from the verification view, which
                // must pass its own check first.
                if (!mVerifyIdCardView.validateVerify()) {
                    processing = false;
                    return;
                }
                contactName = mVerifyIdCardView.getName();
                idcard = mVerifyIdCardView.getIdCard();
            } else { // 国内普通收货人
                if (mContactName_ET != null) {
                    contactName = mContactName_ET.getText().toString().trim();
                }
                if (TextUtils.isEmpty(contactName)) {
                    CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_name));
                    processing = false;
                    return;
                }
                // The domestic checks run in order: empty, non-Chinese characters, then longer
                // than mNameLenThreshold. The first failure shows its tip and stops. With a
                // threshold of 10, for example, an 11-character Chinese name passes the first two
                // checks and is rejected by the third.
                if (!StringHelper.isChinese(contactName)) {
                    CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_errchar));
                    processing = false;
                    return;
                }
                if (contactName.length() > mNameLenThreshold) {
                    CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_over_length));
                    processing = false;
                    return;
                }
            }

            // contactMobile
            String contactMobile = mContactMobile_ET.getText().toString().trim();
            if (TextUtils.isEmpty(contactMobile)){
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_phone));
                processing = false;
                return;
            }

            // This is reached only with a non-empty trimmed number, so the empty case and the
            // malformed case show different tips.
            if (!StringHelper.isCellphone(contactMobile)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_phone_errchar));
                processing = false;
                return;
            }

            // transportday
            if (TextUtils.isEmpty(mTransportDay_TV.getText())) {
                // The text must be non-empty, but the delivery value handed to saveContactData is
                // the view's tag, not its text.
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_transportday));
                processing = false;
                return;
            }
            // 保存联系人信息
            saveContactData(contactName, idcard, contactMobile, (String) mTransportDay_TV.getTag(), mDefaultAddress_CB != null ? mDefaultAddress_CB.isChecked() : false);

            // Contact data is already saved at this point, so an area failure leaves it stored but
            // stops before doSubmit.
            if (!validateAndSaveAreaLevelData()) {
                processing = false;
                return;
            }
            // 点击事件调用接口
            doSubmit();
            // The flag is cleared once doSubmit returns, so a later tap can submit again.
            processing = false;
        }
    }

    @Override
    protected boolean validateAndSaveAreaLevelData() {
        Context context = getActivity();
        // Region levels are checked from province down to street. The first empty one shows its
        // own tip and returns false.
        if (TextUtils.isEmpty(mProvince_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_province));
            return false;
        }
        if (TextUtils.isEmpty(mCity_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_city));
            return false;
        }
        if (TextUtils.isEmpty(mDistrict_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_district));
            return false;
        }
        if (TextUtils.isEmpty(mStreet_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_street));
            return false;
        }

        // Without resolved area data, the street details are requested and false is returned, so
        // the current submission stops here.
        if (mFinalAreaLevelInfo == null) {
            requestStreetDetail();
            return false;
        } else {
            // The text is trimmed before every check, so a detail address of only spaces counts as
            // empty.
            String detailAddress = mAddressDetail_ET.getText().toString().trim();
            if (TextUtils.isEmpty(detailAddress)) {
                CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_detailaddress));
                return false;
            }

            // 详细地址禁止emoji表情
            boolean isContainsEmoji = EmojiFilter.containsEmoji(detailAddress);
            if (isContainsEmoji) {
                CartSupport.showTip(context, context.getString(R.string.address_fobid_emoji_tip));
                return false;
            }

            // Length is counted in Java chars after trimming and compared with
            // mDetailAddressThreshold.
            if (detailAddress.length() > mDetailAddressThreshold) {
                CartSupport.showTip(context, context.getString(R.string.address_edit_tip_address_over_length));
                return false;
            }
            // 保存详细地址信息
            saveAreaData(detailAddress);
        }
        // Returns true only when every check passed and saveAreaData has stored the detail
        // address.
        return true;
    }

    @Override
    protected void initLoadAddressInfoToUI() {
        // 海淘
        if (needVerifyIdCard() && mVerifyIdCardView != null) {
            // The ID card is shown in its marked form, and the plain name field and its hint are
            // hidden.
            mVerifyIdCardView.setName(mAddressInfo.consignee);
            mVerifyIdCardView.setIdCard(mAddressInfo.getMarkedIdCard());
            mVerifyIdCardView.setVisibility(View.VISIBLE);
            if (mContactNameHint_V != null) {
                mContactNameHint_V.setVisibility(View.GONE);
            }
            if (mContactName_ET != null) {
                mContactName_ET.setVisibility(View.GONE);
            }
        } else { // 国内
            if (mContactNameHint_V != null) {
                mContactNameHint_V.setVisibility(View.VISIBLE);
            }
            if (mContactName_ET != null) {
                mContactName_ET.setText(mAddressInfo.consignee);
                mContactName_ET.setVisibility(View.VISIBLE);
            }
            if (mVerifyIdCardView != null) {
                mVerifyIdCardView.setVisibility(View.GONE);
            }
        }
        // 手机号
        mContactMobile_ET.setText(mAddressInfo.mobile);
        // The mobile clear icon shows only when the loaded address has a mobile number.
        if (TextUtils.isEmpty(mContactMobile_ET.getText())) {
            ViewUtils.setViewGone(mContactMobileClear_V);
        } else {
            ViewUtils.setViewVisible(mContactMobileClear_V);
        }
        // 收货时间
        if (!TextUtils.isEmpty(mAddressInfo.transportDay)) {
            // The tag holds the stored delivery-time value used when saving, and the text shows
            // its hint. With no stored value, the first entry of AddressInfo.TRANS is selected.
            mTransportDay_TV.setTag(mAddressInfo.transportDay);
            mTransportDay_TV.setText(mAddressInfo.getTransportDayHintText());
        } else {
            onTransportDaySelected(AddressInfo.TRANS[0]);
        }

        // 默认地址
        if (mDefaultAddress_CB != null) {
            // The checkbox mirrors the stored default flag, and the region fields are filled after
            // it.
            mDefaultAddress_CB.setChecked(mAddressInfo.isDefault);
        }

        // 加载区域信息
        initLoadAddressInfoToAreaLevelUI();
    }

    /**
     * Guards onTitlebarSubmit. It is set at the start and reset on every exit path.
     */
    private boolean processing = false;

}
