/*
 * Empty subtype; a catch on BaseWSException also catches this one.
 */
package com.fendaria.cgm.share.webservice_exceptions;

public class MonitoringSessionAlreadyActiveWSException extends BaseWSException {}
