/*
 * Draws a horizontal row of filled circles of equal spacing, painting the one at the current index
 * green and all others gray. The circle count comes from the numCircles attribute, with 13 as the
 * default. increment and decrement move the highlight and request a redraw with postInvalidate, so
 * they can be called off the UI thread.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleArray extends View {
	
	public Paint m_Gray = new Paint();
	public Paint m_Green = new Paint();
	
	/**
	 * Not clamped: an index outside 0 to m_numCircles - 1 leaves every circle gray.
	 */
	private int m_currentCircle;
	private int m_numCircles;
	private int m_width;
	private int m_height;
	
	public CircleArray(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleArray);
		parseAttributes(attributes);
		
		setupPaints();
	}
	
	private void parseAttributes(TypedArray a) {
		m_numCircles = a.getInteger(R.styleable.CircleArray_numCircles, 13);
		a.recycle();
	}
	
	private void setupPaints() {
		m_Gray.setStyle(Paint.Style.FILL);
		m_Gray.setColor(getResources().getColor(R.color.dex_light_gray));
		m_Gray.setAntiAlias(true);
		m_Gray.setAntiAlias(true);
		m_Gray.setStyle(Paint.Style.FILL);
		
		m_Green.setStyle(Paint.Style.FILL);
		m_Green.setColor(getResources().getColor(R.color.dex_green));
		m_Green.setAntiAlias(true);
		m_Green.setAntiAlias(true);
		m_Green.setStyle(Paint.Style.FILL);
	}
	
	public void decrement() {
		m_currentCircle--;
		postInvalidate();
	}

	public void increment() {
		m_currentCircle++;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = m_width;
		int height = m_height;
		
		// Integer division; the circle count must be above zero. For example, a width of 400 with
		// 13 circles gives 30 per segment, using 390 pixels.
		int circleSegmentWidth = width / m_numCircles;
		int radius;
		int xPos;
		
		// The radius is a quarter of the smaller of the segment width and the height, so a 30-wide
		// segment with a height of 50 gives a radius of 7.
		if (circleSegmentWidth > height) {
			radius = (int) (height * 0.25f);
		} else {
			radius = (int) (circleSegmentWidth * 0.25f);
		}
		
		// Spare pixels are split evenly on both sides: with 10 left over, the first centre is 15 +
		// 5 = 20.
		if ((m_numCircles * circleSegmentWidth) < width) {
			xPos = circleSegmentWidth / 2 + ((width - (m_numCircles * circleSegmentWidth)) / 2);
		} else {
			xPos = circleSegmentWidth / 2;
		}

		Paint aPaint;
		
		for (int i = 0; i < m_numCircles; i++) {			
			
			if (i == m_currentCircle) {
				aPaint = m_Green;
			} else {
				aPaint = m_Gray;
			}
			
			canvas.drawCircle(xPos, height / 2, radius, aPaint);
			xPos += circleSegmentWidth;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec size whatever the measure mode, so the view fills all the space it is
		// offered.
		m_width = MeasureSpec.getSize(widthMeasureSpec);
		m_height = MeasureSpec.getSize(heightMeasureSpec);
		
		setMeasuredDimension(m_width, m_height);
	}
	
	public void setNumCircles(int numCircles) {
		m_numCircles = numCircles;
		postInvalidate();
	}
}
