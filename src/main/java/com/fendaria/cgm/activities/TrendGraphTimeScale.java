package com.fendaria.cgm.activities;

/**
 * Defines the valid time spans that a trend graph can display.
 */
public enum TrendGraphTimeScale
{
	OneHour(1),
	ThreeHours(3),
	SixHours(6),
	TwelveHours(12),
	TwentyFourHours(24);
	
	private int m_hours;
	
	/**
	 * Stored as whole hours; OneHour is 1 and TwentyFourHours is 24.
	 */
	private TrendGraphTimeScale(int hours)
	{
		m_hours = hours;
	}
	
	public final int getHours()
	{
		return m_hours;
	}
}
