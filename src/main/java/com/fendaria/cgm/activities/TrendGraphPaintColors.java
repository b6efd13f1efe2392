/*
 * Builds the Android Paint objects used to draw a trend graph, taking colors, stroke widths, text
 * size and typeface from the app's resources once, in the constructor. Each getter returns the
 * same Paint instance on every call. A caller that changes a returned Paint therefore changes it
 * for all later drawing that uses it. Some getters share one Paint: the background, current EGV
 * and low EGV getters all return the white paint, and the user event border getter returns the
 * axis paint.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;

public class TrendGraphPaintColors
{   
	private Paint m_axisAndTicksPaint = new Paint();
	private Paint m_highAreaPaint = new Paint();
	private Paint m_lowAreaPaint = new Paint();
	private Paint m_backgroundAndLowEGVPaint = new Paint();
	private Paint m_axisTextPaint = new Paint();
	private Paint m_targetAreaPaint = new Paint();
	private Paint m_userEventSquarePaint = new Paint();
	private Paint m_egvPaint = new Paint();
	private Paint m_egvBackfillPaint = new Paint();
	
	public TrendGraphPaintColors(Context applicationContext)
	{
		Resources resources = applicationContext.getResources();

		m_axisAndTicksPaint.setColor(resources.getColor(R.color.dex_graph_axis_color));
		m_axisAndTicksPaint.setStrokeWidth(6);
		
		m_highAreaPaint.setColor(resources.getColor(R.color.dex_yellow));
		m_highAreaPaint.setStrokeWidth(6);
		
		m_lowAreaPaint.setColor(resources.getColor(R.color.dex_red));
		m_lowAreaPaint.setStrokeWidth(6);
		
		m_backgroundAndLowEGVPaint.setColor(resources.getColor(R.color.dex_white));
		// This one paint serves the background, current EGV and low EGV getters, so a change to
		// its color or width shows up in all three.
		m_backgroundAndLowEGVPaint.setStrokeWidth(3);
		
		m_axisTextPaint.setTextSize(resources.getDimension(R.dimen.trendGraphEGVAxisFontSize));
		// The cast picks the String overload of create; a null family name gives the default
		// family in bold.
		Typeface axisTypeFace = Typeface.create((String) null, Typeface.BOLD); 
		m_axisTextPaint.setTypeface(axisTypeFace);
		m_axisTextPaint.setColor(resources.getColor(R.color.dex_graph_axis_color));
		
		// No stroke width or style is set here, so this paint keeps Paint's defaults for both.
		m_targetAreaPaint.setColor(resources.getColor(R.color.dex_light_gray));
		
		m_userEventSquarePaint.setStyle(Style.FILL);
		m_userEventSquarePaint.setColor(resources.getColor(R.color.dex_white));
		
		m_egvPaint.setStyle(Style.FILL);
		m_egvPaint.setColor(resources.getColor(R.color.dex_dark_gray));
		
		m_egvBackfillPaint.setStyle(Style.FILL);
		m_egvBackfillPaint.setColor(resources.getColor(R.color.dex_lighter_gray));
	}
	
	@SuppressWarnings("unused")
	private TrendGraphPaintColors()
	{
	}
	
	//-------------------------------------------------------------------------------------------------
	// Getters
	
	public Paint getAxisAndTicksPaint()
	{
		return m_axisAndTicksPaint;
	}

	public Paint getAxisTextPaint()
	{
		return m_axisTextPaint;
	}
	
	public Paint getBackgroundPaint()
	{
		// Uses white.
		return m_backgroundAndLowEGVPaint;
	}

	public Paint getCurrentEGVPaint()
	{
		// Uses white.
		return m_backgroundAndLowEGVPaint;
	}

	public Paint getEGVBackfillPaint()
	{
		return m_egvBackfillPaint;
	}

	public Paint getEGVPaint()
	{
		return m_egvPaint;
	}

	public Paint getHighAreaPaint()
	{
		return m_highAreaPaint;
	}

	public Paint getLowAreaPaint()
	{
		return m_lowAreaPaint;
	}
	
	public Paint getLowEGVPaint()
	{
		// Uses white.
		return m_backgroundAndLowEGVPaint;
	}

	public Paint getTargetAreaPaint()
	{
		return m_targetAreaPaint;
	}

	/**
	 * The border shares the axis paint, so it follows the axis color and its width of 6.
	 */
	public Paint getUserEventBorderPaint()
	{
		return m_axisAndTicksPaint;
	}

	public Paint getUserEventSquarePaint()
	{
		return m_userEventSquarePaint;
	}
}
