/*
 * Names a number picker by index and the value to choose as a string; both are kept exactly as
 * passed and returned unchanged.
 */
package com.fendaria.cgm.test.api;

public class SelectNumberPickerValuePayload {
  private int m_numberPickerIndex;
  private String m_valueToSelect;

  public SelectNumberPickerValuePayload(int numberPickerIndex, String valueToSelect) {
    m_numberPickerIndex = numberPickerIndex;
    m_valueToSelect = valueToSelect;
  }

  public int getNumberPickerIndex() {
    return m_numberPickerIndex;
  }

  public String getValueToSelect() {
    return m_valueToSelect;
  }
}
