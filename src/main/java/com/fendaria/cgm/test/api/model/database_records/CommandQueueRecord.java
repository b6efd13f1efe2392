/*
 * Holds one queued command: its record ID, command type, timestamp, bg value, transmitter ID and
 * state. The constructor sets all of them, and getters read them back.
 */
package com.fendaria.cgm.test.api.model.database_records;

import com.fendaria.cgm.test.api.model.enums.TestCommandState;
import com.fendaria.cgm.test.api.model.enums.TestCommandType;

public class CommandQueueRecord
{
    /**
     * The field is declared Integer, but it is only set from the int constructor argument, so the
     * unboxing in getRecordID never meets null.
     */
    private Integer m_recordID;
    private TestCommandType m_commandType;
    private long m_timestamp;
    private int m_bg;
    private String m_transmitterId;
    private TestCommandState m_state;

    public CommandQueueRecord(int recordId, TestCommandType commandType, long timestamp, int bg, String transmitterId, TestCommandState state)
    {
        m_recordID = recordId;
        m_commandType = commandType;
        m_timestamp = timestamp;
        m_bg = bg;
        m_transmitterId = transmitterId;
        m_state = state;
    }

    public int getBg()
    {
        return m_bg;
    }

    public TestCommandType getCommandType()
    {
        return m_commandType;
    }

    public int getRecordID()
    {
        return m_recordID;
    }

    public TestCommandState getState()
    {
        return m_state;
    }

    public long getTimestamp()
    {
        return m_timestamp;
    }

    public String getTransmitterId()
    {
        return m_transmitterId;
    }
}
