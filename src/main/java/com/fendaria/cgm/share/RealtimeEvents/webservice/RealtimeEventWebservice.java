/*
 * Declares the realtime-event operations a client can run: register a publisher device key, read
 * all events or only the latest one per event type, read the latest timestamp per type, and post a
 * batch of records with a timestamp. Every operation reports failure through the same three
 * exception types, for an unreachable server, an unavailable service or an unknown error.
 */
package com.fendaria.cgm.share.RealtimeEvents.webservice;

import com.fendaria.cgm.share.RealtimeEvents.objects.events.BaseEventRecord;
import com.fendaria.cgm.share.RealtimeEvents.objects.events.EventType;
import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;

import java.util.List;
import java.util.Map;

public interface RealtimeEventWebservice {
  
  void registerPublisherDeviceKey() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;
  
  Map<EventType, List<? extends BaseEventRecord>> readEvents() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

  Map<EventType, BaseEventRecord> readLastEvents(EventType... events) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

  Map<EventType, Long> readLastTimestamps(EventType... events) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;
  
  void postEvents(List<BaseEventRecord> newRecords, long timestamp) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;
}
