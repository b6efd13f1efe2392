package com.fendaria.cgm;

import static org.junit.Assert.fail;

import com.fendaria.cgm.component_provider.ComponentContainer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helper: the components as CgmApplication joined them, and waiting for their threads. */
public final class Web
{
    private Web() {}

    public static ComponentContainer components()
    {
        return ((CgmApplication) RuntimeEnvironment.getApplication()).m_components;
    }

    public static void await(BooleanSupplier done) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean())
        {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(50);
        }
    }
}
