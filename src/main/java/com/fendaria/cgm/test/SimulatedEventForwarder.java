/*
 * Receives every connection event for a SimulatedConnectionManager and passes it on to each
 * listener registered with that manager. On the way it updates the manager's error count and last
 * success time. It also holds static string helpers: parsing seconds with clamping, and scanning
 * for the index of the next wanted character.
 */
package com.fendaria.cgm.test;

import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.BluetoothRadioState;
import com.fendaria.cgm.tx.mediator.ConnectionErrorEvent;
import com.fendaria.cgm.tx.mediator.ConnectionEventListener;
import com.fendaria.cgm.tx.mediator.SessionData;

public class SimulatedEventForwarder implements ConnectionEventListener {
    final SimulatedConnectionManager manager;

    @SuppressWarnings("unused")
    private SimulatedEventForwarder() {
        this.manager = null;
    }

    public SimulatedEventForwarder(SimulatedConnectionManager manager) {
        this.manager = manager;
    }

    /**
     * Parses a whole number of seconds and clamps it to the range 0 to Integer.MAX_VALUE: "-5"
     * gives 0 and "3000000000" gives Integer.MAX_VALUE. Any text that Long.parseLong rejects,
     * including null and values beyond the long range, gives defaultVal.
     */
    public static int parseSeconds(String s, int defaultVal) {
        try {
            long n = Long.parseLong(s);
            if (n > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
            else if (n < 0) {
                return 0;
            }
            else {
                return (int)n;
            }
        }
        catch (NumberFormatException nfe) {
            return defaultVal;
        }
    }

    /**
     * Returns the index of the first character at or after startIndex that appears in toSkip, or
     * input.length() if there is none; for example, ("ab,c", 0, ",") gives 2.
     */
    public static int skipUntil(String input, int startIndex, String toSkip) {
        while (startIndex < input.length() && toSkip.indexOf(input.charAt(startIndex)) == -1) {
            startIndex++;
        }

        return startIndex;
    }

    /**
     * Returns the first index at or after startIndex that holds neither a space nor a tab. Any
     * other character, newlines included, stops the scan.
     */
    public static int skipWhitespace(String input, int startIndex) {
        while (startIndex < input.length()) {
            char cur = input.charAt(startIndex);
            if (cur != ' ' && cur != '\t') {
                break;
            }
            startIndex++;
        }
        return startIndex;
    }

    @Override
    public void evBluetoothRadioChange(BluetoothRadioState state) {
        // Looping by index rather than with an iterator means a listener added during dispatch is
        // called in the same pass, and no ConcurrentModificationException is raised.
        for (int i = 0; i < this.manager.m_callbacks.size(); ++i) {
            this.manager.m_callbacks.get(i).evBluetoothRadioChange(state);
        }
    }

    @Override
    public void evCoarseLocationPermission(boolean granted) {
        for (int i = 0; i < this.manager.m_callbacks.size(); ++i) {
            this.manager.m_callbacks.get(i).evCoarseLocationPermission(granted);
        }
    }

    @Override
    public void evConnectionError(ConnectionErrorEvent connectionError) {
        // The count rises before listeners run, so a listener that calls getConnectionErrorCount
        // already sees this error.
        ++this.manager.m_connectionErrorCount;
        for (int i = 0; i < this.manager.m_callbacks.size(); ++i) {
            this.manager.m_callbacks.get(i).evConnectionError(connectionError);
        }
    }

    @Override
    public void evConnectionSuccess(SessionData sessionData) {
        // Time and count change before listeners run. The time comes from the device clock in
        // seconds, not from the simulated times in sessionData.
        this.manager.m_lastConnectionSuccessTime = SystemTime.getCurrentSystemTime().getTimeInSeconds();
        this.manager.m_connectionErrorCount = 0;
        for (int i = 0; i < this.manager.m_callbacks.size(); ++i) {
            this.manager.m_callbacks.get(i).evConnectionSuccess(sessionData);
        }
    }

    @Override
    public void evIncompatibleTransmitter(TransmitterId transmitterId, String sourceApp) {
        for (int i = 0; i < this.manager.m_callbacks.size(); ++i) {
            this.manager.m_callbacks.get(i).evIncompatibleTransmitter(transmitterId, sourceApp);
        }
    }

    @Override
    public void evInterval() {
        for (int i = 0; i < this.manager.m_callbacks.size(); ++i) {
            this.manager.m_callbacks.get(i).evInterval();
        }
    }
}
