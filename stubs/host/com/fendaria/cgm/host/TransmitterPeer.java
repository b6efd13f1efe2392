/*
 * STAND-IN (host side): a CGM transmitter, played under Robolectric's Bluetooth shadows. It
 * advertises under the name the app's scanner filters for, offers the CGM service with its four
 * characteristics (each with its 0x2902 descriptor), and answers each request the app's connect
 * steps send with a well-formed response: the authentication hash from the challenge and the
 * transmitter id (or the app key it was given), its clock, version details, glucose readings from
 * the series it is given (one per 5 minutes of its clock), calibration bounds, a backfill stream,
 * its battery, and sensor session start, stop and calibration. The shadows call back at once,
 * which would re-enter the app's state machine, so the peer takes their callbacks itself and
 * delivers them to the app later, in order, on its own radio thread. It also plays the radio's
 * broadcasts: bond created, Bluetooth turned off and on.
 */
package com.fendaria.cgm.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.tx.mediator.GattUuids;
import com.fendaria.cgm.tx.messages.CrcCalculator;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class TransmitterPeer extends BluetoothGattCallback
        implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    /** A fault the next glucose reply carries. */
    public enum Fault { NONE, BAD_CRC, SHORT }

    private static final int READING_SECONDS = 300;
    private static final long NO_SESSION = 0xFFFFFFFFL;
    private static final long CONNECTION_INTERVAL_MS = 20;

    private final String m_id;
    private final BluetoothAdapter m_adapter;
    private final BluetoothDevice m_device;
    private final Handler m_radio;
    private final long m_activatedAt;
    private final int[] m_series;

    /** Every control point request the app wrote, in order. */
    public final List<byte[]> requests = Collections.synchronizedList(new ArrayList<>());
    public volatile int compatVersion = 3;
    public volatile byte status = 0;
    public volatile Fault fault = Fault.NONE;
    public volatile long sessionStart = NO_SESSION;
    public volatile byte algorithmState = 6;
    public volatile int lastBg;
    public volatile long lastBgTime;

    private BluetoothGatt m_gatt;
    private BluetoothGattCallback m_app;
    private volatile BluetoothGatt m_pending;
    private volatile boolean m_linkUp;
    private String m_appKey;
    private String m_authKey;
    private byte[] m_challenge;
    private int m_advertisingTimeout = 60;

    /**
     * A transmitter with the given id at the given address, running for a day, whose readings take
     * the series' values in turn.
     */
    public TransmitterPeer(String transmitterId, String address, int... series) {
        m_id = transmitterId;
        m_series = series;
        m_activatedAt = TimeBase.currentTimeSeconds() - 86400;
        Context app = RuntimeEnvironment.getApplication();
        m_adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(m_adapter).setEnabled(true);
        m_device = m_adapter.getRemoteDevice(address);
        ShadowBluetoothDevice device = shadowOf(m_device);
        device.setName("Fendaria" + transmitterId.substring(transmitterId.length() - 2));
        device.setGattConnectionInterceptor(this);
        HandlerThread thread = new HandlerThread("TransmitterPeer");
        thread.start();
        m_radio = new Handler(thread.getLooper());
    }

    // ---------------------------------------------------------------- what the test sees

    public long now() {
        return TimeBase.currentTimeSeconds() - m_activatedAt;
    }

    /** The value of the reading taken at the given transmitter time. */
    public int glucoseAt(long txTime) {
        return m_series[(int) ((txTime / READING_SECONDS) % m_series.length)];
    }

    public boolean isBonded() {
        return m_device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /** Whether the app waits for the transmitter: to connect to it, or scanning for it. */
    public boolean isAwaited() {
        return m_pending != null || (m_adapter.getBluetoothLeScanner() != null
                && !shadowOf(m_adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    /** The transmitter goes away: nothing more is delivered, no new connection is taken. */
    public void close() {
        shadowOf(m_device).setGattConnectionInterceptor(null);
        m_radio.getLooper().quitSafely();
    }

    // ---------------------------------------------------------------- the radio

    /**
     * The transmitter wakes and advertises: an app waiting to connect to it is connected, and an
     * app scanning for it sees the advertisement.
     */
    public void advertise() {
        m_radio.post(() -> {
            if (m_adapter.getBluetoothLeScanner() != null) {
                // The advertisement always arrives with a fixed strength of -60 dBm and as
                // callback type 1, the all-matches type. On a phone, the scanner reports the
                // strength it measured.
                ScanResult result = new ScanResult(m_device, ScanRecord.parseFromBytes(advertisement()), -60,
                        System.nanoTime());
                ShadowBluetoothLeScanner scanner = shadowOf(m_adapter.getBluetoothLeScanner());
                for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner.getActiveScans())) {
                    if (scan.scanCallback() != null && matches(scan.scanFilters(), result)) {
                        scan.scanCallback().onScanResult(1, result);
                    }
                }
            }
            BluetoothGatt gatt = m_pending;
            if (gatt != null && !shadowOf(gatt).isClosed()) {
                m_pending = null;
                m_gatt = gatt;
                m_linkUp = true;
                shadowOf(gatt).notifyConnection(m_device.getAddress());
                m_app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    private byte[] advertisement() {
        byte[] name = m_device.getName().getBytes(StandardCharsets.US_ASCII);
        ByteBuffer b = le(3 + 18 + 2 + name.length + 6);
        b.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        b.put((byte) 17).put((byte) 0x07);
        UUID uuid = GattUuids.FendariaAdvertisedUuid;
        b.putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        b.put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        b.put((byte) 5).put((byte) 0xFF).putShort((short) 0xd0).put((byte) 0).put((byte) compatVersion);
        return b.array();
    }

    /** Turns the phone's Bluetooth radio off or on, as the system does and announces. */
    public void radio(boolean on) {
        shadowOf(m_adapter).setEnabled(on);
        // Only the final STATE_ON or STATE_OFF is announced, with no EXTRA_PREVIOUS_STATE. Android
        // always adds that extra and passes through STATE_TURNING_ON or STATE_TURNING_OFF first,
        // so a receiver that reads the previous state or waits for the turning states sees neither
        // here.
        Intent intent = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        m_app = shadow.getGattCallback();
        shadow.setGattCallback(this);
        BluetoothGattService service =
                new BluetoothGattService(GattUuids.FendariaCgmServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : new UUID[] {GattUuids.AuthenticationControlPointCharUuid, GattUuids.CgmControlPointCharUuid,
                GattUuids.SynchronizationCharUuid, GattUuids.ExchangeCharUuid}) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            c.setValue(new byte[0]);
            service.addCharacteristic(c);
            shadow.allowCharacteristicNotification(c);
        }
        shadow.addDiscoverableService(service);
        m_pending = gatt;
    }

    // ---------------------------------------------------------------- the shadows' callbacks

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // The app asks to connect again: it is connected when the transmitter next advertises.
            if (!m_linkUp) {
                m_pending = gatt;
            }
        } else {
            deliver(() -> dropLink(gatt, BluetoothGatt.GATT_SUCCESS));
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        // The app always gets -60 whatever the shadow reported. On a phone, the callback carries
        // the signal strength the stack measured for the link.
        deliver(() -> m_app.onReadRemoteRssi(gatt, -60, status));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        deliver(() -> m_app.onServicesDiscovered(gatt, status));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        boolean disable = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        boolean auth = GattUuids.AuthenticationControlPointCharUuid.equals(descriptor.getCharacteristic().getUuid());
        deliver(() -> m_app.onDescriptorWrite(gatt, descriptor, status));
        if (disable && auth) {
            // After the keep-alive the app stops listening on the authentication point and bonds.
            deliver(this::bond);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
        deliver(() -> {
            c.setValue(le(12).putShort((short) 0).putShort((short) 0).putInt(READING_SECONDS)
                    .putShort((short) 100).putShort((short) m_advertisingTimeout).array());
            m_app.onCharacteristicRead(gatt, c, status);
        });
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
        byte[] request = c.getValue().clone();
        deliver(() -> {
            if (!m_linkUp) {
                return;
            }
            m_app.onCharacteristicWrite(gatt, c, status);
            if (GattUuids.AuthenticationControlPointCharUuid.equals(c.getUuid())) {
                reply(gatt, c, authenticate(request));
            } else {
                requests.add(request);
                answer(gatt, c, request);
            }
        });
    }

    private void reply(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] response) {
        if (response != null) {
            deliver(() -> {
                if (m_linkUp) {
                    c.setValue(response);
                    m_app.onCharacteristicChanged(gatt, c);
                }
            });
        }
    }

    /**
     * Hands an event to the app on the radio thread, one connection interval after the one
     * before, as the link does: never inside the app's own call.
     */
    private void deliver(Runnable event) {
        m_radio.post(() -> {
            try {
                Thread.sleep(CONNECTION_INTERVAL_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            event.run();
        });
    }

    private void dropLink(BluetoothGatt gatt, int status) {
        if (m_linkUp && gatt == m_gatt) {
            m_linkUp = false;
            shadowOf(gatt).notifyDisconnection(m_device.getAddress());
            m_app.onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    private void bond() {
        // The bond state goes straight to BOND_BONDED with no BOND_BONDING step before it. The
        // broadcast below carries no EXTRA_PREVIOUS_BOND_STATE, although Android always includes
        // that extra in ACTION_BOND_STATE_CHANGED.
        shadowOf(m_device).setBondState(BluetoothDevice.BOND_BONDED);
        Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, m_device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(intent));
    }

    // ---------------------------------------------------------------- the transmitter

    private byte[] authenticate(byte[] request) {
        switch (request[0]) {
            case 0x01:
            case 0x02: {
                m_authKey = request[0] == 0x02 && m_appKey != null ? m_appKey : "00" + m_id + "00" + m_id;
                m_challenge = new byte[8];
                new java.util.Random().nextBytes(m_challenge);
                return le(17).put((byte) 0x03).put(hash(m_authKey, Arrays.copyOfRange(request, 1, 9))).put(m_challenge)
                        .array();
            }
            case 0x04: {
                boolean ok = Arrays.equals(hash(m_authKey, m_challenge), Arrays.copyOfRange(request, 1, 9));
                return new byte[] {0x05, (byte) (ok ? 1 : 2), (byte) (isBonded() ? 1 : 2)};
            }
            case 0x06:
                return new byte[] {(byte) 0xFF, 0x06, 0x00};
            default:
                return null;
        }
    }

    private static byte[] hash(String key, byte[] challenge) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
            byte[] block = new byte[16];
            System.arraycopy(challenge, 0, block, 0, 8);
            System.arraycopy(challenge, 0, block, 8, 8);
            return Arrays.copyOf(cipher.doFinal(block), 8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] request) {
        ByteBuffer in = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
        long now = now();
        long reading = now / READING_SECONDS;
        switch (in.get()) {
            case 0x06:
                in.getShort();
                m_advertisingTimeout = in.getShort();
                reply(gatt, c, new byte[] {0x1C, 0x07, 0x01});
                break;
            case 0x0F:
                m_appKey = new String(request, 1, 16, StandardCharsets.US_ASCII);
                reply(gatt, c, new byte[] {0x10});
                break;
            case 0x09:
                deliver(() -> dropLink(gatt, 0x13));
                break;
            case 0x24:
                reply(gatt, c, crc(le(16).put((byte) 0x25).put(status).putInt((int) now).putInt((int) sessionStart)
                        .putInt(0)));
                break;
            case 0x4A:
                reply(gatt, c, crc(le(19).put((byte) 0x4B).put(status).put(new byte[] {1, 2, 3, 4}).putInt(12345)
                        .putShort((short) 30).put((byte) 1).putShort((short) 112).putShort((short) 120)));
                break;
            case 0x20:
                reply(gatt, c, crc(le(18).put((byte) 0x21).put(status).put(new byte[] {2, 0, 1, 7})
                        .put(new byte[] {3, 1, 0, 2}).put((byte) 4).put(new byte[] {5, 0, 1}).putShort((short) 77)));
                break;
            case 0x52:
                reply(gatt, c, crc(le(19).put((byte) 0x53).put(status).put((byte) 10).putShort((short) 4)
                        .put(new byte[12])));
                break;
            case 0x26: {
                long start = in.getInt() & 0xFFFFFFFFL;
                byte result = sessionStart == NO_SESSION ? (byte) 1 : (byte) 2;
                if (sessionStart == NO_SESSION) {
                    sessionStart = start;
                    algorithmState = 2;
                }
                reply(gatt, c, crc(le(17).put((byte) 0x27).put(status).put(result).putInt((int) start)
                        .putInt((int) sessionStart).putInt((int) now)));
                break;
            }
            case 0x28: {
                long stop = in.getInt() & 0xFFFFFFFFL;
                byte result = sessionStart == NO_SESSION ? (byte) 2 : (byte) 1;
                sessionStart = NO_SESSION;
                algorithmState = 1;
                reply(gatt, c, crc(le(17).put((byte) 0x29).put(status).put(result).putInt((int) stop)
                        .putInt((int) NO_SESSION).putInt((int) now)));
                break;
            }
            case 0x34: {
                int bg = in.getShort() & 0xFFFF;
                long time = in.getInt() & 0xFFFFFFFFL;
                byte result = sessionStart == NO_SESSION ? (byte) 11 : (byte) 0;
                if (result == 0) {
                    lastBg = bg;
                    lastBgTime = time;
                }
                reply(gatt, c, crc(le(5).put((byte) 0x35).put(status).put(result)));
                break;
            }
            case 0x30: {
                byte[] egv = crc(le(16).put((byte) 0x31).put(status).putInt((int) reading)
                        .putInt((int) (reading * READING_SECONDS)).putShort((short) glucoseAt(now))
                        .put(algorithmState).put(trend(reading)));
                if (fault == Fault.BAD_CRC) {
                    egv[egv.length - 1] ^= 0x5A;
                } else if (fault == Fault.SHORT) {
                    egv = Arrays.copyOf(egv, egv.length - 1);
                }
                fault = Fault.NONE;
                reply(gatt, c, egv);
                break;
            }
            case 0x32:
                reply(gatt, c, crc(le(19).put((byte) 0x33).put(status).put((byte) 1).putShort((short) 20)
                        .putShort((short) 600).putShort((short) 40).putShort((short) 400).putShort((short) lastBg)
                        .putInt((int) lastBgTime)));
                break;
            case 0x50:
                in.get();
                in.get();
                in.get();
                stream(gatt, c, in.getInt() & 0xFFFFFFFFL, in.getInt() & 0xFFFFFFFFL);
                break;
            case 0x22:
                reply(gatt, c, crc(le(12).put((byte) 0x23).put(status).putShort((short) 310).putShort((short) 290)
                        .putShort((short) 1200).put((byte) 40).put((byte) 31)));
                break;
            default:
                break;
        }
    }

    private byte trend(long reading) {
        return reading < 1 ? 0x7F : (byte) ((glucoseAt(reading * READING_SECONDS)
                - glucoseAt((reading - 1) * READING_SECONDS)) * 2);
    }

    /** The readings taken in [start, end] of transmitter time, as Exchange packets, then the stream's end. */
    private void stream(BluetoothGatt gatt, BluetoothGattCharacteristic control, long start, long end) {
        long first = (start + READING_SECONDS - 1) / READING_SECONDS;
        long last = Math.min(end, now()) / READING_SECONDS;
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        if (first <= last) {
            records.write(le(4).putInt((int) first).array(), 0, 4);
            for (long k = first; k <= last; k++) {
                records.write(le(8).putInt((int) (k * READING_SECONDS)).putShort((short) glucoseAt(k * READING_SECONDS))
                        .put(algorithmState).put(trend(k)).array(), 0, 8);
            }
        }
        byte[] data = records.toByteArray();
        BluetoothGattCharacteristic exchange = control.getService().getCharacteristic(GattUuids.ExchangeCharUuid);
        int streamId = 1;
        int crc = 0;
        for (int offset = 0, number = 1; offset < data.length; offset += 18, number++) {
            int size = Math.min(18, data.length - offset);
            byte[] packet = le(2 + size).putShort((short) ((streamId << 14) | number)).put(data, offset, size).array();
            crc = CrcCalculator.calculate(ByteBuffer.wrap(packet), packet.length, crc);
            reply(gatt, exchange, packet);
        }
        reply(gatt, control, crc(le(20).put((byte) 0x51).put(status).put((byte) 1).put((byte) streamId)
                .putInt((int) start).putInt((int) end).putInt(data.length).putShort((short) crc)));
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Fills the last two bytes with the CRC of those before them. */
    private static byte[] crc(ByteBuffer message) {
        int crc = CrcCalculator.calculate(message, message.limit() - 2);
        message.putShort(message.limit() - 2, (short) crc);
        return message.array();
    }
}
