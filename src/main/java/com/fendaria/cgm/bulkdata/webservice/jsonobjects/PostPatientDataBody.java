/*
 * Request payload pairing a session id with one DataPost to send.
 */
package com.fendaria.cgm.bulkdata.webservice.jsonobjects;

import com.fendaria.cgm.bulkdata.data_post_objects.containers.DataPost;

import java.util.UUID;

public class PostPatientDataBody
{
  public UUID     sessionId;
  public DataPost post;
}
