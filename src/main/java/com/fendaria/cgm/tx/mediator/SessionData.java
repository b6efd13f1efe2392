package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.CalBounds;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;

import java.util.List;

/**
 * Handle to immutable data about a transmitterId session that has been established.
 *
 */
public final class SessionData {
    private final TransmitterTimeMapping m_transmitterSyncTime;
    private final TransmitterTime m_sessionSignature;
    private final TransmitterInfo m_transmitterInfo;
    private final BluetoothDeviceRecord m_deviceRecord;
    private final Glucose m_glucose;
    private final CalBounds m_calBounds;
    private final ResponseSource m_commandResponses;
    private final List<Glucose> m_backfillGlucose;
    private final TransmitterTime m_backfillMinStartTime;
    private final boolean m_isTransmitterLowBattery;

    SessionData(TransmitterInfo transmitterInfo,
                BluetoothDeviceRecord deviceRecord,
                TransmitterTimeMapping connectionSyncTime,
                TransmitterTime sessionSignature,
                Glucose glucose,
                CalBounds calBounds,
                ResponseSource commandResponses,
                List<Glucose> backfillGlucose,
                TransmitterTime backfillMinStartTime,
                boolean isTransmitterLowBattery) {
        m_transmitterInfo = transmitterInfo;
        m_deviceRecord = deviceRecord;
        m_transmitterSyncTime = connectionSyncTime;
        m_sessionSignature = sessionSignature;
        m_glucose = glucose;
        m_calBounds = calBounds;
        m_commandResponses = commandResponses;
        m_backfillGlucose = backfillGlucose;
        m_backfillMinStartTime = backfillMinStartTime;
        m_isTransmitterLowBattery = isTransmitterLowBattery;
    }

    /**
     * get the backfill glucose
     *
     * @return The backfill glucose
     */
    public final java.util.List<Glucose> getBackfillGlucose() {
        // Never null when built by SessionDataBuilder, which substitutes an empty list.
        return m_backfillGlucose;
    }

    /**
     * get the backfill minimum start time
     *
     * @return The backfill minimum start time
     */
    public final TransmitterTime getBackfillMinStartTime() {
        return m_backfillMinStartTime;
    }

    /**
     * get the cal bounds
     *
     * @return the CalBounds
     */
    public final CalBounds getCalBounds() {
        return m_calBounds;
    }

    /**
     * get the command responses
     *
     * @return the ResponseSource
     */
    public final ResponseSource getCommandResponses() {
        return m_commandResponses;
    }

    /**
     * Get the bluetooth device to which the transmitterId connected
     *
     * @return The bluetooth device to which the transmitterId connected
     */
    public final BluetoothDeviceRecord getDeviceRecord() {
        return m_deviceRecord;
    }

    /**
     * Get the current glucose
     *
     * @return The current glucose
     */
    public final Glucose getGlucose() {
        return m_glucose;
    }

    /**
     * get the session signature
     *
     * @return the session signature
     */
    public final TransmitterTime getSessionSignature() {
        return m_sessionSignature;
    }

    /**
     * get the TransmitterInfo
     *
     * @return the TransmitterInfo
     */
    public final TransmitterInfo getTransmitterInfo() {
        return m_transmitterInfo;
    }

    /**
     * get the transmitter time mapping to a timestamp
     *
     * @return the transmitter time mapping to a timestamp
     */
    public final TransmitterTimeMapping getTransmitterSyncTime() { return m_transmitterSyncTime; }

    public final boolean isTransmitterLowBattery() {
        return m_isTransmitterLowBattery;
    }

    /**
     * The backfill list and its minimum start time are left out of the string.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("{");
        sb.append("connectionSyncTime=");
        sb.append(m_transmitterSyncTime);
        sb.append(", sessionSignature=");
        sb.append(m_sessionSignature);
        sb.append(", transmitterInfo=");
        sb.append(m_transmitterInfo);
        sb.append(", deviceRecord=");
        sb.append(m_deviceRecord);
        sb.append(", glucose=");
        sb.append(m_glucose);
        sb.append(", calBounds=");
        sb.append(m_calBounds);
        sb.append(", commandResponses=");
        sb.append(m_commandResponses);
        sb.append(", isTransmitterLowBattery=");
        sb.append(m_isTransmitterLowBattery);
        sb.append("}");

        return sb.toString();
    }
}
