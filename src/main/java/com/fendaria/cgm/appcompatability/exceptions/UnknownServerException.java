/*
 * Checked failure thrown for server errors not given a more specific type.
 */
package com.fendaria.cgm.appcompatability.exceptions;

public final class UnknownServerException extends AppCompatabilityException {

}
