/*
 * Robolectric tests of the share screens with a signed-in user against LocalWebServer. They cover
 * the tutorial with its battery-optimization request, the invitation wizard from name and email
 * through trend graph and alerts to review, the follower list's actions, the sharing switch and
 * the refusals. signIn resets the server and the FollowerInvitationData instance, stores the
 * opt-in and logs in. Tests find views by their shown text with SetupWizardTest.find, wait with
 * host.runUntil and check requested screens with asksFor. They then check both the screens and the
 * server's account model.
 */
package com.fendaria.cgm.activities.share;

import static com.fendaria.cgm.activities.SetupWizardTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.region1.mmol.R;
import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.host.AppHost;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.model.Follower;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.FollowerState;
import com.fendaria.cgm.share.ShareService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The share screens' jobs in the started app, signed in, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class ShareScreensJobsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AppHost host = new AppHost();
    /**
     * One LocalWebServer instance shared by every test, which is why signIn resets it.
     */
    final LocalWebServer server = LocalWebServer.shared();

    @Before
    public void signIn() throws Throwable {
        server.reset();
        // FollowerInvitationData holds the invitation across the wizard screens, so it is cleared
        // to drop any name or email an earlier test left.
        FollowerInvitationData.clearInstance();
        keyValues().setUserOptedIn(true);
        // The opt-in is stored and the login made before any screen starts.
        ActivitiesConnections.instance().getShareComponent().login(LocalWebServer.DEFAULT_ACCOUNT, LocalWebServer.DEFAULT_PASSWORD);
    }

    public static AppSettings keyValues() {
        return ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues();
    }

    /** Waits until the screen shows the text. */
    void shows(Activity activity, int textId) {
        // The string id is resolved first, then the decor view tree is searched until that text
        // appears. On timeout the message lists the texts that are visible.
        String text = activity.getString(textId);
        assertTrue("no " + text + " in " + AppHost.visibleTexts(activity),
                host.runUntil(() -> find(activity.getWindow().getDecorView(), text) != null, 10000));
    }

    /** On the screen that shows the first text, taps the button with the second. */
    void tap(Activity activity, int screenTextId, int buttonTextId) {
        shows(activity, screenTextId);
        // The button is found by its text, not its id, after the screen has shown the first text.
        find(activity.getWindow().getDecorView(), activity.getString(buttonTextId)).performClick();
    }

    Intent asksFor(Class<? extends Activity> expected) {
        // Fails with the expected screen's name if nothing is asked for, and compares full class
        // names.
        Intent next = host.awaitIntent(10000);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Through the tutorial, letting the app run in doze, to the invite screen when no one follows yet. */
    @Test
    public void tutorialLeadsToTheInviteScreen() {
        // The tutorial's pages are told apart only by the texts shown on them.
        Activity tutorial = host.start(new Intent(app, RemoteMonitoringTutorialActivity.class));
        tap(tutorial, R.string.share_tutorial_welcome, R.string.setup_wizard_next);
        tap(tutorial, R.string.share_tutorial_internet, R.string.setup_wizard_next);
        // Allow on the doze page must fire the request to ignore battery optimizations.
        tap(tutorial, R.string.share_tutorial_doze, R.string.share_tutorial_allow);
        Intent ask = host.awaitIntent(5000);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.getAction());
        // Before the grant the app reports doze as enabled.
        assertTrue(ShareMainActivity.isDozeEnabled());
        // The shadow PowerManager is set to ignore optimizations for the package, and RESULT_OK is
        // then delivered to the tutorial as the answer to the request.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(tutorial).receiveResult(ask, Activity.RESULT_OK, null);
        // Once the answer arrives, the app no longer reports doze as enabled.
        assertFalse(ShareMainActivity.isDozeEnabled());
        tap(tutorial, R.string.share_tutorial_sharing, R.string.setup_wizard_next);
        tap(tutorial, R.string.share_tutorial_things_happen, R.string.share_tutorial_get_started);
        // With no followers yet, the last page leads to the invite screen, the completed flag is
        // stored and the tutorial finishes.
        host.start(asksFor(InviteFollowersActivity.class));
        assertTrue(keyValues().hasCompletedShareTutorial());
        assertTrue(tutorial.isFinishing());

        // Done once, the tutorial goes straight on.
        host.start(new Intent(app, RemoteMonitoringTutorialActivity.class));
        asksFor(InviteFollowersActivity.class);
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView on the activity; used for fixed labels.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String endText(View row) {
        // Reads the end text of a list row, where these screens show the chosen value.
        return ((TextView) row.findViewById(R.id.dex_list_end_text)).getText().toString();
    }

    String dialogText() {
        assertTrue(host.runUntil(() -> AppHost.dialog() != null, 10000));
        return ((TextView) AppHost.dialog().findViewById(R.id.dex_dialog_text)).getText().toString();
    }

    /**
     * The same address goes into both email fields, so only the name or the address form can be
     * refused.
     */
    void typeNameAndEmail(Activity screen, String name, String email) {
        ((EditText) screen.findViewById(R.id.follower_name_field)).setText(name);
        ((EditText) screen.findViewById(R.id.follower_email_field)).setText(email);
        ((EditText) screen.findViewById(R.id.follower_confirm_email_field)).setText(email);
        // Next is tapped by its text once the fields are filled.
        find(screen.getWindow().getDecorView(), screen.getString(R.string.setup_wizard_next)).performClick();
    }

    /**
     * A name already following is refused; the new follower is invited without the trend graph,
     * with the low alert on at 70, and the review shows what was chosen before it is sent.
     */
    @Test
    public void followerInvited() throws Throwable {
        // A contact named "Sam" is placed in the server account under its contactId, so the name
        // counts as already following.
        LocalWebServer.Contact sam = new LocalWebServer.Contact();
        sam.name = "Sam";
        server.account().contacts.put(sam.contactId, sam);

        Activity invite = host.start(new Intent(app, InviteFollowersActivity.class));
        tap(invite, R.string.share_invite_text, R.string.share_invite_follower);
        Activity names = host.start(asksFor(FollowerInvitationNameAndEmailActivity.class));
        // The lower-case "sam" is refused with a message that repeats the typed name, so the check
        // doesn't depend on case.
        typeNameAndEmail(names, "sam", "kim@example.com");
        assertEquals(names.getString(R.string.share_screen_text_30, "sam"), dialogText());
        AppHost.dialog().dismiss();
        // A new name with the same address passes, and the trend graph screen is asked for.
        typeNameAndEmail(names, "Kim", "kim@example.com");

        Activity trend = host.start(asksFor(FollowerInvitationTrendGraphActivity.class));
        // The switch text names the follower, and access starts out allowed.
        assertEquals(trend.getString(R.string.share_trend_graph_allowed, "Kim"), text(trend, R.id.trend_graph_access));
        // Clicking the switch turns trend access off; the review later shows it as off.
        trend.findViewById(R.id.trend_graph_access_switch).performClick();
        tap(trend, R.string.share_trend_graph_access, R.string.setup_wizard_next);

        Activity alerts = host.start(asksFor(FollowerInvitationAlertSettingsActivity.class));
        // The low alert's switch is the dex_list_switch inside the low_alert_switch row.
        alerts.findViewById(R.id.low_alert_switch).findViewById(R.id.dex_list_switch).performClick();
        alerts.findViewById(R.id.low_threshold).performClick();
        ((NumberPicker) AppHost.dialog().findViewById(R.id.number_picker)).setValue(2);
        AppHost.dialog().findViewById(R.id.actualPositive).performClick();
        assertEquals("3.9 mmol/L", endText(alerts.findViewById(R.id.low_threshold)));
        find(alerts.getWindow().getDecorView(), alerts.getString(R.string.setup_wizard_next)).performClick();

        Activity review = host.start(asksFor(FollowerInvitationReviewActivity.class));
        // The review repeats each choice before sending: trend graph off, low alert on and its
        // level.
        assertEquals(review.getString(R.string.share_review_summary, "Kim"), text(review, R.id.here_is_the_summary));
        assertEquals(review.getString(R.string.alert_text_off), endText(review.findViewById(R.id.review_allow_trend_graph_view)));
        assertEquals(review.getString(R.string.alert_text_on), endText(review.findViewById(R.id.review_low)));
        assertEquals("3.9 mmol/L", endText(review.findViewById(R.id.review_low_threshold)));
        // Send is both the screen's text and the button's text, so the same id is passed twice.
        tap(review, R.string.share_send_invitation, R.string.share_send_invitation);
        Activity main = host.start(asksFor(ShareMainActivity.class));
        // The main screen must list the new follower's name once the send completes.
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(main).contains("Kim"), 10000));

        // Kim is the only follower, so index 0.
        Follower kim = ActivitiesConnections.instance().getShareComponent().listFollowers().get(0);
        assertEquals("Kim", kim.getName());
        assertEquals("kim@example.com", kim.getEmail());
        // A freshly sent invitation is waiting, not active.
        assertEquals(FollowerState.InviteWaiting, kim.getState());
        assertFalse(kim.hasTrendPermission());
        assertTrue(kim.isLowEnabled());
        assertEquals(70, kim.getLowThreshold());
    }

    static Follower follower(String name) {
        Follower.Builder b = new Follower.Builder();
        return b.setName(name).setEmail(name.toLowerCase() + "@example.com").setHasTrendPermission(true).build();
    }

    /** The state shown beside the follower's name in the list. */
    static String stateShown(Activity main, String name) {
        // Texts come in screen order, so a follower's state is the text right after the name. A
        // name not shown gives null.
        List<String> texts = AppHost.visibleTexts(main);
        int at = texts.indexOf(name);
        return at < 0 ? null : texts.get(at + 1);
    }

    void chooseForFollower(ShareMainActivity main, String name, int optionTextId) {
        ListView list = main.findViewById(R.id.followers_list);
        // Clicks each row whose follower has the name, by its position in m_followers.
        for (int i = 0; i < main.m_followers.size(); i++) {
            if (main.m_followers.get(i).getName().equals(name)) shadowOf(list).performItemClick(i);
        }
        // The options dialog must carry the follower's name as its title; the option is then
        // chosen by its text, not its position.
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(name, shadowOf(options).getTitle().toString());
        List<CharSequence> items = java.util.Arrays.asList(shadowOf(options).getItems());
        shadowOf(options).clickOnItem(items.indexOf(main.getString(optionTextId)));
    }

    void waitFor(String what, java.util.function.BooleanSupplier done) {
        // Fails with the given description if the condition isn't met within the wait.
        assertTrue(what, host.runUntil(done, 10000));
    }

    /**
     * The list shows each follower's state; a follower is paused, resumed, renamed, denied the
     * trend graph and another removed, each on the server and then in the list.
     */
    @Test
    public void followerListChangesEachFollower() throws Throwable {
        ShareService share = ActivitiesConnections.instance().getShareComponent();
        // Two followers are added through the service, so both are invited on the server.
        share.addFollower(follower("Ann"));
        share.addFollower(follower("Bob"));
        // The first contact in the server's map is taken as Ann and accepted; the list is expected
        // to show Ann active and Bob invited.
        LocalWebServer.Contact ann = server.account().contacts.values().iterator().next();
        server.acceptInvitation(ann.inviteId);

        ShareMainActivity main = (ShareMainActivity) host.start(new Intent(app, ShareMainActivity.class));
        waitFor("states shown", () -> main.getString(R.string.share_follower_active).equals(stateShown(main, "Ann"))
                && main.getString(R.string.share_follower_invited).equals(stateShown(main, "Bob")));
        // With followers present, the heading is share_followers, not the no-followers text.
        assertEquals(main.getString(R.string.share_followers), text(main, R.id.followers_text));

        chooseForFollower(main, "Ann", R.string.share_pause_follower);
        // Pausing and then resuming must each show in Ann's state.
        waitFor("paused", () -> main.getString(R.string.share_follower_paused).equals(stateShown(main, "Ann")));
        chooseForFollower(main, "Ann", R.string.share_resume_follower);
        waitFor("resumed", () -> main.getString(R.string.share_follower_active).equals(stateShown(main, "Ann")));

        chooseForFollower(main, "Ann", R.string.share_rename_follower);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Annie");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("renamed", () -> stateShown(main, "Annie") != null);
        // The server's contact record carries the new name, not just the list.
        assertEquals("Annie", ann.name);

        // The follower is now found by the new name "Annie".
        chooseForFollower(main, "Annie", R.string.share_deny_trend_graph);
        waitFor("trend graph hidden", () -> !main.m_followers.get(0).hasTrendPermission());
        // Denying the trend graph leaves the contact with no permissions on the server.
        assertEquals(0, ann.permissions);

        chooseForFollower(main, "Bob", R.string.share_remove_follower);
        waitFor("removed", () -> stateShown(main, "Bob") == null);
        // Removing Bob leaves only Ann's contact on the server.
        assertEquals(1, server.account().contacts.size());
    }

    /** Sharing switched off ends the monitoring session; switched on it starts again. */
    @Test
    public void sharingSwitchedOffAndOn() throws Throwable {
        ShareService share = ActivitiesConnections.instance().getShareComponent();
        // A transmitter is registered and sharing switched off before the screen opens, so the
        // switch starts unchecked.
        share.registerTransmitterID(new TransmitterId("40A1B2"));
        share.setSharingEnabled(false);

        ShareMainActivity main = (ShareMainActivity) host.start(new Intent(app, ShareMainActivity.class));
        Switch toggle = main.findViewById(R.id.share_toggle);
        assertFalse(toggle.isChecked());
        // With sharing off and no followers, the list heading is share_no_followers.
        assertEquals(main.getString(R.string.share_no_followers), text(main, R.id.followers_text));
        toggle.performClick();
        // Switching on must start the server's monitoring session and set its ShareEnabled named
        // value to "true".
        waitFor("sharing on", () -> server.account().monitoringSessionActive && "true".equals(server.namedValue("ShareEnabled")));
        assertTrue(share.isShareEnabled());

        toggle.performClick();
        // Switching off ends the session and stores "false".
        waitFor("sharing off", () -> !server.account().monitoringSessionActive && "false".equals(server.namedValue("ShareEnabled")));
        assertFalse(share.isShareEnabled());
    }

    /**
     * The name screen refuses a missing name, a bad address and addresses that differ; a send
     * the server cannot take says so and leaves the review open.
     */
    @Test
    public void invitationRefusals() {
        Activity names = host.start(new Intent(app, FollowerInvitationNameAndEmailActivity.class));
        // A blank name gives share_screen_text_27.
        typeNameAndEmail(names, "", "kim@example.com");
        assertEquals(names.getString(R.string.share_screen_text_27), dialogText());
        AppHost.dialog().dismiss();
        // "kim@example" has no dot after the @, and share_screen_text_28 is expected.
        typeNameAndEmail(names, "Kim", "kim@example");
        assertEquals(names.getString(R.string.share_screen_text_28), dialogText());
        AppHost.dialog().dismiss();
        ((EditText) names.findViewById(R.id.follower_confirm_email_field)).setText("kim@example.org");
        ((EditText) names.findViewById(R.id.follower_email_field)).setText("kim@example.com");
        find(names.getWindow().getDecorView(), names.getString(R.string.setup_wizard_next)).performClick();
        assertEquals(names.getString(R.string.share_screen_text_29), dialogText());
        AppHost.dialog().dismiss();

        // The invitation is filled in directly so the review screen opens without the wizard.
        FollowerInvitationData.getInstance().setName("Kim");
        FollowerInvitationData.getInstance().setEmailAddress("kim@example.com");
        Activity review = host.start(new Intent(app, FollowerInvitationReviewActivity.class));
        // The server becomes unavailable only after the review has started, so the failure comes
        // from the send.
        server.setAvailable(false);
        tap(review, R.string.share_send_invitation, R.string.share_send_invitation);
        assertEquals(review.getString(R.string.dex_general_server_down), dialogText());
        // The failed send leaves the foreground view INVISIBLE, starts no next screen and adds no
        // contact on the server.
        assertEquals(View.INVISIBLE, review.findViewById(R.id.foreground).getVisibility());
        assertEquals(null, host.awaitIntent(1000));
        assertTrue(server.account().contacts.isEmpty());
    }
}
