package com.fendaria.cgm.test.api.model.enums;

public enum TestCommandState {

  /**
   * The command is pending and has not been sent to the transmitter.
   */
  Pending,

  /**
   * The command has been canceled by the user.
   */
  CanceledByUser,

  /**
   * The command has been sent to the transmitter.
   */
  SentToTransmitter,

  /**
   * The command has been pruned due to too many BGs.
   */
  PrunedDueToTooManyBgs,
}
