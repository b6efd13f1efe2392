package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.enums.MeterEntryType;
import com.fendaria.cgm.time.TransmitterTimeMapping;

/**
 * Represents a calibration response.
 */
public final class CommandResponse
{
    /**
     * Plain holder of a command, its request time, meter entry type and raw transmitter reply.
     */
    private CgmCommand m_command;
    /**
     * Kept as passed with no copy, so the caller and this object share the array.
     */
    private byte[] m_rawResponse;
    private TransmitterTimeMapping m_requestTime;
    /**
     * False for a request not yet sent or answered; createComplete always sets it true.
     */
    private boolean m_isRequestComplete;
    private MeterEntryType m_meterEntryType;

    /**
     * Creates a request or response.
     *
     * @param isRequestComplete
     *            True if this was built from a response to a calibration
     *            attempt.
     * @param command
     *            A command.
     * @param requestTime
     *            The request time.
     * @param meterEntryType
     *            The meter entry type.
     * @param rawResponse
     *            The response from the transmitter (if present).
     */
    public CommandResponse(
        boolean isRequestComplete,
        CgmCommand command,
        TransmitterTimeMapping requestTime,
        MeterEntryType meterEntryType,
        byte[] rawResponse)
    {
        m_isRequestComplete = isRequestComplete;
        m_command = command;
        m_requestTime = requestTime;
        m_meterEntryType = meterEntryType;
        m_rawResponse = rawResponse;
    }

    /**
     * Creates a completed request with a response.
     *
     * @param command
     *            A command.
     * @param requestTime
     *            The request time.
     * @param meterEntryType
     *            The meter entry type.
     * @param rawResponse
     *            The response from the transmitter (if present).
     * @return A new calibration request with a response.
     */
    public static CommandResponse createComplete(
        CgmCommand command,
        TransmitterTimeMapping requestTime,
        MeterEntryType meterEntryType,
        byte[] rawResponse)
    {
        // The same as the constructor with isRequestComplete set to true.
        return new CommandResponse(true, command, requestTime, meterEntryType, rawResponse);
    }

    /**
     * Gets the command.
     *
     * @return A command.
     */
    public final CgmCommand getCommand()
    {
        return m_command;
    }

    /**
     * Gets the meter entry type.
     *
     * @return The meter entry type.
     */
    public final MeterEntryType getMeterEntryType()
    {
        return m_meterEntryType;
    }

    /**
     * Gets the raw response data.
     *
     * @return The response data (if any).
     */
    public final byte[] getRawResponse()
    {
        // May be null when no reply is present. The array itself is returned, so changes to it
        // show here.
        return m_rawResponse;
    }

    /**
     * Gets the request time.
     *
     * @return A request time mapping.
     */
    public final TransmitterTimeMapping getRequestTime()
    {
        return m_requestTime;
    }

    /**
     * Determines whether this calibration request is completed.
     *
     * @return True if this request was completed; otherwise false.
     */
    public final boolean isRequestComplete()
    {
        return m_isRequestComplete;
    }
}
