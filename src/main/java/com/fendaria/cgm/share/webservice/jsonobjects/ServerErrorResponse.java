/*
 * Error reply fields: type name, code, sub-code and message text.
 */
package com.fendaria.cgm.share.webservice.jsonobjects;

public class ServerErrorResponse
{
    public String TypeName;
    public String Code;
    public String SubCode;
    public String Message;
}
