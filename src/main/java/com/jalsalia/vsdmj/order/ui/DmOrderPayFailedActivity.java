/*
 * Failed-payment screen that reuses the pay activity with its own layout. It records a pay-failure
 * statistics page on entry. When the left button is clicked, it asks for confirmation before
 * leaving.
 */
package com.jalsalia.vsdmj.order.ui;

import android.content.DialogInterface;

import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.ui.dialog.DmCustomDialogBuilder;

public class DmOrderPayFailedActivity extends DmOrderPayActivity {
	

	@Override
	protected String getStatisticsPageName() {
		return null;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_pay_failed_container;
	}

	@Override
	protected void enterPage() {
		// The page event is recorded only when CpFrontBack.isAwake() is true, and the failure
		// reason property is always sent as an empty string.
		if(CpFrontBack.isAwake()){
			mCpPage = new CpPage(Cp.page.PAY_FAILURE_PAGE);
			CpPage.property(mCpPage, "{\"pay_failure_reason\":\"\"}");
			CpPage.enter(mCpPage);
		}
	}
	
	@Override
	public void onLeftClicked() {
		DmCustomDialogBuilder dialog = new DmCustomDialogBuilder(this);
		dialog.text(R.string.order_pay_failed_dialog_tips);
		// The right button only closes the dialog, so the user stays on this screen; the left
		// button calls back() to leave it.
		dialog.rightBtn(R.string.order_pay_failed_dialog_btn_right, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).leftBtn(R.string.order_pay_failed_dialog_btn_left, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DmOrderPayFailedActivity.this.back();
					}
				}).build().show();
	}

}
