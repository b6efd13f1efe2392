/*
 * Static helpers for Robolectric tests: one fetches the app's component container, and two poll a
 * condition until it holds or a deadline passes, failing the test on timeout.
 */
package com.fendaria.cgm;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fendaria.cgm.component_provider.ComponentContainer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helper: the components as CgmApplication joined them, and waiting for their threads. */
public final class Web
{
    private Web() {}

    public static ComponentContainer components()
    {
        // The cast throws ClassCastException under a test whose application class is not a
        // CgmApplication.
        return ((CgmApplication) RuntimeEnvironment.getApplication()).m_components;
    }

    public static void await(BooleanSupplier done) throws InterruptedException
    {
        // Checks every 50 ms for up to 20 seconds and never runs the main looper, so work posted
        // to the main thread does not run while it waits.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean())
        {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(50);
        }
    }

    /** Waits for the app's threads, running what they post to the main looper meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Runs the tasks app threads have posted to the main looper on each pass, so
            // conditions that depend on them can come true.
            shadowOf(Looper.getMainLooper()).idle();
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                // The method declares no checked exception, so an interrupt fails the test as an
                // AssertionError.
                throw new AssertionError(e);
            }
        }
    }
}
