/*
 * Draws the magnifying-glass glucose indicator. It shows a scaled glass or no-tip bitmap, with the
 * whole view rotated by the state's trend angle, and a white ring on top whose inner fill comes
 * from the state. The reading is not painted on the canvas; it is inflated as separate text views
 * into the nearest parent ViewGroup on the first draw. setMagGlassState may run before the view is
 * attached: its text update is skipped until those views exist, and initializeTextIfNeeded then
 * replays the stored value. Bitmaps are also created lazily at first draw, once the view has a
 * size.
 */
package com.fendaria.cgm.activities.alertdialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.MagGlassState;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.controls.AutoFitTextView;

public class MagGlassCircle extends View {
    /**
     * The paints are static and shared by every instance. Each constructor sets their style, color
     * and anti-aliasing.
     */
    private static Paint s_outerPaint = new Paint();
    private static Paint s_innerPaint = new Paint();
    private Bitmap doubleArrowBitmap;
    private AutoFitTextView egvTextView;
    /**
     * Holds a resolved color int, unlike the state's color, which is a resource id;
     * setMagGlassState replaces it.
     */
    private int m_innerCircleColor = getResources().getColor(R.color.dex_light_gray);
    /**
     * Placeholder until setMagGlassState: gray circle, no arrows, no rotation and egv -1.
     */
    private MagGlassState m_magGlassState = new MagGlassState.Builder().circleColor(R.color.dex_gray).numTrendArrows(0).angle(0.0f).egv(-1).build();
    private Bitmap magGlassBitmap;
    private Bitmap noArrowBitmap;
    private Bitmap singleArrowBitmap;
    private TextView unitsTextView;

    public MagGlassCircle(Context context) {
        super(context);
        initPaints();
    }

    public MagGlassCircle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaints();
    }

    private void initPaints() {
        s_outerPaint.setStyle(Paint.Style.FILL);
        s_outerPaint.setColor(getResources().getColor(R.color.dex_white));
        s_outerPaint.setAntiAlias(true);
        s_innerPaint.setAntiAlias(true);
        s_innerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Scales the drawable to 83% of the current view size; a 300 by 300 view gives a 249 by 249
     * bitmap. It is only reached from onDraw, when the view already has a size.
     */
    private Bitmap createBitmap(int i) {
        int width = (int) (getWidth() * 0.83d);
        int height = (int) (getHeight() * 0.83d);
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), i), width, height, true);
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, (getWidth() / 2) - (bitmap.getWidth() / 2), (getHeight() / 2) - (bitmap.getHeight() / 2), null);
    }

    /**
     * With zero arrows only the no-tip image is drawn. Otherwise the glass is drawn with one or
     * two arrow images and the whole view is rotated about its pivot by the state angle. Rotation
     * is changed only in this arrow branch.
     */
    private void drawBitmaps(Canvas canvas) {
        initializeBitmapsIfNeeded();
        if (this.m_magGlassState.getNumTrendArrows() == 0) {
            drawBitmap(canvas, this.noArrowBitmap);
        } else {
            drawBitmap(canvas, this.magGlassBitmap);
            if (this.m_magGlassState.getNumTrendArrows() == 1) {
                drawBitmap(canvas, this.singleArrowBitmap);
            } else {
                drawBitmap(canvas, this.doubleArrowBitmap);
            }
            setRotation(this.m_magGlassState.getAngle());
        }
    }

    private void drawCircle(Canvas canvas, int i, Paint paint) {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, i, paint);
    }

    /**
     * The outer radius is a quarter of the width and the inner one is 10 px smaller, so width 300
     * gives radii 75 and 65 and a 10 px white ring. Both circles are drawn after the bitmaps, so
     * they cover the bitmaps' centre.
     */
    private void drawCircles(Canvas canvas) {
        int width = (int) (getWidth() * 0.25d);
        s_innerPaint.setColor(this.m_innerCircleColor);
        drawCircle(canvas, width, s_outerPaint);
        drawCircle(canvas, width - 10, s_innerPaint);
    }

    /**
     * Takes a color resource id and picks dark gray text for bright fills and white text for dark
     * ones.
     */
    private int getTextColor(int i) {
        return isColorBright(i) ? R.color.dex_dark_gray : R.color.dex_white;
    }

    /**
     * Walks up the parents until it finds a ViewGroup; the starting parent must have such an
     * ancestor.
     */
    private ViewGroup getViewGroup(ViewParent viewParent) {
        while (!(viewParent instanceof ViewGroup)) {
            viewParent = viewParent.getParent();
        }
        return (ViewGroup) viewParent;
    }

    private void initializeBitmapsIfNeeded() {
        if (this.magGlassBitmap == null) {
            this.magGlassBitmap = createBitmap(R.drawable.magnifying_glass);
        }
        if (this.singleArrowBitmap == null) {
            this.singleArrowBitmap = createBitmap(R.drawable.arrows1);
        }
        if (this.doubleArrowBitmap == null) {
            this.doubleArrowBitmap = createBitmap(R.drawable.arrows2);
        }
        if (this.noArrowBitmap == null) {
            this.noArrowBitmap = createBitmap(R.drawable.no_tip);
        }
    }

    /**
     * Runs once, on the first draw. The text layout is inflated attached to the parent group, so
     * the returned view is that group and findViewById looks inside it. After styling both views
     * it pushes the stored egv through setText, which did nothing while egvTextView was null.
     */
    private void initializeTextIfNeeded() {
        if (this.egvTextView == null) {
            ViewGroup viewGroup = getViewGroup(getParent());
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.egv_circle_text, viewGroup);
            this.egvTextView = (AutoFitTextView) inflate.findViewById(R.id.textViewGlucose);
            this.unitsTextView = (TextView) inflate.findViewById(R.id.textViewGlucoseUnits);
            this.unitsTextView.setText(MMOLUtil.getEGVUnits());
            this.unitsTextView.setTextColor(getResources().getColor(R.color.dex_dark_gray));
            this.egvTextView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "helvetica-neue-cond-bold.ttf"));
            this.egvTextView.setTextColor(getResources().getColor(R.color.dex_dark_gray));
            setText(this.m_magGlassState.getEgv());
        }
    }

    // Perceived brightness of the color resource, compared against a fixed threshold
    private boolean isColorBright(int i) {
        int parseColor = Color.parseColor(getResources().getString(i));
        // The weights sum to 1, so pure white scores 255 and counts as bright. Pure red scores
        // about 125 (the square root of 0.241 × 65025) and does not.
        return ((int) Math.sqrt(((Color.blue(parseColor) * Color.blue(parseColor)) * 0.068d) + (((Color.green(parseColor) * Color.green(parseColor)) * 0.691d) + ((Color.red(parseColor) * Color.red(parseColor)) * 0.241d)))) >= 140;
    }

    /**
     * Does nothing until initializeTextIfNeeded has created the text views.
     */
    private void setText(int i) {
        String displayValue = MMOLUtil.getDisplayValue(i);
        if (this.egvTextView != null) {
            this.unitsTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
            // 601/602 are rising/falling rate markers; 39 and 401 are the low/high out-of-range values
            if (i == 601 || i == 602) {
                // Rate markers hide the units and clear the glucose text margins, so the word has
                // the space to itself.
                this.unitsTextView.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) this.egvTextView.getLayoutParams()).setMargins(0, 0, 0, 0);
                if (i == 601) {
                    this.egvTextView.setText(getResources().getString(R.string.glucose_alert_text_rising));
                } else {
                    this.egvTextView.setText(getResources().getString(R.string.glucose_alert_text_falling));
                }
            } else if (i == 39) {
                this.egvTextView.setText(getResources().getString(R.string.glucose_alert_text_low));
            } else if (i == 401) {
                this.egvTextView.setText(getResources().getString(R.string.glucose_alert_text_high));
            } else if (MMOLUtil.isAppMMOL()) {
                // In mmol mode the last character of the display value is sized to 36 dip; flag 33
                // is SPAN_EXCLUSIVE_EXCLUSIVE.
                SpannableString spannableString = new SpannableString(displayValue);
                spannableString.setSpan(new AbsoluteSizeSpan(36, true), displayValue.length() - 1, displayValue.length(), 33);
                this.egvTextView.setText(spannableString);
            } else {
                this.egvTextView.setText(displayValue);
            }
            // Every branch ends here, so text color always follows the brightness of the current
            // circle color resource, including the hidden units view.
            int color = getResources().getColor(getTextColor(this.m_magGlassState.getColor()));
            this.egvTextView.setTextColor(color);
            this.unitsTextView.setTextColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text views are created before drawing, and the circles are drawn after the bitmaps
        // so they stay on top.
        initializeTextIfNeeded();
        drawBitmaps(canvas);
        drawCircles(canvas);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // Passes the width spec for both dimensions, so the height is measured under the same
        // constraint as the width.
        super.onMeasure(i, i);
    }

    /**
     * Resolves the state's color resource for the inner circle and updates the text if it already
     * exists. postInvalidate requests a redraw and may be called off the UI thread.
     */
    public void setMagGlassState(MagGlassState magGlassState) {
        this.m_magGlassState = magGlassState;
        this.m_innerCircleColor = getResources().getColor(magGlassState.getColor());
        setText(this.m_magGlassState.getEgv());
        postInvalidate();
    }
}
