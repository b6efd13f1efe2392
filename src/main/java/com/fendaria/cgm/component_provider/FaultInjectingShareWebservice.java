/*
 * Wraps another ShareWebservice so that tests can simulate network and server failures. Every
 * remote call first checks two availability flags and throws the matching exception before
 * delegating, so the target is not contacted while a fault is set. A one-shot lockout flag makes
 * the next login that gets past those checks fail with a max-attempts-exceeded error. The target
 * starts null and must be supplied through setTarget before any call is delegated. The flags are
 * plain fields with no synchronization, so a change made on one thread may not be seen at once by
 * calls on another.
 */
package com.fendaria.cgm.component_provider;

import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.share.webservice.ShareWebservice;
import com.fendaria.cgm.share.webservice.jsonobjects.ContactInfo;
import com.fendaria.cgm.share.webservice.jsonobjects.DateTimeType;
import com.fendaria.cgm.share.webservice.jsonobjects.FollowerAlertSettings;
import com.fendaria.cgm.share.webservice.jsonobjects.FollowerInvitationBody;
import com.fendaria.cgm.share.webservice.jsonobjects.ListFollowersFollower;
import com.fendaria.cgm.share.webservice.jsonobjects.ReceiverAssignmentStatus;
import com.fendaria.cgm.share.webservice.jsonobjects.RuntimeInfo;
import com.fendaria.cgm.share.webservice.jsonobjects.ServerEGV;
import com.fendaria.cgm.share.webservice_exceptions.ContactAlreadyDeletedWSException;
import com.fendaria.cgm.share.webservice_exceptions.DuplicateEgvPostedWSException;
import com.fendaria.cgm.share.webservice_exceptions.FutureEgvPostedWSException;
import com.fendaria.cgm.share.webservice_exceptions.InvalidEmailAddressWSException;
import com.fendaria.cgm.share.webservice_exceptions.MonitoredReceiverNotAssignedWSException;
import com.fendaria.cgm.share.webservice_exceptions.MonitoredReceiverSerialNumberDoesNotMatchWSException;
import com.fendaria.cgm.share.webservice_exceptions.MonitoringSessionAlreadyActiveWSException;
import com.fendaria.cgm.share.webservice_exceptions.MonitoringSessionNotActiveWSException;
import com.fendaria.cgm.share.webservice_exceptions.NamedValueCreateFailedWSException;
import com.fendaria.cgm.share.webservice_exceptions.NamedValueDeleteFailedWSException;
import com.fendaria.cgm.share.webservice_exceptions.NamedValueReadFailedWSException;
import com.fendaria.cgm.share.webservice_exceptions.NamedValueUpdateFailedWSException;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticateAccountNotFoundWSException;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticateMaxAttemptsExceededWSException;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticatePasswordInvalidWSException;
import com.fendaria.cgm.share.webservice_exceptions.SerialNumberAssignedToSomeoneElseWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.share.webservice_exceptions.SubscriptionNotPausableStateWSException;
import com.fendaria.cgm.share.webservice_exceptions.SubscriptionNotPausedWSException;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;

import java.util.List;
import java.util.UUID;

public class FaultInjectingShareWebservice implements ShareWebservice {
    /**
     * Null until setTarget is called; a delegating call made earlier fails with
     * NullPointerException once the flag checks pass.
     */
    private ShareWebservice m_target;
    /**
     * Starts true, so a new wrapper passes calls straight through; set it to false to make every
     * gated call throw ServerUnreachableWSException.
     */
    private boolean m_internetAvailable = true;
    /**
     * Starts true; when false, gated calls throw ServiceUnavailableWSException, but only if the
     * internet flag is still true.
     */
    private boolean m_serverAvailable = true;
    /**
     * A one-shot flag: the login attempt that sees it clears it.
     */
    private boolean m_mockServerLockout = false;

    /**
     * The internet flag is checked first. With both flags false, callers see
     * ServerUnreachableWSException; once internet is restored but the server flag is still false,
     * they see ServiceUnavailableWSException.
     */
    private void throwTestExceptionIfNeeded() throws ServerUnreachableWSException, ServiceUnavailableWSException {
        if (!m_internetAvailable) {
            throw new ServerUnreachableWSException();
        }

        if (!this.m_serverAvailable) {
            throw new ServiceUnavailableWSException();
        }
    }

    @Override
    public UUID AuthenticatePublisherAccount(final String accountEmail, final String accountPassword) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        // The gate runs before delegation, so while a fault is set the target never sees the
        // request or its arguments.
        this.throwTestExceptionIfNeeded();
        return this.m_target.AuthenticatePublisherAccount(accountEmail, accountPassword);
    }

    @Override
    public void ChangePublisherAccountPassword(final String oldPassword, final String newPassword) throws SSO_AuthenticatePasswordInvalidWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        // Injected faults take priority over the target's own checks, so while a fault is set a
        // wrong old password is reported as the connectivity error and not as
        // SSO_AuthenticatePasswordInvalidWSException.
        this.throwTestExceptionIfNeeded();
        this.m_target.ChangePublisherAccountPassword(oldPassword, newPassword);
    }

    @Override
    public ReceiverAssignmentStatus CheckMonitoredReceiverAssignmentStatus(final TransmitterId transmitterId) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        // Serial numbers are passed through as given, and any status comes only from the target.
        this.throwTestExceptionIfNeeded();
        return this.m_target.CheckMonitoredReceiverAssignmentStatus(transmitterId);
    }

    @Override
    public UUID CreateContact(final String contactName, final String publisherAccountAssociatedEmail) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        return this.m_target.CreateContact(contactName, publisherAccountAssociatedEmail);
    }

    @Override
    public void CreateNamedValue(final String key, final String value) throws NamedValueCreateFailedWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        // With a fault set, nothing is created on the target, so the caller only receives the
        // simulated exception.
        this.throwTestExceptionIfNeeded();
        this.m_target.CreateNamedValue(key, value);
    }

    @Override
    public UUID CreateSubscriptionInvitation(final UUID contactId, final FollowerInvitationBody alerts) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        return this.m_target.CreateSubscriptionInvitation(contactId, alerts);
    }

    @Override
    public void DeleteAllNamedValues() throws NamedValueDeleteFailedWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        // With a fault set, the delete is skipped entirely and no values are removed on the
        // target.
        this.throwTestExceptionIfNeeded();
        this.m_target.DeleteAllNamedValues();
    }

    @Override
    public void DeleteContact(final UUID contactId) throws ContactAlreadyDeletedWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        this.m_target.DeleteContact(contactId);
    }

    @Override
    public boolean DoesContactExistByName(final String contactName) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        return this.m_target.DoesContactExistByName(contactName);
    }

    @Override
    public boolean IsRemoteMonitoringSessionActive() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        // While a fault is set this throws and does not return false, so callers must handle the
        // exception to learn the session state.
        this.throwTestExceptionIfNeeded();
        return this.m_target.IsRemoteMonitoringSessionActive();
    }

    @Override
    public List<ListFollowersFollower> ListPublisherAccountSubscriptions() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        return this.m_target.ListPublisherAccountSubscriptions();
    }

    @Override
    public List<String> ListValueNames() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        return this.m_target.ListValueNames();
    }

    @Override
    public void LoginPublisherAccountByName(final String accountEmail, final String accountPassword) throws SSO_AuthenticateAccountNotFoundWSException, SSO_AuthenticateMaxAttemptsExceededWSException, SSO_AuthenticatePasswordInvalidWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        // The lockout is checked after the connectivity gate. If the internet flag is false, the
        // lockout stays armed and fires on the first login attempt made after connectivity is
        // restored.
        if (this.m_mockServerLockout) {
            // The flag is cleared before the throw, so exactly one attempt fails. For example, arm
            // the lockout and log in twice: the first attempt throws and the second reaches the
            // target.
            this.m_mockServerLockout = false;
            throw new SSO_AuthenticateMaxAttemptsExceededWSException();
        }
        // Reached only when both flags are true and no lockout is armed.
        this.m_target.LoginPublisherAccountByName(accountEmail, accountPassword);
    }

    @Override
    public void LogoutPublisherAccount() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        this.m_target.LogoutPublisherAccount();
    }

    @Override
    public void PauseSubscription(final UUID subscriptionId) throws ServerUnreachableWSException, ServiceUnavailableWSException, SubscriptionNotPausableStateWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        this.m_target.PauseSubscription(subscriptionId);
    }

    @Override
    public void PostReceiverEgvRecords(final TransmitterId transmitterId, final List<Glucose> egvValues) throws DuplicateEgvPostedWSException, FutureEgvPostedWSException, MonitoringSessionNotActiveWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        // A simulated fault stops the whole batch; the target receives none of the records.
        this.m_target.PostReceiverEgvRecords(transmitterId, egvValues);
    }

    @Override
    public ContactInfo ReadContact(final UUID contactId) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        return this.m_target.ReadContact(contactId);
    }

    @Override
    public String ReadNamedValue(final String key) throws NamedValueReadFailedWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        return this.m_target.ReadNamedValue(key);
    }

    @Override
    public String ReadPublisherAccountCountryCode() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        return this.m_target.ReadPublisherAccountCountryCode();
    }

    @Override
    public String ReadPublisherAccountDisplayName() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        return this.m_target.ReadPublisherAccountDisplayName();
    }

    @Override
    public String ReadPublisherAccountEmail() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        return this.m_target.ReadPublisherAccountEmail();
    }

    @Override
    public byte[] ReadPublisherAccountImage() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        return this.m_target.ReadPublisherAccountImage();
    }

    @Override
    public List<ServerEGV> ReadPublisherLatestGlucoseValues(final int maxCount, final int minuteCount) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        // Both counts are passed through unchanged; any limits on them are applied by the target.
        return this.m_target.ReadPublisherLatestGlucoseValues(maxCount, minuteCount);
    }

    @Override
    public FollowerAlertSettings ReadSubscriptionAlerts(final UUID subscriptionId) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        return this.m_target.ReadSubscriptionAlerts(subscriptionId);
    }

    @Override
    public UUID ReadSubscriptionInviteId(final UUID subscriptionId) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        return this.m_target.ReadSubscriptionInviteId(subscriptionId);
    }

    @Override
    public void ReplacePublisherAccountMonitoredReceiver(final TransmitterId newTransmitterId) throws SerialNumberAssignedToSomeoneElseWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        // SerialNumberAssignedToSomeoneElseWSException can only come from the target, and only
        // after both flags pass.
        this.m_target.ReplacePublisherAccountMonitoredReceiver(newTransmitterId);
    }

    @Override
    public void ResumeSubscription(final UUID subscriptionId) throws ServerUnreachableWSException, ServiceUnavailableWSException, SubscriptionNotPausedWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        this.m_target.ResumeSubscription(subscriptionId);
    }

    @Override
    public void StartRemoteMonitoringSession(final TransmitterId expectedTransmitterId) throws MonitoredReceiverNotAssignedWSException, MonitoredReceiverSerialNumberDoesNotMatchWSException, MonitoringSessionAlreadyActiveWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        // The session-specific exceptions, such as already active or serial number mismatch, come
        // only from the target and only when no fault is injected.
        this.m_target.StartRemoteMonitoringSession(expectedTransmitterId);
    }

    @Override
    public void StopMonitoringReceiver() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        this.m_target.StopMonitoringReceiver();
    }

    @Override
    public void StopRemoteMonitoringSession() throws MonitoringSessionNotActiveWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        // Stopping is gated like starting, so a simulated outage can leave a remote session active
        // on the target.
        this.m_target.StopRemoteMonitoringSession();
    }

    @Override
    public DateTimeType SystemUtcTime() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        // Server time is unavailable while a fault is set; the call throws and does not return a
        // fallback value.
        return this.m_target.SystemUtcTime();
    }

    @Override
    public void UpdateContactName(final UUID contactId, final String newContactName) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        this.m_target.UpdateContactName(contactId, newContactName);
    }

    @Override
    public void UpdateNamedValue(final String key, final String value) throws NamedValueUpdateFailedWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        this.m_target.UpdateNamedValue(key, value);
    }

    @Override
    public void UpdatePublisherAccountDisplayName(final String newDisplayName) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        this.m_target.UpdatePublisherAccountDisplayName(newDisplayName);
    }

    @Override
    public void UpdatePublisherAccountEmail(final String email) throws InvalidEmailAddressWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        this.m_target.UpdatePublisherAccountEmail(email);
    }

    @Override
    public void UpdatePublisherAccountImage(final byte[] image) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        this.m_target.UpdatePublisherAccountImage(image);
    }

    @Override
    public void UpdateSubscriptionPermissions(final UUID subscriptionId, final boolean allowStopAndStart) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        this.throwTestExceptionIfNeeded();
        this.m_target.UpdateSubscriptionPermissions(subscriptionId, allowStopAndStart);
    }

    @Override
    public boolean isSessionActive() {
        // Not gated: this reports the target's session state even during a simulated outage.
        return this.m_target.isSessionActive();
    }

    @Override
    public boolean lastKnownInternetState() {
        // Returns true only when the flag is true and the target also reports true. A false flag
        // forces false without asking the target.
        if (!this.m_internetAvailable) return false;
        return this.m_target.lastKnownInternetState();
    }

    @Override
    public boolean lastKnownServerState() {
        // Same rule as the internet state: false while the server flag is false, otherwise the
        // target's answer.
        if (!this.m_serverAvailable) return false;
        return this.m_target.lastKnownServerState();
    }

    @Override
    public void setUsernameAndPassword(final String username, final String password) {
        // Not gated, so credentials reach the target even while a fault is simulated.
        this.m_target.setUsernameAndPassword(username, password);
    }

    @Override
    public void updateRuntimeInfo(final RuntimeInfo runtimeInfo) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
        // Declares the connectivity exceptions but skips the gate, so they can come only from the
        // target and the flags have no effect here.
        this.m_target.updateRuntimeInfo(runtimeInfo);
    }

    /** Makes the next login attempt fail with a max-attempts-exceeded error. */
    public void mockServerLockout() {
        // Stays armed until a login attempt passes the connectivity gate.
        this.m_mockServerLockout = true;
    }

    public void setInternetAvailable(final boolean internetAvailable) {
        // Takes effect on the next gated call, and stays in force until it is set again.
        this.m_internetAvailable = internetAvailable;
    }

    public void setServerAvailable(final boolean serverAvailable) {
        // Ignored by gated calls while the internet flag is false, because the internet check runs
        // first.
        this.m_serverAvailable = serverAvailable;
    }

    public void setTarget(final ShareWebservice target) {
        // Can be swapped at any time; the flags and the lockout belong to this wrapper and survive
        // a change of target.
        this.m_target = target;
    }
}
