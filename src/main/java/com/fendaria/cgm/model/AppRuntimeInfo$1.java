/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fendaria.cgm.model;

class AppRuntimeInfo$1 {
  }
