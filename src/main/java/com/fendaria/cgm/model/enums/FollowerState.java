/*
 * Follower lifecycle states, each tagged with a number equal to its declaration position, 0
 * through 12.
 */
package com.fendaria.cgm.model.enums;

public enum FollowerState
{
  Unknown(0),
  Created(1),
  InviteWaiting(2),
  InviteFailed(3),
  InviteRejected(4),
  InviteExpired(5),
  Active(6),
  PausedByPublisher(7),
  PausedBySubscriber(8),
  CanceledByPublisher(9),
  CanceledBySubscriber(10),
  CanceledByBoth(11),
  AbandonedBySubscriber(12);

  private int m_stateNumber;

  FollowerState(int stateNumber)
  {
    m_stateNumber = stateNumber;
  }

  /**
   * Linear scan for the matching number. Values outside 0 to 12 return null instead of throwing,
   * so callers must check the result.
   */
  public static FollowerState fromStateNumber(int stateNumber)
  {
    FollowerState[] states = FollowerState.values();
    for (FollowerState state : states)
    {
      if (state.getStateNumber() == stateNumber)
      {
        return state;
      }
    }
    return null;
  }

  private int getStateNumber()
  {
    return m_stateNumber;
  }
}
