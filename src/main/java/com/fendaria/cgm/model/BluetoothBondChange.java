/*
 * Holds, in final fields, one Bluetooth bond state change with the device address and name. The
 * Gson SerializedName annotations set its JSON keys to state, address and name.
 */
package com.fendaria.cgm.model;

import com.fendaria.cgm.model.enums.BondState;
import com.google.gson.annotations.SerializedName;

public class BluetoothBondChange {

  @SerializedName("state")
  private final BondState m_state;

  @SerializedName("address")
  private final String m_deviceAddress;

  @SerializedName("name")
  private final String m_deviceName;

  public BluetoothBondChange(BondState state, String deviceAddress, String deviceName) {
    m_state = state;
    m_deviceAddress = deviceAddress;
    m_deviceName = deviceName;
  }

  /**
   * Prints the address and name inside single quotes.
   */
  @Override
  public String toString() {
    return "{"
        + "state="
        + m_state
        + ", deviceAddress='"
        + m_deviceAddress
        + '\''
        + ", deviceName='"
        + m_deviceName
        + '\''
        + '}';
  }
}
