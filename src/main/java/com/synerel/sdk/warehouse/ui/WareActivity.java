/*
 * Shows a pinned-header list of provinces with warehouses and sets the warehouse from the chosen
 * row or from a located province. initData registers the location callback, shows progress and
 * loads the list. The load callback stores the list in houseResultList. When the saved province id
 * is found, it puts a copy labelled as the current area at index 0 before building the adapter. A
 * row tap, or a tap on the located-province bar, reaches dealWareSetting. That asks the ware
 * controller to set the warehouse and, on success, starts the main activity and finishes.
 */
package com.synerel.sdk.warehouse.ui;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.custom.WarehouseSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.warehouse.R;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.adapter.WareAdapter;
import com.synerel.sdk.warehouse.adapter.WareAdapterCreator;
import com.synerel.sdk.warehouse.callback.LbsCallback;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * CP切换province选择的ui界面实现抽出父类
 * 具体的界面逻辑可以进行覆写
 */
public class WareActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * 是否已经确认过切换仓库的提示
     */
    protected boolean switchConfirmed = false;
    /**
     * 定位得到的省份名称
     */
    protected String locationProvinceName;
    /**
     * 省份列表
     */
    protected PinnedHeaderListView wareListView;
    /**
     * 省份列表的适配器
     */
    protected WareAdapter warehouseAdapter;
    /**
     * 进度条对象
     */
    protected ProgressBar myProgressBar;
    /**
     * 地址定位显示信息对象
     */
    protected TextView locationTitle;
    /**
     * 省份信息列表
     */
    protected List<HouseResult> houseResultList;
    /**
     * Row holding the located-province text; it gets a click listener only after the location
     * callback reports a non-empty province name.
     */
    protected LinearLayout myLinear;
    /**
     * Marker shown beside the located province; never clickable itself, and hidden when location
     * fails or a list row is chosen.
     */
    protected Button radio;//单选按钮
    
    /**
     * Selected positions handed to the adapter; onItemClick keeps at most one entry, mapping the
     * tapped position to itself, and the located-province tap clears it.
     */
    protected HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();   

	@Override
	protected int provideLayoutResId() {
		return R.layout.newwarehouse;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
        // Later callbacks from initLBS and loadWare write to these views, so they are all looked
        // up here from the layout given by provideLayoutResId.
        wareListView = (PinnedHeaderListView) findViewById(R.id.wareListView);
        locationTitle = (TextView) findViewById(R.id.new_brand_name_title);
        myProgressBar = (ProgressBar) findViewById(R.id.pb_myProgressBar);
        myLinear = (LinearLayout) findViewById(R.id.mylinear);
        radio = (Button)findViewById(R.id.radio);
        radio.setClickable(false);
	}

	@Override
	protected void initListener() {
        wareListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
        // The location callback is registered before the list load starts; the progress shown here
        // is hidden only by loadWare's success or failure callback.
        initLBS();
        WarehouseSupport.showProgress(this);
        loadWare();
	}

    /**
     * 初始化地址定位回调,获取最前面的定位地址点
     */
    protected void initLBS() {
        // The callback reports a matched province, no match, or that a warehouse exists; in the
        // last case the whole location block is hidden.
        WareHouseHelper.initLbs(new LbsCallback() {
            @Override
            public void matchLocation(final String province) {
                locationProvinceName = province;
                // If Utils.isNull reports the name, nothing changes: the progress bar keeps
                // showing and the row gets no listener.
                if (!Utils.isNull(locationProvinceName)) {
                    myProgressBar.setVisibility(View.GONE);
                    locationTitle.setText(locationProvinceName);
                    radio.setVisibility(View.VISIBLE);
                    // Tapping the row sets the warehouse straight to the located province, with no
                    // switch-confirmation dialog as onItemClick may show.
                    myLinear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProvince(locationProvinceName);  
                            map.clear();
                        }
                    });
                }
            }
            @Override
            public void notMatchLocation() {
                // On no match the title shows a fixed failure text, and both progress and marker
                // are hidden.
                locationTitle.setText("定位失败");
                myProgressBar.setVisibility(View.GONE);
                radio.setVisibility(View.GONE);              
            }

            @Override
            public void hasWareHouse() {
                 findViewById(R.id.my_lbs_layout).setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * 加载所有warehouse数据
     */
    protected void loadWare() {
        // Every load from this screen passes false as the first argument.
        WareCreator.getWareController().loadWareData(false, new VipAPICallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Unchecked cast of the controller's data; the same list object is kept in
                // houseResultList, so the row inserted below is also passed to the controller by
                // dealWareSetting.
                ArrayList<HouseResult> houses = (ArrayList<HouseResult>) data;
                houseResultList = houses;
                String savedProvinceId = WareHouseHelper.getWareHouseId(WareActivity.this);
                String savedProvinceName = null;
                HouseResult savedHouse = null;
                // The first row whose province id equals the saved id wins; with no saved id or no
                // match, savedHouse stays null and no row is added.
                for (HouseResult houseResult : houses) {
                    if (houseResult.getProvince_id().equals(savedProvinceId)) {
                        savedHouse = houseResult;
                        savedProvinceName = houseResult.getProvince_name();
                        break;
                    }
                }
                if (savedHouse != null && savedProvinceName != null) {
                    // The copy keeps the saved row's fields but takes the current-area label as
                    // area name; e.g. a 30-row list becomes 31 rows, the saved province at 0 and
                    // again at its old index plus one.
                    HouseResult newWare = new HouseResult();
                    newWare.setProvince_name(savedProvinceName);
                    newWare.setProvince_id(savedHouse.getProvince_id());
                    newWare.setWarehouse(savedHouse.getWarehouse());
                    newWare.setArea_sort(savedHouse.getArea_sort());
                    newWare.setFourth_province_id(savedHouse.getFourth_province_id());
                    newWare.setShort_name(savedHouse.getShort_name());
                    newWare.setArea_name(getString(R.string.lable_current_area));
                    houses.add(0, newWare);
                }
                initDataSouce(houses);
                WarehouseSupport.hideProgress(WareActivity.this);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                WarehouseSupport.hideProgress(WareActivity.this);
                WarehouseSupport.showError(WareActivity.this, status.getMessage());
            }
        });
    }

    /**
     * 加载布局列表数据
     *
     * @param result 城市数据
     */
    protected void initDataSouce(ArrayList<HouseResult> result) {
        // The adapter serves as both the list's data source and its scroll listener.
        warehouseAdapter = WareAdapterCreator.getInstance().createAdapter(
                WareActivity.this, wareListView, result);
        wareListView.setAdapter(warehouseAdapter);
        wareListView.setOnScrollListener(warehouseAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index the adapter's list, which includes the current-area copy at 0 when one
        // was added.
        final String provinceName = warehouseAdapter.getItem(position).getProvince_name();
        final String provinceId = warehouseAdapter.getItem(position).getProvince_id();
        if (provinceId.length() > 6) {
            provinceId.substring(0, 6);
        }
        // The dialog shows only when a province was located, its name does not contain the tapped
        // name, and nothing was confirmed yet; confirming sets switchConfirmed, so a second tap
        // proceeds and later taps skip the check.
        if (!Utils.isNull(locationProvinceName) && !locationProvinceName.contains(provinceName)
                && !switchConfirmed) {
            showWareDialog();
        } else {            
            radio.setVisibility(View.GONE);
            map.clear();
            // Cleared first so only the tapped position is marked selected.
            map.put(position, position);
            warehouseAdapter.notifySelected(map);  
            WarehouseSupport.showProgress(this);
            dealWareSetting(provinceName,null);
        }
    }
    

    /**
     * 处理仓库设置
     * @param provinceName 省份名称
     */
    protected void dealWareSetting(String  provinceName,String reset) {
        // reset is passed through to the controller unchanged; both callers in this class pass
        // null.
        WarehouseSupport.showProgress(this);
        WareCreator.getWareController().setWareHouse(houseResultList, provinceName, reset,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);	
                        WarehouseSupport.hideProgress(WareActivity.this);                
                        // On success the main activity is started before this screen finishes.
                        WareHouseHelper.startMainActivity(WareActivity.this);
                        WareActivity.this.finish();
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        WarehouseSupport.hideProgress(WareActivity.this);
                        WarehouseSupport.showError(WareActivity.this, status.getMessage());
                    }
                });
    }
 

    
    /**
     * 显示切换仓库的提示Dialog
     */
    protected void showWareDialog() {
        new CustomDialogBuilder(this)
                .text(getString(R.string.lable_ware_tipinfo))
                .leftBtn(BaseApplication.getAppContext().getString(R.string.button_comfirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming only redraws the list and records the confirmation;
                                // the selection is applied by the next row tap.
                                warehouseAdapter.notifyDataSetChanged();
                                switchConfirmed = true;
                            }
                        })
                .rightBtn(BaseApplication.getAppContext().getString(R.string.button_cancel), null)
                .build().show();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = false;
        // Back finishes this screen, ends the process and reports the key as consumed; other keys
        // go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
            System.exit(0);
            System.gc();
            isConsume = true;
        } else {
            isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one after a successful setting, plays the push-right-out
        // exit animation with no enter animation.
        overridePendingTransition(0, R.anim.push_right_out);
    }
    
    /**
     * 单选点击跳界面
     * @param provinceName 省份名称
     */
    protected void showProvince(String provinceName){
    	// Called from the located-province row; without a name it shows a toast asking the user to
    	// choose a province.
    	if(!Utils.isNull(provinceName)){
       	 	WarehouseSupport.showProgress(this);
       	 	dealWareSetting(provinceName,null);
    	}else{
       	 ToastUtils.showToast("请选择省份");
    	}
    }
}
