package com.fendaria.cgm.test.api.model.enums;

/**
 * TestUserActivityType describes the kinds of user activities.
 */
public enum TestUserActivityType {
    /**
     * Indicates a transitioning to the target screen action.
     */
    DisplayingScreen,

    /**
     * Indicates a transitioning to the target alert action.
     */
    DisplayingAlert,

    /**
     * Indicates a screen update.
     */
    UpdatingScreen,

    /**
     * Indicates an arbitrary button tap.
     */
    ButtonTapped,

    /**
     * Indicates an OS event.
     */
    OS,

    /**
     * Indicates that an alert was received.
     */
    AlertReceived,

    /**
     * Indicates that the alert was acknowledged.
     */
    AlertAcknowledged,

    /**
     * Indicates that the alert has been cleared.
     */
    AlertCleared,

    /**
     * Indicates the user has entered in data (e.g. BGs or user events).
     */
    DataEntry,

    /**
     * Indicates an arbitrary Bluetooth event.
     */
    BluetoothEvent,

    /**
     * Indicates a transmitter event.
     */
    Transmitter,

    /**
     * Indicates a EULA event.
     */
    Eula,

    /**
     * Indicates low disk space.
     */
    DiskSpaceLow,

    /**
     * Indicates a SQLite error.
     */
    SQLiteError,

    /**
     * Indicates an extension event.
     */
    Extension,

    /**
     * Indicates a battery event.
     */
    Battery,

    /**
     * Indicates a low memory notification.
     */
    LowMemory,

    /**
     * Indicates a state check.
     */
    StateCheck,

    /**
     * Indicates the type of an event that is about one particular transmitter, as opposed to some system-wide event.
     */
    TransmitterInfo,

    /**
     * An event regarding a specific Bluetooth device.
     */
    BluetoothDevice,

    /**
     * An event regarding user interaction.
     */
    Interaction,

    ;
}
