/*
 * Four bond states: unknown, none, bonding in progress and bonded.
 */
package com.fendaria.cgm.model.enums;

public enum BondState
{
  Unknown,
  BondNone,
  Bonding,
  Bonded
}
