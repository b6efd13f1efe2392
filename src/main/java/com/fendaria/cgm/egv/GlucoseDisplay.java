/*
 * Public view of the current displayed glucose state, wrapping an internal DisplayGlucose that
 * only fromInternal sets. Each getter reads the wrapped object at call time. Display state and
 * trend arrow are converted to their public enums through fromInternal, while the times and the
 * glucose value pass through unchanged.
 */
package com.fendaria.cgm.egv;

import com.fendaria.cgm.alert2.EgvDisplayState;
import com.fendaria.cgm.alert2.TrendDirection;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.model.DisplayGlucose;

/**
 * No equals or hashCode is defined, so two GlucoseDisplay objects compare by identity even when
 * they wrap equal data.
 */
public final class GlucoseDisplay
{
    private DisplayGlucose m_displayGlucose;

    private GlucoseDisplay()
    {
    }

    public static GlucoseDisplay fromInternal( DisplayGlucose displayglucose )
    {
        GlucoseDisplay glucosedisplay = new GlucoseDisplay();
        glucosedisplay.m_displayGlucose = displayglucose;
        return glucosedisplay;
    }

    public final EgvDisplayState getDisplayState()
    {
        return EgvDisplayState.fromInternal( m_displayGlucose.getDisplayState() );
    }

    public final int getEgv()
    {
        return m_displayGlucose.getEgv();
    }

    public final SystemTime getSessionStartTime()
    {
        return m_displayGlucose.getSessionStartTime();
    }

    public final SystemTime getTransmitterIdSettingTime()
    {
        return m_displayGlucose.getTransmitterIdSettingTime();
    }

    public final TrendDirection getTrendArrow()
    {
        return TrendDirection.fromInternal( m_displayGlucose.getTrendArrow() );
    }

    public final String toString()
    {
        return (new StringBuilder()).append( "CgmStateInformation{m_displayGlucose=" ).append( m_displayGlucose ).append( "}" ).toString();
    }
}
