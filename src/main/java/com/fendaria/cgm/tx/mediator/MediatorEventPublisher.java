/*
 * Receives BLE events and turns each one into a task object posted to a private handler thread.
 * Callers return at once, and the tasks run later, one at a time in posting order. Every task is
 * wrapped in a WakeLockTask, so the mediator's wake lock is held while it runs. Tasks reach back
 * through this publisher to the mediator's logger and listener list. Some use the
 * incompatible-transmitter fields here, which CommunicationStartTask resets at the start of each
 * session.
 */
package com.fendaria.cgm.tx.mediator;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;

import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.BluetoothRadioState;
import com.fendaria.cgm.model.enums.BondState;
import com.fendaria.cgm.time.SystemTime;

import java.util.ArrayList;

/**
 * The event handling for the {@link TransmitterMediator}.
 *
 * Note: every event is packaged in {@link #postToHandler(Runnable)} so that
 * it is handled on the publisher's own thread while the wake lock is held.
 */
public final class MediatorEventPublisher implements BleEventListener
{
    /**
     * Device addresses of incompatible transmitters that have already been recorded.
     */
    final ArrayList< String > m_recordedIncompatibleAddresses;

    /**
     * The timestamp of when the first incompatible-transmitter event was generated.
     */
    SystemTime m_firstIncompatibleEventTimestamp;

    /**
     * Whether an incompatible-transmitter event has been generated.
     */
    boolean m_isIncompatibleEventGenerated;


    /**
     * The background thread on which events are published.
     */
    private HandlerThread m_handlerThread;

    /**
     * The Handler for {@link #m_handlerThread}.
     */
    private Handler m_handler;

    /**
     * Package-visible so the tasks can reach the mediator's event log, callback list and wake
     * lock.
     */
    final TransmitterMediator mediator;

    /**
     * Events can be posted as soon as the constructor returns, since the handler exists by then.
     */
    public MediatorEventPublisher(TransmitterMediator mediator)
    {
        this.mediator = mediator;
        m_recordedIncompatibleAddresses = new ArrayList<>();
        m_firstIncompatibleEventTimestamp = null;
        m_isIncompatibleEventGenerated = false;

        m_handlerThread = new HandlerThread("TransmitterMediatorPublisher");
        m_handler = null;
        // The thread must be started before getLooper is called. On an unstarted HandlerThread,
        // getLooper returns null and the Handler constructor would then fail.
        m_handlerThread.start();
        m_handler = new Handler( m_handlerThread.getLooper() );
    }


    /**
     * Maps Android's BluetoothDevice bond constants onto BondState. Any other integer, such as -1,
     * maps to Unknown instead of throwing.
     */
    final BondState getBondState(int bondState) {
        BondState state;
        switch(bondState)
        {
            case BluetoothDevice.BOND_BONDED:
                state = BondState.Bonded;
                break;
            case BluetoothDevice.BOND_BONDING:
                state = BondState.Bonding;
                break;
            case BluetoothDevice.BOND_NONE:
                state = BondState.BondNone;
                break;
            default:
                state = BondState.Unknown;
        }
        return state;
    }



    /**
     * Every event method goes through here, so no event can skip the wake lock.
     */
    private void postToHandler(Runnable task) {
        m_handler.post(new WakeLockTask(this, task));
    }

    @Override
    public final void evBluetoothRadioChange(BluetoothRadioState state) {
        postToHandler(new BluetoothRadioChangeTask(this, state));
    }

    @Override
    public final void evBondChange(int bondState, String address, String name) {
        postToHandler(new BondChangeTask(this, bondState, address, name));
    }

    /**
     * Called from TransmitterMediator.enableCommunicationLoop with the result of the coarse
     * location check, whether granted or not.
     */
    public final void evCoarseLocationPermission(boolean isPermissionGranted) {
        postToHandler(new CoarseLocationPermissionTask(this, isPermissionGranted));
    }

    @Override
    public final void evCommunicationEnd() {
        postToHandler(new CommunicationStopTask(this));
    }

    @Override
    public final void evCommunicationStart() {
        postToHandler(new CommunicationStartTask(this));
    }

    @Override
    public final void evConnectionError(TransmitterConnectionState connectionState) {
        postToHandler(new ConnectionErrorTask(this, connectionState));
    }

    @Override
    public final void evConnectionSuccess(TransmitterConnectionState connectionState) {
        postToHandler(new ConnectionSuccessTask(this, connectionState));
    }

    @Override
    public final void evInterval() {
        postToHandler(new CallbackIntervalTask(this));
    }

    @Override
    public final void evScanError(String message) {
        postToHandler(new ScanErrorEventTask(this, message));
    }

    @Override
    public final void evScanIncompatibleTransmitter(TransmitterId transmitterId, String deviceName, String address, int rssi) {

        // The argument order differs from this method's: the address is passed before the
        // transmitter id.
        postToHandler(new IncompatibleTransmitterTask(this, address, transmitterId, deviceName, rssi));
    }

    @Override
    public final void evScanStart(TransmitterId txId, String characOrAdvertData) {
        postToHandler(new ScanStartEventTask(this, txId, characOrAdvertData));
    }

    /**
     * Called by TransmitterServiceConnection after startCommunication; evServiceDestroyed is
     * called on an unexpected disconnect.
     */
    public final void evServiceCreated() {
        postToHandler(new ServiceCreatedTask(this));
    }

    public final void evServiceDestroyed() {
        postToHandler(new ServiceDestroyedTask(this));
    }

    @Override
    public final void evServiceError() {
        postToHandler(new ServiceErrorTask(this));
    }
}
