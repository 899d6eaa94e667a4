package com.jalsalia.vsdmj.ui.adapter.commonadapter;

/**
 * The app's name for the uilib adapter model: an item's view type and its data.
 */
public abstract class BaseAdapterModel extends com.velrara.sdk.uilib.support.commonadapter.BaseAdapterModel {
}
