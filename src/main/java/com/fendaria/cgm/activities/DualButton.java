/*
 * Builds a two-button row from layout XML. The constructor inflates the buttons, then sets their
 * texts, the negative button's visibility and their click handlers from the view's attributes.
 * After that, callers can change only the positive button's text, enabled state and listener.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of two buttons, negative and positive, inflated from dex_dialog_buttons.xml.
 * Stylized properties
 * property[textPositive], property[textNegative] - button texts
 * property[onClickPositive], property[onClickNegative] - handler method names on the activity
 * property[hideNegative] - hides the negative button
 */
public class DualButton extends LinearLayout
{
    private final Button m_positive;
    private final Button m_negative;

    public DualButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dex_dialog_buttons, this, true);
        // The buttons are looked up only after the layout has been inflated into this view; before
        // that, findViewById would find nothing.
        m_positive = (Button)findViewById(R.id.actualPositive);
        m_negative = (Button)findViewById(R.id.actualNegative);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DualButton, 0, 0);
        try
        {
            m_positive.setText(a.getString(R.styleable.DualButton_textPositive));
            m_negative.setText(a.getString(R.styleable.DualButton_textNegative));
            // hideNegative defaults to false, so the negative button shows unless the attribute is
            // set; GONE also frees its space in the row.
            if (a.getBoolean(R.styleable.DualButton_hideNegative, false))
            {
                m_negative.setVisibility(View.GONE);
            }
            // The onClick attributes give handler method names; each is passed with the context to
            // CustomViewUtil.assignOnClick.
            CustomViewUtil.assignOnClick(context, m_positive, a.getString(R.styleable.DualButton_onClickPositive));
            CustomViewUtil.assignOnClick(context, m_negative, a.getString(R.styleable.DualButton_onClickNegative));
        }
        finally
        {
            a.recycle();
        }
    }

    public void setPositiveClickState(boolean clickable)
    {
        m_positive.setEnabled(clickable);
    }

    public void setPositiveButtonText(String text)
    {
        m_positive.setText(text);
    }

    public void setOnPositiveClick(View.OnClickListener listener)
    {
        m_positive.setOnClickListener(listener);
    }
}
