package com.fendaria.cgm.model;

import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.model.enums.SessionLogType;

/**
 * The SensorSession class is a simple model to hold information about a
 * start or stop of a sensor session, as recorded by the display.
 */
public class SensorSession {

    /**
     * The signature used to cease any transmitter sessions.
     */
    public static final long SessionStoppedSignature = 0xFFFFFFFFL;

    /**
     * primary key, an auto generated unique integer id for the session record.
     */
    @DatabaseColumn("record_id")
    @DatabasePrimaryKey
    private Integer m_recordID;

    /**
     * The ID of the transmitter of this session.
     */
    @DatabaseColumn("transmitter_id")
    private TransmitterId m_transmitterID;

    /**
     * The system time based timestamp of the session.  This timestamp uses 
     * the system clock as its source.
     */
    @DatabaseColumn("system_time_stamp")
    private SystemTime m_systemTimeStamp;

    /**
     * The transmitter time based timestamp of the session, paired with the
     * system timestamp.
     */
    @DatabaseColumn("transmitter_time_stamp")
    private TransmitterTime m_transmitterTimeStamp;

    /**
     * The CGM session start time from the transmitter.  If this session signals
     * a "cease" of transmission, this is SessionStoppedSignature.
     */
    @DatabaseColumn("transmitter_session_start_time")
    private long m_transmitterSessionStartTime;

    /**
     * The kind of session event that was logged.
     */
    @DatabaseColumn("log_type")
    private SessionLogType m_logType;

    /**
     * The system time that the record of this session was created.
     */
    @DatabaseColumn("recorded_time_stamp")
    private SystemTime m_recordedTimeStamp;

    /**
     * Instantiates a new sensor session.
     */
    @SuppressWarnings(value = "unused")
    private SensorSession() {
        // Used by code reflection during object creation from the database
    }

    /**
     * Instantiates a new sensor session.
     *
     * @param transmitterID            the transmitter ID
     * @param currentSystemTime        the current system timestamp that we
     *                                 believe the sensor session has started
     *                                 or stopped.
     * @param sessionLogType           log type
     */
    public SensorSession(
            TransmitterId transmitterID, 
            SystemTime currentSystemTime, 
            SessionLogType sessionLogType) {
        // This form records an event with no known transmitter time, so the transmitter timestamp
        // is Unknown and the session start time is the stopped signature.
        m_transmitterID               = transmitterID;
        m_systemTimeStamp             = currentSystemTime;
        m_transmitterTimeStamp        = TransmitterTime.Unknown;
        m_transmitterSessionStartTime = SessionStoppedSignature;
        m_logType                     = sessionLogType;
        // The recorded time is the moment this object is built, not the event time passed in, so
        // the two can differ.
        m_recordedTimeStamp           = SystemTime.getCurrentSystemTime();
    }

    /**
     * Instantiates a new sensor session.
     *
     * @param transmitterID      the transmitter ID
     * @param sessionSyncTime    the current timestamps that we believe the 
     *                           sensor session has started at.
     * @param sessionSignature   The timestamp of the session we believe has 
     *                           started.
     * @param sessionLogType     the kind of session event.
     */
    public SensorSession(
            TransmitterId transmitterID, 
            TransmitterTimeMapping sessionSyncTime,
            TransmitterTime sessionSignature, 
            SessionLogType sessionLogType) {
        m_transmitterID               = transmitterID;
        // Both timestamps come from one mapping so the system and transmitter times stay a matched
        // pair.
        m_systemTimeStamp             = sessionSyncTime.getSystemTime();
        m_transmitterTimeStamp        = sessionSyncTime.getTransmitterTime();
        // The start time is stored as raw seconds; a start at seconds equal to 0xFFFFFFFF would
        // read as the stopped signature.
        m_transmitterSessionStartTime = sessionSignature.getTimeInSeconds();
        m_logType                     = sessionLogType;
        m_recordedTimeStamp           = SystemTime.getCurrentSystemTime();
    }

    /**
     * Equals.
     *
     * @param obj the obj
     *
     * @return true, if successful
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass()))    {
            return false;
        }

        SensorSession sessionStampRecord = (SensorSession) obj;

        // The record ID and recorded time are left out, so a reloaded row equals a freshly built
        // record of the same event.
        if (m_transmitterSessionStartTime != 
            sessionStampRecord.m_transmitterSessionStartTime) {
            return false;
        } else if (m_logType != sessionStampRecord.m_logType) {
            return false;
        } else if (m_systemTimeStamp != null ?
            !m_systemTimeStamp.equals(
            sessionStampRecord.m_systemTimeStamp) :
            sessionStampRecord.m_systemTimeStamp != null) {
            return false;
        } else if (m_transmitterID != null ?
            !m_transmitterID.equals(
            sessionStampRecord.m_transmitterID) :
            sessionStampRecord.m_transmitterID != null) {
            return false;
        } else if (m_transmitterTimeStamp != null ? 
           !m_transmitterTimeStamp.equals(
           sessionStampRecord.m_transmitterTimeStamp) : 
           sessionStampRecord.m_transmitterTimeStamp != null) {
            return false;
        }

        return true;
    }

    /**
     * Gets the log type.
     *
     * @return the mLogType
     */
    public SessionLogType getLogType() {
        return m_logType;
    }

    /**
     * Gets the record id.
     *
     * @return the recordID
     */
    public int getRecordID() {
        // This unboxes the record ID, so it throws NullPointerException on a record that has not
        // been given an ID yet, as the public constructors never set one.
        return m_recordID;
    }

    /**
     * Gets the recorded system time.
     *
     * @return the mRecordedTimeStamp
     */
    public SystemTime getRecordedSystemTime() {
        return m_recordedTimeStamp;
    }

    /**
     * Returns the transmitter session start time
     *
     * @return the session signature
     */
    public long getSessionSignature() {
        return m_transmitterSessionStartTime;
    }

    
    /**
     * Returns the sync time representation of the session signature.
     *
     * @return the session signature as time sync pair
     */
    public TransmitterTimeMapping getSessionSignatureAsSyncTime() {
    	// The stored system and transmitter timestamps are the anchor pair; the session start time
    	// is mapped through them to get a system time for the start.
    	TransmitterTimeMapping sessionStart = new TransmitterTimeMapping(
			m_systemTimeStamp, 
			m_transmitterTimeStamp);
        return TransmitterTimeMapping.create(
            sessionStart, 
            new TransmitterTime(m_transmitterSessionStartTime));
    }    
    
    
    /**
     * Gets the system time stamp.
     *
     * @return the mSystemTimeStamp
     */
    public SystemTime getSystemTimeStamp() {
        return m_systemTimeStamp;
    }

    /**
     * Gets the transmitter id.
     *
     * @return the mTransmitterID
     */
    public TransmitterId getTransmitterID() {
        return m_transmitterID;
    }

    /**
     * Gets the transmitter time stamp.
     *
     * @return the mTransmitterTimeStamp
     */
    public TransmitterTime getTransmitterTimeStamp() {
        return m_transmitterTimeStamp;
    }

    /**
     * Hash code.
     *
     * @return the int
     */
    @Override
    public int hashCode() {
        // This uses the same fields as equals, leaving out the record ID and recorded time, so
        // equal records hash alike.
        int result = m_transmitterID != null ? m_transmitterID.hashCode() : 0;
        result = 31 * result + (
            m_systemTimeStamp != null ? m_systemTimeStamp.hashCode() : 0);
        result = 31 * result + (
            m_transmitterTimeStamp != null ? 
                                      m_transmitterTimeStamp.hashCode() : 0);
        // The long is folded into an int by XOR of its high and low 32 bits, as Long.hashCode
        // does.
        result = 31 * result + (int) (m_transmitterSessionStartTime ^ 
                                        (m_transmitterSessionStartTime >>> 32));
        result = 31 * result + (m_logType != null ? m_logType.hashCode() : 0);
        return result;
    }

    /**
     * Checks if is session started.
     *
     * @return true, if is session started
     */
    public boolean isSessionStarted() {
        boolean isSessionStarted = false;

        // Only these three log types count as started; every other type, including any added
        // later, falls to false. A null log type throws here.
        switch (m_logType) {
        case CGMSessionStartedOnDisplay:
        case CGMSessionStartedOnTxFromThisDisplay:
        case CGMSessionJoinedOnTx:
            isSessionStarted = true;
            break;
        default:
            break;
        }

        return isSessionStarted;
    }

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString() {
        return "SensorSession{" +
            "m_transmitterID=" + m_transmitterID +
            ", m_systemTimeStamp=" + m_systemTimeStamp +
            ", m_transmitterTimeStamp=" + m_transmitterTimeStamp +
            ", m_transmitterSessionStartTime=" + m_transmitterSessionStartTime +
            ", m_logType=" + m_logType +
            ", m_recordedTimeStamp=" + m_recordedTimeStamp +
            ", m_recordID=" + m_recordID +
            '}';
    }
}
