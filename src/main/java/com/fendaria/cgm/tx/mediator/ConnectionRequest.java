/*
 * Immutable bundle of what one connection should do: the transmitter and device address to reach,
 * the commands to send, the backfill request, and the app authentication keys with their
 * timestamp. Every field is set once in the constructor, and each getter returns the stored
 * reference; no argument is checked for null.
 */
package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;

/**
 * The purpose of this class is to specify something needs to be done with the
 * connection.
 */
public final class ConnectionRequest {

  private final String m_appAuthenticationPrimaryKey;
  private final String m_appAuthenticationSecondaryKey;
  private final SystemTime m_appAuthenticationTimestamp;
  private final BackfillRequest m_backfillCriteria;
  /**
   * The list is stored as passed, so later changes made by the caller show through
   * getCommandQueue.
   */
  private final List<CgmCommand> m_commands;
  private final String m_deviceAddress;
  private final TransmitterInfo m_transmitterInfo;

  /**
   * The argument order differs from the field order, and primaryKey and secondaryKey are adjacent
   * Strings, so passing them swapped still compiles.
   */
  public ConnectionRequest(TransmitterInfo transmitterInfo,
                           List<CgmCommand> commandQueue,
                           BackfillRequest backfillRequest,
                           String deviceAddress,
                           String primaryKey,
                           String secondaryKey,
                           SystemTime authenticationTimestamp) {
    this.m_deviceAddress = deviceAddress;
    this.m_transmitterInfo = transmitterInfo;
    this.m_commands = commandQueue;
    this.m_backfillCriteria = backfillRequest;
    this.m_appAuthenticationPrimaryKey = primaryKey;
    this.m_appAuthenticationSecondaryKey = secondaryKey;
    this.m_appAuthenticationTimestamp = authenticationTimestamp;
  }

  public final String getAppAuthenticationPrimaryKey() {
    return this.m_appAuthenticationPrimaryKey;
  }

  public final String getAppAuthenticationSecondaryKey() {
    return this.m_appAuthenticationSecondaryKey;
  }

  public final SystemTime getAppAuthenticationTimestamp() {
    return this.m_appAuthenticationTimestamp;
  }

  public final BackfillRequest getBackfillCriteria() {
    return this.m_backfillCriteria;
  }

  public final List<CgmCommand> getCommandQueue() {
    return this.m_commands;
  }

  /**
   * As defined by the Android BLE API.
   */
  public final String getDeviceAddress() {
    return this.m_deviceAddress;
  }

  /**
   * Convenience method for getTransmitterInfo().getTransmitterId()
   */
  public final TransmitterId getTransmitterId() {
    // Throws NullPointerException when the request was built with a null transmitterInfo.
    return this.m_transmitterInfo.getTransmitterId();
  }

  public final TransmitterInfo getTransmitterInfo() {
    return this.m_transmitterInfo;
  }

  /**
   * The backfill criteria are not part of the output.
   */
  @Override
  public final String toString() {
    // The output masks both authentication keys, so anything that logs this request
    // does not log the keys.
    return "{" +
            "deviceAddress='" + m_deviceAddress +
            "', transmitterInfo=" + m_transmitterInfo +
            ", commands=" + m_commands +
            ", appAuthenticationPrimaryKey='***" +
            "', appAuthenticationSecondaryKey='***" +
            "', appAuthenticationTimestamp=" + m_appAuthenticationTimestamp +
            "}";
  }

}
