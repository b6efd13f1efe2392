/*
 * Receives Android Bluetooth GATT callbacks for one transmitter, logs each incoming event to the
 * session and forwards it to a ConnectStateMachine. The first connection-state change asks the
 * controller for a session and builds the state machine over it; both live until reset. A
 * GattClient is created when a successful connect reports the expected transmitter ID, and it is
 * cleared on every disconnect or failed connect, which also reports the session back to the
 * controller. Characteristic and descriptor callbacks pass along the ControlPointId resolved by
 * that client. Most callbacks catch any Throwable, mark the session failed and disconnect.
 */
package com.fendaria.cgm.tx.mediator;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.fendaria.cgm.logging.Hex;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.time.Timestamp;

import java.util.Arrays;

final class GattCallback extends BluetoothGattCallback
{
    private final TransmitterId transmitterId;
    private final String transmitterSerial;
    private final BleController sessionFactory;
    /**
     * Session, state machine and client start out null; every callback except
     * onConnectionStateChange and onBondCreated relies on a session already having been created by
     * a connection-state change.
     */
    private TransmitterConnectionState session;
    private ConnectStateMachine handler;
    private GattClient connection;

    public GattCallback(final TransmitterId transmitterId, final String transmitterSerial, final BleController sessionFactory)
    {
        this.transmitterId = transmitterId;
        this.transmitterSerial = transmitterSerial;
        this.sessionFactory = sessionFactory;
    }

    /**
     * True only for GATT_SUCCESS; every other status is treated as a failure.
     */
    private static boolean isStatusSuccess(final int status)
    {
        return status == BluetoothGatt.GATT_SUCCESS;
    }

    /**
     * Clears session and state machine so the next connection-state change obtains a fresh session
     * from the controller; the client reference is left as it is.
     */
    public final void reset()
    {
        session = null;
        handler = null;
    }

    public final void onBondCreated(final BluetoothDevice device)
    {
        // Before the first connection-state change there is no state machine, so a bond event is
        // dropped instead of being forwarded.
        if (handler != null)
        {
            session.log("Bond created: " + device.getName());
            handler.bonded(connection);
        }
    }

    @Override
    public final void onCharacteristicChanged(
        BluetoothGatt gatt,
        BluetoothGattCharacteristic characteristic)
    {
        try
        {
            // The ControlPointId comes from the client's reverse map, so a characteristic that was
            // not registered during discovery reaches the state machine as null.
            session.log("[in] " + GattUuids.getName(characteristic.getUuid()) + "#indicate|notify: " + Hex.toHexWithLength(characteristic.getValue()));
            handler.characteristicChanged(
                connection,
                connection.getCharacteristicType(characteristic),
                characteristic.getValue());
        }
        catch (Throwable e)
        {
            this.session.setFailure("Error: onCharacteristicChanged", e);
            gatt.disconnect();
        }
    }

    @Override
    public final void onCharacteristicRead(
        final BluetoothGatt gatt,
        final BluetoothGattCharacteristic characteristic,
        final int status)
    {
        try
        {
            session.log("[in] " + GattUuids.getName(characteristic.getUuid()) + "#read (0x" + Integer.toHexString(status) + "): " + Hex.toHexWithLength(characteristic.getValue()));
            handler.characteristicRead(
                connection,
                connection.getCharacteristicType(characteristic),
                characteristic.getValue(),
                status);
        }
        catch (Throwable e)
        {
            this.session.setFailure("Error: onCharacteristicRead", e);
            gatt.disconnect();
        }
    }

    @Override
    public final void onCharacteristicWrite(
        BluetoothGatt gatt,
        BluetoothGattCharacteristic characteristic,
        int status)
    {
        try
        {
            session.log("[in] " + GattUuids.getName(characteristic.getUuid()) + "#write_resp (0x" + Integer.toHexString(status) + "): " + Hex.toHexWithLength(characteristic.getValue()));
            handler.characteristicWritten(
                connection,
                connection.getCharacteristicType(characteristic),
                characteristic.getValue(),
                status);
        }
        catch (Throwable e)
        {
            this.session.setFailure("Error: onCharacteristicWrite", e);
            gatt.disconnect();
        }
    }

    @Override
    public final void onConnectionStateChange(
        BluetoothGatt gatt,
        final int status,
        final int newState)
    {
        // Logged for every connected state, including ones whose status is a failure.
        if (BluetoothProfile.STATE_CONNECTED == newState)
        {
            Log2.i("TransmitterBLE", "Connected (0x" + status + "): " + gatt.getDevice().getName());
        }

        try
        {
            // The first callback of a cycle creates the session and a state machine bound to it;
            // later callbacks reuse both until reset clears them.
            if (this.session == null)
            {
                this.session = sessionFactory.connected(transmitterSerial);
                handler = new ConnectStateMachine(session);
            }

            if (BluetoothProfile.STATE_CONNECTED == newState && isStatusSuccess(status))
            {
                session.log("[in] connect @" + session.getConnectTimestamp());
                // The session's transmitter ID must equal the one this callback was built with; if
                // the serial changed while connecting, the link is dropped.
                if (!transmitterId.equals(session.getTransmitterId()))
                {
                    session.addWarning("Connected to Transmitter after SN has changed.");
                    gatt.disconnect();
                }
                else
                {
                    // A second successful connect while a client exists only warns, keeping the
                    // old client and not restarting the state machine.
                    if (connection != null)
                    {
                        session.addWarning("Already in an active connection.");
                    }
                    else
                    {
                        connection = new GattClient(gatt, session);
                        handler.onConnectionOpened(connection);
                    }
                }
            }
            else
            {
                // Reached on disconnect and on a connect with a failing status; a link reported as
                // connected but failed is closed explicitly, then status and time are recorded.
                session.log("[in] disconnect (0x" + Integer.toHexString(status) + ")");
                if (BluetoothProfile.STATE_CONNECTED == newState)
                {
                    gatt.disconnect();
                }
                session.setDisconnectStatus(status);
                session.setDisconnectTimestamp(Timestamp.now());
            }
        }
        finally
        {
            // Runs even if the body throws, so any event other than a successful connect, such as
            // STATE_CONNECTED with a non-success status, clears the client and reports the session
            // to the controller.
            if (BluetoothProfile.STATE_CONNECTED != newState || !isStatusSuccess(status))
            {
                connection = null;
                sessionFactory.disconnected(session);
            }
        }
    }

    @Override
    public final void onDescriptorRead(
        BluetoothGatt gatt,
        BluetoothGattDescriptor descriptor,
        int status)
    {
        try
        {
            session.log("[in] " + GattUuids.getName(descriptor.getUuid()) + "#" + " desc_read" + "(0x" + Integer.toHexString(status) + "): " + Hex.toHexWithLength(descriptor.getValue()));
        }
        catch (Throwable e)
        {
            this.session.setFailure("Error: onDescriptorRead", e);
            gatt.disconnect();
        }
    }

    @Override
    public final void onDescriptorWrite(
        BluetoothGatt gatt,
        BluetoothGattDescriptor descriptor,
        int status)
    {
        try
        {
            session.log("[in] " + GattUuids.getName(descriptor.getUuid()) + "#" + "desc_write" + " (0x" + Integer.toHexString(status) + "): " + Hex.toHexWithLength(descriptor.getValue()));
            // The written descriptor value decides the direction: anything other than the disable
            // value, including the indication value, is reported as an enable.
            if (!Arrays.equals(
                BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE,
                descriptor.getValue()))
            {
                handler.characteristicChangeEnabled(
                    connection,
                    connection.getCharacteristicType(descriptor.getCharacteristic()),
                    status);
            }
            else
            {
                handler.characteristicChangeDisabled(
                    connection,
                    connection.getCharacteristicType(descriptor.getCharacteristic()),
                    status);
            }
        }
        catch (Throwable e)
        {
            this.session.setFailure("Error: onDescriptorWrite", e);
            gatt.disconnect();
        }
    }

    @Override
    public final void onMtuChanged(
        BluetoothGatt gatt,
        final int mtu,
        final int status)
    {
        try
        {
            session.log("[in] " + "mtu_changed" + " (0x" + Integer.toHexString(status) + "): " + mtu);
        }
        catch (Throwable e)
        {
            this.session.setFailure("Error: onMtuChanged", e);
            gatt.disconnect();
        }
    }

    @Override
    public final void onReadRemoteRssi(
        BluetoothGatt gatt,
        final int rssi,
        final int status)
    {
        try
        {
            session.log("[in] " + "read_remote_rssi" + " (0x" + Integer.toHexString(status) + "): " + rssi);
            // RSSI is passed to the state machine; the read is started by readRemoteRssi on the
            // client.
            handler.updateRssi(rssi);
        }
        catch (Throwable e)
        {
            this.session.setFailure("Error: onReadRemoteRssi", e);
            gatt.disconnect();
        }
    }

    @Override
    public final void onReliableWriteCompleted(
        BluetoothGatt gatt,
        final int status)
    {
        try
        {
            session.log("[in] " + "reliable_write" + "(0x" + Integer.toHexString(status) + ")");
        }
        catch (Throwable e)
        {
            this.session.setFailure("Error: onReliableWriteCompleted", e);
            gatt.disconnect();
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, final int status)
    {
        try
        {
            session.log("[in] " + "discover_services" + " (0x" + Integer.toHexString(status) + ")");
            // Characteristics are mapped before the state machine hears of discovery, so its next
            // reads and writes can resolve ControlPointIds; a failed discovery simply disconnects.
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                this.connection.discoverCharacteristics(gatt);
                this.handler.servicesDiscovered(connection, status);
            }
            else
            {
                gatt.disconnect();
            }
        }
        catch (Throwable e)
        {
            // Unlike the other callbacks, this one also writes the exception to the log before
            // failing the session.
            Log2.e("TransmitterBLE", e.getMessage(), e);
            this.session.setFailure("Error: onServicesDiscovered", e);
            gatt.disconnect();
        }
    }
}
