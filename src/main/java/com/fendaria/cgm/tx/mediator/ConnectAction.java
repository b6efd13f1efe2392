/*
 * Base type for one stage of a transmitter connection: start begins the stage on a GattConnection,
 * the GATT callbacks feed it events, and isComplete reports whether it has finished. Every
 * callback has an empty body, so a subclass overrides only the events its stage handles and
 * ignores the rest.
 */
package com.fendaria.cgm.tx.mediator;

/**
 * An action performed during the connect step.
 */
abstract class ConnectAction
{
    public void onBonded(GattConnection gattConnection)
    {
    }

    public void onCharacteristicChanged(
            GattConnection gattConnection,
            ControlPointId guid,
            byte[] value)
    {
    }

    public void onCharacteristicChangedDisabled(
            GattConnection gattConnection,
            ControlPointId guid,
            int status)
    {
    }

    public void onCharacteristicChangedEnabled(
            GattConnection gattConnection,
            ControlPointId guid,
            int status)
    {
    }

    public void onCharacteristicRead(
            GattConnection gattConnection,
            ControlPointId guid,
            byte[] value,
            int status)
    {
    }

    public void onCharacteristicWrite(
            GattConnection gattConnection,
            ControlPointId guid,
            byte[] value,
            int status)
    {
    }

    public void onServicesDiscovered(GattConnection gattConnection, int status)
    {
    }

    public abstract boolean isComplete();

    /**
     * Abstract with no default, so each stage must define how it begins.
     */
    public abstract void start(GattConnection gattConnection);
}
