/*
 * An address-management screen that lists the addresses with a DmAddressListAdapter and
 * re-requests the list after any add or edit. initView pads the list with a blank header and a
 * divider footer, then wraps it in a DmVaryViewHelper that switches between the data view and the
 * error view. initData sets up the controller, adapter and edit listener, then starts the first
 * request. requestAddressList shows a progress indicator, hides it on either result and offers a
 * retry on failure. The title-bar add button is refused once the adapter holds
 * CartConfig.maxAddressCount entries.
 */
package com.jalsalia.vsdmj.cart.address.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.AddAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.ui.fragment.AddressAdminFragment;
import com.synerel.sdk.custom.CartSupport;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.cart.address.ui.adapter.DmAddressListAdapter;
import com.jalsalia.vsdmj.utils.DmVaryViewHelper;

public class DmAddressAdminFragment extends AddressAdminFragment {

    private DmVaryViewHelper dmVaryViewHelper;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        View addressTopBlankView = new View(getActivity());
        // The minimum height alone gives the empty header its top spacing.
        addressTopBlankView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.sdk_common_vertical_padding));
        this.mAddressList_LV.addHeaderView(addressTopBlankView);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.divider_between_sections, mAddressList_LV, false);
        this.mAddressList_LV.addFooterView(view);

        // The helper is built after the header and footer are added, around the same list view.
        dmVaryViewHelper = new DmVaryViewHelper(this.mAddressList_LV);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // 获取地址控制器
        mAddressController = AddressCreator.getAddressController();

        // 初始化扩展参数
        initExtraParam();

        // 初始化适配器。
        mAddressListAdapter = new DmAddressListAdapter(getActivity());
        ((DmAddressListAdapter) mAddressListAdapter).setAddressModifiedListener(new DmAddressListAdapter.IAddressModifiedListener() {
            // An edit made from a row re-requests the whole list instead of only redrawing the
            // existing rows.
            @Override
            public void onAddressModified() {
                // 刷新地址列表
                requestAddressList();
            }
        });
        mAddressListAdapter.setNeedVerifyIdCard(needVerifyIdCard());
        // The adapter is attached before the first request, so the success handler has a list to
        // fill.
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
    protected void enterAddAddress() {
        // The ID-card requirement is passed on so the add form knows whether to ask for it.
        AddAddressParam addAddressParam = new AddAddressParam(needVerifyIdCard());
        mAddressController.addAddress(getActivity(), addAddressParam, new AddAddressCallback() {
            @Override
            public void onAddressAdded(AddressInfo addressInfo) {
                // 刷新地址列表
                requestAddressList();
            }

            @Override
            public void onUserCanceled() {

            }
        });
    }

    @Override
    public void onRightClicked() {
        // 检查右上角按钮点击,只关注新增功能
        int curCount = mAddressListAdapter.getCount();
        // Only adapter rows are counted, not the header or footer. With a limit of 20 and 20
        // addresses, the toast shows and the base add action is skipped.
        if (curCount >= CartConfig.maxAddressCount) {
            ToastUtils.showToast(R.string.checkout_address_operr_add_overrange);
            return;
        }
        super.onRightClicked();
    }

    @Override
    protected void requestAddressList() {
        CartSupport.showProgress(getActivity());
        final Context context = getActivity();
        mAddressController.requestAddressList(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                // The data view is restored before the base handler fills the adapter, which
                // covers a retry after an earlier error view.
                dmVaryViewHelper.showDataView();
                onRequestAddressListSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                onRequestAddressListFailed(context, status);
                // The retry click reruns this same method, so the progress indicator shows again.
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
