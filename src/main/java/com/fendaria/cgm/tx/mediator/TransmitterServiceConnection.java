package com.fendaria.cgm.tx.mediator;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fendaria.cgm.logging.Log2;

/**
 * Defines the callbacks for service binding which is run on the main thread
 * by the system.
 */
final class TransmitterServiceConnection implements ServiceConnection
{
    /**
     * Writes straight into the mediator's package-private fields, so both classes must stay in the
     * same package.
     */
    private TransmitterMediator mediator;

    TransmitterServiceConnection(TransmitterMediator mediator) {
        this.mediator = mediator;
    }

    /**
     * The binder is stored before startCommunication, so disableCommunicationLoop can unbind as
     * soon as this callback runs.
     */
    @Override
    public final void onServiceConnected(ComponentName className, IBinder service)
    {
        // This is called when the connection with the service has been
        // established, giving us the service object we can use to
        // interact with the service.
        Log2.info("TransmitterBLE", "Service Connected");
        mediator.m_binder = (ServiceBinder)service;

        mediator.m_binder.startCommunication(mediator.m_provider, mediator.m_listener, mediator.m_notificationId, mediator.m_notification);
        // Event is queued on the publisher thread, so it is logged after this method returns.
        mediator.m_listener.evServiceCreated();
        mediator.m_isCommunicationLoopEnabled = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0)
    {
        // This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
        Log2.info("TransmitterBLE", "Service Disconnected");
        // Logged before the binder is cleared; the event itself runs later on the publisher
        // thread.
        mediator.m_listener.evServiceDestroyed();

        // Dropping the binder keeps disableCommunicationLoop from unbinding a dead connection.
        mediator.m_binder = null;
        mediator.m_isCommunicationLoopEnabled = false;
    }
};
