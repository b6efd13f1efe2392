/*
 * Server error codes, matched to the response Code by exact constant name, with UnknownException
 * as the fallback for anything else.
 */
package com.fendaria.cgm.bulkdata.webservice.exceptions;

public enum FendariaWebserviceExceptionType
{
  UnknownException,
  SessionIdNotFound,
  SessionNotValid,
  DuplicatePostSequence,
  IntegrityCheckFailed,
  AccountPasswordInvalid,
  SSO_AuthenticatePasswordInvalid,
  SSO_AuthenticateMaxAttemptsExceeed
}
