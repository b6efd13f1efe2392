/*
 * Holds the old and new passwords with a session id.
 */
package com.fendaria.cgm.share.webservice.jsonobjects;

import java.util.UUID;

public class ChangePasswordBody
{
    public String oldPassword;
    public String newPassword;
    public UUID sessionId;
}
