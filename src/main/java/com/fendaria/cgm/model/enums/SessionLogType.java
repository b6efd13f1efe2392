/*
 * Lists session log outcomes, such as a session started, joined or stopped, or a stale or
 * unmatched command, each tied to a label string that fromString maps back to its constant.
 */
package com.fendaria.cgm.model.enums;

public enum SessionLogType
{
    /**
     * Labels differ from constant names: fromString("None") gives CGMSessionTableNone, but
     * fromString("CGMSessionTableNone") returns null, as does any unmatched or null text.
     */
    CGMSessionTableNone("None"),
    CGMSessionStartedOnDisplay("SessionStartedOnTheDisplay"),
    CGMSessionStartedOnTxFromThisDisplay("SessionStartedOnTransmitterFromThisDisplay"),
    CGMSessionJoinedOnTx("JoinedSessionOnTransmitter"),
    CGMSessionStoppedOnDisplay("SessionStoppedOnTheDisplay"),
    CGMSessionStoppedOnTxFromThisDisplay("SessionStoppedOnTransmitterFromThisDisplay"),
    CGMSessionAlreadyStoppedOnTx("SessionAlreadyStoppedOnTransmitter"),
    CGMSessionStaleStartCommand("StaleStartCommand"),
    CGMSessionStaleStopCommand("StaleStopCommand"),
    CGMSessionNotMatchingForStop("NoMatchingSessionForStop"),
    CGMSessionStoppedDueToTransmitterError("SessionStoppedDueToTransmitterError"),
    CGMSessionStoppedDueToTransmitterEndOfLife("SessionStoppedDueToTransmitterEndOfLife");

    private SessionLogType(String type)
    {
        this.m_sessionLogType = type; // stringify
    }

    /**
     * Linear scan of values(); the first equal label wins.
     */
    public static SessionLogType fromString(String text)
    {
        for (SessionLogType type : SessionLogType.values())
        {
            if (type.getSessionLogType().equals(text))
            {
                return type;
            }
        }
        return null;
    }

    public final String getSessionLogType()
    {
        return m_sessionLogType;
    }

    private String m_sessionLogType;
}
