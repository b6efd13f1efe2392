/*
 * Public view of the transmitter's reported information, wrapping an internal TransmitterInfo that
 * only fromInternal sets. Most getters pass values straight through, while getTransmitterId wraps
 * the ID in a new TransmitterIdentifier on each call. equals and hashCode defer to the wrapped
 * object and handle null. The static calculateAb hands the wrapped object to
 * TransmitterInfo.calculateAb.
 */
package com.fendaria.cgm.egv;

import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeSpan;
import com.fendaria.cgm.model.TransmitterInfo;

public final class TransmitterDetails
{

    private TransmitterInfo m_transmitterInfo;

    private TransmitterDetails()
    {
    }

    /**
     * It reads the argument's private field directly, so a null argument throws
     * NullPointerException before TransmitterInfo is reached.
     */
    public static SystemTime calculateAb( TransmitterDetails transmitterdetails)
    {
        return TransmitterInfo.calculateAb( transmitterdetails.m_transmitterInfo);
    }

    public static TransmitterDetails fromInternal( TransmitterInfo transmitterinfo )
    {
        TransmitterDetails transmitterdetails = new TransmitterDetails();
        transmitterdetails.m_transmitterInfo = transmitterinfo;
        return transmitterdetails;
    }

    public final boolean equals(Object obj)
    {
        boolean flag = true;
        if( this != obj )
        {
            if( obj != null && this.getClass() == obj.getClass() )
            {
                TransmitterDetails transmitterdetails = (TransmitterDetails)obj;
                // A wrapper holding null equals only another wrapper that also holds null.
                // hashCode returns 0 in that case, which keeps the two consistent.
                if( m_transmitterInfo != null ? !m_transmitterInfo.equals( transmitterdetails.m_transmitterInfo ) : transmitterdetails.m_transmitterInfo != null )
                    flag = false;
            }
            else
            {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * These getters dereference m_transmitterInfo without a null check, so they need a wrapper
     * built from a non-null TransmitterInfo.
     */
    public final SystemTime getActivatedOn()
    {
        return m_transmitterInfo.getActivatedOn();
    }

    public final int getApiVersion()
    {
        return m_transmitterInfo.getApiVersion();
    }

    public final String getBleRadioFirmwareVersion()
    {
        return m_transmitterInfo.getBleRadioFirmwareVersion();
    }

    public final String getBleSoftDeviceVersion()
    {
        return m_transmitterInfo.getBleSoftDeviceVersion();
    }

    public final String getCgmProcessorFirmwareVersion()
    {
        return m_transmitterInfo.getCgmProcessorFirmwareVersion();
    }

    public final int getHardwareVersion()
    {
        return m_transmitterInfo.getHardwareVersion();
    }

    public final int getMaxRuntimeDays()
    {
        return m_transmitterInfo.getMaxRuntimeDays();
    }

    public final int getMaxStorageTimeDays()
    {
        return m_transmitterInfo.getMaxStorageTimeDays();
    }

    public final int getNordicAsicHwId()
    {
        return m_transmitterInfo.getNordicAsicHwId();
    }

    public final String getSoftwareNumber()
    {
        return m_transmitterInfo.getSoftwareNumber();
    }

    public final int getStorageTimeDays()
    {
        return m_transmitterInfo.getStorageTimeDays();
    }

    public final SystemTime getSystemTime()
    {
        return m_transmitterInfo.getSystemTime();
    }

    /**
     * Each call returns a fresh TransmitterIdentifier around the ID that TransmitterInfo returns,
     * so results must be compared with equals, not ==.
     */
    public final TransmitterIdentifier getTransmitterId()
    {
        return TransmitterIdentifier.fromInternal( m_transmitterInfo.getTransmitterId() );
    }

    public final TimeSpan getTransmitterRemainingTime()
    {
        return m_transmitterInfo.getTransmitterRemainingTime();
    }

    public final String getTransmitterVersion()
    {
        return m_transmitterInfo.getTransmitterVersion();
    }

    public final int hashCode()
    {
        int i;
        if( m_transmitterInfo != null )
            i = m_transmitterInfo.hashCode();
        else
            i = 0;
        return i;
    }

    /**
     * The wrapped object decides whether the detail fields are filled; this method only forwards
     * its answer.
     */
    public final boolean isDetailsAvailable()
    {
        return m_transmitterInfo.isDetailsAvailable();
    }

    public final String toString()
    {
        return (new StringBuilder()).append( "TransmitterInfo{m_transmitterInfo=" ).append( m_transmitterInfo ).append( "}" ).toString();
    }
}
