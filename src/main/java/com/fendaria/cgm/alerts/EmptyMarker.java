/*
 * A final class with no fields, no methods and only the implicit default constructor.
 */
package com.fendaria.cgm.alerts;

public final class EmptyMarker {
}
