/*
 * Custom view that draws a square image from BitmapLeaser, chosen by the current state's arrow
 * count, and then two filled circles over it: an outer one in dex_white and an inner one in the
 * state's color. onMeasure records the full size the parent offers, and onDraw derives the square
 * side and both circle radii from that size. The state and both paints are static, so
 * setMagGlassState on any instance replaces the state that every instance draws; it then
 * invalidates this view so the new state gets painted.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the magnifying glass with its trend arrows and a colored circle in the center.
 */
public class MagGlassCompass extends View {
	
	private static Paint s_outerPaint  = new Paint();
	private static Paint s_innerPaint = new Paint();
	private static MagGlassState s_magGlassState = new MagGlassState.Builder().build();
	
	int m_height;
	int m_innerCircleRadius;
	int m_outerCircleRadius;
	int m_width;
	int m_x;
	int m_y;	

	public MagGlassCompass(Context context) {
		super(context);
	}

	public MagGlassCompass(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Width and height are the square side chosen in onDraw. Subtracting it from the view size and
	 * shifting right by one halves the leftover space, so the image is centered. The shift binds
	 * looser than the minus, so for a 400x300 view with side 300, centerX is 50 and centerY is 0.
	 */
	private void drawBitmaps(Canvas canvas, MagGlassState magState, int width, int height) {
		
		int centerX = m_width-width >> 1;			
		int centerY = m_height-height >> 1;
			
		// Zero arrows draws the tipless glass alone. Otherwise the tipped glass is drawn first and
		// an arrow overlay goes on top: the one-arrow image for a count of 1, and the two-arrow
		// image for any other count.
		if (magState.getNumTrendArrows() == 0) {			
			canvas.drawBitmap(BitmapLeaser.getMagNoTipBitmap(getResources(), R.drawable.no_tip, width, height, true), centerX, centerY, null);
		}
		else {
			Bitmap magWithTipBitmap = BitmapLeaser.getMagWithTipBitmap(getResources(), R.drawable.magnifying_glass, width, height, true);
			canvas.drawBitmap(magWithTipBitmap, centerX, centerY, null);
			
			if (magState.getNumTrendArrows() == 1) {
				canvas.drawBitmap(BitmapLeaser.getOneArrowBitmap(getResources(), R.drawable.arrows1, width, height, true),centerX, centerY, null);					
			} else {
				canvas.drawBitmap(BitmapLeaser.getTwoArrowsBitmap(getResources(), R.drawable.arrows2, width, height, true), centerX, centerY, null);					
			} 
		}		
	}		

	public MagGlassState getMagGlassState() {
		return s_magGlassState;
	}
	
	public int getPaintColor() {
		return s_innerPaint.getColor();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The paints are set up again on every draw, so the inner circle always uses the color
		// resource of the current state.
		s_outerPaint.setStyle(Paint.Style.FILL);
		s_outerPaint.setColor(getResources().getColor(R.color.dex_white));
		s_outerPaint.setAntiAlias(true);
		s_innerPaint.setAntiAlias(true);		
		s_innerPaint.setColor(getResources().getColor(s_magGlassState.getColor()));
		s_innerPaint.setStyle(Paint.Style.FILL);
		
		super.onDraw(canvas);
		
		// The square side is the smaller view dimension, and the outer radius is 30% of it,
		// truncated. A 400x300 view gives a side of 300 and a radius of 90; a square view takes
		// the else branch.
		if (m_height > m_width) {
			m_x = m_width;
			m_y = m_width;
			m_outerCircleRadius =  (int) (m_width * 0.3);			
		}
		else {
			m_x = m_height;
			m_y = m_height;
			m_outerCircleRadius =  (int) (m_y * 0.3);
		}
		
		drawBitmaps(canvas, s_magGlassState, m_x, m_y);
		
		// The inner circle is 10 pixels smaller, so a 10-pixel white ring stays visible around the
		// state color.
		m_innerCircleRadius = m_outerCircleRadius-10;
		canvas.drawCircle(m_width/2, m_height/2, m_outerCircleRadius, s_outerPaint);
		canvas.drawCircle(m_width/2, m_height/2, m_innerCircleRadius, s_innerPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are used whatever the measure mode, so the view takes the full size its
		// parent offers.
		m_width  = MeasureSpec.getSize(widthMeasureSpec);
		m_height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(m_width, m_height);
	}

	public void setMagGlassState(MagGlassState magState) {	
		s_magGlassState = magState;
		invalidate();
	}

}
