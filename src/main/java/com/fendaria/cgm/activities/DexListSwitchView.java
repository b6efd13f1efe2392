/*
 * A list row made of a title and a switch. The title comes from the listTitle attribute when the
 * view is built from layout XML, and callers read, set and listen to the switch through the three
 * public methods, which look the switch up in the inflated layout on each call.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Prebuilt custom view for list items with an on/off switch
 * This object inflates the dex_list_switch_view.xml
 * Stylized properties
 * property[listTitle] - title of item
 */
public class DexListSwitchView extends LinearLayout
{
    private String m_title;

    public DexListSwitchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The title is read before inflate runs, because inflate copies m_title into the title
        // text view; the styled array is recycled in the finally block even if reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DexListView, 0, 0);

        try
        {
            m_title = a.getString(R.styleable.DexListView_listTitle);
        }
        finally
        {
            a.recycle();
        }

        inflate(context);
    }

    private void inflate(final Context context)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dex_list_switch_view, this, true);

        ((TextView)v.findViewById(R.id.dex_list_title)).setText(m_title);
    }

    private Switch getSwitch()
    {
        return (Switch)findViewById(R.id.dex_list_switch);
    }

    public boolean isSwitchChecked()
    {
        return getSwitch().isChecked();
    }

    public void setSwitchCallback(CompoundButton.OnCheckedChangeListener callback)
    {
        getSwitch().setOnCheckedChangeListener(callback);
    }

    public void setSwitchChecked(boolean checked)
    {
        getSwitch().setChecked(checked);
    }
}
