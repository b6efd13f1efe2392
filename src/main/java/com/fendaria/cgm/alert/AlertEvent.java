package com.fendaria.cgm.alert;

import com.fendaria.cgm.model.AlertStateRecord;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertSound;

/**
 * A model of alert information, containing an AlertInfo object and supplementary data.
 */
public final class AlertEvent
{
    private AlertStateRecord m_alertInfo;
    private boolean m_isActive;
    private AlertSound m_alertSound;

    /**
     * Construct the supplementary alert object
     *
     * @param alertInfo the AlertStateRecord that contains information about which failure took place
     * @param isActive true if the alert is actually on display right now, false if it was snoozed/suppressed
     * @param alertSound the sound (possibly blank) that an alarm annunciation would produce.
     */
    public AlertEvent(AlertStateRecord alertInfo, boolean isActive, AlertSound alertSound)
    {
        m_alertInfo  = alertInfo;
        m_isActive   = isActive;
        m_alertSound = alertSound;
        return;
    }

    /**
     * Compare two AlertEvents for equality
     *
     * @param obj the object to be compared against
     *
     * @return true if the objects are equal, false if not
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        AlertEvent that = (AlertEvent)obj;

        if (m_isActive != that.m_isActive)
        {
            return false;
        }
        // Equality depends on AlertStateRecord.equals, so hashCode below combines the same three
        // fields.
        if (m_alertInfo != null ? !m_alertInfo.equals(that.m_alertInfo) : that.m_alertInfo != null)
        {
            return false;
        }
        if (m_alertSound != that.m_alertSound)
        {
            return false;
        }

        return true;
    }

    /**
     * Retrieve the kind of alert that is being notified.
     *
     * @return the alert kind that is in play.
     */
    public final AlertKind getAlertKind()
    {
        return m_alertInfo.getAlertType();
    }

    /**
     * Retrieve the alert sound.
     * @return the alert sound that is to be produced, or AlertSound.None if none is to be produced.
     */
    public final AlertSound getAlertSound()
    {
        return m_alertSound;
    }

    /**
     * Return the AlertInfo object that was passed up from the CGM subsystem
     * @return the AlertStateRecord object
     */
    public final AlertStateRecord getAlertStateRecord()
    {
        return m_alertInfo;
    }

    /**
     * Return the hash code for use in a hash table
     * @return the hash code
     */
    @Override
    public final int hashCode()
    {
        int result;
        result = m_alertInfo != null ? m_alertInfo.hashCode() : 0;
        result = 31 * result + (m_isActive ? 1 : 0);
        result = 31 * result + (m_alertSound != null ? m_alertSound.hashCode() : 0);
        return result;
    }

    /**
     * Return true if this is an alert that is actively on display.
     * @return true if the alert is on display, false if it is suppressed/snoozed
     */
    public final boolean isActive()
    {
        return m_isActive;
    }

    /**
     * Return a string describing this object
     *
     * @return the string version
     */
    @Override
    public final String toString()
    {
        // Throws if the record is null, although equals and hashCode accept null.
        return "EvAlert{" +
            "m_alertInfo=" + m_alertInfo.toString() +
            ", m_isActive=" + m_isActive +
            ", m_alertSound=" + m_alertSound +
            '}';
    }
}
