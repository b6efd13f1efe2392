/*
 * Models one command from the transmitter simulation as an immutable value built only through the
 * three static factories, which fix the command type and leave the BG null except for Calibrate.
 * Tests compare commands with equals for exact matches, with hashCode kept consistent with it, or
 * with equalsWithTimeDelta to tolerate small timing and BG differences.
 */
package com.fendaria.cgm.test.api;

/**
 * Simulated command from the transmitter simulation.
 * <br> Equals and hashCode compare the command type, both times and the BG value.
 */
public class SimCommand {

  /**
   * Commands the transmitter simulation can send.
   */
  public enum CommandType {
    StartSensor,
    StopSensor,
    Calibrate,
  }

  private final CommandType m_commandType;
  private final Integer m_bg;
  private final long m_systemTime;
  private final long m_transmitterTime;

  private SimCommand(CommandType type, long systemTime, long transmitterTime, Integer bg) {
    m_commandType = type;
    m_systemTime = systemTime;
    m_transmitterTime = transmitterTime;
    m_bg = bg;
  }

  public static SimCommand createCalibrate(long systemTime, long transmitterTime, int bg) {
    return new SimCommand(CommandType.Calibrate, systemTime, transmitterTime, bg);
  }

  public static SimCommand createStartSensor(long systemTime, long transmitterTime) {
    return new SimCommand(CommandType.StartSensor, systemTime, transmitterTime, null);
  }

  public static SimCommand createStopSensor(long systemTime, long transmitterTime) {
    return new SimCommand(CommandType.StopSensor, systemTime, transmitterTime, null);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SimCommand that = (SimCommand) o;

    if (m_systemTime != that.m_systemTime) return false;
    if (m_transmitterTime != that.m_transmitterTime) return false;
    if (m_commandType != that.m_commandType) return false;
    return !(m_bg != null ? !m_bg.equals(that.m_bg) : that.m_bg != null);

  }

  /**
   * Both time differences pass when they are at most timeDeltaMs: with a delta of 1000, system
   * times 5000 and 6000 differ by exactly 1000 and still match, while 6001 would not.
   */
  public boolean equalsWithTimeDelta(SimCommand that, long timeDeltaMs) {
    if (this == that) return true;
    if (that == null || getClass() != that.getClass()) return false;

    if (timeDeltaMs < Math.abs(m_systemTime - that.m_systemTime)) return false;
    if (timeDeltaMs < Math.abs(m_transmitterTime - that.m_transmitterTime)) return false;
    if (m_commandType != that.m_commandType) return false;
    // With a BG of 100 on this command, 99, 100 and 101 on the other command are accepted and any
    // other value is rejected.
    if (m_bg != null) {
      // nobody is perfect, we'll accept BG being in the range plus-minus 1 mg
      final Integer plus = m_bg + 1;
      final Integer minus = m_bg - 1;
      return m_bg.equals(that.m_bg)
          || plus.equals(that.m_bg)
          || that.m_bg.equals(plus)
          || minus.equals(that.m_bg)
          || that.m_bg.equals(minus);
    } else {
      return that.m_bg == null;
    }
  }

  /**
   * Only Calibrate commands hold a BG; for the other types the null Integer is unboxed and throws
   * NullPointerException.
   */
  public int getBg() {
    return m_bg;
  }

  public CommandType getCommandType() {
    return m_commandType;
  }

  public long getSystemTime() {
    return m_systemTime;
  }

  public long getTransmitterTime() {
    return m_transmitterTime;
  }

  @Override
  public int hashCode() {
    // Mixes the same four fields as equals, folding each long's high and low 32 bits together, so
    // equal commands always share a hash.
    int result = m_commandType.hashCode();
    result = 31 * result + (int) (m_systemTime ^ (m_systemTime >>> 32));
    result = 31 * result + (int) (m_transmitterTime ^ (m_transmitterTime >>> 32));
    result = 31 * result + (m_bg != null ? m_bg.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SimCommand{" +
        "m_commandType=" + m_commandType +
        ", m_systemTime=" + m_systemTime +
        ", m_transmitterTime=" + m_transmitterTime +
        ", m_bg=" + m_bg +
        '}';
  }
}
