/*
 * Fixed view types that mark the header and footer rows of BaseRecyclerViewAdapter.
 */
package com.jalsalia.vsdmj.ui.adapter.commonadapter.recyclerview;

/**
 * 功能描述: RecyclerView头部底部类型<br/>
 */
public class RecyclerHeadFootType {
    public final static int TYPE_RECYCLER_HEADER = 101;
    public final static int TYPE_RECYCLER_FOOTER = 102;
}
