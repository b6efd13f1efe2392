/*
 * Binder handed to clients of the test service; through it they install the dispatcher that the
 * socket server uses for each incoming request, replacing any earlier one.
 */
package com.fendaria.cgm.test;

import android.os.Binder;

import com.fendaria.cgm.test.api.TestDispatcher;

public final class TestServiceBinder extends Binder {

    final TestService service;

    public TestServiceBinder(TestService service) {
        this.service = service;
    }

    public void setTestDispatcher(TestDispatcher dispatcher) {
        service.m_dispatcher = dispatcher;
    }
}
