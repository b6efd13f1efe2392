/*
 * Reads the transmitter's replies while a CgmCommandStep works through its command list, choosing
 * the action by the reply's response code. A start, stop or calibration reply is checked against
 * the command at the step's current index, and its status code is recorded. A completed result is
 * then built from the command, the step's syncTime and the raw reply, and stored on the shared
 * connection state, before the index is advanced and the step sends the next command. A time and
 * session signature reply, which the step asks for once the list is done, ends the command phase.
 * An unrecoverable status disconnects instead.
 */
package com.fendaria.cgm.tx.mediator;

import com.crashlytics.android.core.MeterEntryTypes;
import com.crashlytics.android.core.SessionLogTypes;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.enums.MeterEntryType;
import com.fendaria.cgm.model.enums.SessionLogType;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.tx.messages.BgStatusMessage;
import com.fendaria.cgm.tx.messages.StartSensorSessionResponse;
import com.fendaria.cgm.tx.messages.StopSensorSessionResponse;
import com.fendaria.cgm.tx.messages.TransmitterRequests;
import com.fendaria.cgm.tx.messages.TransmitterTimeResponse;

final class CgmCommandResponseHandler implements ResponseCallback {

    private CgmCommandStep step;

    CgmCommandResponseHandler(CgmCommandStep step) {
        this.step = step;
    }

    @Override
    public void onResponse(GattConnection gatt, byte[] response) {

        // Codes not listed fall to the default branch and are ignored, so the connect step and
        // command index stay as they were.
        switch (TransmitterRequests.getResponseCode(response)) {

            // transmitter time and session signature
            case 37:
                TransmitterTimeResponse transmitterTimeResponse = new TransmitterTimeResponse(response);
                // The status code is stored before the check, so it remains on the connection
                // state even when the link is then dropped.
                step.connectContext.setTransmitterStatusCode(
                        transmitterTimeResponse.getTransmitterStatusCode());
                if (TransmitterRequests.isUnrecoverableError(
                        step.connectContext.getTransmitterStatusCode())) {
                    // Disconnecting without reaching CgmCommandEnd keeps the step's isComplete
                    // false, so the state machine does not go on to the query phase.
                    gatt.disconnect();
                } else {
                    step.connectContext.setSessionSignature(
                            TransmitterTime.create(transmitterTimeResponse.getSessionSignature()));
                    // Only the second of these two settings is seen by isComplete, which tests for
                    // CgmCommandEnd.
                    step.connectContext.setConnectStep(ConnectStep.CgmCommandResponseTxTimeAndSessionSignature);
                    step.connectContext.setConnectStep(ConnectStep.CgmCommandEnd);
                }
                break;

            // start sensor session
            case 39:
                // Throws IllegalArgumentException out of onResponse when the command at
                // commandIndex is not a StartSensor, so a reply can only complete the command sent
                // for it.
                CgmCommand startSensorCommand = step.checkResponseType(CgmCommand.CommandType.StartSensor);
                StartSensorSessionResponse startSensorResponse =
                        new StartSensorSessionResponse(response);

                step.connectContext.setTransmitterStatusCode(
                        startSensorResponse.getTransmitterStatusCode());
                if (TransmitterRequests.isUnrecoverableError(
                        step.connectContext.getTransmitterStatusCode())) {
                    gatt.disconnect();
                } else {
                    SessionLogType sessionStartedLogType = SessionLogTypes.getStartSessionLogType(
                            startSensorResponse.getApplicationStatusCode());

                    // step.syncTime is the mapping built in sendCurrentCommand for this same
                    // command, so the result uses the times that went into the request.
                    StartSessionResult commandResponse =
                            StartSessionResult.createComplete(startSensorCommand, step.syncTime,
                                    sessionStartedLogType, response);

                    step.connectContext.setSessionSignature(
                            TransmitterTime.create(startSensorResponse.getSessionSignature()));
                    step.connectContext.setConnectStep(ConnectStep.CgmCommandResponseStartSession);
                    step.connectContext.setCommandResponse(commandResponse);
                    // The increment must come before sendCurrentCommand; once the index passes the
                    // last command, sendCurrentCommand either asks for transmitter time or ends
                    // the phase.
                    step.commandIndex++;
                    step.sendCurrentCommand(gatt);
                }
                break;

            // stop sensor session
            case 41:
                CgmCommand stopSensorCommand = step.checkResponseType(CgmCommand.CommandType.StopSensor);
                StopSensorSessionResponse stopSensorResponse =
                        new StopSensorSessionResponse(response);

                step.connectContext.setTransmitterStatusCode(
                        stopSensorResponse.getTransmitterStatusCode());
                if (TransmitterRequests.isUnrecoverableError(
                        step.connectContext.getTransmitterStatusCode())) {
                    gatt.disconnect();
                } else {
                    SessionLogType sessionStoppedLogType = SessionLogTypes.getStopSessionLogType(
                            stopSensorResponse.getApplicationStatusCode());

                    StopSessionResult commandResponse =
                            StopSessionResult.createComplete(stopSensorCommand, step.syncTime,
                                    new TransmitterTime(stopSensorResponse.getSensorStopTime()),
                                    sessionStoppedLogType, response);

                    step.connectContext.setSessionSignature(
                            TransmitterTime.create(stopSensorResponse.getSessionSignature()));
                    step.connectContext.setConnectStep(ConnectStep.CgmCommandResponseStopSession);
                    step.connectContext.setCommandResponse(commandResponse);
                    step.commandIndex++;
                    step.sendCurrentCommand(gatt);
                }
                break;

            // calibration
            case 53:
                CgmCommand calibrateCommand = step.checkResponseType(CgmCommand.CommandType.Calibrate);
                BgStatusMessage bgStatusMessage = new BgStatusMessage(response);
                step.connectContext.setTransmitterStatusCode(
                        bgStatusMessage.getTransmitterStatusCode());
                if (TransmitterRequests.isUnrecoverableError(
                        step.connectContext.getTransmitterStatusCode())) {
                    gatt.disconnect();
                } else {
                    MeterEntryType meterEntryType;
                    // The meter entry type comes from the application status code, not from the
                    // transmitter status checked above.
                    meterEntryType = MeterEntryTypes.getMeterEntryType(
                            bgStatusMessage.getApplicationStatusCode());

                    CommandResponse commandResponse =
                            CommandResponse.createComplete(calibrateCommand, step.syncTime,
                                    meterEntryType, response);

                    // Unlike start and stop, a calibration reply leaves the session signature
                    // unchanged.
                    step.connectContext.setConnectStep(ConnectStep.CgmCommandResponseCalibrate);
                    step.connectContext.setCommandResponse(commandResponse);
                    step.commandIndex++;
                    step.sendCurrentCommand(gatt);
                }
                break;
            default:
                break;
        }
    }
}
