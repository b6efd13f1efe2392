package com.fendaria.cgm.test.api;

import com.fendaria.cgm.model.GsonFactory;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The reply to one test request, sent back as one line of JSON.
 */
public class TestResponse {

  private boolean success;
  private String message;
  private String stackTrace;
  private String payload;

  /**
   * A reply telling that the request was carried out; a result, when there is one, goes in the
   * payload as JSON.
   */
  public static TestResponse success(Object result) {
    TestResponse response = new TestResponse();
    response.success = true;
    if (result != null) {
      // The payload is the result's JSON text, so in the reply it is a string holding JSON,
      // encoded a second time.
      response.payload = GsonFactory.get().toJson(result);
    }
    return response;
  }

  /**
   * A reply telling that the request could not be carried out, with the cause's stack trace.
   */
  public static TestResponse failure(String message, Throwable cause) {
    TestResponse response = new TestResponse();
    response.success = false;
    response.message = message;
    // Without a cause the reply carries only the message and no stack trace.
    if (cause != null) {
      StringWriter trace = new StringWriter();
      cause.printStackTrace(new PrintWriter(trace));
      response.stackTrace = trace.toString();
    }
    return response;
  }
}
