/*
 * Factory contract that builds a support-library Fragment for each SDKFragmentType constant. The
 * constants cover address, cart, checkout, return, payment, order, coupon and gift card, login,
 * register, password recovery, ad, share and wallet screens. A caller picks a constant and hosts
 * the returned fragment itself.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

public interface ISDKFragmentCreator {
    public enum SDKFragmentType {
        SDK_AddAddressFragment,
        SDK_AddressAdminFragment,
        SDK_AddressSelectFragment,
        SDK_CartFragment,
        SDK_NewCheckoutMainFragment,
        SDK_ReturnGoodsListFragment,
        SDK_ReturnExplainFragment,
        SDK_ReturnDetailFragment,
        SDK_ReturnSuccessFragment,
        SDK_UpdateAddressFragment,
        SDK_PayTypeSelectFragment,
        SDK_SelectPayTypeFragment,
        SDK_OrderAllFragment,
        SDK_OrderUnPaidFragment,
        SDK_OrderUnReceiveFragment,
        SDK_OrderDetailFragment,
        SDK_OrderUnPaidDetailFragment,
        SDK_OrderUnReceiveDetailFragment,
        SDK_PMS_CouponListFragment,
        SDK_PMS_UsableCouponFragment,
        SDK_PMS_UsableCouponFragment_V2,
        SDK_PMS_GiftCardFragment,
        SDK_PMS_UsableGiftCardFragment,
        SDK_PMS_ActivateCouponFragment,
        SDK_PMS_HaitaoCouponFragment,
        SDK_SESSION_FindPWDFragment,
        SDK_SESSION_LoginFragment,
        SDK_SESSION_RegisterFragment,
        SDK_SESSION_MobileRegisterFragment,
        SDK_SESSION_MobileRegVerificationFragment,
        SDK_AD_AdFragment,
        SDK_Share_Fragment,
        SDK_WALLET_WITHDRAW,
        SDK_WALLET_WITHDRAW_DESC,
        SDK_WALLET_WITHDRAW_DETAIL,
        SDK_WALLET_BIND_BANKCARD,
        SDK_WALLET_BIND_BANKCARD_VERIFY,
        SDK_ACS_MAIN,
        SDK_ACS_QUESTION_LIST,
        SDK_ACS_QUESTION_DETAIL,
        /**
         * The register flow is split into password, verification-code and success steps.
         */
        SDK_SESSION_Register_PasswordFragment,
        SDK_SESSION_Register_VerifyCodeFragment,
        SDK_SESSION_Register_SuccessFragment,

        /**
         * The password-recovery flow has verification-code, reset and success steps.
         */
        SDK_SESSION_FindPWD_VerifyCodeFragment,
        SDK_SESSION_FindPWD_ResetPWDFragment,
        SDK_SESSION_FindPWD_SuccessFragment,

        SDK_HaitaoCheckoutMainFragment

    }

    /**
     * Returns an android.support.v4 Fragment, so it can only be added through a support
     * FragmentManager, not the platform one.
     */
    Fragment creatorFragment(SDKFragmentType sdkFragmentType);
}
