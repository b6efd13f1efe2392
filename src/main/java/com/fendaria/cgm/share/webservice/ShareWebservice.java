/*
 * Declares the caller-facing contract for the remote glucose-sharing service. It covers account
 * login and profile, contacts and follower subscriptions, named values, monitored-receiver
 * assignment and remote monitoring sessions, and posting and reading glucose readings. Every
 * remote call declares ServerUnreachableWSException, ServiceUnavailableWSException and
 * UnknownWSException, and many add a checked exception for a specific server refusal so callers
 * can branch on each outcome. Unlike ShareWebserviceAPI, no method here takes a session id, and
 * several take typed values (TransmitterId, Glucose, boolean) where the raw endpoints take
 * strings, bodies or ints.
 */
package com.fendaria.cgm.share.webservice;

import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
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

public interface ShareWebservice {

	/**
	 * Declares no checked exceptions, unlike the remote calls below, so it can be polled without
	 * handling network failures.
	 */
	boolean isSessionActive();

	/**
	 * Returns a UUID from the server; the raw endpoint of the same name receives its inputs in a
	 * LoginBody rather than as query parameters.
	 */
	UUID AuthenticatePublisherAccount(String accountId, String serialNumber) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	/**
	 * Beyond the shared three, the only refusal declared is the SSO password-invalid exception;
	 * note the argument order is new password first, then old.
	 */
	void ChangePublisherAccountPassword(String newPassword, String oldPassword)
			throws SSO_AuthenticatePasswordInvalidWSException, ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	/**
	 * Takes a TransmitterId and returns a typed ReceiverAssignmentStatus, whereas the raw endpoint
	 * takes the serial number as a String and answers with a plain String.
	 */
	ReceiverAssignmentStatus CheckMonitoredReceiverAssignmentStatus(TransmitterId serialNumber)
			throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

	/**
	 * The returned UUID is the kind of contact id that CreateSubscriptionInvitation, ReadContact,
	 * DeleteContact and UpdateContactName take.
	 */
	UUID CreateContact(String contactName, String emailAddress) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	/**
	 * Create, read, update and delete of named values each declare their own failure exception, so
	 * a caller can tell which step the server refused.
	 */
	void CreateNamedValue(String name, String value) throws NamedValueCreateFailedWSException,
			ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

	UUID CreateSubscriptionInvitation(UUID contactId, FollowerInvitationBody invitationBody)
			throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

	/**
	 * Returns nothing, although the raw endpoint answers with an int, and takes no partition id
	 * although the raw endpoint requires one.
	 */
	void DeleteAllNamedValues() throws NamedValueDeleteFailedWSException, ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	/**
	 * Deleting a contact that is already gone surfaces as ContactAlreadyDeletedWSException rather
	 * than as an unknown error.
	 */
	void DeleteContact(UUID contactId) throws ContactAlreadyDeletedWSException, ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	boolean DoesContactExistByName(String contactName) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	boolean IsRemoteMonitoringSessionActive() throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException;

	List<ListFollowersFollower> ListPublisherAccountSubscriptions() throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	List<String> ListValueNames() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

	/**
	 * Returns void while the raw endpoint of the same name returns a UUID; unknown account, too
	 * many attempts and wrong password each have a distinct exception.
	 */
	void LoginPublisherAccountByName(String emailAddress, String password) throws SSO_AuthenticateAccountNotFoundWSException,
			SSO_AuthenticateMaxAttemptsExceededWSException, SSO_AuthenticatePasswordInvalidWSException,
			ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

	void LogoutPublisherAccount() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

	/**
	 * Pausing a subscription that is not in a pausable state raises
	 * SubscriptionNotPausableStateWSException; ResumeSubscription mirrors this with
	 * SubscriptionNotPausedWSException.
	 */
	void PauseSubscription(UUID subscriptionId) throws ServerUnreachableWSException, ServiceUnavailableWSException,
			SubscriptionNotPausableStateWSException, UnknownWSException;

	/**
	 * Declares separate refusals for duplicate readings, readings dated in the future and posting
	 * while no monitoring session is active, tying this call to the state set by
	 * StartRemoteMonitoringSession and StopRemoteMonitoringSession.
	 */
	void PostReceiverEgvRecords(TransmitterId serialNumber, List<Glucose> records)
			throws DuplicateEgvPostedWSException, FutureEgvPostedWSException, MonitoringSessionNotActiveWSException,
			ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

	ContactInfo ReadContact(UUID contactId) throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException;

	String ReadNamedValue(String name) throws NamedValueReadFailedWSException, ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	String ReadPublisherAccountCountryCode() throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException;

	String ReadPublisherAccountDisplayName() throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException;

	String ReadPublisherAccountEmail() throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException;

	/**
	 * Returns raw bytes, while the raw endpoint returns an HTTP Response rather than a converted
	 * body.
	 */
	byte[] ReadPublisherAccountImage() throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException;

	/**
	 * minutes and maxCount are sent to the server as integer query parameters on the raw endpoint.
	 */
	List<ServerEGV> ReadPublisherLatestGlucoseValues(int minutes, int maxCount) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	FollowerAlertSettings ReadSubscriptionAlerts(UUID subscriptionId) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	UUID ReadSubscriptionInviteId(UUID subscriptionId) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	/**
	 * Returns void although the raw endpoint answers with a UUID; a serial already held by another
	 * account raises SerialNumberAssignedToSomeoneElseWSException.
	 */
	void ReplacePublisherAccountMonitoredReceiver(TransmitterId newSn)
			throws SerialNumberAssignedToSomeoneElseWSException, ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	void ResumeSubscription(UUID subscriptionId) throws ServerUnreachableWSException, ServiceUnavailableWSException,
			SubscriptionNotPausedWSException, UnknownWSException;

	/**
	 * Distinguishes three refusals: no receiver assigned, a serial number that does not match the
	 * assigned receiver, and a session that is already active.
	 */
	void StartRemoteMonitoringSession(TransmitterId serialNumber)
			throws MonitoredReceiverNotAssignedWSException, MonitoredReceiverSerialNumberDoesNotMatchWSException,
			MonitoringSessionAlreadyActiveWSException, ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException;

	/**
	 * Takes no argument, whereas the raw endpoint requires a monitoredReceiverId string.
	 */
	void StopMonitoringReceiver() throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException;

	void StopRemoteMonitoringSession() throws MonitoringSessionNotActiveWSException, ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	DateTimeType SystemUtcTime() throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException;

	void UpdateContactName(UUID contactid, String newName) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	void UpdateNamedValue(String name, String value) throws NamedValueUpdateFailedWSException,
			ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

	void UpdatePublisherAccountDisplayName(String displayName) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	void UpdatePublisherAccountEmail(String newEmail) throws InvalidEmailAddressWSException,
			ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException;

	void UpdatePublisherAccountImage(byte[] imageBytes) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	/**
	 * Takes a boolean here, while the raw endpoint sends permissions as an int query parameter.
	 */
	void UpdateSubscriptionPermissions(UUID subscriptionId, boolean permissions) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException;

	/**
	 * This getter and lastKnownInternetState declare no exceptions and take no arguments.
	 */
	boolean lastKnownServerState();

	boolean lastKnownInternetState();

	/**
	 * Declares no exceptions and returns nothing, unlike the login calls that take credentials.
	 */
	void setUsernameAndPassword(String username, String password);

	/**
	 * The raw endpoint closest by name, UpdatePublisherAccountRuntimeInfo, takes a
	 * RuntimeInfoPayload body and no sessionId query parameter.
	 */
	void updateRuntimeInfo(RuntimeInfo runtimeInfo) throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException;

}
