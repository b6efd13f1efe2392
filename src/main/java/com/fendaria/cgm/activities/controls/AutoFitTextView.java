package com.fendaria.cgm.activities.controls;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size, down to a lower limit, until one line of its text (of text
 * that may wrap, its widest word) fits the width it was given. The size set in the layout or by
 * setTextSize is the largest it uses.
 */
public class AutoFitTextView extends TextView
{
    /**
     * Sizes step down by 1 px while above this, so a fractional largest size can end just under
     * it, e.g. 8.5 px ends at 7.5 px.
     */
    private static final float MIN_TEXT_SIZE_PX = 8f;

    private float m_maxTextSize;
    private final Paint m_testPaint = new Paint();

    public AutoFitTextView(Context context)
    {
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The size from the layout is the upper limit for fitting.
        m_maxTextSize = getTextSize();
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        m_maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size)
    {
        super.setTextSize(unit, size);
        // A size set by a caller becomes the new largest size; refitText calls super.setTextSize,
        // so fitting never overwrites it.
        m_maxTextSize = getTextSize();
        refitText(getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after)
    {
        super.onTextChanged(text, start, before, after);
        refitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width affects the fit, so height changes are ignored.
        if (w != oldw)
        {
            refitText(w);
        }
    }

    private void refitText(int viewWidth)
    {
        int available = viewWidth - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0; the fit then waits for onSizeChanged.
        if (available <= 0 || m_maxTextSize <= 0)
        {
            return;
        }
        String text = getText().toString();
        float size = m_maxTextSize;
        // Measures with a copy so the view's own paint keeps its size until the fit is chosen.
        m_testPaint.set(getPaint());
        m_testPaint.setTextSize(size);
        if (getMaxLines() > 1)
        {
            // Text that may wrap is broken between words, so only its widest word must fit a line.
            String widest = "";
            float widestWidth = 0;
            // Splitting on whitespace; leading whitespace yields an empty first word that measures
            // 0.
            for (String word : text.split("\\s+"))
            {
                float width = m_testPaint.measureText(word);
                if (width > widestWidth)
                {
                    widest = word;
                    widestWidth = width;
                }
            }
            text = widest;
        }
        // Example: largest size 40 px, text 120 px wide at that size, 100 px available; width
        // scales with size, so this stops near 33 px.
        while (size > MIN_TEXT_SIZE_PX && m_testPaint.measureText(text) > available)
        {
            size -= 1f;
            m_testPaint.setTextSize(size);
        }
        // Calls super so the override does not reset the largest size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
