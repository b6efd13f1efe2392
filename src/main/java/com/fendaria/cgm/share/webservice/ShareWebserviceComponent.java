/*
 * Implements the ShareWebservice client over a Retrofit REST adapter, keeping one login session,
 * saved credentials and connectivity flags per instance. Each web operation wraps its request in a
 * RetrofitCallable and hands it to call() through callWithValidSession or callWithoutSession.
 * call() records reachability, turns a RetrofitError into a typed FendariaWebserviceException, and
 * on a rejected session logs in again with the saved credentials and retries. Public methods then
 * map that type to their own checked exception, defaulting to UnknownWSException. Authentication
 * failures set a password-changed flag in AppSettings that blocks session calls until
 * LoginPublisherAccountByName succeeds.
 */
package com.fendaria.cgm.share.webservice;

import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.ServerConfiguration;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.share.RetrofitCallable;
import com.fendaria.cgm.share.webservice.jsonobjects.ChangePasswordBody;
import com.fendaria.cgm.share.webservice.jsonobjects.ContactInfo;
import com.fendaria.cgm.share.webservice.jsonobjects.DateTimeType;
import com.fendaria.cgm.share.webservice.jsonobjects.EmptyBody;
import com.fendaria.cgm.share.webservice.jsonobjects.FollowerAlertSettings;
import com.fendaria.cgm.share.webservice.jsonobjects.FollowerInvitationBody;
import com.fendaria.cgm.share.webservice.jsonobjects.ListFollowersFollower;
import com.fendaria.cgm.share.webservice.jsonobjects.LoginBody;
import com.fendaria.cgm.share.webservice.jsonobjects.NamedValueBody;
import com.fendaria.cgm.share.webservice.jsonobjects.PostEGVRecordsBody;
import com.fendaria.cgm.share.webservice.jsonobjects.ReceiverAssignmentStatus;
import com.fendaria.cgm.share.webservice.jsonobjects.RuntimeInfo;
import com.fendaria.cgm.share.webservice.jsonobjects.RuntimeInfoPayload;
import com.fendaria.cgm.share.webservice.jsonobjects.ServerEGV;
import com.fendaria.cgm.share.webservice.jsonobjects.UpdateAvatarBody;
import com.fendaria.cgm.share.webservice_exceptions.BaseWSException;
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

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;
import retrofit.RestAdapter;
import retrofit.RestAdapter.Builder;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Most network methods are synchronized on this instance, so requests, re-logins and updates to
 * the session fields run one at a time. Java monitors are reentrant, so call() can nest reLogin
 * and LoginPublisherAccountByName while it already holds the lock.
 */
public final class ShareWebserviceComponent implements ShareWebservice {

	/**
	 * Sentinel UUID that StopMonitoringReceiver compares the server's receiver ID against; on a
	 * match it skips the stop request.
	 */
	static final UUID EMPTY_GUID = UUID.fromString("00000000-0000-0000-0000-000000000000");
	/**
	 * Fixed partition sent with every named-value request, so CreateNamedValue, UpdateNamedValue,
	 * ReadNamedValue, ListValueNames and DeleteAllNamedValues all act on the same partition.
	 */
	final UUID namedValuePartitionID = UUID.fromString("8d61be97-5cc9-4428-9823-1e3b97c36262");

	/**
	 * Current session token: null before any successful login and after a successful logout.
	 * isSessionActive tests only this field, and each callable reads it when it executes, so a
	 * retry after reLogin sends the replacement token.
	 */
	UUID m_sessionID;
	/**
	 * Retrofit proxy built in the constructor; every request in this class goes through it.
	 */
	ShareWebserviceAPI m_api;
	/**
	 * Taken from the server configuration and put into every login and authenticate body.
	 */
	private UUID m_applicationID;

	/**
	 * Credentials that reLogin replays; set after a successful LoginPublisherAccountByName or by
	 * setUsernameAndPassword, and cleared by a successful logout.
	 */
	private String m_username;
	private String m_password;
	/**
	 * Settings object whose password-changed flag call() sets on credential errors,
	 * callWithValidSession checks, and a successful login clears.
	 */
	private AppSettings m_kvac;

	/**
	 * Both reachability flags start false. call() sets both true at the start of every attempt and
	 * clears the one that matches a failure, so they describe the most recent attempt.
	 */
	private boolean lastKnownInternetState = false;
	private boolean lastKnownServerState = false;
	/**
	 * When false, call() fails every request at once with ServerUnreachableWSException without
	 * touching the network.
	 */
	private boolean communicationsEnabled = true;

	/**
	 * Create an instance of this component for the given server configuration.
	 * @param config URL and application ID of the webserver to use.
	 * @param kvac settings holding the password-changed flag.
	 */
	public ShareWebserviceComponent(ServerConfiguration config, AppSettings kvac) {
		m_kvac = kvac;

		// create the retrofit api and to the work of creating the web service configuration
		FendariaEndpoint endpoint = new FendariaEndpoint(config.getUrl());
		// The application ID goes only into login and authenticate bodies, not into the endpoint,
		// which wraps just the URL.
		m_applicationID = config.getApplicationId();
		Log2.info(getClass().getSimpleName(), "Setting Share endpoint to: " + config.getUrl() + " and application ID to: " + m_applicationID);
		
		// The endpoint, logger, log level and interceptor are all set on the builder before
		// build(), because the built adapter is what creates the proxy.
		Builder restAdapterBuilder = new Builder();
		restAdapterBuilder.setLog(new FendariaRetrofitLogger());
		// BASIC logging records the request method and URL plus the response status and time, not
		// headers or bodies.
		restAdapterBuilder.setLogLevel(RestAdapter.LogLevel.BASIC);
		restAdapterBuilder.setEndpoint(endpoint);
		// The interceptor runs for every request the adapter builds, so all calls ask the server
		// for JSON.
		restAdapterBuilder.setRequestInterceptor(new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade requestFacade) {
				requestFacade.addHeader("Accept", "application/json");
			}
		});
		RestAdapter restAdapter = restAdapterBuilder.build();
		m_api = restAdapter.create(ShareWebserviceAPI.class);
		
		// Runs last because the background probe it starts sends SystemUtcTime through m_api; the
		// constructor returns without waiting for that probe.
		initializeStatus();
	}
	
	/**
	 * Calls the given callable, with an optional attempt to validate that the session is active.  If the session token is rejected, an
	 * attempt will be made to log back in using the saved username and password.  If this succeeds, the call is attempted again.
	 * 
	 * @param <T> The return value type
	 * @param checkSession
	 *            if true, attempt to validate that the session is active before proceeding with the call.
	 * @param call
	 *            The call to execute.
	 * 
	 * @return The result of calling the given code.
	 * 
	 * @throws FendariaWebserviceException
	 *             If the call fails due to some internal exception, and we think the server is reachable.
	 * @throws ServerUnreachableWSException
	 *             If the call fails because we can't reach the webserver.
	 * @throws ServiceUnavailableWSException
	 *             If the call fails because the service doesn't appear to be available.
	 */
	private synchronized <T> T call(boolean checkSession, RetrofitCallable<T> call) throws FendariaWebserviceException, ServerUnreachableWSException,
			ServiceUnavailableWSException {

		T ret;

		// Both flags are set before the attempt; a success leaves them true, and each failure
		// branch below clears only the flag it concerns. For example, a ServiceUnavailable error
		// leaves the internet flag true and the server flag false.
		lastKnownInternetState = true;
		lastKnownServerState = true;

		// With communications disabled the request is never tried: only the internet flag drops,
		// and the caller sees an unreachable server.
		if (!communicationsEnabled) {
			lastKnownInternetState = false;
			throw new ServerUnreachableWSException();
		}
		
		try {
			
			// if we need to check the session, and think we don't have a valid session, try to log back in
			if (checkSession && (!isSessionActive())) {
				// A null session ID triggers a login before the request, as on the first session
				// call after LogoutPublisherAccount. reLogin's own exceptions escape this try
				// unchanged because they are not RetrofitError.
				reLogin();
			}

			// Runs the wrapped request; only a RetrofitError thrown from it is classified below,
			// and any other exception passes straight to the caller.
			ret = call.cleanCall();

		} catch (RetrofitError e) {
			// get the exception type and determine what to do
			FendariaWebserviceExceptionType exceptionType = FendariaWebserviceException.getType(e);
			
			// FendariaWebserviceException.getType classifies the error; each branch updates a
			// reachability flag, retries, or rethrows as a typed exception.
			switch (exceptionType) {
			
				case ServerUnreachable:
	
					// An unreachable network clears only the internet flag.
					lastKnownInternetState = false;
					throw new ServerUnreachableWSException();
	
				case ServiceUnavailable:
	
					// The server answered but the service is down, so only the server flag is
					// cleared.
					lastKnownServerState = false;
					throw new ServiceUnavailableWSException();
	
					// for any authentication exception, we will try to re-login, and if that succeeds, try to call again
				case SessionIdNotFound:
				case SessionNotValid:
	
					// attempt to re-login and retry
					reLogin();
					// reLogin replaces m_sessionID using the saved credentials, then the same
					// callable runs again through call(), which resets both flags and reads the
					// new token. For example, a request failing with SessionNotValid leads to one
					// login request followed by one repeat of the original request.
					return call(checkSession, call);
					
				// the credentials we are using are invalid; set the flag that indicates we need a new password and throw the exception
				case AccountPasswordInvalid:
				case SSO_AuthenticatePasswordInvalid:
				case SSO_AuthenticateMaxAttemptsExceeed:
	
					// Credential errors mark the password as changed, which stops
					// callWithValidSession from sending further requests until a login succeeds;
					// the case then falls through to throw the typed exception.
					m_kvac.setHasUsersPasswordChanged(true);
					// fall through
	
				default:
	
					// Every other classified error, including the credential cases above, leaves
					// both flags true and is rethrown with its type for the public method to map.
					throw new FendariaWebserviceException(exceptionType);
			}

		}

		return ret;

	}

	/**
	 * Calls the given callable, after verifying that the session is valid.
	 * 
	 * @param <T>
	 *            The return value type
	 * @param method
	 *            The call to execute.
	 * 
	 * @return The result of calling the given code.
	 * 
	 * @throws FendariaWebserviceException
	 *             If the call fails due to some internal exception, and we think the server is reachable.
	 * @throws ServerUnreachableWSException
	 *             If the call fails because we can't reach the webserver.
	 * @throws ServiceUnavailableWSException
	 *             If the call fails because the service doesn't appear to be available.
	 */
	private synchronized <T> T callWithValidSession(RetrofitCallable<T> method) throws FendariaWebserviceException, ServerUnreachableWSException,
			ServiceUnavailableWSException {
		
		// Refuses before any network traffic while the password-changed flag is set, so
		// credentials that already failed are not replayed; the reachability flags keep their
		// previous values.
		if (m_kvac.hasUsersPasswordChanged()) {
			Log2.warning(this.getClass().getSimpleName(), "Could not communicate to the Share server, because the user's password was changed. ");
			throw new FendariaWebserviceException(FendariaWebserviceExceptionType.UnknownException);
		}
		// checkSession true makes call() log in first whenever no session ID is held.
		return call(true, method);
	}
	
	/**
	 * Calls the given callable, without validating or attempting to validate the session.
	 * 
	 * @param <T>
	 *            The return value type
	 * @param method
	 *            The call to execute.
	 * 
	 * @return The result of calling the given code.
	 * 
	 * @throws FendariaWebserviceException
	 *             If the call fails due to some internal exception, and we think the server is reachable.
	 * @throws ServerUnreachableWSException
	 *             If the call fails because we can't reach the webserver.
	 * @throws ServiceUnavailableWSException
	 *             If the call fails because the service doesn't appear to be available.
	 */
	private synchronized <T> T callWithoutSession(RetrofitCallable<T> method) throws FendariaWebserviceException, ServerUnreachableWSException,
			ServiceUnavailableWSException {
		
		// Used by login, authenticate, logout and SystemUtcTime. If the server reports a bad
		// session, call() still logs in again and retries.
		return call(false, method);
	}

	/**
	 * Asynchronously spawns off a thread to call SystemUtcTime, in order to identify the state of connectivity to the webservice.
	 */
	private void initializeStatus() {
		// The probe runs on its own thread so construction does not block on the network;
		// SystemUtcTime is synchronized, so the probe waits for any request already in progress on
		// this instance.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// Only the side effect on the two reachability flags matters; the returned
					// time is discarded and every BaseWSException is swallowed.
					SystemUtcTime();
				} catch (BaseWSException e) {
					//UNHANDLED EXCEPTION: just capturing state for UI
				}

			}

		}).start();

	}

	/**
	 * Re-log into the server using the stored credentials.
	 */
	private synchronized void reLogin() throws FendariaWebserviceException, ServerUnreachableWSException {	
		try {
			Log2.info(getClass().getSimpleName(), "Login session expired; attempting to reauthenticate. ");
			// Logs in through the public method, which stores the credentials again and clears the
			// password-changed flag on success.
			this.LoginPublisherAccountByName(m_username, m_password);
		} catch(ServerUnreachableWSException exception) {
			// An unreachable server keeps its own type so that state reaches the caller of the
			// original request.
			throw exception;
		} catch(BaseWSException exception) {
			// Any other login failure becomes an UnknownException; for credential errors the
			// nested call() has already set the password-changed flag.
			throw new FendariaWebserviceException(FendariaWebserviceExceptionType.UnknownException);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final UUID AuthenticatePublisherAccount(String emailOrAccountName, String password) throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException {
		// The body carries the configured application ID with the given credentials, the same
		// shape LoginPublisherAccountByName sends.
		final LoginBody body = new LoginBody();
		body.applicationId = m_applicationID;
		body.accountName = emailOrAccountName;
		body.password = password;

		try {
			// Unlike LoginPublisherAccountByName, the returned UUID goes back to the caller, and
			// neither m_sessionID nor the saved credentials change.
			return callWithoutSession(new RetrofitCallable<UUID>() {
				
				@Override
				public UUID call() {
					return m_api.AuthenticatePublisherAccount(body);
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void ChangePublisherAccountPassword(final String oldPassword, final String newPassword) throws SSO_AuthenticatePasswordInvalidWSException, ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					// The body is built inside the callable so a retry after reLogin carries the
					// new session ID.
					ChangePasswordBody body = new ChangePasswordBody();

					body.sessionId = m_sessionID;
					body.oldPassword = oldPassword;
					body.newPassword = newPassword;

					m_api.ChangePublisherAccountPassword(body);
					
					return null;
				}
			});
		} catch (FendariaWebserviceException ex) {
			
			// Both password-invalid types become SSO_AuthenticatePasswordInvalidWSException;
			// call() has already set the password-changed flag for both before this mapping runs.
			switch (ex.getType()) {
				case AccountPasswordInvalid:
				case SSO_AuthenticatePasswordInvalid:
					throw new SSO_AuthenticatePasswordInvalidWSException();
				default:
					throw new UnknownWSException();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final ReceiverAssignmentStatus CheckMonitoredReceiverAssignmentStatus(final TransmitterId transmitterId) throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException {
		try {
			// The server's string is turned into ReceiverAssignmentStatus with valueOf after the
			// wrapped call returns, so a failure in that conversion is not mapped to
			// UnknownWSException.
			return ReceiverAssignmentStatus.valueOf(callWithValidSession(new RetrofitCallable<String>() {
				@Override
				public String call() {
					// The transmitter ID travels in its string form.
					return m_api.CheckMonitoredReceiverAssignmentStatus(m_sessionID, transmitterId.toString(), new EmptyBody());
				}
			}));
		} catch (FendariaWebserviceException e) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final UUID CreateContact(final String contactName, final String contactEmailAddress) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<UUID>() {
				@Override
				public UUID call() {
					return m_api.CreateContact(m_sessionID, contactName, contactEmailAddress, new EmptyBody());
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void CreateNamedValue(final String name, final String value) throws NamedValueCreateFailedWSException, ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					NamedValueBody body = new NamedValueBody();

					body.sessionId = m_sessionID;
					body.name = name;
					body.value = value;
					// Every named-value body carries the fixed partition, the same one
					// UpdateNamedValue and ReadNamedValue use.
					body.partitionId = namedValuePartitionID;

					m_api.CreateNamedValue(body);

					return null;
				}
			});
		} catch (FendariaWebserviceException ex) {
			
			// Only NamedValueCreateFailed keeps its own exception; any other type is reported as
			// UnknownWSException.
			switch (ex.getType()) {
				case NamedValueCreateFailed:
					throw new NamedValueCreateFailedWSException();
				default:
					throw new UnknownWSException();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final UUID CreateSubscriptionInvitation(final UUID contactId, final FollowerInvitationBody body) throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<UUID>() {
				@Override
				public UUID call() {
					// The caller supplies the whole invitation body; only the session token and
					// contact ID are added here.
					return m_api.CreateSubscriptionInvitation(m_sessionID, contactId, body);
				}
			});
		} catch (FendariaWebserviceException e) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void DeleteAllNamedValues() throws NamedValueDeleteFailedWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					// Deletes only within the fixed partition, whose UUID is sent with the session
					// token.
					m_api.DeleteAllNamedValues(m_sessionID, namedValuePartitionID, new EmptyBody());
					return null;
				}
			});
		} catch (FendariaWebserviceException ex) {
			
			switch (ex.getType()) {
				case NamedValueDeleteFailed:
					throw new NamedValueDeleteFailedWSException();
				default:
					throw new UnknownWSException();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void DeleteContact(final UUID contactId) throws ContactAlreadyDeletedWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					// Here the contact ID is sent as a string, while ReadContact and
					// UpdateContactName pass the UUID itself.
					m_api.DeleteContact(m_sessionID, contactId.toString(), new EmptyBody());
					return null;
				}
			});
		} catch (FendariaWebserviceException ex) {
			
			switch (ex.getType()) {
				// A contact the server reports as already deleted gets its own exception; every
				// other type becomes UnknownWSException.
				case ContactAlreadyDeleted:
					throw new ContactAlreadyDeletedWSException();
				default:
					throw new UnknownWSException();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final boolean DoesContactExistByName(final String contactName) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<Boolean>() {
				@Override
				public Boolean call() {
					return m_api.DoesContactExistByName(m_sessionID, contactName, new EmptyBody());
				}
			});

		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final boolean IsRemoteMonitoringSessionActive() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<Boolean>() {
				@Override
				public Boolean call() {
					// Queries the server for the remote monitoring state, which is separate from
					// isSessionActive's check for a local login token.
					return m_api.IsRemoteMonitoringSessionActive(m_sessionID, new EmptyBody());
				}
			});

		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final List<ListFollowersFollower> ListPublisherAccountSubscriptions() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<List<ListFollowersFollower>>() {
				@Override
				public List<ListFollowersFollower> call() {
					return m_api.ListPublisherAccountSubscriptions(m_sessionID, new EmptyBody());
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final List<String> ListValueNames() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<List<String>>() {
				@Override
				public List<String> call() {
					// Lists names in the fixed partition; unlike most requests here, no empty body
					// is sent.
					return m_api.ListValueNames(m_sessionID, namedValuePartitionID);
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void LoginPublisherAccountByName(final String accountName, final String password) throws SSO_AuthenticateAccountNotFoundWSException, SSO_AuthenticateMaxAttemptsExceededWSException,
			SSO_AuthenticatePasswordInvalidWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {

		try {
			// Only the account name is logged here, not the password.
			Log2.info(getClass().getSimpleName(), "Logging in as user: " + accountName);
			
			final LoginBody body = new LoginBody();
			body.applicationId = m_applicationID;
			body.accountName = accountName;
			body.password = password;

			// Goes through callWithoutSession, so the password-changed flag does not block it and
			// no existing session is required.
			callWithoutSession(new RetrofitCallable<Void>() {
				@Override public Void call() {
					// The new token is stored inside the callable as soon as the API returns it.
					m_sessionID = m_api.LoginPublisherAccountByName(body);
					
					return null;
				}
			});
			
			// Credentials are saved only after the request succeeds, so a failed attempt leaves
			// the previous pair for reLogin; a wrong password throws before these lines and keeps
			// the old pair.
			m_username = accountName;
			m_password = password;
			// Clearing the flag lets callWithValidSession send requests again.
			m_kvac.setHasUsersPasswordChanged(false);
			
		} catch (FendariaWebserviceException ex) {
			
			// Each credential failure maps to its own exception, separating a wrong password, too
			// many attempts and an unknown account.
			switch (ex.getType()) {
			
				case AccountPasswordInvalid:
				case SSO_AuthenticatePasswordInvalid:
	
					throw new SSO_AuthenticatePasswordInvalidWSException();
	
				case SSO_AuthenticateMaxAttemptsExceeed:
					
					throw new SSO_AuthenticateMaxAttemptsExceededWSException();
	
				case SSO_AuthenticateAccountNotFound:
					
					throw new SSO_AuthenticateAccountNotFoundWSException();
					
				default:
					throw new UnknownWSException();
			
			}

		} 
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void LogoutPublisherAccount() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		// Does nothing without a local token, so a second logout sends no request.
		if (isSessionActive()) {
			try {
				// Sent without the session check because a token is already held; if the server
				// rejects it as invalid, call() still logs in again and retries the logout.
				callWithoutSession(new RetrofitCallable<Void>() {
					@Override public Void call() {
						m_api.LogoutPublisherAccount(m_sessionID, new EmptyBody());
						return null;
					}
				});
				// State is cleared only after the server accepts the logout; on failure the token
				// and credentials remain.
				m_username = null;
				m_password = null;
				m_sessionID = null;
			} catch (FendariaWebserviceException ex) {
				throw new UnknownWSException();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public synchronized final void PauseSubscription(final UUID subscriptionId) throws ServerUnreachableWSException, ServiceUnavailableWSException, SubscriptionNotPausableStateWSException,
			UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					m_api.PauseSubscription(m_sessionID, subscriptionId, new EmptyBody());
					return null;
				}
			});
		} catch (FendariaWebserviceException ex) {
			
			// A subscription the server says cannot be paused gets its own exception; all others
			// become UnknownWSException.
			switch (ex.getType()) {

				case SubscriptionNotPausableState:
					throw new SubscriptionNotPausableStateWSException();
				default:
					throw new UnknownWSException();
			}

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void PostReceiverEgvRecords(final TransmitterId transmitterId, final List<Glucose> egvs) throws DuplicateEgvPostedWSException, FutureEgvPostedWSException, MonitoringSessionNotActiveWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					// Conversion runs inside the callable, so a retry after reLogin rebuilds the
					// list; an empty egvs list posts a body with an empty Egvs list.
					List<ServerEGV> serverEgvs = new ArrayList<ServerEGV>();

					for (Glucose egv : egvs) {
						serverEgvs.add(ServerEGV.fromLocalEGV(egv));

					}

					PostEGVRecordsBody body = new PostEGVRecordsBody();
					// The body identifies the device by the transmitter ID's string form.
					body.SN = transmitterId.toString();
					body.Egvs = serverEgvs;

					m_api.PostReceiverEgvRecords(m_sessionID, body);

					return null;
				}
			});
		} catch (FendariaWebserviceException e) {

			// An inactive monitoring session, future-dated values and duplicate values each keep a
			// distinct exception type.
			switch (e.getType()) {
				case MonitoringSessionNotActive:
					throw new MonitoringSessionNotActiveWSException();
				case FutureEgvPosted:
					throw new FutureEgvPostedWSException();
				case DuplicateEgvPosted:
					throw new DuplicateEgvPostedWSException();
				default:
					throw new UnknownWSException();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final ContactInfo ReadContact(final UUID contactId) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<ContactInfo>() {
				@Override
				public ContactInfo call() {
					return m_api.ReadContact(m_sessionID, contactId, new EmptyBody());
				}
			});
		} catch (FendariaWebserviceException e) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final String ReadNamedValue(final String name) throws NamedValueReadFailedWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<String>() {
				@Override
				public String call() {
					// Reads by name from the fixed partition.
					return m_api.ReadNamedValue(m_sessionID, namedValuePartitionID, name);
				}
			});
		} catch (FendariaWebserviceException ex) {
			
			switch (ex.getType()) {
				case NamedValueReadFailed:
					throw new NamedValueReadFailedWSException();
				default:
					throw new UnknownWSException();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final String ReadPublisherAccountCountryCode() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<String>() {
				@Override
				public String call() {
					// This and the two account reads that follow send only the session token and
					// an empty body.
					return m_api.ReadPublisherAccountCountryCode(m_sessionID, new EmptyBody());
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final String ReadPublisherAccountDisplayName() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<String>() {
				@Override
				public String call() {
					return m_api.ReadPublisherAccountDisplayName(m_sessionID, new EmptyBody());
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final String ReadPublisherAccountEmail() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<String>() {
				@Override
				public String call() {
					return m_api.ReadPublisherAccountEmail(m_sessionID, new EmptyBody());
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final byte[] ReadPublisherAccountImage() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<byte[]>() {
				@SuppressWarnings("resource")
				@Override
				public byte[] call() {
					// The API returns the raw Retrofit Response rather than a converted object, so
					// the bytes are copied out here.
					Response responseBody = m_api.ReadPublisherAccountImage(m_sessionID);
					
					try {
						// The buffer is sized from the body's declared length, and readFully fills
						// exactly that many bytes; a 4096-byte image yields a 4096-element array.
						byte[] data = new byte[(int) responseBody.getBody().length()];
						new DataInputStream(responseBody.getBody().in()).readFully(data);
						return data;
						
					} catch (IOException ex) {
						// An I/O failure while copying is wrapped unchecked because this call()
						// declares no checked exceptions.
						throw new RuntimeException("Failed to convert received image", ex);
					}
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final List<ServerEGV> ReadPublisherLatestGlucoseValues(final int minutes, final int maxCount) throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<List<ServerEGV>>() {
				@Override
				public List<ServerEGV> call() {
					// minutes and maxCount pass straight to the server without any range check
					// here.
					return m_api.ReadPublisherLatestGlucoseValues(m_sessionID, minutes, maxCount, new EmptyBody());
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final FollowerAlertSettings ReadSubscriptionAlerts(final UUID subscriptionId) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<FollowerAlertSettings>() {
				@Override
				public FollowerAlertSettings call() {
					return m_api.ReadSubscriptionAlerts(m_sessionID, subscriptionId, new EmptyBody());
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final UUID ReadSubscriptionInviteId(final UUID subscriptionId) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			return callWithValidSession(new RetrofitCallable<UUID>() {
				@Override
				public UUID call() {
					return m_api.ReadSubscriptionInviteId(m_sessionID, subscriptionId, new EmptyBody());
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void ReplacePublisherAccountMonitoredReceiver(final TransmitterId newTransmitterId) throws SerialNumberAssignedToSomeoneElseWSException, ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					// The new transmitter ID is sent as a string.
					m_api.ReplacePublisherAccountMonitoredReceiver(m_sessionID, newTransmitterId.toString(), new EmptyBody());
					return null;
				}
			});
		} catch (FendariaWebserviceException ex) {
	
			switch (ex.getType()) {
				// A serial number already assigned to this account counts as success: the break
				// lets the method return normally.
				case SerialNumberAssignedToYou:
					break;
				case SerialNumberAssignedToSomeoneElse:
					throw new SerialNumberAssignedToSomeoneElseWSException();
				default:
					throw new UnknownWSException();
			}
		} 
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void ResumeSubscription(final UUID subscriptionId) throws ServerUnreachableWSException, ServiceUnavailableWSException, SubscriptionNotPausedWSException,
			UnknownWSException {
		try {

			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					m_api.ResumeSubscription(m_sessionID, subscriptionId, new EmptyBody());
					return null;
				}
			});
		} catch (FendariaWebserviceException e) {

			switch (e.getType()) {
				// Resuming a subscription that is not paused has its own exception.
				case SubscriptionNotPaused:
					throw new SubscriptionNotPausedWSException();
				default:
					throw new UnknownWSException();
			}

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void StartRemoteMonitoringSession(final TransmitterId transmitterId) throws MonitoredReceiverNotAssignedWSException, MonitoredReceiverSerialNumberDoesNotMatchWSException,
			MonitoringSessionAlreadyActiveWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					m_api.StartRemoteMonitoringSession(m_sessionID, transmitterId.toString(), new EmptyBody());
					return null;
				}
			});
		} catch (FendariaWebserviceException e) {
			
			// Each of the three monitoring-start conflicts maps to its own exception; anything
			// else becomes UnknownWSException.
			switch (e.getType()) {
				case MonitoringSessionAlreadyActive:
					throw new MonitoringSessionAlreadyActiveWSException();
				case MonitoredReceiverNotAssigned:
					throw new MonitoredReceiverNotAssignedWSException();
				case MonitoredReceiverSerialNumberDoesNotMatch:
					throw new MonitoredReceiverSerialNumberDoesNotMatchWSException();
				default:
					throw new UnknownWSException();
			}

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void StopMonitoringReceiver() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		// Not synchronized itself; StopRemoteMonitoringSession and callWithValidSession each take
		// the lock, so another request may run between the two steps.
		try {
			// An already inactive session is acceptable here; any other failure propagates and
			// skips the receiver step.
			StopRemoteMonitoringSession();
		} catch (MonitoringSessionNotActiveWSException ex) {
			//UNHANDLED EXCEPTION: this is okay -- continue and stop monitoring the receiver
		}

		try {
			// Lookup and stop share one callable, so a retry after reLogin repeats both with the
			// new token.
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override public Void call() {
					// Get ID of transmitter associated to account
					UUID receiverId = m_api.GetMonitoredReceiverIdIfEnabled(m_sessionID, new EmptyBody());
					
					// Disassociate transmitter if not a blank GUID
					if (receiverId.compareTo(EMPTY_GUID) != 0) {
						m_api.StopMonitoringReceiver(m_sessionID, receiverId.toString(), new EmptyBody());
					}
					return null;
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void StopRemoteMonitoringSession() throws MonitoringSessionNotActiveWSException, ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					m_api.StopRemoteMonitoringSession(m_sessionID, new EmptyBody());
					return null;
				}
			});
		} catch (FendariaWebserviceException ex) {

			// MonitoringSessionNotActive stays distinct because StopMonitoringReceiver ignores
			// exactly that case.
			switch (ex.getType()) {
				case MonitoringSessionNotActive:
					throw new MonitoringSessionNotActiveWSException();
				default:
					throw new UnknownWSException();
			}

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final DateTimeType SystemUtcTime() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			// Needs no session, so it also serves as the connectivity probe started by
			// initializeStatus.
			return callWithoutSession(new RetrofitCallable<DateTimeType>() {
				@Override
				public DateTimeType call() {
					return m_api.SystemUtcTime();
				}
			});
		} catch (FendariaWebserviceException e) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void UpdateContactName(final UUID contactId, final String newContactName) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					m_api.UpdateContactName(m_sessionID, contactId, newContactName, new EmptyBody());
					return null;
				}
			});
		} catch (FendariaWebserviceException e) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void UpdateNamedValue(final String name, final String value) throws NamedValueUpdateFailedWSException, ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					NamedValueBody namedValueUpdateData = new NamedValueBody();
					// Built inside the callable like CreateNamedValue's body, so a retry after
					// reLogin carries the new token.
					namedValueUpdateData.sessionId = m_sessionID;
					namedValueUpdateData.name = name;
					namedValueUpdateData.value = value;
					namedValueUpdateData.partitionId = namedValuePartitionID;

					m_api.UpdateNamedValue(namedValueUpdateData);

					return null;
				}
			});

		} catch (FendariaWebserviceException ex) {

			switch (ex.getType()) {
				// Only NamedValueUpdateFailed keeps its own exception type.
				case NamedValueUpdateFailed:
					throw new NamedValueUpdateFailedWSException();

				default:
					throw new UnknownWSException();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void UpdatePublisherAccountDisplayName(final String newDisplayName) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					m_api.UpdatePublisherAccountDisplayName(m_sessionID, newDisplayName, new EmptyBody());
					return null;
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void UpdatePublisherAccountEmail(final String newEmailAddress) throws InvalidEmailAddressWSException, ServerUnreachableWSException, ServiceUnavailableWSException,
	UnknownWSException {
		try {
			this.callWithValidSession(new RetrofitCallable<Void>() {

				@Override
				public Void call() {

					m_api.UpdatePublisherAccountEmail(m_sessionID, newEmailAddress, new EmptyBody());

					return null;
				}
			});
		}
		catch(FendariaWebserviceException e) {
			// Three server error types about the address all map to
			// InvalidEmailAddressWSException.
			switch (e.getType()) {
				case InvalidEmailAddress:
				case SSO_EmailNonStandard:
				case SSO_EmailUnknownFault:

					throw new InvalidEmailAddressWSException();

				default:
					throw new UnknownWSException();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void UpdatePublisherAccountImage(final byte[] image) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					UpdateAvatarBody updateAvatarData = new UpdateAvatarBody();
					// The image bytes are set through UpdateAvatarBody.setImage, not a public
					// field.
					updateAvatarData.setImage(image);

					m_api.UpdatePublisherAccountImage(m_sessionID, updateAvatarData);

					return null;
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final void UpdateSubscriptionPermissions(final UUID subscriptionId, final boolean isTrendGraphEnabled) throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException {
		try {
			callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					// The flag is sent as an integer: true becomes 1 and false becomes 0.
					m_api.UpdateSubscriptionPermissions(m_sessionID, subscriptionId, isTrendGraphEnabled ? 1 : 0, new EmptyBody());
					return null;
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized final boolean isSessionActive() {
		// Only checks for a locally held token; a token the server has expired still reports true
		// until a request fails and call() logs in again.
		return m_sessionID != null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean lastKnownInternetState() {
		// Reads the flag without locking; it starts false and is written only inside call().
		return lastKnownInternetState;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean lastKnownServerState() {
		// Same pattern as lastKnownInternetState, for the server flag.
		return lastKnownServerState;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setUsernameAndPassword(String m_username, String m_password) {
		// Stores credentials for a later reLogin without contacting the server and without
		// clearing the password-changed flag.
		this.m_username = m_username;
		this.m_password = m_password;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void updateRuntimeInfo(final RuntimeInfo info) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		// Not synchronized itself; the lock is taken in callWithValidSession.
		try {
			this.callWithValidSession(new RetrofitCallable<Void>() {
				@Override
				public Void call() {
					// The payload pairs the current session token with info inside the callable,
					// so a retry after reLogin sends the new token.
					m_api.UpdatePublisherAccountRuntimeInfo(new RuntimeInfoPayload(m_sessionID, info));
					return null;
				}
			});
		} catch (FendariaWebserviceException ex) {
			throw new UnknownWSException();
		}
	}

}
