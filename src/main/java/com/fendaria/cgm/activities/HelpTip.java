/*
 * A compound view that inflates the help_tip layout into itself. From the XML attributes it reads
 * the label text, an onClick handler name and an icon content description, in the constructor. It
 * then applies them to the inflated text and icon views. Only the icon receives the click handler,
 * and callers can reach it through getHelpTipIcon.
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

public class HelpTip extends LinearLayout
{
    private ImageView imageView;
    private String m_text;
    private String m_onClick;
    private String m_iconContentDesc;

    public HelpTip(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnClickListener(null);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DexIcons, 0, 0);
        // The values are read back by index, 0 for text and 1 for onClick, so they follow the
        // order of this int array.
        TypedArray typedArrayText = context.getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.onClick}, 0, 0);
        try
        {
            m_text = typedArrayText.getString(0);
            // A missing text attribute becomes an empty string. The onClick name and the content
            // description may still be null.
            if (m_text == null) m_text = "";
            m_onClick = typedArrayText.getString(1);
            m_iconContentDesc = ta.getString(R.styleable.DexIcons_iconContentDescription);
        }
        finally
        {
            // Both typed arrays are recycled even if a read throws.
            typedArrayText.recycle();
            ta.recycle();
        }

        // This must run after the attributes are read, because inflation applies m_text, m_onClick
        // and m_iconContentDesc.
        inflate(context);
    }

    private void inflate(Context context)
    {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.help_tip, this, true);

        TextView textView = (TextView) view.findViewById(R.id.help_tip_text);
        textView.setText(m_text);

        imageView = ((ImageView) view.findViewById(R.id.help_tip_icon));
        CustomViewUtil.assignOnClick(context, imageView, m_onClick);
        // If no description attribute is given, the icon keeps whatever the layout set.
        if (m_iconContentDesc != null)
        {
            imageView.setContentDescription(m_iconContentDesc);
        }
    }

    public ImageView getHelpTipIcon()
    {
        return imageView;
    }
}
