/*
 * Snapshot of battery charging state and level, serialized by Gson under the IsCharging and Level
 * keys.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

public class BatteryStatusJSON extends JSONHelperBase
{
    private boolean IsCharging;
    private int Level;

    private BatteryStatusJSON(){}

    public BatteryStatusJSON(boolean isCharging, int level)
    {
        IsCharging = isCharging;
        Level = level;
    }
}
