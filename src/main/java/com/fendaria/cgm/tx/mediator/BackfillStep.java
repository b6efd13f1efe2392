/*
 * Runs the backfill phase of a transmitter connection: it decides whether, and over what time
 * window, to ask the transmitter for earlier readings, then collects the streamed reply. start
 * picks the window from the session's backfill criteria plus a record built from the current EGV
 * response, then enables notifications on the Exchange characteristic. Once that succeeds,
 * onCharacteristicChangedEnabled writes the stream request to the CGM control point. Exchange
 * packets are appended to one PacketStream, and the closing control-point response is checked
 * against it before the buffer goes to the session. Progress is tracked through the session's
 * ConnectStep, and isComplete reads it.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.appcompatability.webservice.FendariaWebsite;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.tx.messages.BackfillStreamResponse;
import com.fendaria.cgm.tx.messages.TransmitterRequests;

import java.util.ArrayList;
import java.util.List;

final class BackfillStep extends ConnectAction
{
    private final TransmitterConnectionState session;
    /**
     * Collects every Exchange packet of one stream; its stream ID and CRC are compared with the
     * control-point response, and on success this same instance is handed to the session.
     */
    private final PacketStream buffer = new PacketStream(500);
    /**
     * Window chosen in start; it stays null when nothing is requested, and
     * onCharacteristicChangedEnabled reads it, so start must run before notifications are
     * confirmed.
     */
    private TimeWindow range;

    public BackfillStep(final TransmitterConnectionState session)
    {
        this.session = session;
    }

    @Override
    public final boolean isComplete()
    {
        // True only at BackfillEnd, which is reached when backfill is skipped, when there is no
        // window, or when a stream closes with good status and passing checks; a disconnect on
        // failure leaves it false.
        return ConnectStep.BackfillEnd == session.getConnectStep();
    }

    @Override
    public final void onCharacteristicChanged(
        final GattConnection gattConnection,
        final ControlPointId characteristicType,
        final byte[] bytes)
    {
        switch (characteristicType)
        {
            case CgmControlPoint:
                // Only code 81 is handled in this phase; any other code adds a warning and leaves
                // the connection open.
                byte responseCode = TransmitterRequests.getResponseCode(bytes);
                switch (responseCode)
                {
                    // backfill stream response
                    case 81:
                        // The step is marked stream-ended before validation, so a failed check
                        // leaves it at BackfillStreamEnd rather than BackfillEnd.
                        session.setConnectStep(ConnectStep.BackfillStreamEnd);
                        BackfillStreamResponse response = new BackfillStreamResponse(bytes);

                        // A bad status disconnects and breaks, so the stream checks below do not
                        // run.
                        if (response.getStreamStatusCode() != 1)
                        {
                            session.addWarning(
                                "Invalid stream status code: "
                                    + response.getStreamStatusCode());
                            gattConnection.disconnect();
                            break;
                        }

                        // ID and CRC are compared only when the transmitter reports a non-empty
                        // stream; with a total length of zero the empty buffer is accepted and
                        // stored as is.
                        if (response.getTotalPacketLength() > 0)
                        {
                            if (response.getStreamId() != buffer.getStreamId())
                            {
                                session.addWarning(
                                    "Invalid stream ID: expected="
                                        + response.getStreamId()
                                        + " actual="
                                        + buffer.getStreamId());
                                gattConnection.disconnect();
                                break;
                            }

                            if (response.getStreamCrc() != buffer.getStreamCrc())
                            {
                                session.addWarning(
                                    "Invalid stream CRC: expected="
                                        + response.getStreamCrc()
                                        + " actual="
                                        + buffer.getStreamCrc());
                                gattConnection.disconnect();
                                break;
                            }
                        }

                        // The buffer is stored before the minimum start time moves, and both
                        // happen only on a fully accepted stream.
                        session.setBackfillStream(buffer);
                        updateBackfillMinStartTime();

                        session.setConnectStep(ConnectStep.BackfillEnd);
                        break;
                    default:
                        session.addWarning("Unexpected response during backfill: " + responseCode);
                }
                break;
            case Exchange:
                try
                {
                    // Each Exchange notification is one stream packet; if append throws
                    // PacketStreamException, its message becomes a warning and the link is
                    // dropped.
                    session.setConnectStep(ConnectStep.BackfillStreamPacketReceived);
                    buffer.append(bytes);
                }
                catch (PacketStreamException exception)
                {
                    session.addWarning(exception.getMessage());
                    gattConnection.disconnect();
                }
                break;
        }
    }

    @Override
    public final void onCharacteristicChangedEnabled(
        final GattConnection gattConnection,
        final ControlPointId controlPointId,
        final int status)
    {
        // This step enables only the Exchange notification, so a failure here means the stream
        // cannot be received and the connection is ended.
        if (!gattConnection.isStatusSuccess(status))
        {
            session.setFailure("Failed to enable notifications: 0x" + Integer.toHexString(status));
            gattConnection.disconnect();
        }
        else
        {
            session.setConnectStep(ConnectStep.BackfillExchangeNotificationsEnabled);

            final long start = range.getStartTime();
            final long end = range.getEndTime();
            Log2.v("TransmitterBLE", "Backfill range: " + start + " to " + end + " (" + (end - start) + ")");

            // The request is written only after the Exchange notification is confirmed, so the
            // stream's packets arrive on a characteristic already delivering to
            // onCharacteristicChanged.
            final byte[] backfill = TransmitterRequests.createBackfillStreamRequest(range.getStartTime(), range.getEndTime());
            gattConnection.writeCharacteristic(ControlPointId.CgmControlPoint, backfill);
            session.setConnectStep(ConnectStep.BackfillStreamStart);
        }
    }

    @Override
    public final void onCharacteristicWrite(
        final GattConnection gattConnection,
        final ControlPointId controlPointId,
        final byte[] bytes,
        final int status)
    {
        // A good write result only records the acknowledgement; the step then waits for Exchange
        // packets and the closing control-point response.
        if (!gattConnection.isStatusSuccess(status))
        {
            session.setFailure("Characteristic write failure: 0x" + Integer.toHexString(status));
            gattConnection.disconnect();
        }
        else
        {
            session.setConnectStep(ConnectStep.BackfillStreamStartWriteAck);
        }
    }

    @Override
    public final void start(final GattConnection connection)
    {
        session.setConnectStep(ConnectStep.BackfillStart);

        // feature flag 4: transmitter supports backfill
        if (!session.isTransmitterInfoDetailsAvailable() || (session.getTransmitterInfo().getFeatureFlags() & 4) == 0)
        {
            session.setConnectStep(ConnectStep.BackfillEnd);
            return;
        }

        BackfillRequest request = session.getBackfillCriteria();

        // Copies the requested records so the current EGV record can be added without changing the
        // list held by the criteria.
        List records = new ArrayList<>(request.getRecords());
        records.add(
            FendariaWebsite.createWithEgvResponse(
                session.getTransmitterId(),
                session.getTransmitterSyncTime(),
                session.getSessionSignature(),
                session.getEgvResponse()));

        // The window is derived from all these records together with the maximum backfill seconds
        // and the minimum start time; a null result means nothing is requested.
        TimeWindow record = GlucoseHistoryCallback.findRecordRange(records, request.getMaxBackfillSeconds(), request.getMinStartTime());
        if (record != null)
        {
            // A reversed window is dropped with a warning and handled like no window: start 500
            // and end 400 sends nothing, while start 400 and end 500 stores start 400 and length
            // 100.
            if (record.getStartTime() > record.getEndTime())
            {
                session.addWarning(
                    "Reversed backfill range " + record.getStartTime() + " to " + record.getEndTime());
                record = null;
            }
            else
            {
                session.setBackfillRequestStartTime(record.getStartTime());
                session.setBackfillRequestLength(record.getEndTime() - record.getStartTime());
            }
        }

        range = record;

        if (range != null)
        {
            session.setConnectStep(ConnectStep.BackfillExchangeEnableNotifications);
            connection.enableNotification(ControlPointId.Exchange);
        }
        else
        {
            // Even with no window, the minimum start time still advances before the step ends.
            updateBackfillMinStartTime();
            session.setConnectStep(ConnectStep.BackfillEnd);
        }
    }

    private void updateBackfillMinStartTime()
    {
        // The minimum start is the current EGV's transmitter time plus one, so a time of 1000
        // becomes 1001 and a later window's lower bound lies just past this reading.
        final TransmitterTime backfillMinStartTime = new TransmitterTime(session.getEgvResponse().getTransmitterTime() + 1L);
        session.setBackfillMinStartTime(backfillMinStartTime);
    }
}
