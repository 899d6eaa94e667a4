/*
 * Extends the SDK address-edit screen with its own layout, a clear icon for the contact name,
 * wiping of starred mobile numbers on focus, and statistics on delete and on opening the
 * delivery-time choice. Validation walks the area levels in a fixed order: province, city,
 * district, then street. It stops at the first empty level with a tip. It saves only when the
 * final area info exists and the detail address passes checks for emptiness, emoji and length, in
 * that order.
 */
package com.jalsalia.vsdmj.cart.address.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.ui.fragment.UpdateAddressFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.utils.EmojiFilter;

public class DmUpdateAddressFragment extends UpdateAddressFragment {

    /**
     * Clear icon for the contact name. initView looks it up, and initListener dereferences it, so
     * it relies on initView having run first.
     */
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

        mContactNameClear_v = rootView.findViewById(R.id.consignee_contact_name_value_clear_iv);
        // It starts hidden even if the name field already has text. The watcher below only reacts
        // to later edits, so a prefilled name shows no icon until it is changed.
        ViewUtils.setViewGone(mContactNameClear_v);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mContactMobile_ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Any value containing '*' is wiped completely when the field gains focus, so
                    // the user retypes the whole number. For example, '138****5678' becomes empty.
                    // A value without stars is kept for normal editing.
                    if (mContactMobile_ET.getText().toString().contains("*")) {
                        mContactMobile_ET.setText("");
                    }
                }
            }

        });

        mContactName_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon is visible exactly while the field is non-empty. This check runs after
                // every edit, including the programmatic clear in onClick.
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
        // Clicks are routed to this fragment's onClick, which also passes them to the base class.
        mContactNameClear_v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, so the base class's own clickable views keep working. The icon
        // is matched by reference afterwards.
        super.onClick(v);
        if (v == mContactNameClear_v) {
            // Setting null empties the field. That fires onTextChanged, which hides the icon
            // again.
            mContactName_ET.setText(null);
        }
    }

    @Override
    protected void onDeleteBtnClicked(View v) {
        super.onDeleteBtnClicked(v);
        // The statistics event is sent after the base delete handling has run.
        CpEvent.trig(Cp.event.DEL_ADDRESSDETAIL_EVENT);
    }

    @Override
    protected boolean validateAndSaveAreaLevelData() {
        // Stays false on every branch except a successful save. The caller therefore gets false
        // after every tip and also after the fallback request below.
        boolean valid = false;
        Context context = getActivity();
        // Levels are checked from coarse to fine, and only the first missing one is reported. For
        // example, with city and street both empty, only the city tip appears.
        if (TextUtils.isEmpty(mProvince_TV.getText())) {
            // 提示省级
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_province));
        } else if (TextUtils.isEmpty(mCity_TV.getText())) {
            // 提示市级
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_city));
        } else if (TextUtils.isEmpty(mDistrict_TV.getText())) {
            // 提示区级
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_district));
        } else if (TextUtils.isEmpty(mStreet_TV.getText())) {
            // 提示街道级
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_street));
        } else if (mFinalAreaLevelInfo == null) {
            // 异常。自己发送请求
            requestStreetDetail();
        } else {
            // 正常结束状态
            String detailAddress = mAddressDetail_ET.getText().toString().trim();
            // The text is trimmed first, so whitespace-only input counts as empty and surrounding
            // spaces do not count toward the length limit.
            if (TextUtils.isEmpty(detailAddress)) {
                // 提示输入详细地址
                CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_detailaddress));
            } else if (EmojiFilter.containsEmoji(detailAddress)) {
                // 过滤emoji
                CartSupport.showTip(context, context.getString(R.string.address_fobid_emoji_tip));
            } else if (detailAddress.length() > mDetailAddressThreshold) {
                // The length is the character count of the trimmed text. With a threshold of 60, a
                // 61-character address is rejected and a 60-character one passes.
                CartSupport.showTip(context, context.getString(R.string.address_edit_tip_address_over_length));
            } else {
                // The data is saved before the result flips to true, so a true return always means
                // the data was saved in this call.
                saveAreaData(detailAddress);
                valid = true;
            }
        }
        return valid;
    }

    @Override
    protected void onTransportDayClicked(View v){
        super.onTransportDayClicked(v);
        // Records the delivery-time page view after the base click handling.
        CpPage page = new CpPage(Cp.page.SELECT_RECEIVE_TIME_PAGE);
        CpPage.enter(page);
    }
}
