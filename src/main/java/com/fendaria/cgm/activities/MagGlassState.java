/*
 * Immutable snapshot of what MagGlassCompass draws: a color resource id for the center circle and
 * an arrow count, plus an angle and an egv value that this class only stores and returns.
 * Instances come from Builder, and any field left unset keeps the Builder default.
 */
package com.fendaria.cgm.activities;

public class MagGlassState {
	public static final int RISING = 601;
	public static final int FALLING = 602;

	private final float m_angle;	
	private final int m_circleColor;	
	private final int m_numTrendArrows;
	private final int m_egv;
	
	/**
	 * The values are copied out of the builder, so changing the builder afterwards does not change
	 * a state it has already built.
	 */
	MagGlassState(Builder builder) {
		m_angle = builder.m_angle;
		m_circleColor = builder.m_circleColor;		
		m_numTrendArrows = builder.m_numTrendArrows;
		m_egv = builder.m_egv;
	}
	
	public float getAngle() {
		return m_angle;
	}
	
	public int getColor() {
		return m_circleColor;
	}	
	
	public int getEgv() {
		return m_egv;
	}		
	
	public int getNumTrendArrows() {
		return m_numTrendArrows;
	}	

	public static class Builder {

		float m_angle = 0;		
		int m_circleColor = R.color.dex_light_gray;	
		int m_numTrendArrows = 0;
		/**
		 * -1 is the value left when egv is never called.
		 */
		int m_egv = -1;

		public Builder() {
		}
		
		public Builder angle(float angle) {
			m_angle = angle; 
			return this;
		}
		
		public MagGlassState build() {
			return new MagGlassState(this);
		}
		
		public Builder circleColor(int color) {
			m_circleColor = color;
			return this;
		}	
		
		public Builder egv(int egv) {
			m_egv = egv;
			return this;
		}	
		
		public Builder numTrendArrows(int num) {
			m_numTrendArrows = num;
			return this;
		}			
	}

}
