package com.fendaria.cgm.model;

import com.google.gson.annotations.SerializedName;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * Serializable record of a bluetooth connection error.
 */
public class BluetoothEventError
{
    @SerializedName("txId") private final TransmitterId m_transmitterId;
    @SerializedName("connectStep") private final String m_connectStep;
    @SerializedName("disconnectStatus") private final int m_disconnectStatus;
    @SerializedName("advertiseDurationMs") private final long m_advertiseDurationMs;
    @SerializedName("connectDurationMs") private final long m_connectionDurationMs;
    @SerializedName("rssi") private final int m_rssi;
    @SerializedName("txStatusCode") private final byte m_transmitterStatusCode;
    @SerializedName("failure") private final String m_failure;
    @SerializedName("failureStack") private final String m_failureExceptionStackTrace;
    /**
     * Holds the caller's list as given, so later changes to that list show in this record.
     */
    @SerializedName("warnings") private final List<String> m_warnings;
    /**
     * Field names are the JSON keys; the serialized form uses the annotation names, not the Java
     * names.
     */
    @SerializedName("connectLog") private final String m_connectionLog;

    /**
     * Construct a BluetoothEventError.
     *
     * @param transmitterId the transmitter id
     * @param connectStep the notional state of connection progress
     * @param disconnectStatus the disconnect status value
     * @param advertiseDurationMs the advertising duration in milliseconds
     * @param connectionDurationMs the connection duration in milliseconds
     * @param rssi the strength of the radio signal, lower values are weaker
     * @param transmitterStatusCode the status code reported by the transmitter
     * @param failure a string describing the reason for failure.
     * @param failureDetail the causal stack of the failure, possibly null
     * @param warnings the transmitter warnings
     * @param connectionLog the connection log
     */
    public BluetoothEventError(TransmitterId transmitterId,
                               final String connectStep,
                               final int disconnectStatus,
                               final long advertiseDurationMs,
                               final long connectionDurationMs,
                               final int rssi,
                               final byte transmitterStatusCode,
                               final String failure,
                               final Throwable failureDetail,
                               final List<String> warnings,
                               final String connectionLog)
    {
        m_transmitterId = transmitterId;
        m_connectStep = connectStep;
        m_disconnectStatus = disconnectStatus;
        m_advertiseDurationMs = advertiseDurationMs;
        m_connectionDurationMs = connectionDurationMs;
        m_rssi = rssi;
        m_transmitterStatusCode = transmitterStatusCode;
        m_failure = failure;
        // The Throwable is flattened to its printed stack trace at construction, so only text is
        // serialized. A null failureDetail leaves the stack trace field null.
        m_failureExceptionStackTrace = getThrowableString(failureDetail);
        m_warnings = warnings;
        m_connectionLog = connectionLog;
    }

    /**
     * Returns null for a null throwable, otherwise the full printStackTrace output, including
     * causes, as one string.
     */
    private String getThrowableString(Throwable throwable){
        String throwableString = null;
        if(throwable != null) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // Writes into the in-memory StringWriter, so no I/O failure can occur here.
            throwable.printStackTrace(printWriter);
            throwableString = writer.toString();
        }
        return throwableString;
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

    public String getFailure() {
        return m_failure;
    }

    public int getRssi() {
        return m_rssi;
    }

    public List<String> getWarnings() {
        return m_warnings;
    }
}
