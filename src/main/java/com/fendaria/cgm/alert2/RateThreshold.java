/*
 * Holds one constant, NotComputable, whose fixed double is read back through getValue.
 */
package com.fendaria.cgm.alert2;

public enum RateThreshold {
	NotComputable(12.7);

    private final double m_value;

	private RateThreshold(double value) {
		m_value = value;
	}

    public final double getValue() {
        return m_value;
    }

}
