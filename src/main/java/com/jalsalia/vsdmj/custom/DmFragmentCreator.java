/*
 * Maps SDK fragment types to this app's own fragment classes, so the SDK builds the app's versions
 * of its checkout, address, order, return, cart and coupon screens. Each call constructs a new
 * fragment. Types without a case here go to the base creator.
 */
package com.jalsalia.vsdmj.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.jalsalia.vsdmj.cart.address.ui.fragment.DmAddAddressFragment;
import com.jalsalia.vsdmj.cart.address.ui.fragment.DmAddressAdminFragment;
import com.jalsalia.vsdmj.cart.address.ui.fragment.DmAddressSelectFragment;
import com.jalsalia.vsdmj.cart.address.ui.fragment.DmUpdateAddressFragment;
import com.jalsalia.vsdmj.cart.ui.DmNewCheckoutMainFragment;
import com.jalsalia.vsdmj.cart.ui.fragment.DmCartFragment;
import com.jalsalia.vsdmj.cart.ui.fragment.DmOrderUnPaidDetailFragment;
import com.jalsalia.vsdmj.cart.ui.fragment.DmOrderUnReceiveDetailFragment;
import com.jalsalia.vsdmj.order.ui.fragment.DmOrderDetailFragment;
import com.jalsalia.vsdmj.order.ui.fragment.DmReturnGoodsListFragment;
import com.jalsalia.vsdmj.vippms.fragment.DmCouponFragment;
import com.jalsalia.vsdmj.vippms.fragment.DmUsableCouponFragment;

public class DmFragmentCreator extends FragmentCreator {

    @Override
    public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType type) {
        // Every branch, including default, assigns result, so it is always set before the return.
        Fragment result;

        switch (type) {
            case SDK_NewCheckoutMainFragment:
                result = new DmNewCheckoutMainFragment();
                break;
            case SDK_AddressAdminFragment:
                result = new DmAddressAdminFragment();
                break;
            case SDK_AddAddressFragment:
                result = new DmAddAddressFragment();
                break;
            case SDK_AddressSelectFragment:
                result = new DmAddressSelectFragment();
                break;
            case SDK_UpdateAddressFragment:
                result = new DmUpdateAddressFragment();
                break;
            case SDK_OrderDetailFragment:
                result = new DmOrderDetailFragment();
                break;
            case SDK_ReturnGoodsListFragment:
                result = new DmReturnGoodsListFragment();
                break;
            case SDK_CartFragment:
                result = new DmCartFragment();
                break;
            case SDK_PMS_CouponListFragment:
                result = new DmCouponFragment();
                break;
            case SDK_PMS_UsableCouponFragment:
                result = new DmUsableCouponFragment();
                break;
            case SDK_OrderUnPaidDetailFragment:
                result = new DmOrderUnPaidDetailFragment();
                break;
            case SDK_OrderUnReceiveDetailFragment:
                result = new DmOrderUnReceiveDetailFragment();
                break;
            // Any type not listed here gets whatever the base class builds. Adding a case is how
            // another SDK screen is swapped for an app-specific one.
            default:
                result = super.creatorFragment(type);
                break;
        }
        return result;
    }
}
