/*
 * Error payload parsed from HTTP error bodies; FendariaWebserviceException reads only Code and
 * Message.
 */
package com.fendaria.cgm.bulkdata.webservice.jsonobjects;

public class ServerErrorResponse
{
  public String Code;
  public String Message;
  public String SubCode;
  public String TypeName;
}
