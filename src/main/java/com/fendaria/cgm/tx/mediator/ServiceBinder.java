/*
 * Lets a client bound in the same process start the communication service. startCommunication acts
 * only while no controller exists: it stores the provider and listener on the service, reports a
 * pending service error, starts the controller, registers a receiver for bond and adapter state
 * changes, and moves the service to the foreground.
 */
package com.fendaria.cgm.tx.mediator;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Binder;

import com.fendaria.cgm.logging.Log2;

/**
 * In-memory service binder.
 */
public final class ServiceBinder extends Binder
{
    /**
     * The bound service.
     */
    final BleCommunicationService service;

    /**
     * Constructs an instance of this class.
     */
    public ServiceBinder(BleCommunicationService service)
    {
        this.service = service;
    }

    /**
     * Start Communication
     *
     * @param provider      connection provider
     * @param eventListener event listener
     */
    public final void startCommunication(
        final ConnectionProvider provider,
        final BleEventListener eventListener,
        final int notificationId,
        final Notification notification)
    {
        // While a controller exists, a call only logs a warning and the new provider, listener and
        // notification are ignored.
        if (service.m_controller != null)
        {
            Log2.w("TransmitterBLE", "Controller already started");
        }
        else
        {
            service.m_provider = provider;
            service.m_eventListener = eventListener;

            // A pending error flag is reported to the listener just stored and then cleared, so it
            // is delivered once.
            if (service.m_isServiceError)
            {
                service.m_eventListener.evServiceError();
                service.m_isServiceError = false;
            }

            service.startConnectionController();
            service.m_receiver = new BleCommunicationService.BluetoothChangeReceiver(service);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            service.registerReceiver(service.m_receiver, intentFilter);

            final Notification notificationFinal;
            // startForeground needs a Notification, so a null argument is replaced by an empty
            // one.
            if (notification == null)
            {
                notificationFinal = new Notification();
            }
            else
            {
                notificationFinal = notification;
            }

            service.startForeground(
                notificationId, notificationFinal);
        }
    }
}
