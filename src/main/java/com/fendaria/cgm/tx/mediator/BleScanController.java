/*
 * Keeps at most one TransmitterScanner reference. start builds a new scanner from the adapter,
 * listener and transmitter ID and starts it. stop hands the scanner to the adapter's LE scanner to
 * stop it, then forgets it.
 */
package com.fendaria.cgm.tx.mediator;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.TransmitterId;

// Starts and stops the active BLE scan for the transmitter.
public final class BleScanController
{
    private final BluetoothAdapter m_ble;
    private final TransmitterId m_transmitterId;
    /**
     * Null when no scan has been started or after a successful stop.
     */
    private TransmitterScanner m_scanCallbackApi21;
    private final ScanListener m_listener;

    public BleScanController(BluetoothAdapter bluetoothAdapter, TransmitterId transmitterId, ScanListener listener)
    {
        this.m_ble = bluetoothAdapter;
        this.m_transmitterId = transmitterId;
        this.m_listener = listener;
    }

    // //////////////////////////////////////////////////////////
    // Public BleScanController methods
    // //////////////////////////////////////////////////////////

    public final void start()
    {
        Log2.i("TransmitterBLE", "[out] Start Active Scan (API 21)");
        this.m_scanCallbackApi21 = new TransmitterScanner(this.m_ble, this.m_listener, this.m_transmitterId);
        this.m_scanCallbackApi21.startScan();
    }

    public final void stop()
    {
        if (this.m_scanCallbackApi21 != null)
        {
            Log2.i("TransmitterBLE", "[in] Stop Active Scan (API 21)");
            final BluetoothLeScanner  scanner = m_ble.getBluetoothLeScanner();
            // The LE scanner is null when Bluetooth is off; the reference is then kept, so a later
            // stop can try again.
            if (scanner != null)
            {
                scanner.stopScan(this.m_scanCallbackApi21);
                this.m_scanCallbackApi21 = null;
            }
        }
    }
}
