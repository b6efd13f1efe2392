/*
 * Wraps a BluetoothGatt for the transmitter's CGM service behind GattConnection, so callers name
 * characteristics by ControlPointId instead of UUID. discoverCharacteristics must run after
 * service discovery: it fills a forward map from ControlPointId to characteristic and, only when
 * all four were found, a reverse map used to tag incoming callbacks. Reads, writes and
 * notification changes look up the forward map, log the outgoing operation to the session and hand
 * it to BluetoothGatt. A read or write that BluetoothGatt refuses to start throws a
 * RuntimeException to the caller.
 */
package com.fendaria.cgm.tx.mediator;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.ArrayMap;

import com.fendaria.cgm.logging.Hex;

import java.util.UUID;

final class GattClient implements GattConnection
{
    /**
     * UUID of the descriptor on each characteristic that receives the enable and disable values
     * for notifications and indications.
     */
    private static final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Forward map used for outgoing operations; a ControlPointId that was never discovered yields
     * null here.
     */
    private ArrayMap<ControlPointId, BluetoothGattCharacteristic> characteristics = new ArrayMap<>();
    /**
     * Reverse map used to tag incoming callbacks with their ControlPointId; it is filled only when
     * all four characteristics exist.
     */
    private ArrayMap<BluetoothGattCharacteristic, ControlPointId> characteristicTypes = new ArrayMap<>();
    private final BluetoothGatt gatt;
    private final TransmitterConnectionState session;

    GattClient(
        final BluetoothGatt gatt,
        final TransmitterConnectionState session)
    {
        this.gatt = gatt;
        this.session = session;
    }

    /**
     * Turns on local delivery first, then writes the value to the configuration descriptor, whose
     * result comes back through onDescriptorWrite; a missing characteristic or descriptor raises
     * NullPointerException.
     */
    private void writeClientConfig(ControlPointId controlPointId, byte[] value)
    {
        BluetoothGattCharacteristic characteristic = characteristics.get(controlPointId);
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(clientConfigUuid);
        clientConfig.setValue(value);
        session.log("[out] " + GattUuids.getName(characteristic.getUuid()) + "#enable_notif_indicate: " + Hex.toHexWithLength(value));
        gatt.writeDescriptor(clientConfig);
    }

    public final ControlPointId getCharacteristicType(final BluetoothGattCharacteristic characteristic)
    {
        // Returns null for any characteristic not registered by discoverCharacteristics.
        return characteristicTypes.get(characteristic);
    }

    public final void discoverCharacteristics(BluetoothGatt gatt)
    {
        BluetoothGattService service = gatt.getService(GattUuids.FendariaCgmServiceUuid);

        // A missing service leaves both maps empty, so hasAllCharacteristics stays false.
        if (service != null)
        {
            characteristics.put(
                ControlPointId.AuthenticationControlPoint,
                service.getCharacteristic(GattUuids.AuthenticationControlPointCharUuid));

            characteristics.put(
                ControlPointId.CgmControlPoint,
                service.getCharacteristic(GattUuids.CgmControlPointCharUuid));

            characteristics.put(
                ControlPointId.Synchronization,
                service.getCharacteristic(GattUuids.SynchronizationCharUuid));

            characteristics.put(
                ControlPointId.Exchange,
                service.getCharacteristic(GattUuids.ExchangeCharUuid));
        }

        // Partial discovery still fills the forward map, but incoming callbacks then resolve to
        // null because the reverse map stays empty.
        if (hasAllCharacteristics())
        {
            BluetoothGattService cgmService = gatt.getService(GattUuids.FendariaCgmServiceUuid);

            if (cgmService != null)
            {
                BluetoothGattCharacteristic authenticationControlPoint = cgmService.getCharacteristic(GattUuids.AuthenticationControlPointCharUuid);
                BluetoothGattCharacteristic cgmControlPoint = cgmService.getCharacteristic(GattUuids.CgmControlPointCharUuid);
                BluetoothGattCharacteristic synchronizationControlPoint = cgmService.getCharacteristic(GattUuids.SynchronizationCharUuid);
                BluetoothGattCharacteristic exchangeControlPoint = cgmService.getCharacteristic(GattUuids.ExchangeCharUuid);

                if (authenticationControlPoint != null)
                {
                    characteristicTypes.put(authenticationControlPoint, ControlPointId.AuthenticationControlPoint);
                }

                if (cgmControlPoint != null)
                {
                    characteristicTypes.put(cgmControlPoint, ControlPointId.CgmControlPoint);
                }

                if (synchronizationControlPoint != null)
                {
                    characteristicTypes.put(synchronizationControlPoint, ControlPointId.Synchronization);
                }

                if (exchangeControlPoint != null)
                {
                    characteristicTypes.put(exchangeControlPoint, ControlPointId.Exchange);
                }
            }
        }
    }

    @Override
    public final void readCharacteristic(ControlPointId charType)
    {
        BluetoothGattCharacteristic target = this.characteristics.get(charType);
        session.log("[out] " + GattUuids.getName(target.getUuid()) + "#read");
        // BluetoothGatt returns false when it cannot start the read; that becomes a
        // RuntimeException naming the ControlPointId.
        if (!this.gatt.readCharacteristic(target))
        {
            throw new RuntimeException("Failed to read GATT characteristic: " + charType);
        }
    }

    @Override
    public final void writeCharacteristic(ControlPointId charType, byte[] bytes)
    {
        BluetoothGattCharacteristic target = this.characteristics.get(charType);
        // The default write type asks for an acknowledged write, whose result arrives through
        // onCharacteristicWrite.
        target.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        target.setValue(bytes);
        session.log("[out] " + GattUuids.getName(target.getUuid()) + "#write: " + Hex.toHexWithLength(bytes));
        if (!this.gatt.writeCharacteristic(target))
        {
            throw new RuntimeException("Failed to write GATT characteristic: " + charType);
        }
    }

    @Override
    public final boolean hasAllCharacteristics()
    {
        // A key stored with a null characteristic counts as missing, so all four lookups must
        // yield real characteristics.
        return this.characteristics.get(ControlPointId.AuthenticationControlPoint) != null
            && this.characteristics.get(ControlPointId.CgmControlPoint) != null
            && this.characteristics.get(ControlPointId.Synchronization) != null
            && this.characteristics.get(ControlPointId.Exchange) != null;
    }

    @Override
    public final boolean isStatusSuccess(final int status)
    {
        return status == BluetoothGatt.GATT_SUCCESS;
    }

    @Override
    public final void disconnect()
    {
        session.log("[out] disconnect");
        this.gatt.disconnect();
    }

    @Override
    public final void enableIndication(final ControlPointId controlPointId)
    {
        writeClientConfig(controlPointId, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    @Override
    public final void discoverServices()
    {
        session.log("[out] discover_services");
        this.gatt.discoverServices();
    }

    @Override
    public final void enableNotification(final ControlPointId controlPointId)
    {
        writeClientConfig(controlPointId, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    @Override
    public final void disableNotification(final ControlPointId controlPointId)
    {
        // Local delivery is switched off before the disable value is written; onDescriptorWrite
        // recognises that value and reports a disable.
        BluetoothGattCharacteristic characteristic = characteristics.get(controlPointId);
        this.gatt.setCharacteristicNotification(characteristic, false);
        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(clientConfigUuid);
        byte[] value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        clientConfig.setValue(value);
        session.log("[out] " + GattUuids.getName(characteristic.getUuid()) + "#disable_notif_indicate: " + Hex.toHexWithLength(value));
        gatt.writeDescriptor(clientConfig);
    }

    @Override
    public final boolean isBonded()
    {
        // Reads the device's bond state at each call instead of caching it.
        return BluetoothDevice.BOND_BONDED == this.gatt.getDevice().getBondState();
    }

    @Override
    public final void createBond2()
    {
        session.log("[out] create_bond");
        this.gatt.getDevice().createBond();
    }

    @Override
    public final void requestConnectionPriority()
    {
        session.log("[out] request_conn_priority");
        // Asks for the high-priority connection interval.
        this.gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
    }

    @Override
    public final void readRemoteRssi()
    {
        session.log("[out] read_remote_rssi");
        this.gatt.readRemoteRssi();
    }
}
