/*
 * Records one user-entered event, with database column mappings: its type, subtype, event time and
 * integer value. The public constructor also takes a creation timestamp when it runs. After
 * construction only the event time can be changed, through setEventTime.
 */
package com.fendaria.cgm.model;

import com.fendaria.cgm.model.enums.UserEventSubType;
import com.fendaria.cgm.model.enums.UserEventType;
import com.fendaria.cgm.time.SystemTime;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class UserEvent
{
  @DatabasePrimaryKey @DatabaseColumn("record_id")
  private Integer m_recordID;

  @DatabaseColumn("event_type")
  private UserEventType m_eventType;

  @DatabaseColumn("event_sub_type")
  private UserEventSubType m_eventSubType;

  @DatabaseColumn("event_time")
  private SystemTime m_eventTime;

  @DatabaseColumn("event_value")
  private int m_eventValue;

  @DatabaseColumn("recorded_time_stamp")
  private SystemTime m_recordedTimeStamp;

  private UserEvent()
  {
  }

  public UserEvent(UserEventType eventType,
                   UserEventSubType eventSubType,
                   SystemTime eventTime,
                   int eventValue)
  {
    m_eventType = eventType;
    m_eventSubType = eventSubType;
    m_eventTime = eventTime;
    m_eventValue = eventValue;
    m_recordedTimeStamp = SystemTime.getCurrentSystemTime();
  }

  public UserEventSubType getEventSubType()
  {
    return m_eventSubType;
  }

  public SystemTime getEventTime()
  {
    return m_eventTime;
  }

  public UserEventType getEventType()
  {
    return m_eventType;
  }

  public int getEventValue()
  {
    return m_eventValue;
  }

  /**
   * Unboxes the Integer ID, so it throws NullPointerException while m_recordID is null, as it is
   * after the public constructor.
   */
  public int getRecordID()
  {
    return m_recordID;
  }

  public SystemTime getRecordedTimeStamp()
  {
    return m_recordedTimeStamp;
  }

  public void setEventTime(SystemTime value)
  {
    m_eventTime = value;
  }

  @Override
  public String toString()
  {
    // Builds a fresh pretty-printing Gson on each call and serializes every field to indented
    // JSON.
    Gson gson = new GsonBuilder().setPrettyPrinting().create();
    return gson.toJson(this);
  }
}
