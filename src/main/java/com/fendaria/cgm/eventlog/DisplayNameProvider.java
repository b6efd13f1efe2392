/*
 * Supplies the name a logger shows for the object that implements it.
 */
package com.fendaria.cgm.eventlog;

public interface DisplayNameProvider
{
  String getDisplayNameForLogger();
}
