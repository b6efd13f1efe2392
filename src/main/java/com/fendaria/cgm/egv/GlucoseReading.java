/*
 * Public view of one stored glucose reading, backed by an internal Glucose object. Every getter
 * reads the wrapped object, converting the transmitter ID and trend arrow to public types and the
 * session start time to seconds. toString builds a single-line summary from those getters.
 */
package com.fendaria.cgm.egv;

import com.fendaria.cgm.alert2.TrendDirection;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.model.Glucose;

public final class GlucoseReading
{
    public static final int VALUE_MASK = 1023;
    private Glucose m_glucose;

    /**
     * The class keeps Java's implicit public constructor, but every getter dereferences m_glucose,
     * so only an instance made here with a non-null Glucose is usable.
     */
    public static GlucoseReading fromInternal(Glucose glucose)
    {
        GlucoseReading glucosereading = new GlucoseReading();
        glucosereading.m_glucose = glucose;
        return glucosereading;
    }

    public final int getGlucoseValue()
    {
        return m_glucose.getGlucoseValue();
    }

    /**
     * Returns a long rather than a SystemTime, because the wrapped start time is flattened through
     * getTimeInSeconds.
     */
    public final long getSessionStartTime()
    {
        return m_glucose.getSessionStartTime().getTimeInSeconds();
    }

    public final SystemTime getSystemTimeStamp()
    {
        return m_glucose.getSystemTimeStamp();
    }

    /**
     * A new TransmitterIdentifier is made on each call, so compare results with equals, not ==.
     */
    public final TransmitterIdentifier getTransmitterID()
    {
        return TransmitterIdentifier.fromInternal( m_glucose.getTransmitterID() );
    }

    public final TransmitterTime getTransmitterTimeStamp()
    {
        return m_glucose.getTransmitterTimeStamp();
    }

    public final TrendDirection getTrendArrow()
    {
        return TrendDirection.fromInternal( m_glucose.getTrendArrow() );
    }

    public final double getTrendRate()
    {
        return m_glucose.getTrendRate();
    }

    public final boolean isBgGeneratedOnTx()
    {
        return m_glucose.isBgGeneratedOnTx();
    }

    public final boolean isDisplayOnly()
    {
        return m_glucose.isDisplayOnly();
    }

    /**
     * Each step appends one field and a comma separator to the previous string, so the result ends
     * with ", }". The session start is printed under the key sessionSignature, and the trend arrow
     * and transmitter time stamp are left out.
     */
    public final String toString()
    {
        String s = "";
        String s1 = (new StringBuilder()).append( s ).append( "{" ).toString();
        String s2 = (new StringBuilder()).append( s1 ).append( "systemTimeStamp=" ).append( getSystemTimeStamp() ).append( ", " ).toString();
        String s3 = (new StringBuilder()).append( s2 ).append( "transmitterID=" ).append( getTransmitterID() ).append( ", " ).toString();
        String s4 = (new StringBuilder()).append( s3 ).append( "sessionSignature=" ).append( getSessionStartTime() ).append( ", " ).toString();
        String s5 = (new StringBuilder()).append( s4 ).append( "glucoseValue=" ).append( getGlucoseValue() ).append( ", " ).toString();
        String s6 = (new StringBuilder()).append( s5 ).append( "trendRate=" ).append( getTrendRate() ).append( ", " ).toString();
        String s7 = (new StringBuilder()).append( s6 ).append( "isDisplayOnly=" ).append( isDisplayOnly() ).append( ", " ).toString();
        String s8 = (new StringBuilder()).append( s7 ).append( "isBgGeneratedOnTx=" ).append( isBgGeneratedOnTx() ).append( ", " ).toString();
        String s9 = (new StringBuilder()).append( s8 ).append( "wasBackfilled=" ).append( wasBackfilled() ).append( ", " ).toString();
        return (new StringBuilder()).append( s9 ).append( "}" ).toString();
    }

    public final boolean wasBackfilled()
    {
        return m_glucose.wasBackfilled();
    }
}
