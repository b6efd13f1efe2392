package com.fendaria.cgm.tx.mediator;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.enums.BluetoothRadioState;

/**
 * Sticky service that owns the BLE controller and forwards radio and bond events to the event
 * listener.
 */
public class BleCommunicationService extends Service {

    private final static String TAG = "TransmitterBLE";

    /**
     * Created with the service, so onBind() always returns the same binder.
     */
    private ServiceBinder m_binder = new ServiceBinder(this);

    // Set in onStartCommand() when the service is started without an intent
    boolean m_isServiceError = false;

    ConnectionProvider m_provider;
    BluetoothChangeReceiver m_receiver;
    BleController m_controller;
    BleEventListener m_eventListener;

    /**
     * for lower level startup of the connection controller
     */
    final void startConnectionController() {
        // At most one controller may exist; a second start only logs an error and keeps the
        // running one.
        if(m_controller != null) {
            Log2.e(TAG, "Controller already started");
        } else {
            m_controller = new BleController(this.getApplicationContext(), m_provider, m_eventListener);
            m_controller.start();
        }
    }

    /**
     * for lower level shutdown of the connection controller
     */
    final void stopConnectionController() {
        // Safe to call repeatedly; clearing the field lets startConnectionController() create a
        // fresh controller.
        if (null != m_controller) {
            m_controller.stop();
            m_controller = null;
        }
    }

    /**
     * Returns the binder of this service
     */
    @Override
    public IBinder onBind(Intent intent) {
        return m_binder;
    }

    @Override
    public void onCreate() {
        Log2.i(TAG, "=== BleCommunicationService Create ===");
        super.onCreate();
    }

    /**
     * Shutdown the BLE Communication
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        // The receiver is unregistered only if one was set, since unregistering an unregistered
        // receiver throws.
        if(null != m_receiver) {
            unregisterReceiver(m_receiver);
            m_receiver = null;
        }

        if (null != m_controller) {
            m_controller.stop();
            m_controller = null;
        }

        //remove the external listener
        m_eventListener = null;
        Log2.i(TAG, "=== BleCommunicationService Destroy ===");
    }

    /**
     * Starts the service sticky
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With START_STICKY, the system may restart the service with a null intent; that case is
        // recorded as a service error.
        if(null == intent) {
            // If the service was restarted, the intent will be null
            this.m_isServiceError = true;
        }
        super.onStartCommand(intent, flags, startId);

        // Asks the system to recreate the service after it is killed, which is how the null intent
        // above arises.
        return START_STICKY;
    }

    /**
     * This class is used by the service to alert it of changes in state that are relevant from the
     * top side of the controller to know about.
     */
    public static class BluetoothChangeReceiver extends BroadcastReceiver {

        final BleCommunicationService service;

        public BluetoothChangeReceiver(BleCommunicationService service) {
            this.service = service;
        }

        private void bondChange( Intent intent ) {

            // Bond events are ignored while no controller is running.
            if (null != service.m_controller) {

                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Assumes the intent carries a device extra; a missing one would throw here.
                String address = device.getAddress();
                String name = device.getName();

                //Notify the receiver of the bond change event
                service.m_eventListener.evBondChange(device.getBondState(), address, name);

                if ( BluetoothDevice.BOND_BONDED == device.getBondState() ) {
                    //Tell the connection controller that we have completed a bond now
                    service.m_controller.bonded( device );

                } else if ( BluetoothDevice.BOND_NONE == device.getBondState() ) {
                    //Tell the connection controller that the bond has been removed
                    service.m_controller.bondNone( device );

                }
            }
        }

        private void radioChange( Intent intent ) {
            // -1 falls to the default branch, so intents without a state are ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    service.stopConnectionController();
                    service.m_eventListener.evBluetoothRadioChange(BluetoothRadioState.Off);
                    break;

                // Stopping first discards any controller left over from before, so each radio-on
                // starts a fresh one.
                case BluetoothAdapter.STATE_ON:
                    service.stopConnectionController();
                    service.startConnectionController();
                    service.m_eventListener.evBluetoothRadioChange(BluetoothRadioState.On);
                    break;

                // Every state except on tears down the controller, since no BLE work can proceed
                // without the radio.
                case BluetoothAdapter.STATE_TURNING_OFF:
                    service.stopConnectionController();
                    service.m_eventListener.evBluetoothRadioChange(BluetoothRadioState.TurningOff);
                    break;

                case BluetoothAdapter.STATE_TURNING_ON:
                    service.stopConnectionController();
                    service.m_eventListener.evBluetoothRadioChange(BluetoothRadioState.TurningOn);
                    break;

                default:
                    break;
            }
        }

        /**
         * This method is called from the receiver when something interesting happens to the
         * BLE adapter.  We only care about a couple of these:
         *
         * BluetoothDevice.ACTION_BOND_STATE_CHANGED
         * BluetoothAdapter.ACTION_STATE_CHANGED
         *
         * These correspond with bond state changes and adapter state changes respectively
         *
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // Nothing is handled while no listener is set, e.g. after onDestroy() has cleared it.
            if (null != service.m_eventListener) {

                String action = intent.getAction();

                if(action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                    bondChange(intent);

                } else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    radioChange(intent);
                }
            }
        }
    }
}
