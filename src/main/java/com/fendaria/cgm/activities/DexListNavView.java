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
 * This object inflates the dex_list_navigation_view.xml
 * Stylized properties
 * property[listTitle] - title of item
 * property[listEndText] - text on right
 * property[listEndArrow] - end arrow flag (the arrow starts hidden)
 * property[listStartIcon] - sets icon on left
 */
public class DexListNavView extends LinearLayout
{
    private String m_endText;
    private String m_title;
    private int m_startIcon;
    private boolean m_endArrow;
    private final boolean m_isOnClickAssigned;

    public DexListNavView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DexListView, 0, 0);

        try
        {
            m_title = a.getString(R.styleable.DexListView_listTitle);
            m_endText = a.getString(R.styleable.DexListView_listEndText);
            // Read but not used: inflate always hides the end arrow, so it can only be shown
            // through setEndImage.
            m_endArrow = a.getBoolean(R.styleable.DexListView_listEndArrow, false);
            m_startIcon = a.getResourceId(R.styleable.DexListView_listStartIcon, 0);
        }
        finally
        {
            a.recycle();
        }

        /**
         * We want to know if onClick function is assigned
         * The theme's styled attributes give us the function string
         */
        TypedArray b = context.getTheme().obtainStyledAttributes(attrs, new int[]{ android.R.attr.onClick }, 0, 0);

        try
        {
            String action = b.getString(0);
            // An empty string counts as not assigned.
            m_isOnClickAssigned = action != null && !action.isEmpty();
        }
        finally
        {
            b.recycle();
        }

        inflate(context);
    }

    private void inflate(final Context context)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dex_list_navigation_view, this, true);

        // set all the texts
        ((TextView)v.findViewById(R.id.dex_list_title)).setText(m_title);

        TextView endText = (TextView)v.findViewById(R.id.dex_list_end_text);
        endText.setText(m_endText);

        View endArrow = findViewById(R.id.dex_list_end_arrow);
        ImageView startIcon = (ImageView) findViewById(R.id.dex_list_left_icon);

        // text - if string is not null then show else hide
        if (m_endText == null || m_endText.isEmpty())
        {
            endText.setVisibility(View.GONE);
        }
        else
        {
            endText.setVisibility(View.VISIBLE);
        }

        // no images for ends
        endArrow.setVisibility(View.GONE);

        // img - only load image if value is a valid resource
        if (m_startIcon != 0)
        {
            // getDrawable with a theme argument needs API 21 or later.
            startIcon.setImageDrawable(getResources().getDrawable(m_startIcon, null));
            startIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            startIcon.setVisibility(View.GONE);
        }

        // Without android:onClick the row is still made clickable so it reacts to touches, for
        // example with pressed state.
        if (!m_isOnClickAssigned)
        {
            v.setClickable(true);
        }
    }

    public void setDisableAttributes(boolean disable)
    {
        int color;
        float alpha;

        // Changes only the look; click handling stays as it was.
        if (disable)
        {
            color = getResources().getColor(R.color.dex_light_gray);
            alpha = 0.25f;
        }
        else
        {
            color = getResources().getColor(R.color.dex_black);
            alpha = 1.0f;
        }

        TextView title = (TextView)findViewById(R.id.dex_list_title);
        ImageView icon = (ImageView)findViewById(R.id.dex_list_left_icon);

        title.setTextColor(color);
        icon.setAlpha(alpha);
    }

    // turn on image view
    public void setEndImage(int resId)
    {
        ImageView img = (ImageView)findViewById(R.id.dex_list_end_arrow);
        img.setVisibility(View.VISIBLE);
        img.setImageResource(resId);
    }

    public void setEndText(String text)
    {
        TextView txt = (TextView)findViewById(R.id.dex_list_end_text);
        txt.setText(text);
    }

    public void setStartImage(int resId)
    {
        ImageView img = (ImageView)findViewById(R.id.dex_list_left_icon);
        img.setVisibility(View.VISIBLE);
        img.setImageResource(resId);
    }
}
