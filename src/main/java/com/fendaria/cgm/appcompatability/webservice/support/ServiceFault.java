package com.fendaria.cgm.appcompatability.webservice.support;

/**
 * Schema for exception returned from web service.
 */
public class ServiceFault {
    /**
     * Exception category code.
     */
    public String Code;

    /**
     * Specific exception sub-category code.
     */
    public String SubCode;

    /**
     * Exception type name.
     */
    public String TypeName;

    /**
     * Error Message returned
     */
    public String Message;
}
