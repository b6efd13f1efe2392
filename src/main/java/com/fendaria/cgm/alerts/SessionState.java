package com.fendaria.cgm.alerts;

/**
 * Identifies the state of the session tracker
 */
enum SessionState
{
    /**
     * The tracker code never assigns None. The other four states are the ones it moves between.
     */
    None,
    SessionStartedOnDisplay,
    TrackingSessionOnTransmitter,
    SessionStoppedOnDisplay,
    NotTrackingASession,
}
