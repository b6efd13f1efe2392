/*
 * Declares an empty, final class with no constants or other members.
 */
package com.fendaria.cgm.appcompatability.webservice.support;

public final class ServiceConstants {
}
