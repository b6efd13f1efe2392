/*
 * Categorises tech-support activity log entries, from screens and alerts to Bluetooth, storage,
 * battery and memory events, each with a readable label that fromString maps back to its constant.
 */
package com.fendaria.cgm.model.enums;

public enum TechSupportActivityType
{
    DisplayingScreen("Displaying Screen"),
    DisplayingAlert("Displaying Alert View"),
    UpdatingScreen("Updating Screen"),
    ButtonTapped("Button Tapped"),
    OS("OS"),
    AlertReceived("Alert Received"),
    AlertFailed("Alert Failed"),
    AlertAcknowledged("Alert Acknowledged"),
    AlertCleared("Alert Cleared"),
    DataEntry("Data Entry"),
    BluetoothEvent("Bluetooth"),
    Transmitter("Transmitter"),
    /**
     * Several labels differ from constant names, e.g. Eula is "EULA", BluetoothEvent is
     * "Bluetooth" and Extension is "Extension Log"; lookup by label needs these exact strings.
     */
    Eula("EULA"),
    DiskSpaceLow("Disk Space Low"),
    SQLiteError("SQLite Error"),
    Extension("Extension Log"),
    Battery("Battery State"),
    LowMemory("Low Memory"),
    StateCheck("State Check"),
    Interaction("Interaction"),
    Application("Application"),
    Test("Test");

    private TechSupportActivityType(String type)
    {
        this.m_activityType = type; // stringify
    }

    /**
     * Returns null for unmatched or null text.
     */
    public static TechSupportActivityType fromString(String text)
    {
        for (TechSupportActivityType type : TechSupportActivityType.values())
        {
            if (type.getActivityType().equals(text))
            {
                return type;
            }
        }
        return null;
    }

    public final String getActivityType()
    {
        return m_activityType;
    }

    private String m_activityType;
}
