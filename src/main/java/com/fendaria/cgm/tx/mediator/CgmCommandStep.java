/*
 * Sends the queued CGM commands one at a time over the CGM control point, each as a request built
 * from the command's timestamp mapped onto transmitter time. commandIndex marks the command
 * awaiting a reply. CgmCommandResponseHandler advances it and calls sendCurrentCommand again, so
 * the list is worked through in order with one request outstanding. After the last command, the
 * step asks for transmitter time and session signature if any command started or stopped a sensor,
 * and otherwise ends the phase at once. Write failures record a failure and disconnect; the phase
 * is complete only when the connect step reaches CgmCommandEnd.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.tx.messages.TransmitterRequests;

import java.util.List;

final class CgmCommandStep extends ConnectAction {

    final TransmitterConnectionState connectContext;
    private final ControlPointTracker characteristicHelper;

    /**
     * Index into the connection state's command list of the command being sent or answered; it
     * starts at zero and only the response handler increments it.
     */
    int commandIndex = 0;
    /**
     * Mapping of the current command's timestamp to transmitter time, rebuilt for each command and
     * read by the response handler when it builds the result.
     */
    TransmitterTimeMapping syncTime = null;

    public CgmCommandStep(TransmitterConnectionState connectContext) {

        this.connectContext = connectContext;

        characteristicHelper = new ControlPointTracker(
                ControlPointId.CgmControlPoint,
                this.connectContext,
                new CgmCommandResponseHandler(this));
    }

    private CgmCommand getCommand(int index) {
        return connectContext.getCgmCommands().get(index);
    }

    /**
     * Returns the command at commandIndex, and throws IllegalArgumentException when that command's
     * type differs from the type of the reply received, so a reply is not matched to another
     * command.
     */
    CgmCommand checkResponseType(CgmCommand.CommandType responseType) {

        CgmCommand cgmCommand = getCommand(commandIndex);

        if (responseType != cgmCommand.getCommandType()) {
            throw new IllegalArgumentException(
                    "Unexpected command response: actual=" + responseType +
                            " expected=" + cgmCommand.getCommandType());
        }
        return cgmCommand;
    }

    void sendCurrentCommand(GattConnection gatt) {

        byte[] controlPointRequest;

        List<CgmCommand> commands = connectContext.getCgmCommands();

        // Reached after the handler moves past the last command. For the list [StartSensor,
        // Calibrate], the index reaches 2 after the calibration reply and a StartSensor is found,
        // so the time request is sent. For [Calibrate] alone the phase ends here.
        if (commandIndex >= commands.size()) {

            boolean requestTxTime = false;

            for (CgmCommand cgmCommand : commands) {

                if (CgmCommand.CommandType.StopSensor == cgmCommand.getCommandType() ||
                        CgmCommand.CommandType.StartSensor == cgmCommand.getCommandType()) {

                    requestTxTime = true;
                    break;
                }
            }

            if (requestTxTime) {

                controlPointRequest = TransmitterRequests.createTxTimeAndSessionSignatureRequest();

                connectContext.setConnectStep(ConnectStep.CgmCommandRequestTxTimeAndSessionSignature);
                // The tracker is armed with this exchange's steps before the write, so it is set
                // up before any callback for the write is handled.
                characteristicHelper.arm(ConnectStep.CgmCommandRequestTxTimeAndSessionSignatureWriteAck,
                        ConnectStep.CgmCommandRequestTxTimeAndSessionSignatureIndicate);
                gatt.writeCharacteristic(ControlPointId.CgmControlPoint, controlPointRequest);

                return;

            } else {

                connectContext.setConnectStep(ConnectStep.CgmCommandEnd);
                return;
            }
        }

        CgmCommand cgmCommand = getCommand(commandIndex);
        switch (cgmCommand.getCommandType()) {

            case StartSensor:
                // Each command builds its own mapping from the sync time taken in the time phase
                // and the command's timestamp; the request sends that mapping's transmitter time
                // in seconds.
                syncTime = TransmitterTimeMapping.create(
                        connectContext.getTransmitterSyncTime(),
                        cgmCommand.getTimestamp());

                // Start requests also carry the system time in seconds; stop and calibration
                // requests send only transmitter time.
                controlPointRequest =
                        TransmitterRequests.createStartSensorSessionRequest(
                                syncTime.getTransmitterTime().getTimeInSeconds(),
                                syncTime.getSystemTime().getTimeInSeconds());

                connectContext.setConnectStep(ConnectStep.CgmCommandRequestStartSession);
                characteristicHelper.arm(ConnectStep.CgmCommandRequestStartSessionWriteAck,
                        ConnectStep.CgmCommandRequestStartSessionIndicate);
                gatt.writeCharacteristic(ControlPointId.CgmControlPoint, controlPointRequest);
                break;

            case StopSensor:
                syncTime = TransmitterTimeMapping.create(
                        connectContext.getTransmitterSyncTime(),
                        cgmCommand.getTimestamp());

                controlPointRequest =
                        TransmitterRequests.createStopSensorSessionRequest(
                                syncTime.getTransmitterTime().getTimeInSeconds());

                connectContext.setConnectStep(ConnectStep.CgmCommandRequestStopSession);
                characteristicHelper.arm(ConnectStep.CgmCommandRequestStopSessionWriteAck,
                        ConnectStep.CgmCommandRequestStopSessionIndicate);
                gatt.writeCharacteristic(ControlPointId.CgmControlPoint, controlPointRequest);
                break;

            case Calibrate:
                syncTime = TransmitterTimeMapping.create(
                        connectContext.getTransmitterSyncTime(),
                        cgmCommand.getTimestamp());

                controlPointRequest =
                        TransmitterRequests.createCalibrationRequest(
                                syncTime.getTransmitterTime().getTimeInSeconds(),
                                cgmCommand.getBg());

                connectContext.setConnectStep(ConnectStep.CgmCommandRequestCalibrate);
                characteristicHelper.arm(ConnectStep.CgmCommandRequestCalibrateWriteAck,
                        ConnectStep.CgmCommandRequestCalibrateIndicate);
                gatt.writeCharacteristic(ControlPointId.CgmControlPoint, controlPointRequest);
                break;

            default:
                // A command type other than the three handled stops the sequence with an exception
                // rather than being skipped.
                throw new IllegalArgumentException("Invalid command type:" + cgmCommand);
        }
    }

    @Override
    final public boolean isComplete() {
        return ConnectStep.CgmCommandEnd == connectContext.getConnectStep();
    }

    @Override
    final public void onCharacteristicChanged(GattConnection gatt, ControlPointId controlPointId, byte[] response) {
        // tryFinish follows both the indication and the write acknowledgement, so the tracker gets
        // a chance to finish after either one.
        characteristicHelper.onIndication(controlPointId, response);
        characteristicHelper.tryFinish(gatt);
    }

    @Override
    final public void onCharacteristicWrite(GattConnection gatt, ControlPointId controlPointId, byte[] value, int status) {

        // A failed write records the status in hex as the failure and disconnects without reaching
        // CgmCommandEnd.
        if (!gatt.isStatusSuccess(status)) {
            connectContext.setFailure("Characteristic write failure: 0x" + Integer.toHexString(status));
            gatt.disconnect();

        } else {
            characteristicHelper.onWriteResponse(controlPointId, value, status);
            characteristicHelper.tryFinish(gatt);
        }
    }

    @Override
    public final void start(GattConnection gatt) {
        connectContext.setConnectStep(ConnectStep.CgmCommandStart);
        // start only marks the phase as begun and sends the first command; everything after that
        // is driven by GATT callbacks.
        sendCurrentCommand(gatt);
    }
}
