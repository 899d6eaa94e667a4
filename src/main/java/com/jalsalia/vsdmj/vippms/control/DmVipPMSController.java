/*
 * Clears the current promotion selection. If the selected item is a coupon or a gift card, that
 * type's controller is asked to cancel its use. Both held items are then dropped and the selection
 * is cleared.
 */
package com.jalsalia.vsdmj.vippms.control;

import android.content.Context;

import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.GiftCardCreator;
import com.synerel.sdk.vippms.control.VipPMSController;
import com.synerel.sdk.vippms.control.callback.VipPMSType;

public class DmVipPMSController extends VipPMSController {
    
    public void cancelUseNotRefresh(Context context) {
        VipPMSType old = mSelectPMSInfo.getType();
        // Only Coupon and GiftCard have a cancel call; other types skip straight to the clearing
        // below.
        switch (old) {
            case Coupon:
                CouponCreator.getCouponController().cancelUse(context);
                break;
            case GiftCard:
                GiftCardCreator.getGiftCardController().cancelUse(context);
                break;
            default:
                break;
        }
        // Cleared for every type, including those the switch ignores.
        mHaitaoCouponItem = null;
        mGiftCardInfo = null;
        mSelectPMSInfo.clear();
    }
}
