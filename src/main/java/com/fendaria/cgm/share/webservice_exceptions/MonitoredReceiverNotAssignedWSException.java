/*
 * Marker subtype of BaseWSException; only its class distinguishes this failure case.
 */
package com.fendaria.cgm.share.webservice_exceptions;

public class MonitoredReceiverNotAssignedWSException extends BaseWSException {}
