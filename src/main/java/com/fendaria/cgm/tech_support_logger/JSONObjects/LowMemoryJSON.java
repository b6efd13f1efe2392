/*
 * Records the last memory trim level, which Gson writes under the key m_lastTrimLevel.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

public class LowMemoryJSON extends JSONHelperBase
{
    private int m_lastTrimLevel;

    private LowMemoryJSON(){}
    public LowMemoryJSON(int lastTrimLevel)
    {
        m_lastTrimLevel = lastTrimLevel;
    }
}
