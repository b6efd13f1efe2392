/*
 * Empty checked throwable that extends Throwable directly and carries no fields.
 */
package com.fendaria.cgm.bulkdata.webservice.exceptions;

public class UnknownWSException extends Throwable
{
}
