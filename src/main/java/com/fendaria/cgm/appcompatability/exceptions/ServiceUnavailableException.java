/*
 * Checked failure thrown when a non-JSON error response carries HTTP 503.
 */
package com.fendaria.cgm.appcompatability.exceptions;

public final class ServiceUnavailableException extends AppCompatabilityException {

}
