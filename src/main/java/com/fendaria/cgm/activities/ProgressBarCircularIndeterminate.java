/*
 * A custom indeterminate spinner: a green pie-shaped arc whose centre is covered by a white
 * circle, leaving a ring, on a canvas that turns 4 degrees per frame. Each onDraw advances the arc
 * state in doAnimationMath, draws the arc and the circle into an offscreen bitmap, copies that
 * onto the rotated canvas, and invalidates itself, so the view keeps redrawing. The three Paint
 * objects are static, so a colour set through any one instance, including through
 * setInnerCirclePaint, applies to every instance.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ProgressBarCircularIndeterminate extends RelativeLayout{

    private static final Paint outerCirclePaint = new Paint();
    private static final Paint innerCirclePaint = new Paint();
    private static final Paint spinnerPaint = new Paint();

    /**
     * Sizes are in pixels, converted once when the class loads from density-independent values.
     */
    private static final int SPINNER_SIZE = DPPXConverter.getPXFromDP(65);
    private static final int SPINNER_THICKNESS = DPPXConverter.getPXFromDP(4);
    private static final int SHADOW_THICKNESS = DPPXConverter.getPXFromDP(5);
    private static final int OUTER_CIRCLE_RADIUS = DPPXConverter.getPXFromDP(5);

    private static final int CIRCLE_ROTATION_PER_UPDATE = 4;
    private static final int CIRCLE_LENGTH_ADDED_PER_UPDATE = 6;
    private static final int MAX_ARC_LENGTH = 290;
    private Resources resources = getResources();
    private int arcStartAngle = 0;
    private int arcLength = 1;
    private float currentRotation = 0;
    private int startOfCircle = 0;

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // RelativeLayout skips onDraw by default. Setting a background, even a transparent one,
        // turns drawing on so onDraw runs.
        super.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    
        initializePaints();

        setMinimumHeight(SPINNER_SIZE);
        setMinimumWidth(SPINNER_SIZE);
    }

    /**
     * Starting from 0, the length climbs 1, 7, and so on up to 295 on the 49th frame, which starts
     * shrinking in that same frame. The start then moves 6 degrees per frame while the length
     * drops 6. When the start reaches 294 the length is 1, and the last test makes 294 the new
     * startOfCircle, so each cycle begins 294 degrees further on.
     */
    private void doAnimationMath() {
        if(arcStartAngle == startOfCircle){
            arcLength += CIRCLE_LENGTH_ADDED_PER_UPDATE;
        }

        // The second condition keeps the shrinking going on later frames, once arcLength has
        // dropped back below 290.
        if(arcLength >= MAX_ARC_LENGTH || arcStartAngle > startOfCircle){
            arcStartAngle += CIRCLE_LENGTH_ADDED_PER_UPDATE;
            arcLength -= CIRCLE_LENGTH_ADDED_PER_UPDATE;
        }

        if(arcStartAngle > (startOfCircle + MAX_ARC_LENGTH)){
            startOfCircle = arcStartAngle;
            arcStartAngle = startOfCircle;
            arcLength = 1;
        }
    }

    private void drawInnerCircle(Canvas canvas){
        int x = (getWidth()) / 2;
        int y = (getHeight()) / 2;    
        // The arc is inset 10 dp on each side in drawSpinnerArc. That leaves a ring 4 dp wide, the
        // spinner thickness, between this circle and the arc edge.
        int radius = x  - SPINNER_THICKNESS - SHADOW_THICKNESS - OUTER_CIRCLE_RADIUS;

        canvas.drawCircle(x , y,radius, innerCirclePaint);
    }

    private void drawRotationAnimation(Canvas canvas){
        doAnimationMath();
        rotateCanvas(canvas);

        // Drawn offscreen first, then copied onto the rotated canvas
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(bitmap);

        drawSpinnerArc(temp);
        // Order matters: the circle drawn after the arc covers the arc's centre.
        drawInnerCircle(temp);

        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    private void drawSpinnerArc(Canvas canvas){
        int width = OUTER_CIRCLE_RADIUS  + SHADOW_THICKNESS;
        int radius = getWidth() - (width * 2);
        int height = getHeight() - (width * 2);
        // With useCenter set to true the arc is drawn as a pie wedge. Only its outer band stays
        // visible once the inner circle is drawn over it.
        canvas.drawArc(new RectF(width, width, width + radius, width + height), arcStartAngle, arcLength, true, spinnerPaint);
    }

    private void initializePaints(){
        spinnerPaint.setColor(resources.getColor(R.color.dex_green));
        spinnerPaint.setAntiAlias(true);
        
        innerCirclePaint.setColor(resources.getColor(R.color.dex_white));
        innerCirclePaint.setAntiAlias(true);
    }

    private void rotateCanvas(Canvas canvas){
        // The rotation grows by 4 on every frame and is never reset.
        currentRotation += CIRCLE_ROTATION_PER_UPDATE;
        int xAxis = getWidth() / 2;
        int yAxis = getHeight() / 2;
        canvas.rotate(currentRotation, xAxis, yAxis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRotationAnimation(canvas);

        // Asking for another draw from inside onDraw is what drives the animation. Without it, the
        // spinner stops after one frame.
        invalidate();
    }

    public void setInnerCirclePaint(int color){
        innerCirclePaint.setColor(color);
        invalidate();
    }
}
