/*
 * An address-picker screen with the same padded list and DmVaryViewHelper states as the management
 * screen, plus a statistics page event each time the fragment starts. It sets no edit listener on
 * the adapter, so an edit made from a row only redraws the list here instead of reloading it.
 * Loading is shown through the helper's loading view rather than a progress dialog, and a failed
 * load offers a retry that runs the request again.
 */
package com.jalsalia.vsdmj.cart.address.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.ui.fragment.AddressSelectFragment;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.cart.address.ui.adapter.DmAddressListAdapter;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.utils.DmVaryViewHelper;

public class DmAddressSelectFragment extends AddressSelectFragment {

    private DmVaryViewHelper dmVaryViewHelper;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen records another page entry.
        CpPage page = new CpPage(Cp.page.SELECT_ADDRESS_PAGE);
        CpPage.enter(page);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        View addressTopBlankView = new View(getActivity());
        addressTopBlankView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.sdk_common_vertical_padding));
        this.mAddressList_LV.addHeaderView(addressTopBlankView);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.divider_between_sections, mAddressList_LV, false);
        this.mAddressList_LV.addFooterView(view);

        dmVaryViewHelper = new DmVaryViewHelper(this.mAddressList_LV);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // 获取地址控制器
        mAddressController = AddressCreator.getAddressController();

        // Unlike the management screen, neither initExtraParam nor the ID-card flag is set here.
        mAddressListAdapter = new DmAddressListAdapter(getActivity());
        this.mAddressList_LV.setAdapter(mAddressListAdapter);

        // 默认状态为加载中
        updateDataToUI(true);

        // 请求数据
        requestAddressList();
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setRight(0, R.drawable.sl_btn_add, 1);
        }
    }

    @Override
    protected void requestAddressList() {
        final Context context = getActivity();
        // The loading view replaces the list until one of the callbacks switches to the data view
        // or the error view.
        dmVaryViewHelper.showLoadingView(null);
        mAddressController.requestAddressList(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                dmVaryViewHelper.showDataView();
                onRequestAddressListSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestAddressListFailed(context, status);
                // The error view is shown after the base failure handler runs. Its retry starts
                // again from the loading view.
                dmVaryViewHelper.showErrorView(null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestAddressList();
                    }
                });
            }
        });
    }
}
