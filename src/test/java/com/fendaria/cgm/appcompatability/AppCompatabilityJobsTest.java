/*
 * Tests the compatibility checker taken from Web.components() against the shared local server,
 * which is reset before each test. Each test adds a rule keyed on AppVersion and runs
 * performAppCompatabilityServerIO with runtime info reporting version 1.0. It then reads the
 * validity and the message the checker keeps. The last test shows that a server set unavailable
 * and one that has stopped come out as different exceptions.
 */
package com.fendaria.cgm.appcompatability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fendaria.cgm.Web;
import com.fendaria.cgm.appcompatability.exceptions.ServerUnreachableException;
import com.fendaria.cgm.appcompatability.exceptions.ServiceUnavailableException;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.model.AppRuntimeInfo;
import com.fendaria.cgm.model.GetMessageResult;
import com.fendaria.cgm.model.ServerConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;

/** The app compatibility check through the checker that CgmApplication joined, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class AppCompatabilityJobsTest
{
    /**
     * The shared server outlives each test, so setUp resets it to drop rules left by earlier
     * tests.
     */
    private final LocalWebServer server = LocalWebServer.shared();
    private AppCompatabilityChecker checker;
    private AppRuntimeInfo info;

    @Before
    public void setUp()
    {
        server.reset();
        checker = Web.components().getAppCompatibilityService();
        // Version 1.0 matches the rules the tests add.
        info = new AppRuntimeInfo.Builder().build();
        info.setAppVersion("1.0");
    }

    @Test
    public void compatibilityIsCheckedAndItsMessageFetched() throws Throwable
    {
        // The rule pairs version 1.0 with a warning, an upgrade link, a help link, at most 3
        // displays and a display frequency of 86400.
        server.addAppCompatRule("AppVersion", "1.0", "ValidEnvironmentWarn", "A newer version is available.",
                "https://store.example/app", "https://help.example/app", 3, 86400);
        boolean[] finished = {false};

        // The flag is checked straight after the call, so the callback must have run by the time
        // performAppCompatabilityServerIO returns.
        checker.performAppCompatabilityServerIO(info, "en", () -> finished[0] = true);

        assertTrue(finished[0]);
        assertEquals("ValidEnvironmentWarn", checker.getValidity().getValidity());
        assertFalse(checker.isAppInvalid());
        GetMessageResult message = checker.getMessageResult();
        assertEquals("A newer version is available.", message.getMessage());
        assertEquals("https://store.example/app", message.getAppUpgradeURL());
        assertEquals("https://help.example/app", message.getMoreInfoURL());
        assertEquals(3, message.getMaxMessageDisplays());
        assertEquals(86400, message.getMessageDisplayFrequency());

        // Version 2.0 matches no rule and the result returns to ValidEnvironment; a null callback
        // is accepted.
        info.setAppVersion("2.0");
        checker.performAppCompatabilityServerIO(info, "en", null);
        assertEquals("ValidEnvironment", checker.getValidity().getValidity());
    }

    @Test
    public void anInvalidEnvironmentCountsUnlessTheCheckIsDisabled() throws Throwable
    {
        server.addAppCompatRule("AppVersion", "1.0", "InvalidUnsupportedEnvironment", "This version no longer works.",
                null, null, 1, 60);
        checker.performAppCompatabilityServerIO(info, "en", null);
        assertTrue(checker.isAppInvalid());
        assertEquals("InvalidUnsupportedEnvironment", checker.getValidity().getValidity());

        // Disabling the check makes getValidity report ValidEnvironment even though the last
        // server answer was invalid.
        checker.disableAppCompatibility();
        assertEquals("ValidEnvironment", checker.getValidity().getValidity());
    }

    @Test
    public void serverFailuresComeOutAsTheirOwnExceptions() throws Throwable
    {
        // setAvailable(false) leads to ServiceUnavailableException; a server started and then
        // stopped leaves its URL with nothing listening, which leads to
        // ServerUnreachableException.
        server.setAvailable(false);
        assertThrows(ServiceUnavailableException.class, () -> checker.performAppCompatabilityServerIO(info, "en", null));

        LocalWebServer gone = LocalWebServer.start("x", "y");
        gone.stop();
        // A separate checker is needed because the joined one points at the shared server.
        AppCompatabilityChecker unreachable = new AppCompatabilityChecker(new ServerConfiguration(
                new URL(gone.appCompatUrl()), LocalWebServer.SHARE_APPLICATION_ID));
        assertThrows(ServerUnreachableException.class, () -> unreachable.performAppCompatabilityServerIO(info, "en", null));
    }
}
