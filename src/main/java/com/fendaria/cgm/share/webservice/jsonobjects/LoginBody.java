/*
 * Login request body: account name, password and an application identifier.
 */
package com.fendaria.cgm.share.webservice.jsonobjects;

import java.util.UUID;

public class LoginBody
{
    public String accountName;
    public String password;
    public UUID applicationId;
}
