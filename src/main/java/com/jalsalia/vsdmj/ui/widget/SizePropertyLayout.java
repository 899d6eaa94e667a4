package com.jalsalia.vsdmj.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;

/**
 * One row of the size form: label, value and unit. The row being edited is shown selected.
 */
public class SizePropertyLayout extends LinearLayout {

    private TextView mLabel;
    private TextView mValue;
    private TextView mUnit;

    public SizePropertyLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.core_size_property_bg);
        LayoutInflater.from(context).inflate(R.layout.view_size_property, this, true);
        mLabel = (TextView) findViewById(R.id.size_property_label);
        mValue = (TextView) findViewById(R.id.size_property_value);
        mUnit = (TextView) findViewById(R.id.size_property_unit);
    }

    public void setLabel(String label) {
        mLabel.setText(label);
    }

    public void setUnit(String unit) {
        mUnit.setText(unit);
    }

    public void setValue(String value) {
        mValue.setText(value);
    }

    /**
     * @return the value shown, "" while none is set
     */
    public String getValue() {
        return mValue.getText().toString();
    }
}
