/*
 * Lists product description name/value pairs as rows for a ListView. A null list becomes an empty
 * one, so the adapter shows no rows instead of failing on size.
 */
package com.jalsalia.vsdmj.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.model.entity.ProductInfo;

import java.util.ArrayList;

public class ProductDescAdapater extends BaseAdapter {
	
	LayoutInflater inflater;
	ArrayList<ProductInfo.Descriptions> descriptions;
	public ProductDescAdapater(Context mContext,ArrayList<ProductInfo.Descriptions> descriptions) {
		inflater = LayoutInflater.from(mContext);
		if(descriptions != null)
		{
			this.descriptions = descriptions;
		}
		else
		{
			this.descriptions = new ArrayList<ProductInfo.Descriptions>();
		}
	}
	@Override
	public int getCount() {
		return descriptions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the description entry; callers must look the entry up
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Reuses the recycled row when one is given. Passing parent with false gives the row
		// layout params without attaching it.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.product_details_desc_item, parent, false);
		}
		
		ProductInfo.Descriptions pair = descriptions.get(position);
		
		TextView name_TV = (TextView) convertView.findViewById(R.id.product_description_item_name);
		TextView value_TV = (TextView) convertView.findViewById(R.id.product_description_item_value);
		
		// Both fields are trimmed before display, so leading and trailing whitespace from the data
		// is never shown.
		name_TV.setText(pair.name.trim());
		value_TV.setText(pair.value.trim());
		
		
		return convertView;
	}

}
