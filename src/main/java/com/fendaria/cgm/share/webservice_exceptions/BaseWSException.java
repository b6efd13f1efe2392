/*
 * Root of the web-service error types below; extends Throwable, so catch (Exception) misses them.
 */
package com.fendaria.cgm.share.webservice_exceptions;

public class BaseWSException extends Throwable {}
