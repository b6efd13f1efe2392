/*
 * Runnable that records incompatible transmitters and reports them after a sustained period, using
 * state kept on the MediatorEventPublisher so that it persists across runs. Each address is
 * recorded as a Bluetooth event only the first time it is seen. The first run stamps the
 * first-seen time, and the first run 600 or more seconds later notifies every listener once.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.BluetoothEventIncompatibleTransmitter;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.time.SystemTime;

final class IncompatibleTransmitterTask implements Runnable
{
    private MediatorEventPublisher mediator;
    private int incompatibleCode;
    private String address;
    private String transmitterName;
    private TransmitterId transmitterId;

    IncompatibleTransmitterTask(MediatorEventPublisher mediator, String address, TransmitterId transmitterId, String transmitterName, int incompatibleCode)
    {
        this.mediator = mediator;
        this.address = address;
        this.transmitterId = transmitterId;
        this.transmitterName = transmitterName;
        this.incompatibleCode = incompatibleCode;
    }

    @Override
    public final void run()
    {
        // The address set is shared across runs, so repeated sightings of one address don't record
        // duplicate events.
        if (!this.mediator.m_recordedIncompatibleAddresses.contains(this.address))
        {
            this.mediator.m_recordedIncompatibleAddresses.add(this.address);

            final BluetoothEventIncompatibleTransmitter entity =
                    new BluetoothEventIncompatibleTransmitter(
                            this.transmitterId,
                            this.transmitterName,
                            this.address,
                            this.incompatibleCode);
            this.mediator.mediator.recordBluetoothEvent(BluetoothEventType.IncompatibleTransmitter, entity);
        }

        // After the listeners have been told once, later runs only record new addresses.
        if (!this.mediator.m_isIncompatibleEventGenerated)
        {
            final SystemTime currentTime = SystemTime.getCurrentSystemTime();
            // The first timestamp is never reset here. First seen at 1000 s, a run at 1500 s gives
            // 500 and does nothing; a run at 1600 s gives 600 and reports.
            if (this.mediator.m_firstIncompatibleEventTimestamp == null)
            {
                this.mediator.m_firstIncompatibleEventTimestamp = currentTime;
            }
            // Report only after the transmitter has stayed incompatible for 600 seconds
            boolean sustainedDelayElapsed = currentTime.getTimeInSeconds() - this.mediator.m_firstIncompatibleEventTimestamp.getTimeInSeconds() >= 600L;
            if (sustainedDelayElapsed)
            {
                com.fendaria.cgm.logging.Log2.w("TransmitterBLE", "Incompatible Transmitter detected for sustained period of time");

                for(ConnectionEventListener callback : this.mediator.mediator.m_callbacks)
                {
                    callback.evIncompatibleTransmitter(this.transmitterId, this.transmitterName);
                }
                this.mediator.m_isIncompatibleEventGenerated = true;
            }
        }
    }
}
