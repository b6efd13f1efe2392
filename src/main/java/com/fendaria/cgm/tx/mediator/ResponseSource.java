package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.CgmCommand;

/**
 * Defines a factory for obtaining a response based on a command.
 */
public interface ResponseSource
{
    /**
     * Gets a calibration response associated with the specified command.
     *
     * @param command
     *            A registered calibration command.
     * @return A matching response.
     */
    CommandResponse getCalibration(CgmCommand command);

    /**
     * Gets command requests.
     *
     * @return A collection of requests.
     */
    Iterable<CgmCommand> getCommandRequests();

    /**
     * Gets a start session response associated with the specified command.
     *
     * @param command
     *            A registered start session command.
     * @return A matching response.
     */
    StartSessionResult getStartSession(CgmCommand command);

    /**
     * Gets a stop session response associated with the specified command.
     *
     * @param command
     *            A registered stop session command.
     * @return A matching response.
     */
    StopSessionResult getStopSession(CgmCommand command);
}
