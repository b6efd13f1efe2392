/*
 * Declares the GATT operations that connect steps such as BackfillStep call, keyed by
 * ControlPointId, so they depend on this interface rather than on BluetoothGatt; GattClient
 * implements it over Android Bluetooth.
 */
package com.fendaria.cgm.tx.mediator;

interface GattConnection
{
    void disableNotification(ControlPointId charType);

    void disconnect();

    void discoverServices();

    void createBond2();

    void enableIndication(ControlPointId charType);

    void enableNotification(ControlPointId charType);

    boolean hasAllCharacteristics();

    boolean isBonded();

    boolean isStatusSuccess(int status);

    void readCharacteristic(ControlPointId charType);

    void readRemoteRssi();

    void requestConnectionPriority();

    void writeCharacteristic(ControlPointId charType, byte[] bytes);
}
