/*
 * Request payload with a session id set at construction and a fixed stream type filter; neither
 * field has a getter.
 */
package com.fendaria.cgm.bulkdata.webservice.jsonobjects;

import java.util.UUID;

public class ReadLastDataPostBody
{
  private UUID   sessionId;
  private String streamTypeFilter = "Phone2";

  public ReadLastDataPostBody(UUID sessionId)
  {
    this.sessionId = sessionId;
  }
}
