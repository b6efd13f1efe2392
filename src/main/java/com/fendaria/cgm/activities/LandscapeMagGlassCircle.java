/*
 * Draws a glucose-reading circle made of three concentric filled discs: a gray ring, a white ring,
 * and an inner disc whose colour comes from the current MagGlassState. The value and units text
 * are not drawn on the canvas; they are views inflated into the nearest ViewGroup ancestor on the
 * first onDraw. Until that first draw, setText only computes the display value. setMagGlassState
 * stores the state, recolours the inner paint, updates the text and requests a redraw through
 * postInvalidate.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.fendaria.cgm.activities.controls.AutoFitTextView;

public class LandscapeMagGlassCircle extends View {

    /**
     * Default state: gray circle, no trend arrows, and an EGV of -1.
     */
    private MagGlassState m_magGlassState = new MagGlassState.Builder().circleColor(R.color.dex_gray)
                                                                   .numTrendArrows(0)
                                                                   .angle(0).egv(-1).build();

    /**
     * The paints are static and shared by every instance. Each constructor sets their
     * style and colour, and setMagGlassState recolours the inner paint for all instances.
     */
    private static Paint s_outerPaint = new Paint();
    private static Paint s_whitePaint = new Paint();
    private static Paint s_innerPaint = new Paint();

    /**
     * Null until the first onDraw inflates the text layout.
     */
    private AutoFitTextView egvTextView;
    private TextView unitsTextView;

    public LandscapeMagGlassCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LandscapeMagGlassCircle(final Context context) {
        super(context);
        initPaints();
    }

    /**
     * Because the paints are shared, constructing any new instance resets the inner colour to
     * light gray for every instance already on screen.
     */
    private void initPaints() {
        s_outerPaint.setAntiAlias(true);
        s_outerPaint.setStyle(Paint.Style.FILL);
        s_outerPaint.setColor(getResources().getColor(R.color.dex_gloomy_gray));

        s_whitePaint.setAntiAlias(true);
        s_whitePaint.setStyle(Paint.Style.FILL);
        s_whitePaint.setColor(getResources().getColor(R.color.dex_white));

        s_innerPaint.setAntiAlias(true);
        s_innerPaint.setStyle(Paint.Style.FILL);
        s_innerPaint.setColor(getResources().getColor(R.color.dex_light_gray));
    }

    private void drawCircle(Canvas canvas, int radius, Paint paint) {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    }

    /**
     * The radii are 27, 23 and 21 dp, which leaves a 4 dp gray ring and a 2 dp white ring around
     * the inner disc, all centred in the view.
     */
    private void drawCircles(Canvas canvas) {
        int outerRadius = DPPXConverter.getPXFromDP(27);
        drawCircle(canvas, outerRadius, s_outerPaint);

        int whiteRadius = outerRadius - DPPXConverter.getPXFromDP(4);
        drawCircle(canvas, whiteRadius, s_whitePaint);

        int innerRadius = whiteRadius - DPPXConverter.getPXFromDP(2);
        drawCircle(canvas, innerRadius, s_innerPaint);
    }

    /**
     * Bright circle colours get dark gray text, and darker ones get white text.
     */
    private int getTextColor(int circleColor) {
        return isColorBright(circleColor) ? R.color.dex_dark_gray : R.color.dex_white;
    }

    /**
     * Climbs from the given parent until it reaches the first ViewGroup.
     */
    private ViewGroup getViewGroup(ViewParent parent) {
        ViewParent viewParent = parent;

        while (!(viewParent instanceof ViewGroup)) {
            viewParent = viewParent.getParent();
        }

        return (ViewGroup) viewParent;
    }

    private void initializeTextIfNeeded() {
        if (egvTextView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            ViewGroup parent = getViewGroup(getParent());
            // inflate with a root attaches the layout to that root and returns the root, so the
            // lookups below search the whole parent group.
            View view = inflater.inflate(R.layout.reflection_egv_circle_text, parent);

            egvTextView = (AutoFitTextView) view.findViewById(R.id.textViewGlucose);

            unitsTextView = (TextView) view.findViewById(R.id.textViewGlucoseUnits);
            unitsTextView.setText(MMOLUtil.getEGVUnits());
            unitsTextView.setTypeface(unitsTextView.getTypeface(), Typeface.BOLD);
            unitsTextView.setTextColor(getResources().getColor(R.color.dex_dark_gray));
            unitsTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0f);

            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "helvetica-neue-cond-bold.ttf");
            egvTextView.setTypeface(tf);
            egvTextView.setTextColor(getResources().getColor(R.color.dex_dark_gray));

            // Applies whatever state was set before the text views existed.
            setText(m_magGlassState.getEgv());
        }
    }

    /**
     * Reads the colour resource as a string, parses it, and computes weighted brightness as
     * sqrt(0.241R² + 0.691G² + 0.068B²), with 140 as the threshold. For example, white gives 255
     * (bright), while pure red gives about 125 (not bright).
     */
    private boolean isColorBright(int colorId) {
        String backgroundColor = getResources().getString(colorId);
        int color = Color.parseColor(backgroundColor);

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return (int) Math.sqrt(red * red * .241 + green * green * .691 + blue * blue * .068) >= 140;
    }

    private void setText(int egv) {
        String displayValue = MMOLUtil.getDisplayValue(egv);

        if (egvTextView != null) {
            // 39 and 401 are the sensor's out-of-range low/high markers
            if (egv == 39) {
                egvTextView.setText(getContext().getString(R.string.glucose_alert_text_low));
            } else if (egv == 401) {
                egvTextView.setText(getContext().getString(R.string.glucose_alert_text_high));
            } else if (MMOLUtil.isAppMMOL()) {
                SpannableString spannable = new SpannableString(displayValue);
                // In mmol mode the last character, for example the "6" in "5.6", is shrunk to 10
                // dip.
                int start = displayValue.length() - 1;
                int end = displayValue.length();
                spannable.setSpan(new AbsoluteSizeSpan(10, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                egvTextView.setText(spannable);
            } else {
                egvTextView.setText(displayValue);
            }
            // The text colour follows the circle colour, so the text stays readable against the
            // inner disc.
            int textColorId = getTextColor(m_magGlassState.getColor());

            int color = getResources().getColor(textColorId);
            egvTextView.setTextColor(color);
            unitsTextView.setTextColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initializeTextIfNeeded();

        drawCircles(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.max(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(size, size);
    }

    /**
     * The inner paint is static, so this recolours the inner disc of every instance on their next
     * draw.
     */
    public void setMagGlassState(MagGlassState state) {
        m_magGlassState = state;
        s_innerPaint.setColor(getResources().getColor(m_magGlassState.getColor()));
        setText(m_magGlassState.getEgv());
        postInvalidate();
    }
}
