/*
 * Runs the settings, alert settings and help screens of the started app, then checks their effect
 * on the user data store, notifications, toasts and the intents they start. Screens are either
 * built directly with Robolectric or started through AppHost, which runs a captured intent as a
 * screen and polls conditions with runUntil. paired() brings up a transmitter and waits for its
 * reading and details, and tearDown closes the peer it creates. Tests that need culture codes
 * launch the app and follow its start first. Network and server outages are set on the shadow
 * connectivity manager and on the local web server.
 */
package com.fendaria.cgm.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fendaria.cgm.activities.alertsettings.AlertsActivity;
import com.fendaria.cgm.activities.alertsettings.UserLowAlertSettingsActivity;
import com.fendaria.cgm.activities.support.SupportBaseActivity;
import com.fendaria.cgm.activities.support.TechnicalSupportActivity;
import com.fendaria.cgm.egv.TransmitterIdentifier;
import com.fendaria.cgm.host.AppHost;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.host.TransmitterPeer;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.presentation.settings.AlertSettingsWrapper;
import com.fendaria.cgm.time.TimeBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Settings, alert settings and help screens, run in the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class SettingsScreensJobsTest {
    /**
     * The app Robolectric created for this test, built from the HostCgmApplication named in the
     * config.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single host per test instance, so open, runUntil and awaitIntent all act on the same
     * started screens.
     */
    final AppHost host = new AppHost();
    /**
     * Only paired() sets this; it stays null in tests that never pair, and tearDown checks for
     * that.
     */
    TransmitterPeer peer;

    @Before
    public void freshServer() {
        LocalWebServer.shared().reset();
    }

    @After
    public void tearDown() {
        if (peer != null) peer.close();
        TimeBase.reset();
    }

    /**
     * Returns the app's user data store as ActivitiesConnections hands it out at the time of the
     * call.
     */
    private static UserDataStore store() {
        return ActivitiesConnections.instance().getCgmPresentationExtension();
    }

    /** Taps the row and starts the screen it asks for. */
    Activity open(Activity from, int row) {
        // The tap must start a screen; host.start then runs the captured intent, so the returned
        // activity is the screen the row asked for.
        from.findViewById(row).performClick();
        return host.start(shadowOf(from).getNextStartedActivity());
    }

    /** Paired with a transmitter whose sensor session began 3 h ago; its reading of 120 taken. */
    void paired() {
        // A fixed clock, so the session start below and the reading's time agree.
        TimeBase.setFixedTimeSeconds(1_700_000_000L);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        peer = new TransmitterPeer("4AB123", "00:11:22:33:44:55", 120);
        // Sets the session start three hours before now, so the reading counts as in session.
        peer.sessionStart = peer.now() - 3 * 3600;
        store().setTransmitterId(new TransmitterIdentifier("4AB123"));
        // Gives the app up to 40 s of host time to start waiting before the peer advertises;
        // runUntil returns false on timeout, which fails the assert.
        assertTrue(host.runUntil(peer::isAwaited, 40000));
        peer.advertise();
        // Both the reading of 120 and the transmitter details must arrive, because the transmitter
        // info test reads the version from those details.
        assertTrue(host.runUntil(() -> store().getCurrentCgmStateInformation().getEgv() == 120
                && store().getTransmitterInfo().isDetailsAvailable(), 40000));
    }

    /** Graph height 400 chosen on its screen is kept in the key values. */
    @Test
    public void graphHeightSaved() {
        Activity screen = Robolectric.buildActivity(SettingsGraphHeightActivity.class).setup().get();
        // Each tap writes the key values at once, with no save step, and switching back to 300
        // shows that the value follows the latest tap.
        screen.findViewById(R.id.settings_graph_height_400_mgdl).performClick();
        assertEquals(400, store().getKeyValues().getGraphHeight());
        screen.findViewById(R.id.settings_graph_height_300_mgdl).performClick();
        assertEquals(300, store().getKeyValues().getGraphHeight());
    }

    /** The low alert switched off on its screen reaches the alert settings; reset turns it and the persistent notification back on. */
    @Test
    public void lowAlertChangedAndReset() {
        // Default settings start with the low alert on.
        assertTrue(store().getAlertSettings().getUserLow().isEnabled());
        Activity screen = Robolectric.buildActivity(UserLowAlertSettingsActivity.class).setup().get();
        screen.findViewById(R.id.user_low_alert_switch).performClick();
        assertFalse(store().getAlertSettings().getUserLow().isEnabled());
        // Turns the persistent notification off through the key values, so the reset has a second
        // setting to restore, checked at the end.
        store().getKeyValues().setPersistentNotification(false);

        AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class).setup().get();
        alerts.findViewById(R.id.reset_alert_settings).performClick();
        // Reset asks first, and only the confirm dialog's positive button applies it.
        ShadowDialog.getLatestDialog().findViewById(R.id.actualPositive).performClick();
        assertTrue(store().getAlertSettings().getUserLow().isEnabled());
        // The whole low alert must equal the default, not just its enabled flag.
        assertTrue(AlertSettingsWrapper.getDefaultAlertSettings().getUserLow()
                .equals(store().getAlertSettings().getUserLow()));
        assertTrue(store().getKeyValues().getPersistentNotification());
    }

    /** With a reading in session, the persistent notification goes when switched off and comes back when on. */
    @Test
    public void persistentNotificationOffAndOn() {
        paired();
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Starts the alerts screen through the host, then its persistent notifications row opens
        // the switch screen.
        Activity screen = open(host.start(new Intent(app, AlertsActivity.class)), R.id.settings_persistent_notifications);
        screen.findViewById(R.id.persistent_notifications_switch).performClick();
        assertFalse(store().getKeyValues().getPersistentNotification());
        // Id 100 is the notification id checked for the persistent notification here and in
        // TrendScreenJobsTest; switching off removes it.
        assertNull(shadowOf(nm).getNotification(100));
        screen.findViewById(R.id.persistent_notifications_switch).performClick();
        assertTrue(store().getKeyValues().getPersistentNotification());
        assertNotNull(shadowOf(nm).getNotification(100));
    }

    /** From Settings: the paired transmitter's details and the device's sensor and software rows. */
    @Test
    public void transmitterAndDeviceInfoShown() {
        paired();
        Activity settings = host.start(new Intent(app, SettingsActivity.class));
        // visibleTexts collects the texts shown on the transmitter screen, and both the ID and the
        // version read from the store must be among them.
        List<String> tx = AppHost.visibleTexts(open(settings, R.id.settings_transmitter));
        assertTrue(tx.contains("4AB123"));
        assertTrue(tx.contains(store().getTransmitterInfo().getTransmitterVersion()));
        // Once the details have arrived, the triple-dash string appears nowhere on that screen.
        assertFalse(tx.contains(app.getString(R.string.dex_common_triple_dashes)));
        List<String> device = AppHost.visibleTexts(open(settings, R.id.settings_device_info));
        assertFalse(device.contains(app.getString(R.string.help_menu_text_31)));
        assertTrue(device.contains(app.getString(R.string.help_menu_text_32)));
        assertTrue(device.contains(MMOLUtil.getSWNumber()));
    }

    /** With the health app installed, its screen from Settings is off until permitted, then on. */
    @Test
    public void healthAppConnectedAndPermitted() {
        PackageInfo platform = new PackageInfo();
        platform.packageName = "com.sec.android.app.shealth";
        // Installing a package under the health app's name lets the health screen find it.
        shadowOf(app.getPackageManager()).installPackage(platform);
        Activity settings = host.start(new Intent(app, SettingsActivity.class));
        Activity health = open(settings, R.id.settings_health);
        TextView state = health.findViewById(R.id.shealthState);
        // Polls up to 5 s for the off text instead of reading the state at once.
        assertTrue(host.runUntil(() -> app.getString(R.string.shealth_off).contentEquals(state.getText()), 5000));
        // The positive button asks for permission, and within 5 s the state reads on.
        health.findViewById(R.id.actualPositive).performClick();
        assertTrue(host.runUntil(() -> app.getString(R.string.shealth_on).contentEquals(state.getText()), 5000));
    }

    /** Without the health app its screen says so, and its button leads to the store. */
    @Test
    public void healthAppNotInstalledLeadsToTheStore() {
        Activity health = open(host.start(new Intent(app, SettingsActivity.class)), R.id.settings_health);
        TextView state = health.findViewById(R.id.shealthState);
        assertTrue(host.runUntil(() -> app.getString(R.string.shealth_not_installed).contentEquals(state.getText()), 5000));
        health.findViewById(R.id.actualPositive).performClick();
        // Without the package, the same button starts a view of the health app's store page, whose
        // data string is compared.
        assertEquals("market://details?id=com.sec.android.app.shealth", shadowOf(health).getNextStartedActivity().getDataString());
    }

    /**
     * True only if a toast exists and its custom view's message text equals the given string;
     * false keeps runUntil polling.
     */
    boolean toast(int text) {
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && app.getString(text).contentEquals(((TextView) toast.getView().findViewById(R.id.toast_message_text)).getText());
    }

    /** Offline, the user guide and FAQ rows open nothing but say so; with the server down the FAQ says so. */
    @Test
    public void helpPagesNeedTheNetworkAndTheServer() {
        Activity help = host.start(new Intent(app, HelpActivity.class));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline to the help screen's network check.
        shadowOf(cm).setActiveNetworkInfo(null);
        help.findViewById(R.id.help_user_guide).performClick();
        help.findViewById(R.id.help_faq).performClick();
        // Neither tap started a screen.
        assertNull(shadowOf(help).getNextStartedActivity());
        assertTrue(host.runUntil(() -> toast(R.string.toast_no_internet), 5000));

        // Back online, over a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With the server marked unavailable, the FAQ screen still opens, but its list request
        // fails.
        LocalWebServer.shared().setAvailable(false);
        Activity faq = open(help, R.id.help_faq);
        assertTrue(host.runUntil(() -> toast(R.string.dex_general_server_down), 10000));
        // After the failure, the spinner is gone and no adapter was set, so the list stays empty.
        assertEquals(View.GONE, faq.findViewById(R.id.faq_progressBar).getVisibility());
        assertNull(((ListView) faq.findViewById(R.id.faq_faqList)).getAdapter());
    }

    /** Each help row opens its screen: about, safety statement page, video, user guide, contact. */
    @Test
    public void helpScreensOpen() {
        host.launch();   // the launcher reads the culture codes the pages' addresses carry
        // Lets the launched app run through its start before the help screen is opened.
        host.follow(2000, 30000);
        List<Runnable> downloads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);   // the user guide's outside download is not run
        Activity help = host.start(new Intent(app, HelpActivity.class));
        Activity about = open(help, R.id.help_about);
        // The about screen shows the app's short version.
        assertTrue(AppHost.visibleTexts(about).contains(AppVersion.getShortVersion()));
        assertEquals(HelpLegalActivity.class, open(about, R.id.help_about_legal).getClass());

        // Opens the safety statements row, then its CGM statement row; the page screen creates its
        // web view after it opens, so the test polls for it.
        Activity page = open(open(help, R.id.help_safety_statements), R.id.safety_statements_cgm);
        assertTrue(host.runUntil(() -> page.findViewById(R.id.webview) != null, 5000));
        // The web view's loaded address contains the safety information path followed by its
        // query.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().contains("/safety-information?"));

        assertEquals(VideoViewActivity.class, open(open(help, R.id.help_videos), R.id.videos_sensor_insertion).getClass());
        assertEquals(UserGuideActivity.class, open(help, R.id.help_user_guide).getClass());
        // Opening the user guide queued exactly one background task, the download, which
        // overrideExecutor kept from running.
        assertEquals(1, downloads.size());

        // Contact does not start a new screen: tapping it shows its text on the help screen
        // itself.
        help.findViewById(R.id.help_contact_fendaria).performClick();
        assertTrue(AppHost.visibleTexts(help).contains(app.getString(R.string.help_menu_text_80)));
    }

    /** Help > User Guide downloads the guide into the app's file and asks a PDF viewer to show it. */
    @Test
    public void userGuideDownloadedAndViewed() throws Exception {
        host.launch();   // the launcher reads the culture codes the guide's address carries
        host.follow(2000, 30000);
        shadowOf(app).checkActivities(true);   // a start no installed app answers fails, as on a phone
        Activity guide = open(host.start(new Intent(app, HelpActivity.class)), R.id.help_user_guide);
        // awaitIntent waits up to 10 s for a started intent and returns null if none comes, which
        // userGuideServerDown relies on.
        Intent view = host.awaitIntent(10000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The guide is saved as VendorIFU.pdf in the guide screen's external cache directory, and
        // the viewer is given that path.
        assertEquals(new File(guide.getExternalCacheDir(), "VendorIFU.pdf").getPath(), view.getData().getPath());
        // The saved bytes must equal the server's USER_GUIDE content exactly.
        assertArrayEquals(LocalWebServer.USER_GUIDE, Files.readAllBytes(Paths.get(view.getData().getPath())));
    }

    /** With the guide's server down the download stops at an empty file: no viewer, the screen says the server is down and closes. */
    @Test
    public void userGuideServerDown() {
        host.launch();
        host.follow(2000, 30000);
        LocalWebServer.shared().setAvailable(false);
        Activity guide = open(host.start(new Intent(app, HelpActivity.class)), R.id.help_user_guide);
        // The file is created before any bytes arrive, so with the server down it exists but stays
        // at zero length.
        File file = new File(guide.getExternalCacheDir(), "VendorIFU.pdf");
        assertTrue(host.runUntil(file::exists, 10000));
        // No viewer is started within 2 s.
        assertNull(host.awaitIntent(2000));
        assertEquals(0, file.length());
        assertTrue(guide.isFinishing());
        assertEquals(app.getString(R.string.dex_general_server_down), ShadowToast.getTextOfLatestToast());
        // The progress bar never moved off zero.
        assertEquals(0, ((ProgressBar) guide.findViewById(R.id.horizontal_userguide_progressbar)).getProgress());
    }

    /** Technical support: with no phone app a call says so, with one it dials; an email carries the app's details. */
    @Test
    public void technicalSupportCallsAndWrites() {
        SupportBaseActivity support = (SupportBaseActivity) host.start(new Intent(app, TechnicalSupportActivity.class));
        // No phone app resolves the call yet, so the screen shows its error instead of starting
        // one.
        support.onClickCall(null);
        assertTrue(AppHost.visibleTexts(support).contains(app.getString(R.string.err_no_phone_app)));
        // Dismisses the error dialog before the phone app is added.
        AppHost.dialog().dismiss();
        ResolveInfo phone = new ResolveInfo();
        phone.activityInfo = new ActivityInfo();
        phone.activityInfo.packageName = "com.example.phone";
        // Registering a resolver for an ACTION_CALL intent makes a phone app appear present to the
        // package manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:8005551212")), phone);
        support.onClickCall(null);
        // Now the call starts an activity that dials the support number.
        assertEquals("tel:1-555-010-0199", shadowOf(support).getNextStartedActivity().getDataString());
        support.onClickEmail(null);
        // The email arrives wrapped in the started intent's EXTRA_INTENT, the way a chooser
        // carries it.
        Intent email = shadowOf(support).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"techsupport@company.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The body includes the software number, which is part of the app details sent to support.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(MMOLUtil.getSWNumber()));
    }

    /** The FAQ list is read from the server; a question opens its answer page. */
    @Test
    public void faqReadFromTheServer() {
        Activity faq = open(host.start(new Intent(app, HelpActivity.class)), R.id.help_faq);
        ListView list = faq.findViewById(R.id.faq_faqList);
        // The list gets an adapter only after the FAQ has been read from the server; the test
        // waits up to 10 s.
        assertTrue(host.runUntil(() -> list.getAdapter() != null, 10000));
        // Clicking the first row starts the answer screen, with the question and the page address
        // as extras.
        list.performItemClick(null, 0, 0);
        Intent answer = shadowOf(faq).getNextStartedActivity();
        assertEquals("How do I pair my transmitter?", answer.getStringExtra("TITLE"));
        // The answer's address is on the local server.
        assertTrue(answer.getStringExtra("URL").startsWith(LocalWebServer.shared().baseUrl()));
        Activity page = host.start(answer);
        assertTrue(host.runUntil(() -> page.findViewById(R.id.webview) != null, 5000));
        // The answer screen loads exactly that address.
        assertEquals(answer.getStringExtra("URL"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
