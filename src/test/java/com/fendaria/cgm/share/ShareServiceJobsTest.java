/*
 * Tests the Share service from Web.components() against the shared local server: sign-in and
 * lock-out, signing in again after a session ends, EGV upload, followers, named-value settings,
 * account fields, reference lists and legal acceptance. setUp resets the server and takes the
 * service, the database and its key-value settings. tearDown resets TimeBase because one test
 * moves the clock. Most tests call signIn first, then compare server.account() with what the local
 * settings hold. Failures are checked by the web service exception class each call throws.
 */
package com.fendaria.cgm.share;

import static com.fendaria.cgm.host.LocalWebServer.DEFAULT_ACCOUNT;
import static com.fendaria.cgm.host.LocalWebServer.DEFAULT_PASSWORD;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fendaria.cgm.Web;
import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.model.Follower;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.model.enums.FollowerState;
import com.fendaria.cgm.share.NamedValueHelpers.NamedValues;
import com.fendaria.cgm.share.webservice.FendariaWebserviceException;
import com.fendaria.cgm.share.webservice.FendariaWebserviceExceptionType;
import com.fendaria.cgm.share.webservice.oauth.OAuthHandler;
import com.fendaria.cgm.share.webservice_exceptions.ContactAlreadyDeletedWSException;
import com.fendaria.cgm.share.webservice_exceptions.InvalidEmailAddressWSException;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticateMaxAttemptsExceededWSException;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticatePasswordInvalidWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.share.webservice_exceptions.SubscriptionNotPausableStateWSException;
import com.fendaria.cgm.share.webservice_exceptions.SubscriptionNotPausedWSException;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedString;

/** The Share jobs through the ShareService that CgmApplication joined, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class ShareServiceJobsTest
{
    /**
     * Named values on the server account are kept under this partition; the sign-in test puts
     * TrendMaxRange there.
     */
    private static final UUID PARTITION = UUID.fromString("8d61be97-5cc9-4428-9823-1e3b97c36262");
    private static final TransmitterId TX = new TransmitterId("40A1B2");

    private final LocalWebServer server = LocalWebServer.shared();
    private ShareServiceComponent share;
    private CgmDatabase dal;
    private AppSettings settings;

    @Before
    public void setUp()
    {
        server.reset();
        share = (ShareServiceComponent) Web.components().getShareService();
        dal = Web.components().getCgmDal();
        settings = dal.getKeyValues();
    }

    @After
    public void tearDown()
    {
        // Resets the clock after the test that fixes it an hour ahead, so later tests see the
        // current time.
        TimeBase.reset();
    }

    private void signIn() throws Throwable
    {
        share.login(DEFAULT_ACCOUNT, DEFAULT_PASSWORD);
        settings.setUserOptedIn(true);
    }

    @Test
    public void signInLoadsTheAccount() throws Throwable
    {
        // Values set on the server before login appear in local settings after it: the email is
        // the account name plus @example.com, the country is GB, and a TrendMaxRange of 250
        // becomes a graph height of 250.
        server.account().displayName = "Pat";
        server.account().namedValues(PARTITION).put("TrendMaxRange", "250");

        share.login(DEFAULT_ACCOUNT, DEFAULT_PASSWORD);

        assertTrue(share.isUserLoggedIn());
        assertTrue(share.isShareEnabled());
        assertEquals(server.account().publisherId, share.getPublisherID());
        assertEquals(DEFAULT_ACCOUNT + "@example.com", settings.getUserEmail());
        assertEquals("GB", settings.getSelectedCountry());
        assertEquals("Pat", settings.getUserDisplayName());
        assertArrayEquals(server.account().image, settings.getUserAvatar());
        assertEquals(250, settings.getGraphHeight());
    }

    @Test
    public void wrongPasswordsAreRefusedUntilTheAccountLocks() throws Throwable
    {
        // Runs MAX_SIGN_IN_ATTEMPTS - 1 wrong attempts, each refused as an invalid password; with
        // a limit of 5 that is 4. The next wrong attempt reaches the limit, and from then on even
        // the right password gets the max-attempts exception.
        for (int i = 1; i < LocalWebServer.MAX_SIGN_IN_ATTEMPTS; i++)
        {
            assertThrows(SSO_AuthenticatePasswordInvalidWSException.class, () -> share.login(DEFAULT_ACCOUNT, "wrong"));
        }
        assertFalse(share.isUserLoggedIn());
        assertThrows(SSO_AuthenticateMaxAttemptsExceededWSException.class, () -> share.login(DEFAULT_ACCOUNT, "wrong"));
        assertThrows(SSO_AuthenticateMaxAttemptsExceededWSException.class, () -> share.login(DEFAULT_ACCOUNT, DEFAULT_PASSWORD));
        assertFalse(share.isUserLoggedIn());
    }

    @Test
    public void aRefusedPasswordStopsSessionCallsUntilASignInSucceeds() throws Throwable
    {
        signIn();
        // After a refused password a session call fails with UnknownWSException and the server's
        // display name stays the account name; only a successful sign-in lets the same call
        // through.
        assertThrows(SSO_AuthenticatePasswordInvalidWSException.class, () -> share.login(DEFAULT_ACCOUNT, "wrong"));
        assertThrows(UnknownWSException.class, () -> share.saveUserDisplayName("Pat"));
        assertEquals(DEFAULT_ACCOUNT, server.account().displayName);

        signIn();
        share.saveUserDisplayName("Pat");
        assertEquals("Pat", server.account().displayName);
    }

    @Test
    public void anExpiredSessionSignsInAgainAndTheCallGoesThrough() throws Throwable
    {
        signIn();
        // Ending the server's sessions makes the next call meet an expired session, and the
        // display name is still saved.
        server.endSessions();
        share.saveUserDisplayName("Pat");
        assertEquals("Pat", server.account().displayName);
    }

    private Glucose egv(long seconds, int value)
    {
        // System time and transmitter time are both the given seconds, so an EGV's time is exactly
        // that value.
        return new Glucose(AlgorithmState.InCalibration, value, 0.0,
                new TransmitterTimeMapping(new SystemTime(seconds), new TransmitterTime(seconds)), TX, new TransmitterTime(0), false);
    }

    /**
     * Signs in, marks the Share tutorial done and sets TX before any EGV is uploaded.
     */
    private void readyToUpload() throws Throwable
    {
        signIn();
        settings.setCompletedShareTutorial(true);
        Web.components().getCgmProvider().setTransmitterId(TX);
    }

    @Test
    public void egvsUploadedAfterACgmUpdateWithReceiverAndSessionSetUp() throws Throwable
    {
        readyToUpload();
        long now = TimeBase.currentTimeSeconds();
        // EGVs 600, 300 and 5 seconds old; the upload may finish after the event returns, so the
        // test waits until the mark reaches the newest, now - 5, then expects all three on the
        // server with TX as the monitored receiver and an active monitoring session.
        dal.writeGlucoseRecords(Arrays.asList(egv(now - 600, 110), egv(now - 300, 115), egv(now - 5, 120)));

        share.onTransmitterCommunicationEvent();

        Web.await(() -> settings.getLastShareEGVTimeStamp() == now - 5);
        assertEquals(3, server.account().egvs.size());
        assertEquals(TX.toString(), server.account().monitoredReceiver);
        assertTrue(server.account().monitoringSessionActive);
    }

    @Test
    public void duplicateAndFutureEgvsAreRefusedWhileTheOthersAreKept() throws Throwable
    {
        readyToUpload();
        long now = TimeBase.currentTimeSeconds();
        dal.writeGlucoseRecords(Arrays.asList(egv(now - 600, 110)));
        // The first upload sends the 600-second-old EGV.
        share.uploadEGVsIfNeeded();
        assertEquals(1, server.account().egvs.size());

        // The upload mark steps back, so the EGV already sent goes again with a new one.
        settings.setLastShareEGVTimeStamp(now - 700);
        // With the mark at now - 700 both EGVs go up, but the server keeps two, so the resent one
        // is refused while the mark still advances to now - 300.
        dal.writeGlucoseRecords(Arrays.asList(egv(now - 300, 115)));
        share.uploadEGVsIfNeeded();
        assertEquals(2, server.account().egvs.size());
        assertEquals(now - 300, settings.getLastShareEGVTimeStamp());

        // The phone's clock runs an hour ahead of the server's.
        TimeBase.setFixedTimeSeconds(now + 3600);
        // Stamped now + 3500, the EGV is in the future for the server and is refused; the count
        // stays two but the mark moves to now + 3500.
        dal.writeGlucoseRecords(Arrays.asList(egv(now + 3500, 120)));
        share.uploadEGVsIfNeeded();
        assertEquals(2, server.account().egvs.size());
        assertEquals(now + 3500, settings.getLastShareEGVTimeStamp());
    }

    @Test
    public void noEgvsGoUpWhenTheReceiverBelongsToSomeoneElse() throws Throwable
    {
        readyToUpload();
        // With TX assigned to another account the upload throws UnknownWSException, nothing
        // reaches this account and the mark stays 0.
        server.assignReceiverToOtherAccount(TX.toString());
        dal.writeGlucoseRecords(Arrays.asList(egv(TimeBase.currentTimeSeconds() - 60, 110)));

        assertThrows(UnknownWSException.class, () -> share.uploadEGVsIfNeeded());
        assertTrue(server.account().egvs.isEmpty());
        assertEquals(0, settings.getLastShareEGVTimeStamp());
    }

    private static Follower follower(String name, String email)
    {
        // Trend permission on, urgent low 55, low 70 after 30, high off at 250 after 90, and no
        // data after 60; the listing test expects each value back from the server.
        Follower.Builder b = new Follower.Builder();
        b.setName(name);
        b.setEmail(email);
        b.setHasTrendPermission(true);
        b.setUrgentLowEnabled(true);
        b.setUrgentLowThreshold(55);
        b.setLowEnabled(true);
        b.setLowThreshold(70);
        b.setLowDelay(30);
        b.setHighEnabled(false);
        b.setHighThreshold(250);
        b.setHighDelay(90);
        b.setNoDataEnabled(true);
        b.setNoDataDelay(60);
        return b.build();
    }

    @Test
    public void aFollowerIsInvitedAndListed() throws Throwable
    {
        signIn();
        // A new follower is listed as InviteWaiting until its invitation is accepted; the name
        // lookup and the local list are checked after the server listing.
        share.addFollower(follower("Sam", "sam@example.com"));

        List<Follower> followers = share.listFollowersFromServer();
        assertEquals(1, followers.size());
        Follower sam = followers.get(0);
        assertEquals("Sam", sam.getName());
        assertEquals("sam@example.com", sam.getEmail());
        assertEquals(FollowerState.InviteWaiting, sam.getState());
        assertTrue(sam.hasTrendPermission());
        assertEquals(55, sam.getUrgentLowThreshold());
        assertEquals(70, sam.getLowThreshold());
        assertEquals(30, sam.getLowDelay());
        assertFalse(sam.isHighEnabled());
        assertEquals(250, sam.getHighThreshold());
        assertEquals(90, sam.getHighDelay());
        assertEquals(60, sam.getNoDataDelay());
        assertTrue(share.doesFollowerExistByName("Sam"));
        assertEquals(1, share.listFollowers().size());
    }

    @Test
    public void aFailedInvitationRemovesItsContact() throws Throwable
    {
        signIn();
        // An email the server rejects makes addFollower throw, and the contact made for the
        // invitation is gone from the server and from the name lookup.
        assertThrows(UnknownWSException.class, () -> share.addFollower(follower("Kim", "no address")));
        assertTrue(server.account().contacts.isEmpty());
        assertFalse(share.doesFollowerExistByName("Kim"));
    }

    @Test
    public void followersArePausedResumedRenamedGivenPermissionAndRemoved() throws Throwable
    {
        signIn();
        share.addFollower(follower("Sam", "sam@example.com"));
        Follower sam = share.listFollowersFromServer().get(0);
        UUID subscription = sam.getSubscriptionID();
        // A follower still awaiting acceptance cannot be paused, and an accepted, active one
        // cannot be resumed; the invitation is accepted on the server in between using the
        // contact's invite ID.
        assertThrows(SubscriptionNotPausableStateWSException.class, () -> share.pauseFollower(subscription));
        server.acceptInvitation(server.account().contacts.get(sam.getContactID()).inviteId);
        assertThrows(SubscriptionNotPausedWSException.class, () -> share.resumeFollower(subscription));

        // Pause then resume leaves the follower Active; the new name and the removed trend
        // permission are then read back from the server.
        share.pauseFollower(subscription);
        assertEquals(FollowerState.PausedByPublisher, share.listFollowersFromServer().get(0).getState());
        share.resumeFollower(subscription);
        share.updateFollowerName(sam.getContactID(), "Samantha");
        share.updateFollowerTrendGraphPermission(subscription, false);
        sam = share.listFollowersFromServer().get(0);
        assertEquals(FollowerState.Active, sam.getState());
        assertEquals("Samantha", sam.getName());
        assertFalse(sam.hasTrendPermission());

        // After removal the list is empty and removing the same contact again throws
        // ContactAlreadyDeletedWSException. The ID goes into a new local because sam is reassigned
        // and so cannot be used in the lambda.
        share.removeFollower(sam.getContactID());
        assertTrue(share.listFollowersFromServer().isEmpty());
        UUID contact = sam.getContactID();
        assertThrows(ContactAlreadyDeletedWSException.class, () -> share.removeFollower(contact));
    }

    /**
     * The six alert named values whose server copies must equal the database values after saving.
     */
    private static final NamedValues[] ALERTS = {NamedValues.UrgentLowAlert, NamedValues.LowAlert,
            NamedValues.HighAlert, NamedValues.RiseRateAlert, NamedValues.FallRateAlert, NamedValues.NoDataAlert};

    @Test
    public void alertAndGraphHeightSettingsAreSavedAsNamedValues() throws Throwable
    {
        signIn();
        settings.setGraphHeight(300);
        share.saveAlertSettings();
        share.saveGraphHeightSetting();

        // Both saves may finish after they return, so the test waits until NoDataAlert exists and
        // TrendMaxRange is "300", then compares each alert with getValueFromDatabase.
        Web.await(() -> server.namedValue("NoDataAlert") != null && "300".equals(server.namedValue("TrendMaxRange")));
        for (NamedValues alert : ALERTS)
        {
            assertEquals(alert.getValueFromDatabase(dal), server.namedValue(alert.name()));
        }
    }

    @Test
    public void aNamedValueThatFailsToUploadIsSentLater() throws Throwable
    {
        signIn();
        settings.setGraphHeight(300);
        // With the server unavailable the save fails and sets the needs-upload flag; once the
        // server is back, a transmitter communication event sends the pending values, clears the
        // flag and leaves ShareEnabled as "true" on the server.
        server.setAvailable(false);
        share.saveGraphHeightSetting();
        Web.await(() -> settings.getNamedValueNeedsUpload());

        server.setAvailable(true);
        share.onTransmitterCommunicationEvent();
        Web.await(() -> !settings.getNamedValueNeedsUpload());
        assertEquals("300", server.namedValue("TrendMaxRange"));
        assertEquals("true", server.namedValue("ShareEnabled"));
    }

    @Test
    public void accountNameEmailAndAvatarAreSaved() throws Throwable
    {
        signIn();
        // (byte) 0xFF is -1, so the round trip also covers a byte above 127.
        byte[] avatar = {1, 2, 3, (byte) 0xFF};
        share.saveUserDisplayName("Pat");
        share.saveUserEmailAddress("pat@example.org");
        share.saveUserAvatar(avatar);

        assertEquals("Pat", server.account().displayName);
        assertEquals("pat@example.org", server.account().email);
        assertArrayEquals(avatar, server.account().image);
        assertEquals("Pat", settings.getUserDisplayName());
        assertArrayEquals(avatar, settings.getUserAvatar());

        // A rejected email throws InvalidEmailAddressWSException and leaves the stored email at
        // the last accepted one.
        assertThrows(InvalidEmailAddressWSException.class, () -> share.saveUserEmailAddress("not an address"));
        assertEquals("pat@example.org", settings.getUserEmail());
    }

    @Test
    public void countriesLanguagesAndFaqAreRead() throws Throwable
    {
        // The reference reads all use the country URL from settings: the first country is GB shown
        // as United Kingdom, the second language is de-DE, and the first FAQ title is checked.
        String url = settings.getCountryUrl();
        List<ShareService.CountryItem> countries = share.readCountryList(url, "en-GB");
        assertEquals("GB", countries.get(0).getKey());
        assertEquals("United Kingdom", countries.get(0).toString());
        assertEquals("de-DE", share.readSupportedLanguages(url).get(1).getCultureCode());
        assertEquals("How do I pair my transmitter?", share.readFAQItems(url).get(0).getTitle());

        // An unavailable server gives ServiceUnavailableWSException; a stopped server's URL gives
        // ServerUnreachableWSException.
        server.setAvailable(false);
        assertThrows(ServiceUnavailableWSException.class, () -> share.readCountryList(url, "en-GB"));
        LocalWebServer gone = LocalWebServer.start("x", "y");
        gone.stop();
        assertThrows(ServerUnreachableWSException.class, () -> share.readSupportedLanguages(gone.countryUrl()));
    }

    /** A 503 reply with no body, or with a plain word for its body, is classed as service unavailable. */
    @Test
    public void aServiceUnavailableReplyWithoutAJsonBodyIsClassedByItsStatus()
    {
        String url = settings.getCountryUrl();
        // Covers a null body and a TypedString that is not JSON; each is wrapped in a 503 Response
        // and turned into an HTTP RetrofitError before getType classes it.
        for (TypedInput body : new TypedInput[] {null, new TypedString("Unavailable")})
        {
            Response reply = new Response(url, 503, "Service Unavailable", Collections.emptyList(), body);
            assertEquals(FendariaWebserviceExceptionType.ServiceUnavailable,
                    FendariaWebserviceException.getType(RetrofitError.httpError(url, reply, null, null)));
        }
    }

    @Test
    public void legalAcceptanceIsReadAndAutoAccepted() throws Throwable
    {
        String url = settings.getCountryUrl();
        // The handler returns a token for the right password and null for a wrong one rather than
        // throwing.
        OAuthHandler oauth = new OAuthHandler(settings.getOAuthUrl(), settings.getOAuthID());
        String token = oauth.getAccessToken(DEFAULT_ACCOUNT, DEFAULT_PASSWORD);
        assertNull(oauth.getAccessToken(DEFAULT_ACCOUNT, "wrong"));

        // For these country and version arguments the agreements start unaccepted and implicit
        // acceptance flips the status; a token the server never issued makes the read throw
        // UnknownWSException.
        assertFalse(share.readLegalAgreementsAcceptanceStatus(url, token, "GB", "SW11171", "1.0"));
        share.implicitlyAcceptLegalAgreements(url, token, "GB", "SW11171", "1.0", "en-GB");
        assertTrue(share.readLegalAgreementsAcceptanceStatus(url, token, "GB", "SW11171", "1.0"));
        assertThrows(UnknownWSException.class, () -> share.readLegalAgreementsAcceptanceStatus(url, "forged", "GB", "SW11171", "1.0"));
        // The popup body joins its two lines with a newline.
        assertEquals("The legal agreements have been updated.\nPlease review them.",
                share.readLegalPopupStrings(url, "en-GB").getBodyText());
    }
}
