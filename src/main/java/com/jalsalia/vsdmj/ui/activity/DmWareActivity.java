/*
 * Lets the user choose a delivery province and its warehouse, then saves the choice and closes.
 * initData shows a progress indicator and then starts two lookups. initLBS detects the user's
 * province and loadWare fetches the province list, copies it into DmHouseResult entries tagged
 * with pinyin initials, sorts them and binds them to DmWareAdapter. A tap goes through
 * onItemClick, which may warn about a location mismatch or ask to reset the cart before
 * dealWareSetting saves the choice. The BLOCK_MODE extra controls the title-bar right button, the
 * back key and whether the main screen opens after saving. locationProvinceName, houseResultList,
 * map and switchConfirmed are inherited fields shared by these steps.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.custom.WarehouseSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.callback.LbsCallback;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.ui.WareActivity;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.model.result.DmHouseResult;
import com.jalsalia.vsdmj.ui.adapter.DmWareAdapter;
import com.jalsalia.vsdmj.utils.PinyinUtils;
import com.jalsalia.vsdmj.utils.StatisticsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DmWareActivity extends WareActivity{
    private DmWareAdapter adapter;
    private TextView tvLabel, tvLocatingStatus, tvRetryLocating;

    /**
     * 选择仓库省之后的回调
     */
    public static final String PROVINCE = "province";
    /**
     * Intent extra key holding one of the STARTED_* values. Every reader here falls back to
     * STARTED_BEFORE_MAIN when the extra is absent.
     */
    public static final String BLOCK_MODE = "block_mode";
    /**
     * 是否是终止自己
     */
    public static final String FINISHSELF = "finishself";
    /**
     * Values for BLOCK_MODE. Saving then finishing opens the main screen only for
     * STARTED_BEFORE_MAIN. Back asks for a choice under STARTED_BEFORE_MAIN_SHOWN, returns the
     * located province under STARTED_AFTER_MAIN_SHOWN, and exits the process otherwise.
     */
    public static int STARTED_BEFORE_MAIN         = 1;
    public static int STARTED_BEFORE_MAIN_SHOWN   = 2;
    public static int STARTED_AFTER_MAIN_SHOWN    = 3;

    @Override
    protected int provideLayoutResId(){
        return R.layout.activity_warehouse;
    }

    @Override
    protected void enterPage() {
        // The page entry is recorded only while CpFrontBack.isAwake() returns true.
        if (CpFrontBack.isAwake()) {
            StatisticsHelper.getInstance().enterPage(Cp.page.WARE_HOUSE,null, null);
        }
    }

    /**
     * 右侧按钮：带回定位省份并关闭
     */
    @Override
    public void onRightClicked() {
        super.onRightClicked();
        // Without a detected province no result is set, so the caller receives Android's default
        // RESULT_CANCELED.
        if(!TextUtils.isEmpty(locationProvinceName)){
            Intent intent = new Intent();
            intent.putExtra(DmWareActivity.PROVINCE,locationProvinceName);
            setResult(Activity.RESULT_OK,intent);
        }

        finish();

    }

    /**
     * reset is either "reset" (a different warehouse was picked) or null. The list sent is the raw
     * houseResultList from loadWare, not the sorted copy shown in the list. On failure the screen
     * stays open with the error, so the user can pick again.
     */
    @Override
    protected void dealWareSetting(final String provinceName , String reset){
        WarehouseSupport.showProgress(this);
        WareCreator.getWareController().setWareHouse(houseResultList,provinceName,reset ,new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                WarehouseSupport.hideProgress(DmWareActivity.this);

                Intent intent = getIntent();
                // A null intent skips launching the main screen. A missing extra counts as
                // STARTED_BEFORE_MAIN and does launch it.
                if(intent != null && intent.getIntExtra(BLOCK_MODE,STARTED_BEFORE_MAIN) == STARTED_BEFORE_MAIN){
                    WareHouseHelper.startMainActivity(DmWareActivity.this);
                }
                DmWareActivity.this.finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                WarehouseSupport.hideProgress(DmWareActivity.this);
                WarehouseSupport.showError(DmWareActivity.this, status.getMessage());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here (the method returns true), so the base class never
        // sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            if (intent!=null&&intent.getIntExtra(BLOCK_MODE,STARTED_BEFORE_MAIN) == STARTED_AFTER_MAIN_SHOWN) {
                if(!TextUtils.isEmpty(locationProvinceName)){
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(DmWareActivity.PROVINCE,locationProvinceName);
                    setResult(Activity.RESULT_OK,resultIntent);
                }
                //从我的的页面进来收货地址页面
                finish();
            }else  if (intent!=null&&intent.getIntExtra(BLOCK_MODE,STARTED_BEFORE_MAIN) == STARTED_BEFORE_MAIN_SHOWN) {
                //第一次选择省份时，点击返回按钮，并不是真的返回，需要继续弹缺省省份的选择提示
                ToastUtils.showToast("请选择收货地区");
            } else {//在启动页面进来的需要退出程序
                // Reached for STARTED_BEFORE_MAIN, for an unknown mode and for a null intent. The
                // process is ended right after finishing.
                finish();
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // System.exit(0) ends the whole process, not just this screen.
        System.exit(0);
        System.gc();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // wareListView and locationTitle are inherited fields. The other three views are used only
        // by the header-status code in this class.
        wareListView = (PinnedHeaderListView)findViewById(R.id.wareListView);
        locationTitle = (TextView)findViewById(R.id.new_brand_name_title);
        tvLabel = (TextView) findViewById(R.id.tvLabel);
        tvLocatingStatus = (TextView) findViewById(R.id.tvLocatingStatus);
        tvRetryLocating = (TextView) findViewById(R.id.tvRetryLocating);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Hidden when loadWare's request answers, once the list has been shown or has failed.
        WarehouseSupport.showProgress(this);//需要显示加载度提示
        // The location lookup and the list load both report through callbacks, and both rewrite
        // the same header views. Whichever reports later decides what the header finally shows.
        initLBS();

        loadWare();
    }

    /**
     * 设置titlebar的样式
     */
    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        Intent intent = getIntent();
        // The right button appears only in the mode where the back key also returns the located
        // province. The two exits therefore behave alike.
        if (intent!=null&&intent.getIntExtra(BLOCK_MODE,STARTED_BEFORE_MAIN) == STARTED_AFTER_MAIN_SHOWN) {
            getSDKTitleBar().setRightVisibility(View.VISIBLE);
        } else {
            getSDKTitleBar().setRightVisibility(View.GONE);
        }

    }

    @Override
    protected void initLBS() {
        String areaId = WareHouseHelper.getWareHouseId(this);
        // The "locating" state is shown only when no warehouse id has been saved yet. Otherwise
        // the header keeps its layout state until a callback updates it.
        if(TextUtils.isEmpty(areaId)) {
            tvLabel.setText(R.string.lable_current_area2);
            tvLocatingStatus.setText("定位中");
            tvLocatingStatus.setVisibility(View.VISIBLE);
            locationTitle.setVisibility(View.GONE);
            tvRetryLocating.setVisibility(View.GONE);
        }
        WareHouseHelper.initLbs(new LbsCallback() {
            @Override
            public void matchLocation(String provinceName) {
                // The value is stored even when null or empty. onItemClick and onRightClicked both
                // read it later.
                locationProvinceName = provinceName;
                if (!Utils.isNull(locationProvinceName)) {
                    tvLabel.setText(R.string.lable_current_area);
                    locationTitle.setText(locationProvinceName + "(GPS)");
                    tvLocatingStatus.setVisibility(View.GONE);
                    tvRetryLocating.setVisibility(View.GONE);
                    locationTitle.setVisibility(View.VISIBLE);
                    // Tapping the GPS name applies that province directly with no cart reset, and
                    // clears the selected-position map.
                    locationTitle.setOnClickListener(new View.OnClickListener() {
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
                tvLabel.setText(R.string.lable_current_area2);
                tvLocatingStatus.setText("定位失败");
                tvLocatingStatus.setVisibility(View.VISIBLE);
                tvRetryLocating.setVisibility(View.VISIBLE);
                locationTitle.setVisibility(View.GONE);
                tvRetryLocating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying runs the whole lookup again, which registers a new LbsCallback.
                        initLBS();
                    }
                });
            }

            @Override
            public void hasWareHouse() {
                // The title's text is not set here. It comes from matchLocation or from loadWare.
                tvLabel.setText(R.string.lable_current_area);
                tvLocatingStatus.setVisibility(View.GONE);
                tvRetryLocating.setVisibility(View.GONE);
                locationTitle.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void loadWare() {
        WareCreator.getWareController().loadWareData(false,new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The cast assumes the controller delivers an ArrayList<HouseResult>. The unsorted
                // list is kept in houseResultList for dealWareSetting.
                ArrayList<HouseResult> list = (ArrayList<HouseResult>) data;
                houseResultList = list;
                String areaId = WareHouseHelper.getWareHouseId(DmWareActivity.this);
                boolean found = false;
                HouseResult destHouseResult = null;
                String currentProvinceName = null;
                ArrayList<DmHouseResult> dmList = new ArrayList<DmHouseResult>();
                for (int i = 0, size = list.size(); i < size; i++) {
                    DmHouseResult dmResult = new DmHouseResult();
                    dmResult.setProvince_name(list.get(i).getProvince_name());
                    dmResult.setProvince_id(list.get(i).getProvince_id());
                    dmResult.setWarehouse(list.get(i).getWarehouse());
                    dmResult.setArea_sort(list.get(i).getArea_sort());
                    dmResult.setFourth_province_id(list.get(i).getFourth_province_id());
                    dmResult.setShort_name(list.get(i).getShort_name());
                    dmResult.setArea_name(list.get(i).getArea_name());
                    // The first-letter tag built from the province name is the sort key used
                    // below.
                    dmResult.setFirstPin(PinyinUtils.getFirstSpell(list.get(i).getProvince_name()));
                    dmList.add(dmResult);

                    // Only the first province whose id equals the saved id is picked. A null saved
                    // id never matches, so the header is left unchanged.
                    if (!found && list.get(i).getProvince_id().equals(areaId)) {
                        destHouseResult = list.get(i);
                        currentProvinceName = list.get(i).getProvince_name();
                        found = true;
                    }
                }
                //按省份拼音首字母排序
                Collections.sort(dmList, new Comparator<DmHouseResult>() {
                    @Override
                    public int compare(DmHouseResult result1, DmHouseResult result2) {
                        // Only the initials are compared. Collections.sort is stable, so two
                        // provinces that both start with "H" keep the server's order.
                        return result1.getFirstPin().compareTo(result2.getFirstPin());
                    }
                });

                // When the saved province is in the list, its name is shown without "(GPS)".
                // Tapping it just closes the screen and keeps the current setting.
                if (destHouseResult != null) {
                    if (null != currentProvinceName) {
                        tvLabel.setText(R.string.lable_current_area);
                        locationTitle.setText(currentProvinceName);
                        tvLocatingStatus.setVisibility(View.GONE);
                        tvRetryLocating.setVisibility(View.GONE);
                        locationTitle.setVisibility(View.VISIBLE);
                        locationTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });

                    }
                }
                // Progress is hidden only after the adapter is bound, so the list is ready when
                // the indicator disappears.
                initAdapterData(dmList);//初始化listview
                WarehouseSupport.hideProgress(DmWareActivity.this);

            }

            @Override
            public void onFailed(VipAPIStatus status) {
                WarehouseSupport.hideProgress(DmWareActivity.this);
                WarehouseSupport.showError(DmWareActivity.this, status.getMessage());
            }
        });
    }

    protected void initAdapterData(ArrayList<DmHouseResult> result) {
        // A new adapter is created on every successful load. onDestroy releases whichever adapter
        // is current.
        adapter = new DmWareAdapter(this, wareListView, result);
        wareListView.setAdapter(adapter);
        // The adapter doubles as the scroll listener. Item taps come back to onItemClick in this
        // activity.
        wareListView.setOnScrollListener(adapter);
        wareListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String currentWarehouse = WareHouseHelper.getWareHouseKey(DmWareActivity.this);
        String currentProvinceId = WareHouseHelper.getWareHouseId(DmWareActivity.this);
        String selectWarehouse = adapter.getItem(position).getWarehouse();
        String provinceName = adapter.getItem(position).getProvince_name();
        String provinceId = adapter.getItem(position).getProvince_id();
        // Only the first six characters of the id are compared with the saved id. For example,
        // "1234567890" becomes "123456".
        if (provinceId.length() > 6) {
            provinceId = provinceId.substring(0, 6);
        }
        // Contains is used rather than equals, so a located name that includes the tapped name
        // counts as a match. Once the dialog has been confirmed, switchConfirmed lets later
        // mismatched taps through.
        if (!Utils.isNull(locationProvinceName)&&!locationProvinceName.contains(provinceName)&&switchConfirmed==false) {
            //点击定位不等与选择的省份时提示用户
            showWareDialog();
        }else if(currentWarehouse != null && selectWarehouse != null && currentWarehouse.equals(selectWarehouse)){//当前仓库与选择的仓库相同，不需要重置
            // finish() only schedules the close. The selection update and the save below still run
            // in the same call.
            if(currentProvinceId != null && provinceId != null  && currentProvinceId.equals(provinceId)){//同一个省份
                finish();
                map.clear();
                map.put(position, position);
                adapter.notifySelected(map);
                dealWareSetting(provinceName,null);
            }else {//同一个仓库但是不同省份
                // Same warehouse but a different province: the choice is saved without the "reset"
                // flag.
                dealWareSetting(provinceName,null);
            }
        }  else{//选择不同仓库
            // Only the first registered callback is asked for a cart count. If none is registered,
            // or the cart is empty, the reset proceeds without a prompt.
            if(WareHouseHelper.getWareHouseCallBack().size()>0){
                if(WareHouseHelper.getWareHouseCallBack().get(0).cartNum()>0){
                    showResetCartDialog(provinceName);
                    return;
                }
                dealWareSetting(provinceName,"reset");
                return;
            }
            dealWareSetting(provinceName,"reset");

        }
    }

    /**
     * 定位信息不等于选择项时的提示
     */
    @Override
    protected void showWareDialog() {
        // Confirming only sets switchConfirmed, so the next tap on a province that differs from the
        // location goes through. The tap that opened the dialog is not replayed.
        new CustomDialogBuilder(this).text(getString(R.string.lable_ware_tipinfo)).leftBtn(BaseApplication.getAppContext().getString(R.string.button_comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tap that opened the dialog is not applied here. Only the list is redrawn.
                adapter.notifyDataSetChanged();
                switchConfirmed=true;
            }
        }).rightBtn(BaseApplication.getAppContext().getString(R.string.button_cancel),null).build().show();

    }
    @Override
    protected void showProvince(String provinceName){
        // An empty or null name only shows a toast and saves nothing.
        if (!Utils.isNull(provinceName)) {
            dealWareSetting(provinceName,null);
        } else {
            ToastUtils.showToast("请选择省份");
        }

    }


    @Override
    protected void onDestroy() {
        // The adapter is still null if the list never loaded, so the check avoids calling
        // onDestory on nothing.
        if (!Utils.isNull(adapter)) {
            adapter.onDestory();
        }
        super.onDestroy();
    }

    /**
     * Confirming saves the province with "reset". Cancelling does nothing and leaves the list open
     * for another choice.
     */
    protected void showResetCartDialog(final String provinceName) {
        new CustomDialogBuilder(this).text(getString(R.string.lable_ware_pop_tipinfo)).leftBtn(BaseApplication.getAppContext().getString(R.string.button_comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter.notifyDataSetChanged();
                dealWareSetting(provinceName,"reset");
            }
        }).rightBtn(BaseApplication.getAppContext().getString(R.string.button_cancel),null).build().show();
    }
}
