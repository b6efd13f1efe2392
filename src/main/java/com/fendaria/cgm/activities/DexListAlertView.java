/*
 * A list row view built from XML attributes. The constructor reads the title, end text and
 * help-handler method name from the DexListView styleable, then inflates dex_list_alert_view into
 * itself, fills in the two texts, and wires the help icon. The icon is wired through
 * CustomViewUtil.assignOnClick, so tapping it calls the named method on the context with a short
 * debounce afterwards.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Prebuilt custom view for list items
 * This object inflates the dex_list_alert_view.xml
 * Stylized properties
 * property[listTitle] - title of item
 * property[listEndText] - text on right
 * property[listHelpOnClick] - pass a function as event handler
 */
public class DexListAlertView extends LinearLayout
{
    private String m_endText;
    private String m_helpOnClick;
    private String m_title;

    public DexListAlertView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The TypedArray is recycled in finally so it is returned even if reading an attribute
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DexListView, 0, 0);

        try
        {
            m_title = a.getString(R.styleable.DexListView_listTitle);
            m_endText = a.getString(R.styleable.DexListView_listEndText);
            m_helpOnClick = a.getString(R.styleable.DexListView_listHelpOnClick);
        }
        finally
        {
            a.recycle();
        }

        // The attributes are read first because inflate() uses the three fields.
        inflate(context);
    }

    private void inflate(final Context context)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dex_list_alert_view, this, true);

        // set all the texts
        ((TextView)v.findViewById(R.id.dex_list_title)).setText(m_title);
        ((TextView)v.findViewById(R.id.dex_list_end_text)).setText(m_endText);

        ImageView helpIcon = (ImageView) findViewById(R.id.dex_list_help_icon);
        // With no listHelpOnClick attribute the name is null and no listener is set; a restricted
        // context throws regardless.
        CustomViewUtil.assignOnClick(context, helpIcon, m_helpOnClick);
    }

    public void setEndText(String text)
    {
        TextView txt = (TextView)findViewById(R.id.dex_list_end_text);
        txt.setText(text);
    }

    public void setIconContentDescription(String description)
    {
        ImageView img = (ImageView) findViewById(R.id.dex_list_help_icon);
        img.setContentDescription(description);
    }
}
