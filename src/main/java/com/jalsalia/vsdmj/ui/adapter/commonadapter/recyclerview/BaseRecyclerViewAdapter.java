/*
 * Base RecyclerView adapter that adds an optional header view and footer view around the items a
 * subclass supplies. Positions are shifted by one when a header is set, and header and footer get
 * fixed view types from RecyclerHeadFootType. Binding skips both header and footer and attaches
 * click and long-click listeners that report the content position. For a header, a footer and
 * three items the count is 5: position 0 is the header, 4 is the footer, and 1 to 3 map to items 0
 * to 2.
 */
package com.jalsalia.vsdmj.ui.adapter.commonadapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 功能描述: Recyclerview通用适配器<br/>
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A non-null value turns the header or footer on; each adds one to the count.
     */
    protected View mHeaderView = null;
    protected View mFooterView = null;

    protected AdapterView.OnItemClickListener mOnItemClickListener;
    protected AdapterView.OnItemLongClickListener mOnItemLongClickListener;

    @Override
    public int getItemCount() {
        int itemCount = 0;

        if (mHeaderView != null) {
            itemCount++;
        }

        if (mFooterView != null) {
            itemCount++;
        }

        itemCount += getAdapterItemCount();

        return itemCount;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        // 如果是头部，则不需执行
        if (mHeaderView != null && position == 0) {
            return;
        }

        // 如果是底部，则不需执行
        if (mFooterView != null && position == this.getItemCount() - 1) {
            return;
        }

        // 内容区域的position，需要减去头部的个数
        int pos = position;
        if (mHeaderView != null) {
            pos = position - 1;
        }

        // 设置数据
        onBindItemHolder(viewHolder, position);

        // 设置点击事件
        if (mOnItemClickListener != null) {
            final int finalPos = pos;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets a null parent and the content position as both position
                    // and id.
                    mOnItemClickListener.onItemClick(null, viewHolder.itemView, finalPos, finalPos);
                }
            });
        }

        // 设置长按事件
        if (mOnItemLongClickListener != null) {
            final int finalPos = pos;
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListener.onItemLongClick(null, viewHolder.itemView,
                            finalPos, finalPos);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 在头部状态下
        if (viewType == RecyclerHeadFootType.TYPE_RECYCLER_HEADER && mHeaderView != null) {
            return new SimpleViewHolder(mHeaderView);
        }
        // 在底部状态下
        if (viewType == RecyclerHeadFootType.TYPE_RECYCLER_FOOTER && mFooterView != null) {
            return new SimpleViewHolder(mFooterView);
        }

        return onCreateItemHolder(viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return RecyclerHeadFootType.TYPE_RECYCLER_HEADER;
        }
        if (mFooterView != null && position == this.getItemCount() - 1) {
            return RecyclerHeadFootType.TYPE_RECYCLER_FOOTER;
        }

        // 如果设置头部时，则代表内容区域的position，需要减去头部的个数
        if (mHeaderView != null) {
            position = position - 1;
        }

        // Subclass item types should avoid 101 and 102, or with a header or footer set they would
        // receive the header or footer holder.
        return getAdapterItemType(position);
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 实现类需要返回各item的类型
     *
     * @param position position
     * @return 类型
     */
    public abstract int getAdapterItemType(int position);

    /**
     * 实现类需要返回各item的数目
     *
     * @return 数目
     */
    public abstract int getAdapterItemCount();

    /**
     * 实现类需要创建对应的ViewHolder
     *
     * @param viewType viewType
     * @return ViewHolder
     */
    public abstract RecyclerView.ViewHolder onCreateItemHolder(int viewType);


    /**
     * 实现类需要设置对应的数据
     *
     * @param viewHolder viewHolder
     * @param position   position
     */
    public abstract void onBindItemHolder(RecyclerView.ViewHolder viewHolder, int position);
}
