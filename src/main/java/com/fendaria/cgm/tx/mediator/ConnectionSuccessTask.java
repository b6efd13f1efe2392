/*
 * Handles a successful transmitter connection. It logs any battery reading as its own event, then
 * assembles a SessionData from the connection state: device record, time mapping, latest and
 * backfilled glucose, calibration bounds, command responses and a low-battery flag. It then writes
 * a ConnectionSuccess record summarising the session straight to the mediator's logger, which lets
 * it set the glucose time and a payload long that recordBluetoothEvent does not. Listeners receive
 * the SessionData only after both log writes.
 */
package com.fendaria.cgm.tx.mediator;

import com.crashlytics.android.answers.CalBoundsFactory;
import com.fendaria.cgm.appcompatability.webservice.FendariaWebsite;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.model.BluetoothEventSuccess;
import com.fendaria.cgm.model.CalBounds;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.GsonFactory;
import com.fendaria.cgm.model.TransmitterBattery;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.time.ElapsedTimeSource;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.tx.messages.TransmitterRequests;
import com.google.gson.Gson;

import java.util.ArrayList;

final class ConnectionSuccessTask implements Runnable {
    private MediatorEventPublisher publisher;
    private TransmitterConnectionState connectionState;

    ConnectionSuccessTask(MediatorEventPublisher publisher, TransmitterConnectionState connectionState) {
        this.publisher = publisher;
        this.connectionState = connectionState;
    }

    @Override
    public final void run() {

        // If the Transmitter's battery was read, record it as its own event.
        TransmitterBattery transmitterBattery = connectionState.getTransmitterBattery();
        // The battery event is optional and written first, so in the log it precedes the
        // ConnectionSuccess record of the same connection.
        if (transmitterBattery != null)
        {
            publisher.mediator.recordBluetoothEvent(BluetoothEventType.Battery, transmitterBattery);
        }

        // The advertising sync is dereferenced without a null check here, so this path requires it
        // to be present. This first value is the operating interval and goes into the device
        // record.
        long absoluteTimeMs = connectionState.getAdvertisingSync().getOperatingIntervalMilliseconds();

        TransmitterTimeMapping txSyncTime = connectionState.getTransmitterSyncTime();
        TransmitterInfo transmitterInfo = connectionState.getTransmitterInfo();
        // The device record captures the current system time plus the app authentication keys and
        // timestamp held in the connection state.
        BluetoothDeviceRecord deviceRecord = new BluetoothDeviceRecord.Builder()
                .setRecordSystemTime(SystemTime.getCurrentSystemTime())
                .setTransmitterId(connectionState.getTransmitterId())
                .setDeviceAddress(connectionState.getDeviceAddress())
                .setOperatingIntervalMs(absoluteTimeMs)
                .setAppAuthenticationPrimaryKey (connectionState.getAppAuthenticationPrimaryKey())
                .setAppAuthenticationSecondaryKey (connectionState.getAppAuthenticationSecondaryKey())
                .setAppAuthenticationTimestamp (connectionState.getAppAuthenticationTimestamp())
                .build();

        TransmitterTime sessionSigniture = connectionState.getSessionSignature();
        // The latest glucose is built from the EGV response using the transmitter id, the sync
        // time mapping and the session signature. The backfill list below uses the same id and
        // mapping.
        Glucose recentGlucose = FendariaWebsite.createWithEgvResponse(connectionState.getTransmitterId(), txSyncTime, sessionSigniture, connectionState.getEgvResponse());
        CalBounds calBounds = CalBoundsFactory.create(connectionState.getCalBoundsResponse(), txSyncTime);

        ResponseSource responseSource = connectionState.getCommandResponses();

        ArrayList< Glucose > backfillGlucose = FendariaWebsite.createWithBackfillStream(connectionState.getTransmitterId(), txSyncTime, connectionState.getBackfillStream());
        // The low-battery flag comes from the transmitter status code, independently of the
        // optional battery reading above.
        boolean isLowBattery = TransmitterRequests.isTransmitterLowBattery(connectionState.getTransmitterStatusCode());

        SessionData sessionData = new SessionDataBuilder()
            .setTransmitterInfo(transmitterInfo)
            .setDeviceRecord(deviceRecord)
            .setTransmitterSyncTime(txSyncTime)
            .setSessionSignature(sessionSigniture)
            .setGlucose(recentGlucose)
            .setCalBounds(calBounds)
            .setCommandResponses(responseSource)
            .setBackfillGlucose(backfillGlucose)
            .setBackfillMinStartTime(connectionState.getBackfillMinStartTime())
            .setIsTransmitterLowBattery(isLowBattery)
            .build();

        // The advertising sync's absolute time is stored as the event's payload long.
        absoluteTimeMs = connectionState.getAdvertisingSync().getAbsoluteTimeMilliseconds();

        // Connect-to-disconnect duration; for example, 2000 and 2600 give 600.
        long advertisingSyncTime = connectionState.getDisconnectTimestamp().getRealtime() - connectionState.getConnectTimestamp().getRealtime();
        // The glucose is read back from sessionData, so the builder must have produced a non-null
        // glucose or this line throws.
        TransmitterTime glucoseTime = sessionData.getGlucose().getTransmitterTimeStamp();
        SystemTime glucoseSystemTime = sessionData.getGlucose().getSystemTimeStamp();

        BluetoothEventSuccess bluetoothEventSuccess = new BluetoothEventSuccess(
                sessionData.getTransmitterInfo().getTransmitterId(),
                glucoseSystemTime,
                glucoseTime,
                sessionSigniture,
                connectionState.getConnectStep().name(),
                connectionState.getDisconnectStatus(),
                absoluteTimeMs,
                advertisingSyncTime,
                connectionState.getRssi(),
                connectionState.getTransmitterStatusCode(),
                backfillGlucose.size(),
                connectionState.getBackfillRequestStartTime(),
                connectionState.getBackfillRequestLength(),
                connectionState.getConnectionLog(),
                connectionState.getWarnings());

        // The same payload string goes both into the log record and into the debug line below.
        Gson gson = GsonFactory.get();
        String payloadString = gson.toJson(bluetoothEventSuccess);
        // Unlike recordBluetoothEvent, this record carries the real glucose time, and the
        // advertising sync's absolute time as its payload long.
        BluetoothEventRecord bluetoothEvent = new BluetoothEventRecord.Builder()
                .setRecordSystemTime(SystemTime.getCurrentSystemTime())
                .setRecordRtcTime(ElapsedTimeSource.elapsedRealtime())
                .setGlucoseTime(glucoseTime)
                .setBluetoothEventType(BluetoothEventType.ConnectionSuccess)
                .setPayloadLong(absoluteTimeMs)
                .setPayloadString(payloadString)
                .build();

        publisher.mediator.m_bleLogger.log(bluetoothEvent);
        Log2.debug("TransmitterBLE", "BluetoothEvent: ConnectionSuccess, Payload: " + payloadString);

        // Every listener gets the same SessionData instance.
        for ( ConnectionEventListener callback : publisher.mediator.m_callbacks )
        {
            callback.evConnectionSuccess(sessionData);
        }
    }
}
