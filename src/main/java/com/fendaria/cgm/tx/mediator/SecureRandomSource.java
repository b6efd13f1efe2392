package com.fendaria.cgm.tx.mediator;

import java.security.SecureRandom;

/**
 * SecureRandomSource provides access to the SecureRandom class,
 * which generates cryptographically strong random values.
 */
public class SecureRandomSource {

    private final SecureRandom m_random = new SecureRandom();

    public void nextBytes(byte[] bytes) {
        m_random.nextBytes(bytes);
    }

    SecureRandomSource() {
    }
}
