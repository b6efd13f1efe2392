/*
 * Login request payload with account name, password and application id as public fields.
 */
package com.fendaria.cgm.bulkdata.webservice.jsonobjects;

import java.util.UUID;

public class LoginBody
{
  public String accountName;
  public String password;
  public UUID applicationId;
}
