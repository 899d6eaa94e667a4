package com.jalsalia.vsdmj.cart.ui.fragment;

import com.jalsalia.vsdmj.order.ui.fragment.DmOrderDetailFragment;

/**
 * The app's detail of a paid order not received yet: the order detail, which shows the delivery
 * and return buttons once the order is shipped.
 */
public class DmOrderUnReceiveDetailFragment extends DmOrderDetailFragment {
}
