/*
 * Public copy of the internal EGVDisplayState values, where fromInternal maps by ordinal, so both
 * enums must list the same 20 states in the same order or the lookup returns the wrong state or
 * throws.
 */
package com.fendaria.cgm.alert2;

import com.fendaria.cgm.model.enums.EGVDisplayState;

public enum EgvDisplayState {
    None,
    AberrationDetected,
    CountsAberration,
    DualBloodDrop,
    EGVAvailable,
    FingerStickRequest,
    NoAntenna,
    OneOfTwoDrops,
    OutOfCal,
    SensorHighWedgeError,
    SensorLowWedgeError,
    SensorRemoved,
    StartUpPeriod,
    TerminalNoise,
    TransmitterNotFound,
    TransmitterFailed,
    TransmitterPairing,
    PairNewTransmitter,
    TimeLoss,
    BluetoothOff;

    public static EgvDisplayState fromInternal(EGVDisplayState displayState) {
        return EgvDisplayState.values()[displayState.ordinal()];
    }

}
