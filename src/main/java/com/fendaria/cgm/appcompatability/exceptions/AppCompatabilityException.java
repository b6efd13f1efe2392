/*
 * Root of the app compatability exception types; extending Throwable makes them checked.
 */
package com.fendaria.cgm.appcompatability.exceptions;

public class AppCompatabilityException extends Throwable {
    
}
