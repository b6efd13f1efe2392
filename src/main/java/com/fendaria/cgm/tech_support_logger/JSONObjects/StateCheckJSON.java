/*
 * Wraps a free-text state check message, serialized under the m_message key.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

public class StateCheckJSON extends JSONHelperBase
{
    private String m_message;
    public StateCheckJSON(String message)
    {
        m_message = message;
    }
}
