/*
 * Turns the status byte that a transmitter sends back for a start or stop sensor session command
 * into the session log type to record, with one static switch per command. Both switches fall back
 * to the same CGMSessionTableNone entry, so a code outside the listed cases gives the same result
 * for either command.
 */
package com.crashlytics.android.core;

import com.fendaria.cgm.model.enums.SessionLogType;
import com.fendaria.cgm.tx.messages.StartSensorSessionResponse;
import com.fendaria.cgm.tx.messages.StopSensorSessionResponse;

/**
 * The session log entry for the application status code of a start or stop session response.
 */
public final class SessionLogTypes {

    /**
     * Static lookups only; no instances.
     */
    private SessionLogTypes() {
    }

    /**
     * An unknown code gives CGMSessionTableNone.
     */
    public static SessionLogType getStartSessionLogType(byte applicationStatusCode) {
        // Four start outcomes are told apart: a new session, one already running (recorded as
        // joined), a stale command, and a transmitter at end of life.
        switch (applicationStatusCode) {
            case StartSensorSessionResponse.NewSessionStarted:
                return SessionLogType.CGMSessionStartedOnTxFromThisDisplay;
            case StartSensorSessionResponse.SessionAlreadyInProgress:
                return SessionLogType.CGMSessionJoinedOnTx;
            case StartSensorSessionResponse.StaleStartCommand:
                return SessionLogType.CGMSessionStaleStartCommand;
            case StartSensorSessionResponse.TransmitterEndOfLife:
                return SessionLogType.CGMSessionStoppedDueToTransmitterEndOfLife;
            default:
                return SessionLogType.CGMSessionTableNone;
        }
    }

    /**
     * An unknown code gives CGMSessionTableNone.
     */
    public static SessionLogType getStopSessionLogType(byte applicationStatusCode) {
        // Three stop outcomes are told apart: stopped by this display, already stopped on the
        // transmitter, or a stale command.
        switch (applicationStatusCode) {
            case StopSensorSessionResponse.StopSessionSuccessful:
                return SessionLogType.CGMSessionStoppedOnTxFromThisDisplay;
            case StopSensorSessionResponse.NoSessionInProgress:
                return SessionLogType.CGMSessionAlreadyStoppedOnTx;
            case StopSensorSessionResponse.StaleStopCommand:
                return SessionLogType.CGMSessionStaleStopCommand;
            default:
                return SessionLogType.CGMSessionTableNone;
        }
    }
}
