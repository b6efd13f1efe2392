package com.fendaria.cgm.test.api;

import java.util.ArrayList;

/**
 * Response to a simulated connection creation, holding the simulation times and the simulated commands in order.
 */
public class SimConnectCreateResponse {
  private final long m_systemTime;
  private final long m_transmitterTime;
  /**
   * The list is stored without copying, so later changes made through the caller's reference show
   * up here.
   */
  private final ArrayList<SimCommand> m_commands;

  public SimConnectCreateResponse(
      long systemTime,
      long transmitterTime,
      ArrayList<SimCommand> commands) {
    m_systemTime = systemTime;
    m_transmitterTime = transmitterTime;
    m_commands = commands;
  }

  /**
   * Throws IndexOutOfBoundsException outside 0 to getCommandsSize() minus 1.
   */
  public SimCommand getCommand(int index) {
    return m_commands.get(index);
  }

  public int getCommandsSize() {
    return m_commands.size();
  }

  public long getSystemTime() {
    return m_systemTime;
  }

  public long getTransmitterTime() {
    return m_transmitterTime;
  }
}
