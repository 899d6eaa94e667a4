/*
 * Shows one row per integer from minValue to maxValue inclusive and highlights the row at
 * selectedPos, a zero-based offset from minValue. Tapping a row moves the highlight there through
 * setSelectedPos, which asks the adapter to rebind every value row, then reports the tapped value
 * to the registered listener. Until setValue supplies both bounds, the -1 defaults keep the list
 * empty.
 */
package com.jalsalia.vsdmj.ui.adapter.usersize;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;

public class SizeRangeBinder extends DataBinder<SizeRangeBinder.ViewHolder> {
    /**
     * This is an offset, not a value: with minValue 150 the default highlights 151.
     */
    private static final int DEFAULT_POS = 1;

    private Context context;

    /**
     * -1 marks an unset bound; while either bound is -1, getItemCount returns 0.
     */
    private int minValue = -1;
    private int maxValue = -1;

    private int selectedPos = DEFAULT_POS;

    private OnValueSelectedListener onValueSelectedListener;

    public SizeRangeBinder(DataBindAdapter dataBindAdapter, Context context) {
        super(dataBindAdapter);
        this.context = context;
    }

    public void setValue(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setSelectedPos(int pos) {
        selectedPos = pos;
        // Rebinds every value row so the old highlight is cleared and the new one drawn. pos is
        // not range-checked, and an offset outside 0 to count-1 highlights no row.
        notifyBinderItemRangeChanged(0, getItemCount());
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_size_range, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // The row text is the value at this offset; for example, minValue 150 at position 3 shows
        // 153.
        holder.tvValue.setText(minValue+position+"");    // value text

        if(position == selectedPos) {
            // The selected row gets the second right padding, the yellow colour and fake bold
            // text.
            holder.tvValue.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dmj_update_size_scale_text_padding2), 0);
            holder.tvValue.setTextColor(context.getResources().getColor(R.color.dmj_use_size_yellow));
            holder.tvValue.getPaint().setFakeBoldText(true);
        }
        else {
            // Each style is reset explicitly because holders are recycled, so a row that was
            // selected earlier must lose its highlight.
            holder.tvValue.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dmj_update_size_scale_text_padding1), 0);
            holder.tvValue.setTextColor(context.getResources().getColor(R.color.dm_c1a));
            holder.tvValue.getPaint().setFakeBoldText(false);
        }

        // The value is stored as the tag so the click handler reads it from the clicked view
        // instead of relying on the bind-time position.
        holder.itemView.setTag(minValue+position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer tag = (Integer) v.getTag();
                // Converts the value back to an offset, so tag 153 with minValue 150 selects 3.
                // The listener receives the value, not the offset.
                setSelectedPos(tag - minValue);
                if(onValueSelectedListener != null)
                    onValueSelectedListener.onValueSelected(tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is inclusive: 150 to 160 gives 160 - 150 + 1 = 11 rows.
        return (minValue == -1 || maxValue == -1) ? 0 : maxValue-minValue+1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvValue;

        public ViewHolder(View itemView) {
            super(itemView);
            tvValue = (TextView) itemView.findViewById(R.id.tvValue);
        }
    }

    /**
     * May be null; clicks then only move the highlight.
     */
    public void setOnValueSelectedListener(OnValueSelectedListener l) {
        onValueSelectedListener = l;
    }

    public interface OnValueSelectedListener {
        public void onValueSelected(int value);
    }
}
