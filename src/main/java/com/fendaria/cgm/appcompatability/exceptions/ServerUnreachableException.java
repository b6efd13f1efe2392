/*
 * Checked failure thrown when the server can't be reached or communications are off.
 */
package com.fendaria.cgm.appcompatability.exceptions;

public final class ServerUnreachableException extends AppCompatabilityException {

}
