package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.CgmCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Manages responses and requests.
 */
public final class ResponseStore implements ResponseSource
{
    /** Stores requests. */
    private final List<CgmCommand> m_commands;
    /** Stores responses. */
    private final HashMap<CgmCommand, Object> m_responses = new HashMap<>();

    /**
     * Creates an instance of this class.
     *
     * @param commands
     *            Command requests.
     */
    public ResponseStore(List<CgmCommand> commands)
    {
        // Copied so later changes to the caller's list do not change the stored requests.
        m_commands = new ArrayList<>(commands);
    }

    /**
     * Gets a calibration response associated with the specified command.
     *
     * @param request
     *            A registered calibration command.
     * @return A matching response.
     */
    @Override
    public final CommandResponse getCalibration(CgmCommand request)
    {
        // Get the response, ensuring it is a calibration response.

        Object obj = m_responses.get(request);
        if (null == obj)
        {
            // Throws instead of returning null, so callers must only ask for commands that already
            // have a response.
            throw new IllegalArgumentException("No matching command.");
        }

        if (!(obj instanceof CommandResponse))
        {
            // A command stored with a start or stop session result is rejected here instead of
            // failing at a cast.
            throw new IllegalArgumentException("Not a calibration command.");
        }

        return (CommandResponse)obj;
    }

    /**
     * Gets command requests.
     *
     * @return A collection of requests.
     */
    @Override
    public final List<CgmCommand> getCommandRequests()
    {
        // Read-only view of the copied list; callers cannot add or remove requests through it.
        return Collections.unmodifiableList(m_commands);
    }

    /**
     * Gets a start session response associated with the specified command.
     *
     * @param request
     *            A registered start session command.
     * @return A matching response.
     */
    @Override
    public final StartSessionResult getStartSession(CgmCommand request)
    {
        // Get the response, ensuring it is a start session response.

        Object obj = m_responses.get(request);
        if (null == obj)
        {
            throw new IllegalArgumentException("No matching command.");
        }

        if (!(obj instanceof StartSessionResult))
        {
            throw new IllegalArgumentException("Not a start session command.");
        }

        return (StartSessionResult)obj;
    }

    /**
     * Gets a stop session response associated with the specified command.
     *
     * @param request
     *            A registered stop session command.
     * @return A matching response.
     */
    @Override
    public final StopSessionResult getStopSession(CgmCommand request)
    {
        // Get the response, ensuring it is a stop session response.

        Object obj = m_responses.get(request);
        if (null == obj)
        {
            throw new IllegalArgumentException("No matching command.");
        }

        if (!(obj instanceof StopSessionResult))
        {
            throw new IllegalArgumentException("Not a stop session command.");
        }

        return (StopSessionResult)obj;
    }

    /**
     * Sets a start session response.
     *
     * @param response
     *            A start session response.
     */
    public final void setResponse(StartSessionResult response)
    {
        // Replaces any earlier response, of any kind, stored for the same command.
        m_responses.put(response.getCommand(), response);
    }

    /**
     * Sets a stop session response.
     *
     * @param response
     *            A stop session response.
     */
    public final void setResponse(StopSessionResult response)
    {
        m_responses.put(response.getCommand(), response);
    }

    /**
     * Sets a calibration response.
     *
     * @param request
     *            A calibration response.
     */
    public final void setResponse(CommandResponse request)
    {
        m_responses.put(request.getCommand(), request);
    }

    /**
     * Returns a string that represents the value of this object.
     * @return A string that represents the value of this object.
     */
    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append("commands=");
        sb.append(m_commands);
        sb.append(", ");
        sb.append("responses=");
        sb.append(m_responses);
        sb.append("}");

        return sb.toString();
    }
}
