package com.fendaria.cgm.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendaria.cgm.activities.controls.AutoFitTextView;

/**
 * Custom circular gauge: an inner filled circle and, when progress is shown, a rim, a progress arc
 * starting at the top and eight divider gaps. Its inflated contents are laid out inside the inner
 * circle.
 */
public class CGMStateCircle extends ViewGroup {

	public int width, height;
	private int centerCircleRadius = 0;
	private int baseCenterCircleRadius = 0;
	private int barLength = 60;
	private int barWidth = 20;
	private int rimWidth = 20;
	private int progressBarPadding = 8;
	private int barColor = 0xAA000000;
	private int gapColor = 0x00000000;
	private int centerCircleColor = 0x00000000;
	private int rimColor = 0xAADDDDDD;

	// Paints for drawing the progress bar, gap dividers, circle, and rim.
	private Paint barPaint = new Paint();
	private Paint gapPaint = new Paint();
	private Paint centerCirclePaint = new Paint();
	private Paint rimPaint = new Paint();

	// Rectangle where the progress bar circle will be drawn, given the progressBarPadding present.
	private RectF circleBounds = new RectF();

	private int spinSpeed = 2;
	private int delayMillis = 0;
	/**
	 * Range is 0 to 360 when set through displayProgress with a percentage from 0 to 100; for
	 * example 25 percent gives 90 degrees.
	 */
	float progress = 0; // Sweep of progress arc, value represents degrees

	private ImageView textIconView;
	private AutoFitTextView textView;
	private ImageView meterImage;
	private boolean m_isDisplayingProgressBar = false;
	private View stateCircleContents;

	/**
	 * Constructor, inflates control graphics from xml tags and calls additional necessary setup methods.
	 * 
	 * @param context Context the view is running in.
	 * @param attrs XML attributes/values for this CGMStateCircle
	 */
	public CGMStateCircle(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		// The returned array is recycled inside parseAttributes, so it must not be used after that
		// call.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CGMStateCircle);
		parseAttributes(attributes);

		setWillNotDraw(false); // Calls onDraw() upon change of this custom view

		// Inflate state circle contents and attach them to this view
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		stateCircleContents = inflater.inflate(R.layout.state_circle_contents, null);
		addView(stateCircleContents);

		// Get current values and references for AutoFitTextView and ImageView of state circle
		textView = (AutoFitTextView) stateCircleContents.findViewById(R.id.textView);
		textIconView = (ImageView) stateCircleContents.findViewById(R.id.textIconView);
		meterImage = (ImageView) stateCircleContents.findViewById(R.id.meter_image);
	}

	/**
	 * Sets up new spinSpeed, additional values, and colors for progress bar.
	 * 
	 * @param a CGMStateCircle typed array used to get spinSpeed, barColor, rimColor, 
	 *                          barWidth, centerCircleColor, and rimWidth attributes.
	 */
	private void parseAttributes(TypedArray a) {
		spinSpeed = (int) a.getDimension(R.styleable.CGMStateCircle_spinSpeed, spinSpeed);

		delayMillis = a.getInteger(R.styleable.CGMStateCircle_delayMillis, delayMillis);
		// Negative delays from XML are clamped to zero.
		delayMillis = delayMillis > 0 ? delayMillis : 0;

		barColor = a.getColor(R.styleable.CGMStateCircle_barColor, barColor);

		barLength = (int) a.getDimension(R.styleable.CGMStateCircle_bar_Length, barLength);

		rimColor = a.getColor(R.styleable.CGMStateCircle_rimColor, rimColor);
		gapColor = a.getColor(R.styleable.CGMStateCircle_gapColor, gapColor);

		rimWidth = (int) a.getDimension(R.styleable.CGMStateCircle_rimWidth, rimWidth);
		barWidth = (int) a.getDimension(R.styleable.CGMStateCircle_bar_Width, barWidth);

		centerCircleRadius =  (int) a.getDimension(R.styleable.CGMStateCircle_centerCircleRadius, centerCircleRadius);
		baseCenterCircleRadius = centerCircleRadius;

		centerCircleColor = a.getColor(R.styleable.CGMStateCircle_centerCircleColor, centerCircleColor);

		a.recycle();
	}

	/**
	 * Set color of the inner circle of the state circle.
	 * 
	 * @param centerCircleColor Integer form of color to set if inner circle.  
	 */
	private void setCenterCircleColor(int centerCircleColor) {
		this.centerCircleColor = centerCircleColor;
		if (centerCirclePaint != null) {
			centerCirclePaint.setColor(this.centerCircleColor);
		}
	}

	/**
	 * Sets the sweep of the progress arc from a percentage.
	 * 
	 * @param p Progress in percent.
	 */
	private void setProgress(float p) {
		progress = (p / 100.0f) * 360.0f;
	}

	/**
	 * Defines the outer boundaries of the CGMStateCircle view. circleBounds holds the restraints for 
	 * drawing the progress bar. 
	 */
	private void setupBounds() {

		centerCircleRadius = baseCenterCircleRadius;

		// The terms cancel out, so this always equals 2 * (width / 2), which is width for even
		// widths and width - 1 for odd ones.
		int boundary = (width / 2) - centerCircleRadius  - progressBarPadding - barWidth + 
				(width / 2) + centerCircleRadius + progressBarPadding + barWidth; 

		// For even widths the second branch runs and shrinks the configured radius by 5. For odd
		// widths neither branch runs.
		if (boundary > width) { 
			centerCircleRadius -= (boundary - width); 
		} else if (boundary == width) {
			centerCircleRadius -= 5;
		}

		// The square is centred on the view, extending radius + padding + barWidth each way, so
		// the bar's stroke centre lies outside the inner circle.
		circleBounds = new RectF((width / 2) - centerCircleRadius - progressBarPadding 
				- barWidth , (height / 2) - centerCircleRadius - progressBarPadding 
				- barWidth , (width / 2) + centerCircleRadius + progressBarPadding 
				+ barWidth, (height / 2) + centerCircleRadius + progressBarPadding + barWidth);
	}

	/**
	 * Sets color and type of paint objects for the circle's progress bar, divider, inner circle,
	 * and rim.
	 */
	private void setupPaints() {
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		//Paint object to stroke rim of state circle.
		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);

		gapPaint.setColor(gapColor);
		gapPaint.setAntiAlias(true);
		gapPaint.setStyle(Paint.Style.STROKE);
		// The fixed 67-pixel stroke, wider than the default barWidth, lets the dividers cut fully
		// across the bar and rim.
		gapPaint.setStrokeWidth(67.0f);
		gapPaint.setStrokeCap(Paint.Cap.BUTT);

		//Paint object to draw inner circle of state circle.	
		centerCirclePaint.setAntiAlias(true); // Fill the inside of the circle
		centerCirclePaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Hides the progress bar, updates centerCircleColor and invalidates the view. 
	 * 
	 * @param centerColor color to color the inner circle with.
	 */
	public void displayCircleWithoutProgress(int centerColor) {
		// Only the flag and colour change; the stored progress is kept for the next
		// displayProgress call.
		m_isDisplayingProgressBar = false;
		setCenterCircleColor(centerColor);
		// postInvalidate makes these public setters callable from a non-UI thread.
		postInvalidate();
	}

	/**
	 * Updates progressBar and centerCircleColor, then invalidates the view. 
	 * 
	 * @param position Progress in percent.
	 * @param centerColor color the inner circle will be using.
	 */
	public void displayProgress(float position, int centerColor) {
		m_isDisplayingProgressBar = true;
		setProgress(position);
		setCenterCircleColor(centerColor);
		postInvalidate();
	}

	// Accessor methods 

	public int getBarColor() {
		return barColor;
	}

	public int getBarLength() {
		return barLength;
	}

	public int getCenterCircleColor() {
		return centerCircleColor;
	}

	public ImageView getMeterImage() {
		return meterImage;
	}

	public float getProgress() {
		return progress;
	}

	public int getRimColor() {
		return rimColor;
	}

	public ImageView getTextIconView() {
		return textIconView;	
	}

	public AutoFitTextView getTextView() {
		return textView;	
	}

	/**
	 * Draws progress bar, background rim, cutoff divider, and center circle of view using Canvas.
	 * 
	 * @param canvas Canvas object to draw graphics to device screen. 
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (m_isDisplayingProgressBar) {
			centerCirclePaint.setColor(centerCircleColor);

			// Draw the outer rim and the progress bar
			canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
			// -90 degrees is 12 o'clock, so the bar sweeps clockwise from the top.
			canvas.drawArc(circleBounds, -90, progress, false, barPaint);

			// Draw the progress bar dividers around the circle.
			canvas.drawArc(circleBounds, 356, 8, false, gapPaint);
			canvas.drawArc(circleBounds, 176, 8, false, gapPaint);
			canvas.drawArc(circleBounds, 311, 8, false, gapPaint);
			canvas.drawArc(circleBounds, 131, 8, false, gapPaint);
			canvas.drawArc(circleBounds, 266, 8, false, gapPaint);
			canvas.drawArc(circleBounds, 86, 8, false, gapPaint);
			canvas.drawArc(circleBounds, 221, 8, false, gapPaint);
			canvas.drawArc(circleBounds, 41, 8, false, gapPaint);		

			// draw the inner circle
			canvas.drawCircle(width / 2, height / 2, centerCircleRadius, centerCirclePaint);
		}
		else {
			centerCirclePaint.setColor(centerCircleColor);
			// draw the inner circle
			canvas.drawCircle(width / 2, height / 2, centerCircleRadius, centerCirclePaint);
		}
	}

	/**
	 * Method to force controls embedded within view to update their size and position
	 * against other constraints.
	 * 
	 * @param changed Not in use by this method.
	 * @param l Left side positioning.
	 * @param t Top side positioning.
	 * @param r Right side positioning.
	 * @param b Bottom side positioning.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {  
		// radius/2 * sqrt(2) is about 0.707 * radius. With radius 100 this gives 70, so the
		// contents span 140 px vertically inside the circle.
		int textViewDim = (int) (Math.sqrt(2) * (centerCircleRadius / 2) );
		// The contents are measured to the box they are laid out in, so their text wraps and fits there.
		stateCircleContents.measure(MeasureSpec.makeMeasureSpec(2 * centerCircleRadius, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(2 * textViewDim, MeasureSpec.EXACTLY));
		stateCircleContents.layout((width / 2) - centerCircleRadius, (height / 2) - textViewDim, (width / 2) 
				+ centerCircleRadius, (height / 2) + textViewDim);
	}

	/**
	 * Method to define the boundaries of the view.
	 * 
	 * @param widthMeasureSpec Contains the maximum allowable width that should be 
	 * 						   devoted towards the view.
	 * @param heightMeasureSpec Contains the maximum allowable height that should be 
	 * 							devoted towards the view.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		width = getDefaultSize(0,  widthMeasureSpec);
		height = getDefaultSize(0,  heightMeasureSpec);

		// The view is always measured as a square of the smaller side, and width and height are
		// set to that side for centring.
		int boundedDimension = Math.min(width, height);
		width = height = boundedDimension;
		int measuredDimension = MeasureSpec.makeMeasureSpec(boundedDimension,
				MeasureSpec.EXACTLY);

		measureChildren(measuredDimension, measuredDimension);

		setMeasuredDimension(boundedDimension, boundedDimension);
	}

	/**
	 * Method to force the view to redraw itself when its size has changed.
	 * Sets up new bounds, paints, and invalidate itself.
	 * 
	 * @param w Width of the view.
	 * @param h Height of the view.
	 * @param oldw Previously defined width of the view.
	 * @param oldh Previously defined height of the view.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Bounds must be computed before paints and drawing, since both depend on the sizes
		// measured in onMeasure.
		setupBounds();
		setupPaints();
		invalidate();
	}

	/**
	 * Sets and updates color of progress bar.
	 * 
	 * @param barColor Integer value of color to paint the progress bar with.
	 */
	public void setBarColor(int barColor) {
		this.barColor = barColor;

		if (barPaint != null) {
			barPaint.setColor(this.barColor);
		}
	}

	public void setBarLength(int barLength) {
		this.barLength = barLength;
	}

	/**
	 * Sets and updates color of background rim.
	 * 
	 * @param rimColor Integer value of color to paint the rim with.
	 */
	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;

		if (rimPaint != null) {
			rimPaint.setColor(this.rimColor);
		}
	}
}
