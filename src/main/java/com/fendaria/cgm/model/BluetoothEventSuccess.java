/*
 * Records a successful transmitter connection as a Gson-serialized object with timing, signal,
 * status and backfill figures. The constructor turns time objects into plain values: the EGV
 * system time becomes a Zulu ISO 8601 string, transmitter times become seconds, and a missing
 * session start becomes a sentinel value. The getters rebuild TransmitterTime objects from the
 * stored seconds, and getSessionStartTime turns the sentinel back into null.
 */
package com.fendaria.cgm.model;

import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTime;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Serializable record of a successful connection to a transmitter.
 */
public class BluetoothEventSuccess
{
    /**
     * Sentinel for a missing session start; it equals the seconds value of
     * TransmitterTime.Unknown, so a real start time with that same value would also read back as
     * null.
     */
    private static final long INVALID_SESSION_ID = TransmitterTime.Unknown.getTimeInSeconds();

    @SerializedName("txId") private final TransmitterId m_transmitterId;
    @SerializedName("egvSystemTime") private final String m_egvSystemTime;
    @SerializedName("egvTxTime") private final long m_egvTxTime;
    @SerializedName("sessionStartTime") private final long m_sessionStartTime;

    @SerializedName("connectStep") private final String m_connectStep;
    @SerializedName("disconnectStatus") private final int m_disconnectStatus;
    @SerializedName("advertiseDurationMs") private final long m_advertiseDurationMs;
    @SerializedName("connectDurationMs") private final long m_connectionDurationMs;
    @SerializedName("rssi") private final int m_rssi;
    @SerializedName("txStatusCode") private final int m_txStatusCode;
    @SerializedName("backfillCount") private final int m_backfillCount;
    @SerializedName("backfillRequestRangeStart") private final long m_backfillRequestRangeStart;
    @SerializedName("backfillRequestRangeLength") private final long m_backfillRequestRangeLength;
    @SerializedName("connectLog") private final String m_connectionLog;
    /**
     * Holds the caller's list itself, so changes the caller makes to that list after construction
     * appear in the serialized output.
     */
    @SerializedName("warnings") private final ArrayList<String> m_warnings;

    public BluetoothEventSuccess(final TransmitterId transmitterId,
                                 final SystemTime egvSystemTime,
                                 final TransmitterTime egvTxTime,
                                 final TransmitterTime sessionStartTime,
                                 final String connectStep,
                                 final int disconnectStatus,
                                 final long advertiseDurationMs,
                                 final long connectionDurationMs,
                                 final int rssi,
                                 final int txStatusCode,
                                 final int backfillCount,
                                 final long backfillRequestRangeStart,
                                 final long backfillRequestRangeLength,
                                 final String connectionLog,
                                 final ArrayList<String> warnings)
    {
        m_transmitterId = transmitterId;
        // Unlike sessionStartTime, egvSystemTime and egvTxTime are used without a null check, so
        // callers must pass non-null values.
        m_egvSystemTime = ISO8601DateConverter
                .getZuluISO8601DateFromUnixTime(egvSystemTime.getTimeInSeconds());
        m_egvTxTime = egvTxTime.getTimeInSeconds();
        // A null start is stored as INVALID_SESSION_ID. For example, null is stored as the
        // sentinel and later returned as null by getSessionStartTime, while a start of 5000
        // seconds is stored as 5000.
        m_sessionStartTime = (sessionStartTime != null) ? sessionStartTime.getTimeInSeconds()
                : INVALID_SESSION_ID;

        m_connectStep = connectStep;
        m_disconnectStatus = disconnectStatus;
        m_advertiseDurationMs = advertiseDurationMs;
        m_connectionDurationMs = connectionDurationMs;
        m_rssi = rssi;
        m_txStatusCode = txStatusCode;
        m_backfillCount = backfillCount;
        m_backfillRequestRangeStart = backfillRequestRangeStart;
        m_backfillRequestRangeLength = backfillRequestRangeLength;
        m_connectionLog = connectionLog;
        m_warnings = warnings;
    }

    public long getAdvertiseDurationMs() {
        return m_advertiseDurationMs;
    }

    public String getConnectStep() {
        return m_connectStep;
    }

    public long getConnectionDurationMs() {
        return m_connectionDurationMs;
    }

    public int getDisconnectStatus() {
        return m_disconnectStatus;
    }

    public String getEgvSystemTime() {
        return m_egvSystemTime;
    }

    /**
     * Builds a new TransmitterTime from the stored seconds on each call, so callers never share an
     * instance.
     */
    public TransmitterTime getEgvTransmitterTime() {
        return new TransmitterTime(m_egvTxTime);
    }

    public int getRssi() {
        return m_rssi;
    }

    /**
     * Returns null when the stored value equals the sentinel, which covers both a start passed as
     * null and one equal to TransmitterTime.Unknown.
     */
    public TransmitterTime getSessionStartTime() {
        return (INVALID_SESSION_ID != m_sessionStartTime)
                ? new TransmitterTime(m_sessionStartTime)
                : null;
    }

    public int getTxStatusCode() {
        return m_txStatusCode;
    }
}
