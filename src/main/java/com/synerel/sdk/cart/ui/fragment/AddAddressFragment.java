/*
 * Edits an AddressInfo in a form hosted by BaseFragment: initView finds the views and loads the
 * info from getEditedAddressInfo, initListener attaches the clicks, and initData confirms a preset
 * street. Area fields are picked top-down; each list is requested with the id of the level above,
 * and picking a level clears every level below it. Save checks the contact fields and writes them
 * into mAddressInfo, then checks the areas and the detail address. Only when all checks pass does
 * doSubmit send a SaveAddressParam and pass the result to onAddressSaved before the screen
 * finishes.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.entity.AreaInfo;
import com.synerel.sdk.address.model.request.SaveAddressParam;
import com.synerel.sdk.address.ui.AddressActivity;
import com.synerel.sdk.address.ui.VerifyIdCardView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The form of a new address: consignee (or, for cross-border orders, real name and id card),
 * mobile, the four area levels picked one after the other, the detail address, the receive time
 * and the default flag. The title bar's right button saves it; the saved address goes to the
 * controller's AddAddressCallback.
 */
public class AddAddressFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Indexes into mAreaLevels, in picking order; each level can be listed only once the one
	 * before it is set.
	 */
	private static final int LEVEL_PROVINCE = 0;
	private static final int LEVEL_CITY = 1;
	private static final int LEVEL_DISTRICT = 2;
	private static final int LEVEL_STREET = 3;

	protected View mDelete_BT;
	protected View mContactNameHint_V;
	protected EditText mContactName_ET;
	protected EditText mContactMobile_ET;
	protected View mContactMobileClear_V;
	/**
	 * Replaces the name field when needVerifyIdCard is true, and supplies the name and id card on
	 * save.
	 */
	protected VerifyIdCardView mVerifyIdCardView;
	/**
	 * Its tag holds the receive time code that is saved, and its text holds the label shown.
	 */
	protected TextView mTransportDay_TV;
	protected CheckBox mDefaultAddress_CB;
	protected TextView mProvince_TV;
	protected TextView mCity_TV;
	protected TextView mDistrict_TV;
	protected TextView mStreet_TV;
	protected EditText mAddressDetail_ET;
	/** The street picked, or confirmed by requestStreetDetail; null while unknown. */
	protected AreaInfo mFinalAreaLevelInfo;
	/**
	 * Collects the form's values on save; created by getEditedAddressInfo.
	 */
	protected AddressInfo mAddressInfo;
	/**
	 * Longest consignee name accepted after trimming; a 16-character name shows the over-length
	 * tip.
	 */
	protected int mNameLenThreshold = 15;
	/**
	 * Longest detail address accepted after trimming; for example, 61 characters is refused.
	 */
	protected int mDetailAddressThreshold = 60;
	/** The area picked on each level: province, city, district, street. */
	private final AreaInfo[] mAreaLevels = new AreaInfo[4];

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_modify_address;
	}

	@Override
	protected void initView(View rootView) {
		mDelete_BT = rootView.findViewById(R.id.sdk_address_delete_bt);
		mContactNameHint_V = rootView.findViewById(R.id.sdk_address_name_hint_v);
		mContactName_ET = (EditText) rootView.findViewById(R.id.sdk_address_name_et);
		mVerifyIdCardView = (VerifyIdCardView) rootView.findViewById(R.id.sdk_address_idcard_view);
		mContactMobile_ET = (EditText) rootView.findViewById(R.id.sdk_address_mobile_et);
		mContactMobileClear_V = rootView.findViewById(R.id.sdk_address_mobile_clear_v);
		mProvince_TV = (TextView) rootView.findViewById(R.id.sdk_address_province_tv);
		mCity_TV = (TextView) rootView.findViewById(R.id.sdk_address_city_tv);
		mDistrict_TV = (TextView) rootView.findViewById(R.id.sdk_address_district_tv);
		mStreet_TV = (TextView) rootView.findViewById(R.id.sdk_address_street_tv);
		mAddressDetail_ET = (EditText) rootView.findViewById(R.id.sdk_address_detail_et);
		mTransportDay_TV = (TextView) rootView.findViewById(R.id.sdk_address_transport_day_tv);
		mDefaultAddress_CB = (CheckBox) rootView.findViewById(R.id.sdk_address_default_cb);
		ViewUtils.setViewGone(mDelete_BT);
		// Filled before the listeners are set, so filling it fires no text watcher.
		mAddressInfo = getEditedAddressInfo();
		initLoadAddressInfoToUI();
	}

	@Override
	protected void initListener() {
		mDelete_BT.setOnClickListener(this);
		mContactMobileClear_V.setOnClickListener(this);
		mProvince_TV.setOnClickListener(this);
		mCity_TV.setOnClickListener(this);
		mDistrict_TV.setOnClickListener(this);
		mStreet_TV.setOnClickListener(this);
		mTransportDay_TV.setOnClickListener(this);
		mContactMobile_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the mobile field has text.
				mContactMobileClear_V.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** An address being changed has its street confirmed now, so one tap on save saves it. */
	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// For a new address the district and street are unset, so this returns without a request.
		requestStreetDetail();
	}

	/** The address the form edits: a new one. */
	protected AddressInfo getEditedAddressInfo() {
		// Every area id is then empty, so all the area pickers start blank.
		return new AddressInfo();
	}

	@Override
	protected void initSDKTitleBar() {
		getSDKTitleBar().setRight(R.string.save, 0, 0);
	}

	@Override
	public void onRightClicked() {
		onTitlebarSubmit();
	}

	protected boolean needVerifyIdCard() {
		// With no arguments, or a param of another type, no id card is asked for.
		Object param = getArguments() == null ? null : getArguments().getSerializable(AddressActivity.EXTRA_PARAM);
		return param instanceof AddAddressParam && ((AddAddressParam) param).needVerifyIdCard;
	}

	@Override
	public void onClick(View v) {
		if (v == mDelete_BT) {
			onDeleteBtnClicked(v);
		} else if (v == mContactMobileClear_V) {
			mContactMobile_ET.setText(null);
		} else if (v == mTransportDay_TV) {
			onTransportDayClicked(v);
		} else if (v == mProvince_TV) {
			selectArea(LEVEL_PROVINCE);
		} else if (v == mCity_TV) {
			selectArea(LEVEL_CITY);
		} else if (v == mDistrict_TV) {
			selectArea(LEVEL_DISTRICT);
		} else if (v == mStreet_TV) {
			selectArea(LEVEL_STREET);
		}
	}

	/** A new address has nothing to delete; the button stays hidden. */
	protected void onDeleteBtnClicked(View v) {
	}

	protected void onTransportDayClicked(View v) {
		// The code relies on AddressInfo.TRANS_TEXT and AddressInfo.TRANS being aligned by
		// position: the label picked here maps to the code at the same index.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, AddressInfo.TRANS_TEXT);
		CartSupport.showSelect(getActivity(), getString(R.string.sdk_address_transport_day), adapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onTransportDaySelected(AddressInfo.TRANS[position]);
			}
		}, null);
	}

	/** Shows the receive time of code, kept as the view's tag. */
	protected void onTransportDaySelected(String code) {
		mTransportDay_TV.setTag(code);
		mTransportDay_TV.setText(AddressInfo.getTransportDayText(code));
	}

	/** Lists the areas of a level inside the one picked above it, to pick one. */
	private void selectArea(final int level) {
		final Context context = getActivity();
		// A level is not listed until the level above it is picked; the tap is ignored with no
		// message.
		if (level > LEVEL_PROVINCE && mAreaLevels[level - 1] == null) {
			return;
		}
		// Provinces are requested with a null parent id, and lower levels with the id picked at
		// the level above.
		String parentId = level == LEVEL_PROVINCE ? null : mAreaLevels[level - 1].id;
		CartSupport.showProgress(context);
		AddressCreator.getAddressController().requestAreaList(context, parentId, new VipAPICallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(context);
				// A null reply shows an empty picker.
				final List<AreaInfo> areas = data == null ? new ArrayList<AreaInfo>() : (List<AreaInfo>) data;
				List<String> names = new ArrayList<String>();
				for (AreaInfo area : areas) {
					names.add(area.name);
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
				CartSupport.showSelect(context, null, adapter, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// areas is the list captured for this reply, so the position picks the
						// same item the name list shows.
						setArea(level, areas.get(position));
					}
				}, null);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.hideProgress(context);
				CartSupport.showError(context, status.getMessage());
			}
		});
	}

	/** Sets one level and clears the ones below it. */
	private void setArea(int level, AreaInfo area) {
		mAreaLevels[level] = area;
		// Clears every lower level; for example, picking a new city clears the district and
		// street, since they belonged to the old city.
		for (int i = level + 1; i < mAreaLevels.length; i++) {
			mAreaLevels[i] = null;
		}
		// Only a street pick confirms the final level; a pick at any higher level leaves it null
		// until a street is picked again.
		mFinalAreaLevelInfo = level == LEVEL_STREET ? area : null;
		// All four texts are rewritten from the array, so the cleared levels show empty.
		TextView[] views = {mProvince_TV, mCity_TV, mDistrict_TV, mStreet_TV};
		for (int i = 0; i < views.length; i++) {
			views[i].setText(mAreaLevels[i] == null ? null : mAreaLevels[i].name);
		}
	}

	/**
	 * Confirms the street shown against the streets of the district; found, it becomes
	 * mFinalAreaLevelInfo, otherwise the street is cleared to be picked again.
	 */
	protected void requestStreetDetail() {
		final AreaInfo district = mAreaLevels[LEVEL_DISTRICT];
		final AreaInfo street = mAreaLevels[LEVEL_STREET];
		// Without both a district and a street there is nothing to confirm.
		if (district == null || street == null) {
			return;
		}
		AddressCreator.getAddressController().requestAreaList(getActivity(), district.id, new VipAPICallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					for (AreaInfo area : (List<AreaInfo>) data) {
						// Matched by id; the server's item replaces the one built from the
						// address, and setArea marks it final.
						if (area.id.equals(street.id)) {
							setArea(LEVEL_STREET, area);
							return;
						}
					}
				}
				// No match, or a null list, clears the street so the user picks it again;
				// mFinalAreaLevelInfo stays null.
				mAreaLevels[LEVEL_STREET] = null;
				mStreet_TV.setText(null);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				// On failure the street stays unconfirmed, so each save keeps stopping at the
				// street check and requesting it again.
				CartSupport.showError(getActivity(), status.getMessage());
			}
		});
	}

	protected void onTitlebarSubmit() {
		String contactName;
		String idCard = null;
		// In id card mode the view validates its own fields, and the name field is ignored.
		if (needVerifyIdCard()) {
			if (!mVerifyIdCardView.validateVerify()) {
				return;
			}
			contactName = mVerifyIdCardView.getName();
			idCard = mVerifyIdCardView.getIdCard();
		} else {
			contactName = mContactName_ET.getText().toString().trim();
			if (TextUtils.isEmpty(contactName)) {
				CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_name));
				return;
			}
			// The length is checked after trimming.
			if (contactName.length() > mNameLenThreshold) {
				CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_over_length));
				return;
			}
		}
		String mobile = mContactMobile_ET.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_phone));
			return;
		}
		// Only the label is checked here; the value saved is the code in the view's tag.
		if (TextUtils.isEmpty(mTransportDay_TV.getText())) {
			CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_transportday));
			return;
		}
		// The contact fields are written before the areas are checked, so they stay in
		// mAddressInfo even when an area check fails.
		saveContactData(contactName, idCard, mobile, (String) mTransportDay_TV.getTag(), mDefaultAddress_CB.isChecked());
		// Returns false both for a missing field and while the street is still being confirmed;
		// the user then taps save again.
		if (!validateAndSaveAreaLevelData()) {
			return;
		}
		doSubmit();
	}

	protected void saveContactData(String name, String idCard, String mobile, String transportDay, boolean isDefault) {
		mAddressInfo.consignee = name;
		mAddressInfo.idCard = idCard;
		mAddressInfo.mobile = mobile;
		mAddressInfo.transportDay = transportDay;
		mAddressInfo.isDefault = isDefault;
	}

	/**
	 * Checks the four levels and the detail address and keeps them; when the street is not
	 * confirmed yet it is looked up and false is returned, to submit again.
	 */
	protected boolean validateAndSaveAreaLevelData() {
		Context context = getActivity();
		if (TextUtils.isEmpty(mProvince_TV.getText())) {
			CartSupport.showTip(context, getString(R.string.address_edit_tip_no_province));
			return false;
		}
		if (TextUtils.isEmpty(mCity_TV.getText())) {
			CartSupport.showTip(context, getString(R.string.address_edit_tip_no_city));
			return false;
		}
		if (TextUtils.isEmpty(mDistrict_TV.getText())) {
			CartSupport.showTip(context, getString(R.string.address_edit_tip_no_district));
			return false;
		}
		if (TextUtils.isEmpty(mStreet_TV.getText())) {
			CartSupport.showTip(context, getString(R.string.address_edit_tip_no_street));
			return false;
		}
		// When all four texts are set but the street is not yet confirmed, a lookup starts and
		// this save stops; a later save passes once the lookup has set the street.
		if (mFinalAreaLevelInfo == null) {
			requestStreetDetail();
			return false;
		}
		String detail = mAddressDetail_ET.getText().toString().trim();
		if (TextUtils.isEmpty(detail)) {
			CartSupport.showTip(context, getString(R.string.address_edit_tip_no_detailaddress));
			return false;
		}
		if (detail.length() > mDetailAddressThreshold) {
			CartSupport.showTip(context, getString(R.string.address_edit_tip_address_over_length));
			return false;
		}
		saveAreaData(detail);
		return true;
	}

	protected void saveAreaData(String detail) {
		// The upper three levels come from mAreaLevels, and the street from mFinalAreaLevelInfo.
		mAddressInfo.provinceId = mAreaLevels[LEVEL_PROVINCE].id;
		mAddressInfo.provinceName = mAreaLevels[LEVEL_PROVINCE].name;
		mAddressInfo.cityId = mAreaLevels[LEVEL_CITY].id;
		mAddressInfo.cityName = mAreaLevels[LEVEL_CITY].name;
		mAddressInfo.districtId = mAreaLevels[LEVEL_DISTRICT].id;
		mAddressInfo.districtName = mAreaLevels[LEVEL_DISTRICT].name;
		mAddressInfo.streetId = mFinalAreaLevelInfo.id;
		mAddressInfo.streetName = mFinalAreaLevelInfo.name;
		mAddressInfo.address = detail;
	}

	/** Saves the address kept in mAddressInfo. */
	protected void doSubmit() {
		SaveAddressParam param = new SaveAddressParam();
		param.addressId = mAddressInfo.addressId;
		param.consignee = mAddressInfo.consignee;
		param.mobile = mAddressInfo.mobile;
		param.idCard = mAddressInfo.idCard;
		param.provinceId = mAddressInfo.provinceId;
		param.cityId = mAddressInfo.cityId;
		param.districtId = mAddressInfo.districtId;
		param.streetId = mAddressInfo.streetId;
		param.address = mAddressInfo.address;
		param.transportDay = mAddressInfo.transportDay;
		// The default flag is sent as "1" or "0".
		param.isDefault = mAddressInfo.isDefault ? "1" : "0";
		final Context context = getActivity();
		CartSupport.showProgress(context);
		AddressCreator.getAddressController().saveAddress(context, param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(context);
				// The reply is cast to the saved AddressInfo and passed on before the screen
				// closes.
				onAddressSaved((AddressInfo) data);
				finish();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.hideProgress(context);
				CartSupport.showError(context, status.getMessage());
			}
		});
	}

	protected void onAddressSaved(AddressInfo addressInfo) {
		AddressCreator.getAddressController().dispatchAddressAdded(addressInfo);
	}

	/** Fills the form from mAddressInfo. */
	protected void initLoadAddressInfoToUI() {
		boolean verify = needVerifyIdCard();
		mVerifyIdCardView.setVisibility(verify ? View.VISIBLE : View.GONE);
		mContactNameHint_V.setVisibility(verify ? View.GONE : View.VISIBLE);
		mContactName_ET.setVisibility(verify ? View.GONE : View.VISIBLE);
		if (verify) {
			mVerifyIdCardView.setName(mAddressInfo.consignee);
			mVerifyIdCardView.setIdCard(mAddressInfo.getMarkedIdCard());
		} else {
			mContactName_ET.setText(mAddressInfo.consignee);
		}
		mContactMobile_ET.setText(mAddressInfo.mobile);
		// Set here to match the loaded mobile, because the text watcher is attached later.
		mContactMobileClear_V.setVisibility(TextUtils.isEmpty(mAddressInfo.mobile) ? View.GONE : View.VISIBLE);
		// An address without a receive time starts at the first code in AddressInfo.TRANS.
		onTransportDaySelected(TextUtils.isEmpty(mAddressInfo.transportDay) ? AddressInfo.TRANS[0] : mAddressInfo.transportDay);
		mDefaultAddress_CB.setChecked(mAddressInfo.isDefault);
		initLoadAddressInfoToAreaLevelUI();
	}

	/** Shows the address's areas; its street is confirmed by requestStreetDetail. */
	protected void initLoadAddressInfoToAreaLevelUI() {
		// A level with an empty id stays null, so the picker below it is blocked until that level
		// is picked.
		mAreaLevels[LEVEL_PROVINCE] = area(mAddressInfo.provinceId, mAddressInfo.provinceName);
		mAreaLevels[LEVEL_CITY] = area(mAddressInfo.cityId, mAddressInfo.cityName);
		mAreaLevels[LEVEL_DISTRICT] = area(mAddressInfo.districtId, mAddressInfo.districtName);
		mAreaLevels[LEVEL_STREET] = area(mAddressInfo.streetId, mAddressInfo.streetName);
		// Cleared so that a loaded street counts as confirmed only after requestStreetDetail finds
		// it.
		mFinalAreaLevelInfo = null;
		mProvince_TV.setText(mAddressInfo.provinceName);
		mCity_TV.setText(mAddressInfo.cityName);
		mDistrict_TV.setText(mAddressInfo.districtName);
		mStreet_TV.setText(mAddressInfo.streetName);
		mAddressDetail_ET.setText(mAddressInfo.address);
	}

	private static AreaInfo area(String id, String name) {
		// With no id there is no area; a name alone is not kept.
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		AreaInfo area = new AreaInfo();
		area.id = id;
		area.name = name;
		return area;
	}
}
