/*
 * Pairs a request type with a string payload, empty when omitted, and stamps each instance with a
 * sequence number.
 */
package com.fendaria.cgm.test.api;

public class TestRequest {

  private static long s_sequenceNumber = 0;
  private long sequenceNumber = getNextSequenceNumber();

  private TestRequestType request;
  private String payload;

  public TestRequest(TestRequestType request) {
    this(request, "");
  }

  public TestRequest(TestRequestType request, String payload) {
    this.request = request;
    this.payload = payload;
  }

  /**
   * Synchronized so concurrently created requests get distinct numbers; the first is 1.
   */
  private static synchronized long getNextSequenceNumber() {
    return ++s_sequenceNumber;
  }

  public String getPayload() {
    return payload;
  }

  public TestRequestType getRequest() {
    return request;
  }

  public long getSequenceNumber() {
    return sequenceNumber;
  }
}
