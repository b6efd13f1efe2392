/*
 * Robolectric tests that drive the app's start path from the launcher against the shared
 * LocalWebServer. They cover component wiring and the secure window, the compatibility notice, the
 * opt-in, intro tour, login and setup wizard, and a set-up user going straight to the trend
 * screen. Each test resets the server first and then launches through AppHost. asksFor checks
 * which activity the app asks for next, and next also starts that screen when the test goes on to
 * use it. Settings are seeded and checked through the AppSettings that keyValues reaches via the
 * ActivitiesConnections instance.
 */
package com.fendaria.cgm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fendaria.cgm.ShutdownReceiver;
import com.fendaria.cgm.UpdateReceiver;
import com.fendaria.cgm.activities.wear.DataService;
import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.component_provider.CgmService;
import com.fendaria.cgm.component_provider.HeartbeatAlarmReceiver;
import com.fendaria.cgm.host.AppHost;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.tx.mediator.BleCommunicationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The jobs of the app's start, run from the launcher against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class StartJobsTest {
    private final Application m_app = RuntimeEnvironment.getApplication();
    /**
     * JUnit 4 makes a new test instance for each test method, so each test drives its own host.
     */
    private final AppHost m_host = new AppHost();

    @Before
    public void freshServer() {
        // Runs before every test so each one begins from the server's reset state rather than
        // whatever an earlier test set on the shared instance, such as availability or a compat
        // rule.
        LocalWebServer.shared().reset();
    }

    private static AppSettings keyValues() {
        // Fetched anew on each call through the connections instance; the tests both seed values
        // before a launch and read back what the screens stored.
        return ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues();
    }

    /** The app asks for the expected screen next (its own area starts and tests it). */
    private Intent asksFor(Class<? extends Activity> expected) {
        // Waits up to the given limit for the next intent the app fires. A null result fails with
        // the expected screen's name, and the check compares full class names, not simple names.
        Intent intent = m_host.awaitIntent(20000);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Activity next(Class<? extends Activity> expected) {
        // Checks the requested screen and then starts it, returning the live activity so the test
        // can tap its views.
        return m_host.start(asksFor(expected));
    }

    private String dialogText() {
        // Waits until AppHost reports a dialog, then reads the message from the dialog's
        // dex_dialog_text view.
        m_host.runUntil(() -> AppHost.dialog() != null, 20000);
        return ((TextView) AppHost.dialog().findViewById(R.id.dex_dialog_text)).getText().toString();
    }

    @Test
    public void appStartsWithEveryComponent() throws Exception {
        ActivitiesConnections acts = ActivitiesConnections.instance();
        // Each of the four components must already be wired once the app has started, before any
        // screen is launched.
        assertNotNull(acts.getShareComponent());
        assertNotNull(acts.getBulkDataService());
        assertNotNull(acts.getAppCompatabilityService());
        assertNotNull(acts.getCgmPresentationExtension());

        List<String> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so the loop drains every service
        // started so far and stops at null.
        for (Intent i; (i = shadowOf(m_app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        // contains is used because other services may start too and their order isn't fixed; the
        // message prints the whole list on failure.
        assertTrue(started.toString(), started.contains(DataService.class.getName()));
        assertTrue(started.toString(), started.contains(CgmService.class.getName()));

        PackageManager pm = m_app.getPackageManager();
        // getServiceInfo throws NameNotFoundException when the component isn't declared, so the
        // call alone is the check; that is why the test declares throws Exception.
        pm.getServiceInfo(new ComponentName(m_app, BleCommunicationService.class), 0);
        for (Class<?> receiver : new Class<?>[] {HeartbeatAlarmReceiver.class, ShutdownReceiver.class, UpdateReceiver.class}) {
            pm.getReceiverInfo(new ComponentName(m_app, receiver), 0);
        }

        Activity launcher = m_host.launch();
        assertTrue(launcher instanceof AppCompatabilityActivity);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; the launcher
        // must set it.
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void aFirstStartWithTheServerDownKeepsTheLauncherUp() {
        // The server is made unavailable before launch, so the launcher's first check can't
        // complete.
        LocalWebServer.shared().setAvailable(false);
        Activity launcher = m_host.launch();

        // Within the wait no next screen is requested, and the launcher stays open rather than
        // finishing.
        assertNull(m_host.awaitIntent(3000));
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void firstRunGoesThroughCheckOptInIntroAndLoginToTheWizard() {
        m_host.launch();
        OptInActivity optIn = (OptInActivity) next(OptInActivity.class);

        // Consent is tapped before the box is ticked, and no screen may start within 500.
        optIn.findViewById(R.id.btn_consent).performClick();
        assertNull("consent without the box ticked", m_host.awaitIntent(500));
        optIn.findViewById(R.id.checkbox_agree).performClick();
        optIn.findViewById(R.id.btn_consent).performClick();
        // The opt-in must be stored before the intro screen is asked for.
        assertTrue(keyValues().hasUserOptedIn());
        IntroActivity intro = (IntroActivity) next(IntroActivity.class);

        View login = intro.findViewById(R.id.tour_login);
        // The login view only becomes visible once the splash has given way to the tour, so the
        // test waits on it.
        assertTrue("splash ends on the tour", m_host.runUntil(login::isShown, 20000));
        // A right-to-left move from x 400 to x 50, 350 pixels, which must bring the tour's second
        // page into view.
        swipe(intro, 400, 50);
        assertTrue("swiped to page 2", m_host.runUntil(() -> intro.findViewById(R.id.tour_text_2).isShown(), 20000));
        login.performClick();
        LoginActivity loginScreen = (LoginActivity) next(LoginActivity.class);

        logIn(loginScreen, LocalWebServer.DEFAULT_ACCOUNT, LocalWebServer.DEFAULT_PASSWORD);
        // A correct login leads to the setup wizard and stores the account name in the settings.
        asksFor(InitialSetupWizardActivity.class);
        assertEquals(LocalWebServer.DEFAULT_ACCOUNT, keyValues().getUsername());
    }

    private void swipe(Activity activity, float fromX, float toX) {
        // ACTION_DOWN at time 0 and ACTION_UP at time 100, both at y 300, give a horizontal move
        // of fromX minus toX pixels. For the call above that is 400 − 50 = 350.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    private void logIn(LoginActivity screen, String username, String password) {
        ((EditText) screen.findViewById(R.id.login_username_field)).setText(username);
        ((EditText) screen.findViewById(R.id.login_password_field)).setText(password);
        // actualPositive is the login screen's submit button; the fields must be filled before it
        // is tapped.
        screen.findViewById(R.id.actualPositive).performClick();
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnEmptyField() {
        // The login screen is started directly, not through the launcher, so no opt-in or compat
        // step comes first.
        LoginActivity screen = (LoginActivity) m_host.start(new Intent(m_app, LoginActivity.class));

        // Prefixing "Wrong" gives a password that differs from the default, and the
        // incorrect-password message is expected.
        logIn(screen, LocalWebServer.DEFAULT_ACCOUNT, "Wrong" + LocalWebServer.DEFAULT_PASSWORD);
        assertEquals(m_app.getString(R.string.dex_login_screen_error_incorrect_password), dialogText());
        AppHost.dialog().dismiss();
        m_host.runUntil(() -> false, 500); // a tap within 250 ms of the last one is ignored

        // A blank username brings the blank-username message. Afterwards no screen starts and the
        // share component reports no signed-in user.
        logIn(screen, "", LocalWebServer.DEFAULT_PASSWORD);
        assertEquals(m_app.getString(R.string.dex_login_screen_error_blank_username), dialogText());
        assertNull(m_host.awaitIntent(500));
        assertFalse(ActivitiesConnections.instance().getShareComponent().isUserLoggedIn());
    }

    @Test
    public void aSetUpUserLandsOnTheTrendScreen() throws Throwable {
        // The user is signed in and both flags are set before launch, so the launcher skips the
        // opt-in and the wizard.
        ActivitiesConnections.instance().getShareComponent()
                .login(LocalWebServer.DEFAULT_ACCOUNT, LocalWebServer.DEFAULT_PASSWORD);
        keyValues().setUserOptedIn(true);
        keyValues().setCompletedInitialSetupWizard(true);

        m_host.launch();
        asksFor(TrendActivity.class);
    }

    private String shownText(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Returns null unless the view exists and is shown, so runUntil can wait for a message to
        // appear.
        return view != null && view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void anUnsupportedDeviceGetsTheBlockingNoticeWithoutContinue() {
        // A rule matched on this device's Build.MODEL with the blocking kind; the message given
        // here must appear on the screen.
        LocalWebServer.shared().addAppCompatRule("DeviceModel", Build.MODEL, "INVALIDUNSUPPORTEDENVIRONMENT",
                "Not for this phone", null, null, 3, 60);
        Activity screen = m_host.launch();

        assertTrue(m_host.runUntil(() -> shownText(screen, R.id.compat_text_message) != null, 20000));
        assertEquals("Not for this phone", shownText(screen, R.id.compat_text_message));
        assertEquals(m_app.getString(R.string.app_compatibility_text_1), shownText(screen, R.id.compat_text_heading));
        // The blocking notice hides continueToApp, and no next screen is requested.
        assertFalse(screen.findViewById(R.id.continueToApp).isShown());
        assertNull(m_host.awaitIntent(500));
    }

    @Test
    public void aWarningWithAnUpgradeOffersItAndContinueGoesOn() {
        // The rule's last argument, 60, is the frequency read back below. This rule carries an
        // upgrade URL, and the argument after it is null.
        LocalWebServer.shared().addAppCompatRule("DeviceModel", Build.MODEL, "VALIDENVIRONMENTWARN",
                "Please update", "http://127.0.0.1/upgrade", null, 3, 60);
        Activity screen = m_host.launch();

        assertTrue(m_host.runUntil(() -> shownText(screen, R.id.compat_text_message) != null, 20000));
        assertEquals(m_app.getString(R.string.app_compatibility_text_3), shownText(screen, R.id.compat_text_heading));
        // With this rule, the upgrade button shows and the more-info button does not.
        assertTrue(screen.findViewById(R.id.appUpgradeButton).isShown());
        assertFalse(screen.findViewById(R.id.moreInfoButton).isShown());
        // Continue leads on to the opt-in screen.
        screen.findViewById(R.id.continueToApp).performClick();
        next(OptInActivity.class);
        // The server's frequency is in seconds: the notice is due again a minute on.
        assertEquals(60, keyValues().getAppCompatabilityFrequency());
        // dueIn is the stored next time minus now. A next time stored at now + 60 gives 60 at once
        // and 59 a second later; it must lie in (0, 60].
        long dueIn = keyValues().getNextAppCompatabilityFrequency() - TimeBase.currentTimeSeconds();
        assertTrue("notice due again in " + dueIn + " s", dueIn > 0 && dueIn <= 60);
    }

    /** When the supported languages can't be read, the check still goes on to the next screen. */
    @Test
    public void aFailedLanguagesReadStillGoesOn() {
        // Points the country URL at a path the server doesn't serve, so the languages read fails.
        keyValues().setCountryUrl(LocalWebServer.shared().baseUrl() + "/nowhere");
        m_host.launch();

        next(OptInActivity.class);
        // The failed read leaves no culture codes stored, yet the opt-in is still reached.
        assertNull("no languages were read", keyValues().getValidCultureCodes());
    }

    @Test
    public void localValidationCatchesBadInputBeforeTheServer() {
        // Static checks with no activity. A blank password gives the blank-password message;
        // "short" and "has space1" give the nonexistent-username message; "someone1" with "pw"
        // passes with null.
        assertEquals(Integer.valueOf(R.string.dex_login_screen_error_blank_password),
                LoginActivity.performLocalValidation("someone1", ""));
        assertEquals(Integer.valueOf(R.string.dex_login_screen_error_nonexistent_username),
                LoginActivity.performLocalValidation("short", "pw"));
        assertEquals(Integer.valueOf(R.string.dex_login_screen_error_nonexistent_username),
                LoginActivity.performLocalValidation("has space1", "pw"));
        assertNull(LoginActivity.performLocalValidation("someone1", "pw"));
    }
}
