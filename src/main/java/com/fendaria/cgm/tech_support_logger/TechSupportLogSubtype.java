/*
 * Enumerates subtype labels for tech-support log entries; each constant keeps a fixed display
 * string, and toString returns that string rather than the constant name.
 */
package com.fendaria.cgm.tech_support_logger;

public enum TechSupportLogSubtype {
    /**
     * Constant names read Category_Value, but the label need not repeat the value part:
     * DisplayingAlert_PopUpShowing prints as "PopUpAppearing", and AlertReceived_ForegroundAlert
     * prints as "ForegroundAlert".
     */
    EmptySubtype(""),
    CircleStateLog_ErrorCircle("Error Circle"),
    CircleStateLog_WarmUpCircle("Warmup Circle"),
    CircleStateLog_PairingCircle("Pairing Circle"),
    DisplayingAlert_PopUpShowing("PopUpAppearing"),
    DisplayingAlert_AlertShowing("AlertDialogAppearing"),
    DisplayingAlert_PopUpDisappearing("PopupDisappearing"),
    DisplayingAlert_AlertDisappearing("AlertDisappearing"),
    UpdatingScreen_TrendView("UpdatingTrendView"),
    Extension_QuickGlanceNotification("QuickGlanceNotification"),
    BatteryState_Charging("Charging"),
    BatteryState_Discharging("Discharging"),
    AlertReceived_ForegroundAlert("ForegroundAlert"),
    AlertReceived_BackgroundAlert("BackgroundAlert"),
    BluetoothEvent_On("BluetoothOn"),
    BluetoothEvent_Off("BluetoothOff"),
    Eula_AgreedToEula("AgreedToEula"),
    Eula_DisagreedToEula("DisagreedToEula"),
    TransmitterEvent_TxRuntimeInfo("TxRuntimeInfo"),
    TransmitterEvent_TxStaticInfo("TxStaticInfo"),
    SQLiteError_Fatal("Fatal"),
    SQLiteError_NonFatal("NonFatal"),
    DiskSpaceLow_Critical("Critical"),
    DiskSpaceLow_Low("Low"),
    DisplayingScreen_Appearing("Appearing"),
    DisplayingScreen_Disppearing("Disappearing"),
    InteractionType_ScreenOn("ScreenOn"),
    InteractionType_ScreenOff("ScreenOff"),
    InteractionType_UserPresent("UserPresent"),
    AppLifeCycle_AppInstalled("AppInstalled"),
    AppLifeCycle_AppLaunched("AppLaunched"),
    AppLifeCycle_AppMinimized("AppMinimized"),
    AppLifeCycle_AppOpened("AppOpened");


    /**
     * Every constant passes a string to the constructor, so this initial value is always replaced.
     */
    private String m_displayString = "";

    /**
     * Enum constructors are implicitly private; each constant above supplies its own label.
     */
    TechSupportLogSubtype(String s) {
        m_displayString = s;
    }

    /**
     * Marked final, so no constant body can override it; use name() to get the constant name,
     * because UpdatingScreen_TrendView prints "UpdatingTrendView" and valueOf cannot parse that
     * label back.
     */
    public final String toString() {
        return m_displayString;
    }
}
