package com.fendaria.cgm.test.api;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The reply to one test request, sent back as one line of JSON.
 */
public class TestResponse {

  private boolean success;
  private String message;
  private String stackTrace;

  /**
   * A reply telling that the request could not be carried out, with the cause's stack trace.
   */
  public static TestResponse failure(String message, Throwable cause) {
    TestResponse response = new TestResponse();
    response.success = false;
    response.message = message;
    if (cause != null) {
      StringWriter trace = new StringWriter();
      cause.printStackTrace(new PrintWriter(trace));
      response.stackTrace = trace.toString();
    }
    return response;
  }
}
