/*
 * Shows the province list inside a centred dialog with a transparent window background and
 * switches the warehouse from there, with no location step. initView inflates the list into a
 * Dialog sized from the screen, and cancelling that dialog finishes the activity. initData loads
 * the list and reveals the layout once data arrives. A row tap compares the stored warehouse key
 * and province id with the row's: the same province just closes, the same warehouse changes
 * province without reset, and a different warehouse resets, prompting first if the first
 * registered callback reports items in the cart. finish sets result 11, cancels the dialog and
 * fades out.
 */
package com.synerel.sdk.warehouse.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.warehouse.R;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.adapter.PopWareAdapter;
import com.synerel.sdk.warehouse.adapter.PopWareAdapterCreator;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 这一个页面,剔除掉initLbs相关获取lbs流程
 */

public class WarePopActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static, so shared across instances: the first load in the process passes false to the
     * controller, and every later load passes true.
     */
    private static boolean isForceLocal;
    private Dialog dialog = null;
    private PinnedHeaderListView wareListView;
    private PopWareAdapter warehouseAdapter;
    private View layoutView = null;
    private List<HouseResult> houseResultList;
    /**
     * Format string from resources; dealWareSetting fills it with the string the controller
     * returns on success.
     */
    private String goText = null;
    /**
     * Set when loadWare puts the current-area copy at index 0; onItemClick reads it to tell that
     * row apart.
     */
    private boolean hasCurrentArea = false;

    static {
        isForceLocal = false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected int provideLayoutResId() {
        // Returns 0; the visible content is inflated by initView and shown in the dialog instead.
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void initListener() {
        // layoutView must already be inflated by initView when this runs.
        layoutView.findViewById(R.id.ware_close).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SDKSupport.getSDKSupport().showProgress(this);
        loadWare();
    }

    /**
     * 初始化popwindowview
     **/
    private void initView() {
        layoutView = LayoutInflater.from(this).inflate(R.layout.newpopwarehouse, null);
        // Stays invisible until loadWare's success callback shows it; after a failed load it
        // remains invisible.
        layoutView.setVisibility(View.INVISIBLE);
        wareListView = (PinnedHeaderListView) layoutView.findViewById(R.id.wareListView);
        goText = getString(R.string.lable_ware_gothere);

        dialog = new Dialog(this, R.style.NoTitleDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(layoutView);
        dialog.setCancelable(true);
        // Cancelling the dialog, by the back key or through onClick, ends the activity as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // Width and height are the screen size less 46 dp and 136 dp; e.g. on a 1080x1920 screen,
        // if dip2px gives 138 and 408 px at density 3, the dialog is 942 by 1512 px.
        lp.width = dm.widthPixels - Utils.dip2px(this, 46.0F);
        lp.height = dm.heightPixels - Utils.dip2px(this, 136.0F);
        dialog.show();
    }

    private void loadWare() {
        WareCreator.getWareController().loadWareData(isForceLocal, new VipAPICallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ArrayList<HouseResult> houses = (ArrayList<HouseResult>) data;
                houseResultList = houses;
                String savedProvinceId = WareHouseHelper.getWareHouseId(WarePopActivity.this);
                String savedProvinceName = null;
                HouseResult savedHouse = null;
                for (HouseResult houseResult : houses) {
                    // Same lookup as the full-screen list: first row whose province id equals the
                    // saved id; no match means no current-area row and hasCurrentArea stays false.
                    if (houseResult.getProvince_id().equals(savedProvinceId)) {
                        savedHouse = houseResult;
                        savedProvinceName = houseResult.getProvince_name();
                        break;
                    }
                }
                if (savedHouse != null && savedProvinceName != null) {
                    HouseResult newWare = new HouseResult();
                    newWare.setProvince_name(savedProvinceName);
                    newWare.setProvince_id(savedHouse.getProvince_id());
                    newWare.setWarehouse(savedHouse.getWarehouse());
                    newWare.setArea_sort(savedHouse.getArea_sort());
                    newWare.setFourth_province_id(savedHouse.getFourth_province_id());
                    newWare.setShort_name(savedHouse.getShort_name());
                    newWare.setArea_name(getString(R.string.lable_current_area));
                    houses.add(0, newWare);
                    // Marks that index 0 is the copy, not an ordinary row.
                    hasCurrentArea = true;
                }
                initDataSouce(houses);
                // The dialog content becomes visible only now that the list has rows.
                layoutView.setVisibility(View.VISIBLE);
                SDKSupport.getSDKSupport().hideProgress(WarePopActivity.this);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                SDKSupport.getSDKSupport().hideProgress(WarePopActivity.this);
                SDKSupport.getSDKSupport().showError(WarePopActivity.this, status.getMessage());
            }
        });
        // Set right after the request is started, not in a callback, so even a failed first load
        // makes later loads pass true.
        isForceLocal = true;
    }

    /**
     * 加载布局列表数据
     *
     * @param result 城市数据
     */
    private void initDataSouce(ArrayList<HouseResult> result) {
        warehouseAdapter = PopWareAdapterCreator.getInstance().createAdapter(WarePopActivity.this, wareListView,
                result);
        wareListView.setAdapter(warehouseAdapter);
        wareListView.setOnScrollListener(warehouseAdapter);
        // The item listener is attached only here, once rows exist.
        wareListView.setOnItemClickListener(WarePopActivity.this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Index 0 is the "current area" copy only when loadWare found the saved province.
        // Otherwise it is an ordinary row and is handled like the others.
        if (position == 0 && hasCurrentArea) {
            //选择当前选择的省份点击事件
            finish();
        } else {
            // Compares warehouse key first, then province id; e.g. same key and different id sets
            // the warehouse without reset, while a different key always resets.
            String originWarehouseKey = WareHouseHelper.getWareHouseKey(this);
            String originProvinceId = WareHouseHelper.getWareHouseId(this);
            final String selectedWarehouseKey = warehouseAdapter.getItem(position).getWarehouse();
            // The row's short name, not its province name, is what this screen passes to the
            // controller.
            final String proviceName = warehouseAdapter.getItem(position).getShort_name();
            String selectProvinceId = warehouseAdapter.getItem(position).getProvince_id();
            if (originWarehouseKey != null && selectedWarehouseKey != null && originWarehouseKey.equals(selectedWarehouseKey)) {
                if (originProvinceId != null && selectProvinceId != null && originProvinceId.equals(selectProvinceId)) {
                    finish();
                } else {
                    dealWareSetting(proviceName, null);
                }
            } else {//仓库不同,购物车有商品时提示是否清除购物车
                // Only the first registered IWareHouse callback is asked for the cart count; with
                // none registered, or an empty cart, the reset happens without a prompt.
                if (WareHouseHelper.getWareHouseCallBack().size() > 0) {
                    IWareHouse callBack = WareHouseHelper.getWareHouseCallBack().get(0);
                    if (callBack.cartNum() > 0) {
                        showWareDialog(proviceName);
                    } else {
                        SDKSupport.getSDKSupport().showProgress(this);
                        dealWareSetting(proviceName, "reset");
                    }
                } else {
                    SDKSupport.getSDKSupport().showProgress(this);
                    dealWareSetting(proviceName, "reset");
                }

            }
        }
    }

    /**
     * 处理仓库设置
     *
     * @param areaName   省份名称
     * @param resetCart 是否清除购物车的数据
     */
    private void dealWareSetting(String areaName, String resetCart) {
        SDKSupport.getSDKSupport().showProgress(this);
        // resetCart is null for a same-warehouse change and "reset" for every warehouse switch.
        WareCreator.getWareController().setWareHouse(houseResultList, areaName, resetCart, new VipAPICallback() {
            @Override
            public void onSuccess(final Object data) {
                super.onSuccess(data);
                SDKSupport.getSDKSupport().hideProgress(WarePopActivity.this);
                // The controller's success data must be a String; it is put into goText and shown
                // as a toast before closing.
                String tipText = String.format(goText, (String) data);
                ToastUtils.showToast(tipText);
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                SDKSupport.getSDKSupport().hideProgress(WarePopActivity.this);
                SDKSupport.getSDKSupport().showError(WarePopActivity.this, status.getMessage());
            }
        });
    }

    /**
     * 显示清除购物车的提示Dialog
     */
    private void showWareDialog(final String proviceName) {
        new CustomDialogBuilder(this).text(getString(R.string.lable_ware_pop_tipinfo))
                .leftBtn(BaseApplication.getAppContext().getString(R.string.button_comfirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming always resets the cart on the switch; cancel just closes the
                        // prompt and leaves the list open.
                        warehouseAdapter.notifyDataSetChanged();
                        SDKSupport.getSDKSupport().showProgress(WarePopActivity.this);
                        dealWareSetting(proviceName, "reset");
                    }
                }).rightBtn(BaseApplication.getAppContext().getString(R.string.button_cancel), null).build().show();
    }


    @Override
    protected void onDestroy() {
        // The adapter exists only after a successful load, so its release is skipped otherwise.
        if (!Utils.isNull(warehouseAdapter)) {
            warehouseAdapter.onDestory();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The close button only cancels the dialog; the dialog's cancel listener then finishes the
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void finish() {
        // Result code 11 is set on every finish, whether a warehouse was set, the current row was
        // tapped or the dialog was closed.
        setResult(11);
        super.finish();
        // The dialog is cancelled when still showing so it is not left attached to the finishing
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
