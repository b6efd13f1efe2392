/*
 * Unchecked exception that the test socket server rethrows instead of turning it into a failure
 * response.
 */
package com.fendaria.cgm.test;

public final class TestException extends RuntimeException {
    public TestException(String message) {
        super(message);
    }
}
