/*
 * Maps numeric algorithm state codes to constants in both directions. getValue gives the code, and
 * valueOf(int) looks the code up in a map filled once when the enum class initializes. Codes run
 * from 0 to 19 and from 128 to 143, with nothing in between. isStopped picks out a fixed set of
 * eight states.
 */
package com.fendaria.cgm.model.enums;

import java.util.HashMap;

public enum AlgorithmState
{
  None(0),
  SessionStopped(1),
  SensorWarmup(2),
  NotUsed(3),
  FirstOfTwoBGsNeeded(4),
  SecondOfTwoBGsNeeded(5),
  InCalibration(6),
  CalibrationRequest(7),
  CalibrationError1(8),
  CalibrationError0(9),
  CalibrationLinearityFitFailure(10),
  SensorFailedDueToCountsAberration(11),
  SensorFailedDueToResidualAberration(12),
  OutOfCalDueToOutlier(13),
  OutlierCalibrationRequest(14),
  SessionExpired(15),
  SessionFailedDueToUnrecoverableError(16),
  SessionFailedDueToTransmitterError(17),
  TemporarySensorFailure(18),
  Reserved1(19),
  CalState_Start(128),
  CalState_StartUp(129),
  CalState_FirstOfTwoCalibrationsNeeded(130),
  Unused_CalState_HighWedgeDisplayWithFirstBG(131),
  Unused_CalState_LowWedgeDisplayWithFirstBG(132),
  CalState_SecondOfTwoCalibrationsNeeded(133),
  CalState_InCalTransmitter(134),
  CalState_InCalDisplay(135),
  CalState_HighWedgeTransmitter(136),
  CalState_LowWedgeTransmitter(137),
  CalState_LinearityFitTransmitter(138),
  CalState_OutOfCalDueToOutlierTransmitter(139),
  CalState_HighWedgeDisplay(140),
  CalState_LowWedgeDisplay(141),
  CalState_LinearityFitDisplay(142),
  CalState_SessionNotInProgress(143);

  /**
   * Index from code to constant, filled in the static block. That block runs after all constants
   * exist, so values() is complete.
   */
  private static final HashMap<Integer, AlgorithmState> m_map = new HashMap<>();

  static
  {
    AlgorithmState[] values = AlgorithmState.values();
    for (AlgorithmState value : values)
    {
      m_map.put(value.getValue(), value);
    }
  }

  private final int m_value;

  AlgorithmState(int value)
  {
    m_value = value;
  }

  /**
   * Eight states count as stopped, including Reserved1 and CalState_SessionNotInProgress. A null
   * argument matches none of them and returns false.
   */
  public static boolean isStopped(AlgorithmState algorithmState)
  {
    boolean isStopped = (algorithmState == AlgorithmState.SessionStopped ||
                         algorithmState == AlgorithmState.SensorFailedDueToCountsAberration ||
                         algorithmState == AlgorithmState.SensorFailedDueToResidualAberration ||
                         algorithmState == AlgorithmState.SessionExpired ||
                         algorithmState == AlgorithmState.SessionFailedDueToUnrecoverableError ||
                         algorithmState == AlgorithmState.SessionFailedDueToTransmitterError ||
                         algorithmState == AlgorithmState.Reserved1 ||
                         algorithmState == AlgorithmState.CalState_SessionNotInProgress);
    return isStopped;
  }

  /**
   * Overloads Enum.valueOf(String) with a lookup by code. For example, 7 gives CalibrationRequest,
   * while a gap value such as 20 or 127 throws IllegalArgumentException.
   */
  public static AlgorithmState valueOf(int value)
  {
    AlgorithmState result = m_map.get(value);
    if (result == null)
    {
      throw new IllegalArgumentException("Unknown AlgorithmState value: " + value);
    }
    return result;
  }

  public final int getValue()
  {
    return m_value;
  }
}
