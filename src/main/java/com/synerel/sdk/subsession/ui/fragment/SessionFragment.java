/*
 * This is the base for the registration fragments. It holds the container, the next LoadingButton
 * with its last status, and the bundle passed between pages. Subclasses supply the layout, views,
 * listeners and bundle handling. addBundleData stores the given bundle reference and then calls
 * initBundleData, so keys a subclass puts there are written into that same object. Helpers wrap
 * verify-code requests, FDSView creation, keyboard hiding and cursor placement.
 */
package com.synerel.sdk.subsession.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.subsession.R;
import com.synerel.sdk.subsession.controller.SubSessionController;
import com.synerel.sdk.subsession.model.request.VerifyCodeParam;
import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;
import com.synerel.sdk.uilib.widget.LoadingButton;

public abstract class SessionFragment extends BaseFragment implements ISessionFragment, View.OnClickListener {

	/**
	 * This keeps the last status passed to setNextButtonStatus. initView reapplies it, so a status
	 * set while the button was still null takes effect once the button is found.
	 */
	protected int mCurrentStatus = 0;

	protected int mFragmentId;

	protected IFragmentContainer mContainer;

	protected LoadingButton mLoadingButton;

	protected Bundle mFragmentBundle = null;

	public int getFragmentId() {
		return mFragmentId;
	}

	public final void addBundleData(Bundle bundle) {
		mFragmentBundle = bundle;
		// The bundle is stored before initBundleData runs, so isBack and the subclass see the new
		// bundle during that call.
		initBundleData(mFragmentBundle);
	}

	@Override
	protected void initView(View parentView) {
		mLoadingButton = findViewById(R.id.next_button);
		if (null != mLoadingButton) {
			mLoadingButton.setOnClickListener(this);
		}
		setNextButtonStatus(mCurrentStatus);
	}

	public Bundle getFragmentBundle() {
		return mFragmentBundle;
	}

	public boolean isBack() {
		if (mFragmentBundle != null) {
			// A missing BACK key makes getBoolean return false.
			return mFragmentBundle.getBoolean(BACK);
		} else {
			return false;
		}
	}

	protected <T extends View> T findViewById(int id) {
		// The cast is unchecked, so a view of another type fails with a ClassCastException where
		// the result is assigned.
		return (T)mRootView.findViewById(id);
	}

	@Override
	public void setFragmentContainer(IFragmentContainer container) {
		this.mContainer = container;

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackPressed() {

	}

	protected void setNextButtonStatus(int status) {
		this.mCurrentStatus = status;
		if (mLoadingButton != null) {
			mLoadingButton.setStatus(status);
		}
	}

	protected SubSessionController getSessionController() {
		// A controller that is not a SubSessionController makes this cast throw.
		return (SubSessionController) SessionCreator.getSessionController();
	}

	protected void finish() {
		try {
			// If the fragment has no activity, the resulting exception is caught and printed, and
			// nothing is finished.
			getActivity().finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void requestVerifyCode(String mobile, String type, VipAPICallback callback) {
		VerifyCodeParam mParam = new VerifyCodeParam();
		mParam.setMobile(mobile);
		mParam.setVerificationType(type);
		getSessionController().getVerifyCode(mParam, callback);
	}
	
	protected FDSView getFDSView(String loginType){
		return new FDSView(loginType, getActivity(), findViewById(R.id.secure_check_layout));
	}

	protected void hideSoftInputWindow(View view){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected void setCursor(EditText editietTv, int position){
		// The position must lie between 0 and the text length inclusive; otherwise nothing
		// happens. For example, with 11 characters, 11 puts the cursor at the end and 12 is
		// ignored.
		if(editietTv != null && position <=  editietTv.getText().toString().length() && position>=0){
			editietTv.requestFocus();
			Spannable spanText = editietTv.getText();
			Selection.setSelection(spanText, position);
		}
	}

}
