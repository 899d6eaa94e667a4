package com.synerel.sdk.custom;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.DeviceUuidFactory;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.R;

/**
 * What the SDK asks of the app (home screen, progress, tips, device token, warehouse, channel,
 * source). These defaults work without the app: toasts, a plain progress dialog, the SDK's device
 * id, an empty warehouse and channel, and BaseConfig.SOURCE. The app subclasses it and installs the
 * subclass with SDKSupport.setSDKSupport.
 */
public class DefaultSDKSupport {

	private ProgressDialog mProgressDialog;

	/** No home screen is known to the SDK, so this does nothing. */
	public void goHome(Context context) {
	}

	/** Shows one progress dialog on context, replacing any shown before. */
	public void showProgress(Context context) {
		hideProgress(context);
		if (context != null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage(context.getString(R.string.sdk_progress_loading));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}

	public void hideProgress(Context context) {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
	}

	public void showTip(Context context, String tip) {
		ToastUtils.showToast(tip);
	}

	public void showError(Context context, String error) {
		ToastUtils.showToast(error);
	}

	/**
	 * A dialog listing adapter's items under title. Picking an item closes it and calls onItemClick;
	 * backing out calls onCancelClick.
	 */
	public void showSelect(Context context, CharSequence title, BaseAdapter adapter,
						   final AdapterView.OnItemClickListener onItemClick,
						   DialogInterface.OnCancelListener onCancelClick) {
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		final AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(listView)
				.setOnCancelListener(onCancelClick)
				.create();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if (onItemClick != null) {
					onItemClick.onItemClick(parent, view, position, id);
				}
			}
		});
		dialog.show();
	}

	public String getDeviceToken() {
		return DeviceUuidFactory.getMid(null);
	}

	public String getWarehouse() {
		return "";
	}

	public String getVipChannel() {
		return "";
	}

	public String getSource() {
		return BaseConfig.SOURCE;
	}
}
