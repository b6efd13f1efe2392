/*
 * Captures a transmitter's connection at one moment. The constructor stores the ID, the error
 * count and the last successful connection time. It then sorts the link into one of three states,
 * using the system time it is given. That state is never computed again, so an old instance keeps
 * its first classification even as time passes.
 */
package com.fendaria.cgm.test.api.model;

public class ConnectionState
{
    private String m_transmitterID;
    private int m_connectionErrorCount;
    private long m_lastSuccessfulConnectionTime;
    private ConnectionStateType m_connectionStateType;

    public ConnectionState(String transmitterID, int connectionErrorCount,
                           long lastSuccessfulConnectionTime, long systemTime)
    {
        m_transmitterID = transmitterID;
        m_connectionErrorCount = connectionErrorCount;
        m_lastSuccessfulConnectionTime = lastSuccessfulConnectionTime;
        m_connectionStateType = determineConnectionState(systemTime,
                lastSuccessfulConnectionTime, connectionErrorCount);
    }

    /**
     * The checks run in order. A gap beyond the limit gives OutOfRange whatever the error count
     * is. Only within that limit does a positive error count give ConnectionError, and otherwise
     * the result is ConnectionSuccess.
     */
    private static ConnectionStateType determineConnectionState(
            long currentTime, long lastSucessfulConnectionTime, int connectionErrorCount)
    {

        // The limit is 5 * 60 + 20, which is 320, so both times must use the same unit. For
        // example, current 1000 and last 600 give 400 > 320, so the result is OutOfRange. A gap of
        // exactly 320 is not out of range.
        if (currentTime - lastSucessfulConnectionTime > 5 * 60 + 20)
        {
            return ConnectionStateType.OutOfRange;
        }
        else if (connectionErrorCount > 0)
        {
            return ConnectionStateType.ConnectionError;
        }
        else
        {
            return ConnectionStateType.ConnectionSuccess;
        }
    }

    public int getConnectionErrorCount()
    {
        return m_connectionErrorCount;
    }

    public ConnectionStateType getConnectionStateType()
    {
        return m_connectionStateType;
    }

    public long getLastSuccessfulConnectionTime()
    {
        return m_lastSuccessfulConnectionTime;
    }

    public String getTransmitterID()
    {
        return m_transmitterID;
    }

    public enum ConnectionStateType
    {
        /**
         * no communication for 5 minutes and 20 seconds
         */
        OutOfRange,

        /**
         * Communicating but with connection errors
         */
        ConnectionError,

        /**
         * Active communication
         */
        ConnectionSuccess
    }
}
