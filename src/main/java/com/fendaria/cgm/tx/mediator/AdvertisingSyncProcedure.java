/*
 * Brings the transmitter's advertising timeout to 20 while connecting, recording every stage as a
 * ConnectStep on the shared TransmitterConnectionState. start() issues a read of the
 * Synchronization characteristic. onCharacteristicRead keeps the parsed AdvertisingSync on the
 * shared state, then either ends at once or writes a config request to the CGM control point. The
 * write acknowledgement and the indication for that request reach the ControlPointTracker through
 * onCharacteristicWrite and onCharacteristicChanged. isComplete only checks for
 * AdvertisingSyncEnd, and a failed read or write records a failure and disconnects instead.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.tx.messages.AdvertisingSync;
import com.fendaria.cgm.tx.messages.BleResponse;
import com.fendaria.cgm.tx.messages.TransmitterRequests;

final class AdvertisingSyncProcedure extends ConnectAction {
  final TransmitterConnectionState connection;
  private final ControlPointTracker procedure;

  public AdvertisingSyncProcedure(TransmitterConnectionState connection) {
    this.connection = connection;
    this.procedure = new ControlPointTracker(ControlPointId.CgmControlPoint,
                                             this.connection,
                                             new GlucoseHistoryCallback(this));
  }

  // Handles the transmitter's answer to the advertising config request
  void onAdvertisingConfigResponse(byte[] value) {
    this.connection.setConnectStep(ConnectStep.AdvertisingSyncConfigResponse);
    BleResponse response = new BleResponse(value);
    // A warning is added only when all three hold: response code 28, advertising response 7 and a
    // non-success command status, so a code 28 reply with a success status adds nothing. Either
    // way the step then moves to AdvertisingSyncEnd, so a rejected config does not stop the
    // connection.
    if (28 == response.getResponseCode() && 7 == response.getAdvertisingResponse()
            && !response.isCommandStatusSuccess()) {
      this.connection.addWarning("Advertising config failed.");
    }
    this.connection.setConnectStep(ConnectStep.AdvertisingSyncEnd);
  }

  @Override
  public final boolean isComplete() {
    return ConnectStep.AdvertisingSyncEnd == this.connection.getConnectStep();
  }

  @Override
  public final void onCharacteristicChanged(GattConnection connection, ControlPointId id,
                                            byte[] value) {
    this.procedure.onIndication(id, value);
    this.procedure.tryFinish(connection);
  }

  @Override
  public final void onCharacteristicRead(GattConnection connection, ControlPointId id,
                                         byte[] value, int status) {
    // Here connection is the GattConnection parameter, while this.connection is the shared state.
    // A failed read leaves the step at AdvertisingSyncRead, so isComplete stays false; a status of
    // 133 is reported as 0x85.
    if (!connection.isStatusSuccess(status)) {
      this.connection.setFailure("Failed to read characteristic: 0x" + Integer.toHexString(status));
      connection.disconnect();
    } else {
      this.connection.setConnectStep(ConnectStep.AdvertisingSyncReadResponse);
      AdvertisingSync response = BleResponse.parse(value);
      this.connection.setAdvertisingSync(response);
      // Already at the wanted timeout: nothing to configure
      if (20 == response.getAdvertisingTimeoutSec()) {
        this.connection.setConnectStep(ConnectStep.AdvertisingSyncEnd);
      } else {
        // The transmitter's own advertising interval is sent back unchanged, and only the timeout
        // is set to 20.
        byte[] request = TransmitterRequests.createAdvertisingConfigRequest(response
                       .getAdvertisingIntervalMs(), 20);
        this.connection.setConnectStep(ConnectStep.AdvertisingSyncConfigRequest);
        // The tracker is armed before the write is issued, with the two steps it should see: the
        // write acknowledgement and the indication.
        this.procedure.arm(ConnectStep.AdvertisingSyncConfigRequestWriteAck,
                           ConnectStep.AdvertisingSyncConfigRequestIndicate);
        connection.writeCharacteristic(ControlPointId.CgmControlPoint, request);
      }
    }
  }

  @Override
  public final void onCharacteristicWrite(GattConnection connection, ControlPointId id,
                                          byte[] value, int status) {
    if (!connection.isStatusSuccess(status)) {
      this.connection.setFailure("Characteristic write failure: 0x" + Integer.toHexString(status));
      connection.disconnect();
    } else {
      this.procedure.onWriteResponse(id, value, status);
      this.procedure.tryFinish(connection);
    }
  }

  @Override
  public final void start(GattConnection gattConnection) {
    this.connection.setConnectStep(ConnectStep.AdvertisingSyncStart);
    this.connection.setConnectStep(ConnectStep.AdvertisingSyncRead);
    gattConnection.readCharacteristic(ControlPointId.Synchronization);
  }
}
