/*
 * Declares the operations a sharing backend offers the app: connection and login status, signing
 * in, managing followers and their permissions, saving the user's profile, registering a
 * transmitter, reading server time, and fetching legal agreements and localized content. Most
 * operations declare three shared checked exceptions, server unreachable, service unavailable and
 * unknown, plus a specific exception where the call has a known failure case. Event hooks and
 * status getters declare none, so callers can use them without handling. Nested classes carry the
 * results of the content queries.
 */
package com.fendaria.cgm.share;

import com.fendaria.cgm.model.Follower;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.share.webservice_exceptions.ContactAlreadyDeletedWSException;
import com.fendaria.cgm.share.webservice_exceptions.InvalidEmailAddressWSException;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticateAccountNotFoundWSException;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticateMaxAttemptsExceededWSException;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticatePasswordInvalidWSException;
import com.fendaria.cgm.share.webservice_exceptions.SerialNumberAssignedToSomeoneElseWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.share.webservice_exceptions.SubscriptionNotPausableStateWSException;
import com.fendaria.cgm.share.webservice_exceptions.SubscriptionNotPausedWSException;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;
import com.fendaria.cgm.time.SystemServerTimePair;

import java.util.List;
import java.util.UUID;

public interface ShareService
{
    // Authentication, Registration, and Status Methods
    UUID getPublisherID();
    boolean getInternetStatus();
    boolean getPhoneStatus();
    boolean getServerStatus();
    boolean isShareEnabled();
    boolean isUserLoggedIn();
    /**
     * Callers must tell apart a missing account, a wrong password and too many attempts, each its
     * own checked exception, from the shared connection failures.
     */
    void login(String username, String password)
            throws SSO_AuthenticateAccountNotFoundWSException, SSO_AuthenticateMaxAttemptsExceededWSException,
                SSO_AuthenticatePasswordInvalidWSException, ServerUnreachableWSException, ServiceUnavailableWSException,
                UnknownWSException;

    void updateFollowerName(UUID contactId, String followerName)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    void updateFollowerTrendGraphPermission(final UUID contactId, final boolean trendGraphVisibility)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    void saveUserDisplayName(String newName)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    void saveUserAvatar(byte[] newAvatar)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    void saveUserEmailAddress(String emailAddress)
            throws InvalidEmailAddressWSException, ServerUnreachableWSException,
                ServiceUnavailableWSException, UnknownWSException;

    void setSharingEnabled(boolean shouldHav)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    void registerTransmitterID(TransmitterId transmitterId)
            throws SerialNumberAssignedToSomeoneElseWSException, ServerUnreachableWSException,
                ServiceUnavailableWSException, UnknownWSException;

    /**
     * Pausing and resuming have mirrored state errors: pause throws when the subscription cannot
     * be paused, resume when it is not paused, so each needs a handler for its own state case.
     */
    void pauseFollower(final UUID followerId)
            throws ServerUnreachableWSException, ServiceUnavailableWSException,
                SubscriptionNotPausableStateWSException, UnknownWSException;

    void resumeFollower(final UUID followerId)
            throws ServerUnreachableWSException, ServiceUnavailableWSException,
                SubscriptionNotPausedWSException, UnknownWSException;

    /**
     * A contact that is already deleted is reported by its own checked exception.
     */
    void removeFollower(UUID followerId)
            throws ContactAlreadyDeletedWSException, ServerUnreachableWSException,
                ServiceUnavailableWSException, UnknownWSException;

    void onApplicationCameToForeground();

    SystemServerTimePair getServerUTCTime()
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    void addFollower(Follower follower)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    /**
     * Unlike listFollowersFromServer it declares no checked exceptions, so it suits callers that
     * cannot handle connection failures.
     */
    List<Follower> listFollowers();
    List<Follower> listFollowersFromServer()
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    boolean doesFollowerExistByName(String followerName)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    void saveAlertSettings();
    void onTransmitterCommunicationEvent();
    /**
     * All seven parameters are Strings, so the compiler cannot catch swapped arguments; keep the
     * order appVersion, OS name, OS version, hardware model, hardware name, locale, time zone ID.
     */
    void updateRuntimeInfo(
            String appVersion,
            String operatingSystemName,
            String operatingSystemVersion,
            String hardwareModel,
            String hardwareName,
            String locale,
            String timeZoneID);

    void onTestReset();
    void saveGraphHeightSetting();

    /**
     * Shares its first five String parameters, in the same order, with
     * implicitlyAcceptLegalAgreements, which adds a ticket; swapped arguments compile without
     * warning.
     */
    boolean readLegalAgreementsAcceptanceStatus(String countryCode, String languageCode, String agreementType,
            String agreementVersion, String accountId)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    void implicitlyAcceptLegalAgreements(String countryCode, String languageCode, String agreementType,
            String agreementVersion, String accountId, String ticket)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    List<SupportedLanguage> readSupportedLanguages(String culture)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    /**
     * listkeyName comes before culture and both are Strings, so order must be kept by hand.
     */
    List<CountryItem> readCountryList(String listkeyName, String culture)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    LegalPopupStrings readLegalPopupStrings(String culture, String legalAgreementType)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    List<FaqItem> readFAQItems(String culture)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

    /**
     * Nested classes in an interface are implicitly public and static, so these holders need no
     * ShareService instance. Title and WebViewUrl start as empty strings rather than null, and no
     * constructor or setter in the class assigns them.
     */
    final class FaqItem
    {
        private String Title = "";
        private String WebViewUrl = "";

        public final String getTitle() { return Title; }
        public final String getWebViewUrl() { return WebViewUrl; }

        /**
         * Showing the title lets a list of FaqItem objects be displayed directly through toString.
         */
        @Override
        public final String toString()
        {
            return getTitle();
        }
    }

    /**
     * Stores the three strings exactly as passed; with no setters, they do not change after
     * construction.
     */
    final class LegalPopupStrings
    {
        private String body;
        private String acknowledgeButton;
        private String viewButton;

        public LegalPopupStrings(String body, String acknowledgeButton, String viewButton)
        {
            this.body = body;
            this.acknowledgeButton = acknowledgeButton;
            this.viewButton = viewButton;
        }

        public final String getBodyText()
        {
            return body;
        }

        public final String getAcknowledgeButtonText()
        {
            return acknowledgeButton;
        }

        public final String getViewButtonText()
        {
            return viewButton;
        }
    }

    /**
     * Key and Value have no initializer, so they stay null until assigned; toString then returns
     * null.
     */
    final class CountryItem
    {
        private String Key;
        private String Value;

        public final String getKey()
        {
            return Key;
        }

        public final String getValue()
        {
            return Value;
        }

        @Override
        public final String toString()
        {
            return getValue();
        }
    }

    final class SupportedLanguage
    {
        private String EnglishName;
        private String Name;
        private String NativeName;

        /**
         * The culture code is read from the Name field, not EnglishName or NativeName.
         */
        public final String getCultureCode() { return Name; }
    }
}
