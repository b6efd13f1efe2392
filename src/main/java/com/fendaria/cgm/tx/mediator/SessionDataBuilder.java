/*
 * Collects the values of a SessionData through chainable setters, and build() passes them to its
 * constructor. Values that are never set stay null, or false for the low-battery flag. The
 * exception is the backfill list, which build() replaces with an empty list. Setters store the
 * given objects, so the built SessionData holds the same references.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.CalBounds;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Build a SessionData
 *
 */
public final class SessionDataBuilder {
    private TransmitterInfo m_transmitterInfo;
    private BluetoothDeviceRecord m_deviceRecord;
    /**
     * Stored as the sync time that SessionData prints as connectionSyncTime.
     */
    private TransmitterTimeMapping m_transmitterSyncTime;
    private TransmitterTime m_sessionSignature;
    private Glucose m_glucose;
    private CalBounds m_calBounds;
    private ResponseSource m_commandResponses;
    private List<Glucose> m_backfillGlucose;
    private TransmitterTime m_backfillMinStartTime;
    private boolean m_isTransmitterLowBattery;

    /**
     * Create the SessionData
     *
     * @return SessionData
     */
    public final SessionData build() {
        // The empty list is kept in the builder, so later build() calls hand the same list
        // instance to each SessionData.
        if (null == m_backfillGlucose) m_backfillGlucose = new ArrayList<>();

        // The argument order must match the SessionData constructor: device record before sync
        // time, and sync time before signature.
        return new SessionData(m_transmitterInfo,
                m_deviceRecord,
                m_transmitterSyncTime,
                m_sessionSignature,
                m_glucose,
                m_calBounds,
                m_commandResponses,
                m_backfillGlucose,
                m_backfillMinStartTime,
                m_isTransmitterLowBattery);
    }

    /**
     * Passing null here still yields an empty list at build time.
     */
    public final SessionDataBuilder setBackfillGlucose(List<Glucose> backfillGlucose) {
        m_backfillGlucose = backfillGlucose;
        return this;
    }

    public final SessionDataBuilder setBackfillMinStartTime(TransmitterTime backfillMinStartTime) {
        m_backfillMinStartTime = backfillMinStartTime;
        return this;
    }

    public final SessionDataBuilder setCalBounds(CalBounds calBounds) {
        m_calBounds = calBounds;
        return this;
    }

    public final SessionDataBuilder setCommandResponses(ResponseSource commandResponses) {
        m_commandResponses = commandResponses;
        return this;
    }

    public final SessionDataBuilder setDeviceRecord(BluetoothDeviceRecord deviceRecord) {
        m_deviceRecord = deviceRecord;
        return this;
    }

    public final SessionDataBuilder setGlucose(Glucose glucose) {
        m_glucose = glucose;
        return this;
    }

    public final SessionDataBuilder setIsTransmitterLowBattery(boolean isTransmitterLowBattery) {
        m_isTransmitterLowBattery = isTransmitterLowBattery;
        return this;
    }

    public final SessionDataBuilder setSessionSignature(TransmitterTime sessionSignature) {
        m_sessionSignature = sessionSignature;
        return this;
    }

    public final SessionDataBuilder setTransmitterInfo(TransmitterInfo transmitterInfo) {
        m_transmitterInfo = transmitterInfo;
        return this;
    }

    /**
     * Like every setter, this returns this so calls chain, e.g.
     * builder.setGlucose(g).setCalBounds(c).build().
     */
    public final SessionDataBuilder setTransmitterSyncTime(TransmitterTimeMapping connSyncTime) {
        m_transmitterSyncTime = connSyncTime;
        return this;
    }

}
