/*
 * Drives one transmitter connection at a time over Android BLE. start() either connects straight
 * to the address held by the ConnectionProvider or scans for the transmitter, in which case
 * scanResult() opens the GATT. The GattCallback reports back through connected(), bonded(),
 * bondNone() and disconnected(). disconnected() notifies the listener, may wait three seconds, and
 * reconnects while the controller is active. Each public method other than the constructor runs
 * under m_lock.
 */
package com.fendaria.cgm.tx.mediator;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.Timestamp;

public class BleController implements ScanListener {

    private final BluetoothAdapter m_ble;
    private final Context m_context;
    private final ConnectionProvider m_provider;
    /**
     * Guards m_scanner, m_gatt, m_gattCallback and m_isControllerActive, which the scan, GATT and
     * caller paths all change.
     */
    private final Object m_lock = new Object();
    private final BleEventListener m_listener;

    private BleScanController m_scanner;
    private BluetoothGatt m_gatt;
    private GattCallback m_gattCallback;
    /**
     * Partial wake lock, held only while waitForReceiverSlot sleeps, so the CPU keeps running
     * through the delay.
     */
    private PowerManager.WakeLock m_wakeLock;

    private boolean m_isControllerActive = false;

    public BleController(Context context, ConnectionProvider provider, BleEventListener listener) {

        m_context = context.getApplicationContext();
        m_provider = provider;
        m_listener = listener;

        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        m_ble = bluetoothManager.getAdapter();

        PowerManager powerManager = (PowerManager) m_context.getSystemService(Context.POWER_SERVICE);
        m_wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BLE.ScanDelay");
    }

    /**
     * Clears the callback together with the GATT, so both are null or both are set; bonded()
     * relies on a non-null GATT meaning a usable callback.
     */
    private void closeGatt() {
        if (null != m_gatt) {
            Log2.i("TransmitterBLE", "Closing GATT");
            m_gatt.close();
            m_gatt = null;
            m_gattCallback = null;
        }
    }

    private void connectNewGatt(TransmitterId xmitId, BluetoothDevice device, boolean isAutoConnect) {

        // Any previous GATT is closed first, so a single GATT is held at a time.
        closeGatt();

        Log2.i("TransmitterBLE", "[out] connect: auto=" + isAutoConnect);
        m_gattCallback = new GattCallback(xmitId, device.getAddress(), this);

        m_gatt = device.connectGatt(m_context, isAutoConnect, m_gattCallback);
    }

    private void scanOrReconnect() {
        ConnectionRequest cxReq = m_provider.getConnection();
        String deviceAddress = cxReq.getDeviceAddress();

        // Android accepts only colon-separated uppercase hex addresses, so a lowercase or empty
        // address also leads to a scan instead of a direct connect.
        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            m_scanner = new BleScanController(m_ble, cxReq.getTransmitterId(), this);
            m_scanner.start();
        } else {
            BluetoothDevice bleDevice = m_ble.getRemoteDevice(deviceAddress);
            connectNewGatt(cxReq.getTransmitterId(), bleDevice, true);
        }

        m_listener.evScanStart(cxReq.getTransmitterId(), cxReq.getDeviceAddress());
    }

    /**
     * Called from disconnected() with m_lock held, so other entry points wait out the full delay
     * of about 3000 ms; the measured time is logged.
     */
    private void waitForReceiverSlot() {

        m_wakeLock.acquire();
        try {
            long start = SystemClock.elapsedRealtime();

            // If the sleep is interrupted, the GATT is closed, so disconnected() falls back to
            // scanOrReconnect instead of reusing the GATT.
            try {
                Thread.sleep(3000);
            } catch (Throwable t) {
                // sleep issue?, ensure we close the gatt pipe
                closeGatt();
            }

            long end = SystemClock.elapsedRealtime();

            Log2.i("TransmitterBLE", "Time spent in sleep(ms): " + (end - start));

        } finally {
            // Released in finally, so an exception during the wait or the logging cannot leave the
            // wake lock held.
            m_wakeLock.release();
        }
    }

    public void bondNone(BluetoothDevice bondedDevice) {

        synchronized (m_lock) {

            // Only the device of the open GATT matters; a bond removal for any other device is
            // ignored.
            if ((null != m_gatt) && (bondedDevice.equals(m_gatt.getDevice()))) {
                // The bond of the current device was removed, so restart the scan/connect.

                Log2.w("TransmitterBLE", "Bond for device was removed.  Restart BLE scan/connect");
                m_gatt.disconnect();
                closeGatt();
                scanOrReconnect();
            }
        }
    }

    public void bonded(BluetoothDevice bonded) {
        synchronized (m_lock) {

            if ((null != m_gatt) && (m_gatt.getDevice().equals(bonded))) {
                // Bond updates for any other device are ignored.
                m_gattCallback.onBondCreated(bonded);
            }
        }
    }

    public TransmitterConnectionState connected(String address) {
        synchronized (m_lock) {

            ConnectionRequest cxReq = m_provider.getConnection();

            // Records both wall-clock time and the monotonic elapsedRealtime at the moment of
            // connection.
            Timestamp connectionTimestamp = new Timestamp(SystemTime.getCurrentSystemTime(), SystemClock.elapsedRealtime());

            // Each call builds a new state from the request the provider returns now, including
            // its command queue and authentication keys.
            return new TransmitterConnectionState(connectionTimestamp,
                    address,
                    cxReq.getTransmitterInfo(),
                    cxReq.getCommandQueue(),
                    cxReq.getBackfillCriteria(),
                    cxReq.getAppAuthenticationPrimaryKey(),
                    cxReq.getAppAuthenticationSecondaryKey(),
                    cxReq.getAppAuthenticationTimestamp());
        }
    }

    public void disconnected(TransmitterConnectionState connection) {

        synchronized (m_lock) {

            // Example: a failed connection with no immediate scan reports evConnectionError,
            // closes the GATT and waits 3 s. Then, if still active, it goes through
            // scanOrReconnect, because m_gatt is now null.
            if (connection.isConnectSuccess()) {
                m_listener.evConnectionSuccess(connection);
                m_listener.evInterval();
            } else {
                m_listener.evConnectionError(connection);

                // unexpected... Close so that the next attempt starts from scratch.
                closeGatt();
            }

            // Wait before the next attempt unless an immediate scan is allowed.
            if (!connection.isImmediateScanValid()) {
                waitForReceiverSlot();
            }

            // stop() takes m_lock too, so it cannot run between the wait and this check.
            if (m_isControllerActive) {
                if (m_gatt != null) {
                    // Reuse the open GATT: reset() refreshes the cached state of the callback
                    // before reconnecting.

                    m_gattCallback.reset();
                    m_gatt.connect();

                    // Report the background reconnect as a scan start.
                    m_listener.evScanStart(connection.getTransmitterId(), connection.getDeviceAddress());
                } else {
                    // No GATT left open: scan or reconnect from scratch.
                    scanOrReconnect();
                }
            }
        }
    }

    @Override
    public void scanDetectedIncompatible(TransmitterId xmitId, android.bluetooth.BluetoothDevice device, int rssi) {

        synchronized (m_lock) {

            m_listener.evScanIncompatibleTransmitter(xmitId, device.getName(), device.getAddress(), rssi);
        }
    }

    @Override
    public void scanFailed(String errorCode) {

        synchronized (m_lock) {

            m_listener.evScanError(errorCode);
        }
    }

    @Override
    public void scanResult(TransmitterId xmitId, BluetoothDevice device) {

        synchronized (m_lock) {

            // A matching device was found, so stop scanning.

            if (null != m_scanner) {
                // The scanner is stopped and dropped before connecting. A result that arrives
                // while the controller is inactive is discarded without a connection.
                m_scanner.stop();
                m_scanner = null;
            }

            if (m_isControllerActive) {
                // autoConnect is false here, so the device just found is connected directly; known
                // addresses in scanOrReconnect use auto-connect.
                connectNewGatt(xmitId, device, false);
            }
        }
    }

    public void start() {

        synchronized (m_lock) {

            // With Bluetooth off, nothing is reported and the active flag is left as it was.
            if (!m_ble.isEnabled()) {
                Log2.i("TransmitterBLE", "Scan not started. Bluetooth is currently disabled");
                return;
            }

            m_listener.evCommunicationStart();

            scanOrReconnect();

            // Indicate that we have been called to "start" the communication process. This flag
            // lets disconnected() decide whether to automatically restart the scan/connect
            // process or to remain inactive.
            m_isControllerActive = true;
        }
    }

    public void stop() {
        synchronized (m_lock) {

            // Indicate to the disconnected() Gatt callback not to despatch another scan request.

            if (null != m_scanner) {
                // Stops any scan in progress, while closeGatt covers an open connection;
                // evCommunicationEnd is sent even when nothing was running.
                m_scanner.stop();
                m_scanner = null;
            }

            closeGatt();

            m_listener.evCommunicationEnd();

            m_isControllerActive = false;
        }
    }
}
