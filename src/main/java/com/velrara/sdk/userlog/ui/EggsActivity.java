/*
 * Provides an abstract user-info screen that shows labelled diagnostics and can send a log upload.
 * onCreate inflates the layout, and initView then fills each text view from subclass hooks,
 * BaseConfig values and device queries. The send button starts an upload through UserLogManager,
 * and the back button closes the activity. Subclasses must supply isTestEvm, getWareHouse and
 * getChannel, and may override getUserType. Tapping the MID or push-token row copies
 * BaseConfig.MARSCID to the clipboard and shows a toast naming the row.
 */
package com.velrara.sdk.userlog.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.velrara.sdk.userlog.R;
import com.velrara.sdk.userlog.UserLogManager;

public abstract class EggsActivity extends Activity implements View.OnClickListener{
	
	private TextView user_type = null;
	private TextView warehouse = null;
	private TextView channel = null;
	private TextView mid = null;
	private TextView network = null;
	private TextView push_device_token = null;
	private TextView ab_test = null;
	private TextView network_type = null;
	private TextView network_carrier = null;
	private TextView title = null;
	private ImageView back_btn = null;
	private CheckBox cbDebugMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_layout);
		// initView must run after setContentView, because every findViewById call looks up views
		// in the inflated user_info_layout; before that, the calls would return null.
		initView(savedInstanceState);
	}

	protected void initView(Bundle savedInstanceState) {
		cbDebugMode = (CheckBox) findViewById(R.id.cbDebugMode);
		user_type = (TextView) findViewById(R.id.user_type);
		warehouse = (TextView)findViewById(R.id.warehouse);
		channel = (TextView)findViewById(R.id.channel);
		mid = (TextView)findViewById(R.id.mid);
		network = (TextView)findViewById(R.id.network);
		push_device_token = (TextView)findViewById(R.id.push_device_token);
		network_type = (TextView)findViewById(R.id.network_type);
		network_carrier = (TextView)findViewById(R.id.network_carrier);
		title = (TextView)findViewById(R.id.orderTitle);
		back_btn = (ImageView)findViewById(R.id.btn_back);

		user_type.setText("用户类型: " + getUserType());
		warehouse.setText("所在分仓: " + getWareHouse());
		channel.setText("渠道: "+getChannel());
		mid.setText("MID: "+BaseConfig.MARSCID);
		mid.setOnClickListener(this);
		// The environment label comes only from the subclass's isTestEvm answer.
		network.setText("当前网络环境: "+(isTestEvm()?"测试环境":"生产环境"));
		push_device_token.setText("push device token: "+BaseConfig.MARSCID);
		push_device_token.setOnClickListener(this);
		network_type.setText("网络类型: "+Utils.getNetWorkType(this));
		network_carrier.setText("网络运营商: "+getNetworkCarrier());
		title.setText("用户信息");


		// sendLogButton is declared further down the class; it is assigned here, together with the
		// other views.
		this.sendLogButton = (Button) this.findViewById(R.id.send_userlog);

		// Declared final so the click listener below can capture it. Both overrides call the base
		// handler first, then show a long toast, and a failure adds the status message.
		final VipAPICallback callback  =   new VipAPICallback(){

			@Override
			public void onSuccess(Object entity) {
				super.onSuccess(entity);
				ToastUtils.showLongToast("发送成功");
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				super.onFailed(error);
				ToastUtils.showLongToast("发送失败:"+error.getMessage());

			}
		};
		this.sendLogButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Each tap starts a new upload that reuses the same callback. The channel
						// is read from the subclass hook at tap time, not when the view is set up.
						UserLogManager.getUserLogManager().uploadLog(7, BaseConfig.APP_NAME, BaseConfig.APP_VERSION, "Build20151201", getChannel(),callback);
					}
				}
		);

		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The default is an empty string, so the label shows only its prefix unless a subclass
	 * overrides this.
	 */
	protected String getUserType(){
		return "";
	}

	private Button sendLogButton;

	/**
	 * Maps the SIM operator code to a carrier label. The no-SIM label stays when the
	 * TelephonyManager is missing, the operator is null, or the code matches none of the four
	 * listed. Two of those codes share one label.
	 */
	private String getNetworkCarrier() {
		String service_providers = "无SIM卡";
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null){
			String op = tm.getSimOperator();
			if(op != null){
				if(op.equals("46000") || op.equals("46002")){
					service_providers = "中国移动";
				}else if(op.equals("46001")){
					service_providers = "中国联通";
				}else if(op.equals("46003")){
					service_providers = "中国电信";
				}
			}
		}
		return service_providers;
	}

	@Override
	public void onClick(View v) {
		// If the tapped view is neither registered row, the name stays empty and the toast shows
		// only its suffix.
		String copy = "";
		if(v.getId() == R.id.mid){
			copy = "mid";
		}else if(v.getId() == R.id.push_device_token){
			copy = "push device token";
		}

		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Whichever row was tapped, the same BaseConfig.MARSCID value is copied; only the name in
		// the toast differs.
		cmb.setText(BaseConfig.MARSCID);
		ToastUtils.showLongToast(copy+"已经复制到剪贴板。");
	}
	
	/**
	 * Subclass hooks read during initView; getChannel is also called on every send tap.
	 */
	protected abstract boolean isTestEvm();
	protected abstract String getWareHouse();
	protected abstract String getChannel();
}
