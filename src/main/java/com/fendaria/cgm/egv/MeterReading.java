/*
 * Public view of an internal Meter record; CgmService returns it as the last calibration. Only
 * fromInternal can set the wrapped Meter. Getters read through it, and equality and hash code
 * defer to it.
 */
package com.fendaria.cgm.egv;

import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.model.Meter;

public final class MeterReading
{

    private Meter m_meter;

    private MeterReading()
    {
    }

    public static MeterReading fromInternal( Meter meter )
    {
        MeterReading meterreading = new MeterReading();
        meterreading.m_meter = meter;
        return meterreading;
    }

    public final boolean equals(Object obj)
    {
        if (this != obj)
        {
            if (obj == null || getClass() != obj.getClass())
            {
                return false;
            }
            MeterReading meterreading = (MeterReading)obj;
            // Two wrappers whose meters are both null count as equal. This matches hashCode, which
            // returns 0 for a null meter.
            if (m_meter != null ? !m_meter.equals(meterreading.m_meter) : meterreading.m_meter != null)
            {
                return false;
            }
        }
        return true;
    }

    public final SystemTime getMeterTimeStamp()
    {
        return m_meter.getMeterTimeStamp();
    }

    public final int getMeterValue()
    {
        return m_meter.getMeterValue();
    }

    public final TransmitterIdentifier getTransmitterID()
    {
        return TransmitterIdentifier.fromInternal( m_meter.getTransmitterID() );
    }

    public final int hashCode()
    {
        int i;
        if( m_meter != null )
            i = m_meter.hashCode();
        else
            i = 0;
        return i;
    }

    public final String toString()
    {
        // No separators are added between fields, so the text runs together: a value of 120 prints
        // as "Meter{bg = 120bgTime = ...".
        return (new StringBuilder()).append( "Meter{bg = " ).append( getMeterValue() ).append( "bgTime = " ).append( getMeterTimeStamp() ).append( "transmitterId = " ).append( getTransmitterID() ).append( "}" ).toString();
    }
}
