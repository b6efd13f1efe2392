/*
 * Mutable bean holding the simulated transmitter state returned for a connect: raw byte payloads,
 * a low-battery flag, session signature, system and transmitter times, queued command responses
 * and backfilled glucose records. Setters store arrays and the list by reference and getters hand
 * back the same objects, so a caller that edits a returned array or list changes this state.
 */
package com.fendaria.cgm.test.api;

import com.fendaria.cgm.test.api.model.database_records.GlucoseRecord;

import java.util.ArrayList;

/**
 * Simulated transmitter server state as response for transmitter connect.
 */
public class SimTxConnect {
  /**
   * Byte payloads are null until set; their content is opaque here and passed through unread.
   */
  private byte[] m_calBounds;
  private byte[] m_egv;
  private byte[] m_firmwareVersion;
  private boolean m_isTransmitterLowBattery;
  /**
   * Zero by default, like both times below, until the matching setter runs.
   */
  private long m_sessionSignature;
  private long m_systemTime;
  private long m_transmitterTime;
  private byte[] m_transmitterVersion;
  private byte[] m_transmitterVersionExtended;
  /**
   * Starts as an empty outer array rather than null, so callers can iterate command responses
   * without a null check unless a setter replaces it with null.
   */
  private byte[][] m_commandResponses = new byte[0][];
  /**
   * Null until setBackfilledRecords is called, unlike the command responses.
   */
  private ArrayList<GlucoseRecord> m_backfilledRecords;

  public ArrayList<GlucoseRecord> getBackfilledRecords() {
    return m_backfilledRecords;
  }

  public byte[] getCalBounds() {
    return m_calBounds;
  }

  public byte[][] getCommandResponses() {
    return m_commandResponses;
  }

  public byte[] getEgv() {
    return m_egv;
  }

  public byte[] getFirmwareVersion() {
    return m_firmwareVersion;
  }

  public long getSessionSignature() {
    return m_sessionSignature;
  }

  public long getSystemTime() {
    return m_systemTime;
  }

  public long getTransmitterTime() {
    return m_transmitterTime;
  }

  public byte[] getTransmitterVersion() {
    return m_transmitterVersion;
  }

  public byte[] getTransmitterVersionExtended() {
    return m_transmitterVersionExtended;
  }

  public boolean isTransmitterLowBattery() {
    return m_isTransmitterLowBattery;
  }

  public void setBackfilledRecords(ArrayList<GlucoseRecord> backfilledRecords) {
    m_backfilledRecords = backfilledRecords;
  }

  public void setCalBounds(byte[] calBounds) {
    m_calBounds = calBounds;
  }

  public void setCommandResponses(byte[][] commandResponses) {
    m_commandResponses = commandResponses;
  }

  public void setEgv(byte[] egv) {
    m_egv = egv;
  }

  public void setFirmwareVersion(byte[] firmwareVersion) {
    m_firmwareVersion = firmwareVersion;
  }

  public void setIsTransmitterLowBattery(boolean transmitterLowBattery) {
    m_isTransmitterLowBattery = transmitterLowBattery;
  }

  public void setSessionSignature(long sessionSignature) {
    m_sessionSignature = sessionSignature;
  }

  public void setSystemTime(long systemTime) {
    m_systemTime = systemTime;
  }

  public void setTransmitterTime(long transmitterTime) {
    m_transmitterTime = transmitterTime;
  }

  public void setTransmitterVersion(byte[] transmitterVersion) {
    m_transmitterVersion = transmitterVersion;
  }

  public void setTransmitterVersionExtended(byte[] transmitterVersionExtended) {
    m_transmitterVersionExtended = transmitterVersionExtended;
  }
}
