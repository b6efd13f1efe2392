package com.fendaria.cgm.activities.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field, inflated from layouts; DexAccountEditText builds on it.
 */
public class DexEditText extends EditText
{
    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public DexEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
