/*
 * Screen and user-presence interactions: screen on, screen off and user present.
 */
package com.fendaria.cgm.model.enums;

public enum InteractionType
{
  ScreenOn,
  ScreenOff,
  UserPresent
}
