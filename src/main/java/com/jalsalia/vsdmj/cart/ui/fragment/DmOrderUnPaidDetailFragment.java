package com.jalsalia.vsdmj.cart.ui.fragment;

import com.jalsalia.vsdmj.order.ui.fragment.DmOrderDetailFragment;

/**
 * The app's detail of an unpaid order: the order detail, which shows the pay and cancel buttons and
 * the time left to pay while the order is unpaid.
 */
public class DmOrderUnPaidDetailFragment extends DmOrderDetailFragment {
}
