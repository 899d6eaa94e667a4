/*
 * Checkout address list adapter that forces each row's selection radio button and edit area to be
 * visible after the base binding, whatever the base class set.
 */
package com.jalsalia.vsdmj.cart.ui;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.checkout.ui.CheckoutAddressListAdapter;

public class DmCheckoutAddressListAdapter extends CheckoutAddressListAdapter {
    public DmCheckoutAddressListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void findViews(int position, View convertView) {
        super.findViews(position, convertView);
        mSelState_RB.setVisibility(View.VISIBLE);
        mEdit_Layout.setVisibility(View.VISIBLE);
    }
}
