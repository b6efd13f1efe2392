package com.fendaria.cgm.share;

import com.fendaria.cgm.alerts.CgmService;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.time.SystemServerTimePair;
import com.fendaria.cgm.time.ServerTime;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.model.Follower;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.ServerConfiguration;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.FollowerState;
import com.fendaria.cgm.share.NamedValueHelpers.NamedValueHelper;
import com.fendaria.cgm.share.NamedValueHelpers.NamedValues;
import com.fendaria.cgm.share.webservice.FendariaWebsite;
import com.fendaria.cgm.share.webservice.ShareWebservice;
import com.fendaria.cgm.share.webservice.ShareWebserviceComponent;
import com.fendaria.cgm.share.webservice.jsonobjects.DateTimeType;
import com.fendaria.cgm.share.webservice.jsonobjects.FollowerAlertSettings;
import com.fendaria.cgm.share.webservice.jsonobjects.FollowerInvitationBody;
import com.fendaria.cgm.share.webservice.jsonobjects.ListFollowersFollower;
import com.fendaria.cgm.share.webservice.jsonobjects.ReceiverAssignmentStatus;
import com.fendaria.cgm.share.webservice.jsonobjects.RuntimeInfo;
import com.fendaria.cgm.share.webservice.jsonobjects.ServerEGV;
import com.fendaria.cgm.share.webservice_exceptions.BaseWSException;
import com.fendaria.cgm.share.webservice_exceptions.ContactAlreadyDeletedWSException;
import com.fendaria.cgm.share.webservice_exceptions.DuplicateEgvPostedWSException;
import com.fendaria.cgm.share.webservice_exceptions.FutureEgvPostedWSException;
import com.fendaria.cgm.share.webservice_exceptions.InvalidEmailAddressWSException;
import com.fendaria.cgm.share.webservice_exceptions.MonitoredReceiverNotAssignedWSException;
import com.fendaria.cgm.share.webservice_exceptions.MonitoredReceiverSerialNumberDoesNotMatchWSException;
import com.fendaria.cgm.share.webservice_exceptions.MonitoringSessionAlreadyActiveWSException;
import com.fendaria.cgm.share.webservice_exceptions.MonitoringSessionNotActiveWSException;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticateAccountNotFoundWSException;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticateMaxAttemptsExceededWSException;
import com.fendaria.cgm.share.webservice_exceptions.SSO_AuthenticatePasswordInvalidWSException;
import com.fendaria.cgm.share.webservice_exceptions.SerialNumberAssignedToSomeoneElseWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.share.webservice_exceptions.SubscriptionNotPausableStateWSException;
import com.fendaria.cgm.share.webservice_exceptions.SubscriptionNotPausedWSException;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ShareServiceComponent implements ShareService {
	private CgmDatabase m_dal;
	private CgmService m_cgmProvider;
	NamedValueHelper m_namedValueHelper;
	private ShareWebservice m_webservice;
	private long lastEGVsTime;

	public ShareServiceComponent(CgmDatabase dal, CgmService cgmProvider, ServerConfiguration config) {
		m_webservice = new ShareWebserviceComponent(config, dal.getKeyValues());
		m_dal = dal;
		m_namedValueHelper = new NamedValueHelper(m_webservice, m_dal, cgmProvider);
		m_cgmProvider = cgmProvider;

		// A stored username means a previous login succeeded, so the saved credentials are handed
		// to the new web service.
		if (isUserLoggedIn()) {
			String username = m_dal.getKeyValues().getUsername();
			String password = m_dal.getKeyValues().getPassword();
			m_webservice.setUsernameAndPassword(username, password);
		}
	}

	/**
	 * Initializes the time base from the server's UTC time if it hasn't been initialized yet.
	 */
	final void initializeTimeBaseIfNeeded() {
		if (TimeBase.needToInitializeTimeBase()) {
			try {
				SystemServerTimePair udpatedTime = getServerUTCTime();
				// If the server is unreachable, the time base stays uninitialized and is retried
				// on the next call.
				TimeBase.initializeTimeBase(udpatedTime.getServerTime().getTimeInSeconds());
			} catch (BaseWSException e) {
				// We don't care about this exception here. It just means that there's no service or no internet.
			}
		}
	}

	/**
	 * Starts a remote monitoring session on the Share server for the given transmitter.
	 *
	 * @throws ServerUnreachableWSException Happens when there's no Internet connection.
	 * @throws ServiceUnavailableWSException Happens when the Share server is down for maintenance.
	 * @throws UnknownWSException Thrown when the transmitter ID belongs to somebody else.
	 */
	private void startRemoteMonitoringSession(TransmitterId transmitterId) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		try {
			// An already active session counts as success.
			m_webservice.StartRemoteMonitoringSession(transmitterId);
		} catch (MonitoringSessionAlreadyActiveWSException e) {
			// This exception is safe to ignore.
		} catch (MonitoredReceiverNotAssignedWSException | MonitoredReceiverSerialNumberDoesNotMatchWSException e) {
			// The exception means we need to reassign the ID and then try again.
			try {
				registerTransmitterID(transmitterId);
				// This restarts the whole method after reassignment, including its own handling of
				// a not-assigned reply.
				startRemoteMonitoringSession(transmitterId);
			} catch (SerialNumberAssignedToSomeoneElseWSException e2) {
				UnknownWSException e3 = new UnknownWSException();
				Log2.e(this.getClass().getSimpleName(), "TECH SUPPORT: The user is getting data from " +
						"transmitter ID '" + transmitterId.toString() + "', but the server said that " +
						"transmitter ID belongs to somebody else. Release the ID, and the user's problem will be fixed " +
						"automatically. ");
				// The specific exception is replaced with UnknownWSException, so callers only see
				// the types this method declares.
				throw e3;
			}
		}
	}

	/**
	 * Uploads a list of glucose values to the Share server.
	 *
	 * @param transmitterId the ID of the transmitter the glucose values came from
	 * @param glucoseValues the list of glucose values that will be uploaded
	 * @throws ServerUnreachableWSException Happens when there's no Internet connection.
	 * @throws ServiceUnavailableWSException Happens when the Share server is down for maintenance.
	 * @throws UnknownWSException Happens when the monitoring session could not be restarted.
	 */
	private void uploadEGVs(TransmitterId transmitterId, List<Glucose> glucoseValues) throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		// With an empty list, nothing is posted and the stored timestamp stays unchanged.
		if (!glucoseValues.isEmpty()) {
			Log2.i(this.getClass().getSimpleName(), "Attempting to upload " + glucoseValues.size() + " EGVs...");
			// The stored upload time comes from the last element. The list must be ordered oldest
			// first, or newer EGVs would be skipped on the next run.
			long timeOfEndOfUpload = glucoseValues.get(glucoseValues.size() - 1).getSystemTimeStamp().getTimeInSeconds();
			try {
				m_webservice.PostReceiverEgvRecords(transmitterId, glucoseValues);
				// The timestamp advances only after the post succeeds. If the post throws, the
				// next run reads from the old timestamp and sends the same EGVs again.
				m_dal.getKeyValues().setLastShareEGVTimeStamp(timeOfEndOfUpload);

				// This records how many EGVs went up in this batch.
				m_dal.getKeyValues().setFlurryShareBackfill(glucoseValues.size());
				Log2.i(this.getClass().getSimpleName(), "Successfully uploaded " + glucoseValues.size() + " EGVs.");
			} catch (MonitoringSessionNotActiveWSException e) {
				// The web service request failed, so we need to restart the monitoring session.
				startRemoteMonitoringSession(transmitterId);

				// The same list is retried after the session restarts. This recursion repeats for
				// as long as the server keeps reporting the session as not active.
				uploadEGVs(transmitterId, glucoseValues);
			} catch (FutureEgvPostedWSException e) {
				/*
				 * Note that this is an unrecoverable error. The EGV is lost forever, and it will never be
				 * uploaded to the Share server. All of the non-future EGVs were successfully uploaded,
				 * though, so it's safe to update the last upload time stamp.
				 */
				Log2.w(this.getClass().getSimpleName(), "Future EGV detected. This means that the EGV is lost forever, and it " +
						"will never be uploaded to the Share server. But all of the non-future EGVs were successfully uploaded. ");
				// The timestamp moves past the whole batch, so the rejected future EGV is never
				// selected again.
				m_dal.getKeyValues().setLastShareEGVTimeStamp(timeOfEndOfUpload);
			} catch (DuplicateEgvPostedWSException e) {
				// A duplicate EGV isn't really an error; every other EGV was uploaded, so it's safe to ignore.
				Log2.w(this.getClass().getSimpleName(), "Duplicate EGV detected. This is not an error; every non-duplicate EGV " +
						"was uploaded successfully.");
				// As with future EGVs, the whole batch is marked done, so duplicates are not
				// resent.
				m_dal.getKeyValues().setLastShareEGVTimeStamp(timeOfEndOfUpload);
			}
		}
	}

	/**
	 * Reads the glucose values from the local store that haven't been uploaded to Share yet
	 * and then attempts to upload them to Share.
	 *
	 * @throws ServerUnreachableWSException Happens when there's no Internet connection.
	 * @throws ServiceUnavailableWSException Happens when the Share server is down for maintenance.
	 * @throws UnknownWSException Happens when the monitoring session could not be restarted.
	 */
	final synchronized void uploadEGVsIfNeeded() throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		// EGVs are uploaded only when all three conditions hold. Otherwise nothing is read, and
		// the stored timestamp stays unchanged.
		if (m_dal.getKeyValues().hasUserOptedIn() && m_dal.getKeyValues().hasCompletedShareTutorial() && isShareEnabled()) {
			List<ServerEGV> lastGlucoseValues = null;
			if (m_dal.getKeyValues().getLastShareEGVTimeStamp() == 0L) {
				// Seconds since 1970 divided by 60 fits easily in an int. For example, 1500000000
				// s is 25000000 minutes.
				int currentSystemTimeInMinutes = (int) TimeUnit.SECONDS.toMinutes(SystemTime.getCurrentSystemTime().getTimeInSeconds());
				final int maxEgvCount = 1;
				lastGlucoseValues = m_webservice.ReadPublisherLatestGlucoseValues(currentSystemTimeInMinutes, maxEgvCount);
			}
			// lastGlucoseValues is null whenever the stored timestamp was non-zero at the check
			// above. The short-circuit on the timestamp test is what keeps isEmpty from being
			// called on null.
			if (m_dal.getKeyValues().getLastShareEGVTimeStamp() == 0L && !lastGlucoseValues.isEmpty()) {
				// Initial start up case
				String s = lastGlucoseValues.get(0).getST();
				// Every non-digit character is stripped, and the remaining digits are read as
				// milliseconds. For example, 1500000000000 ms becomes 1500000000 s. If no digits
				// remain, Long.valueOf throws NumberFormatException.
				s = s.replaceAll("\\D+","");
				long versionMillis = Long.valueOf(s);
				lastEGVsTime = TimeUnit.MILLISECONDS.toSeconds(versionMillis);
			} else {
				lastEGVsTime = m_dal.getKeyValues().getLastShareEGVTimeStamp();
			}
			// The +1 moves the start one second past the last uploaded EGV, so that EGV is not
			// selected again.
			SystemTime lastEGVsSystemTime = new SystemTime(lastEGVsTime + 1);
			List<Glucose> glucoseValuesNotUploaded = m_dal.getCgmDataInInterval(lastEGVsSystemTime, SystemTime.getCurrentSystemTime())
					.getGlucoseValues();
			ArrayList<Glucose> finalGlucoseValuesList = new ArrayList<>();

			// Keep only EGVs that aren't display-only and lie within 39..401
			//
			// Start filter
			for (Glucose glucoseValue : glucoseValuesNotUploaded) {
				// Both bounds are inclusive, so 39 and 401 are uploaded while 38 and 402 are not.
				boolean overLowBound = glucoseValue.getGlucoseValue() >= 39;
				boolean underHighBound = glucoseValue.getGlucoseValue() <= 401;
				if (!glucoseValue.isDisplayOnly() && overLowBound && underHighBound) {
					finalGlucoseValuesList.add(glucoseValue);
				}
			}
			// End filter

			TransmitterId transmitterId = m_dal.getTransmitterInfo().getTransmitterId();
			uploadEGVs(transmitterId, finalGlucoseValuesList);
		}
	}

	@Override
	public void addFollower(Follower follower) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException {
		// The contact must exist before the invitation can reference its UUID. If the invitation
		// fails, the contact is deleted so a retry starts clean.
		UUID contactUUID = m_webservice.CreateContact(follower.getName(), follower.getEmail());
		try {
			String publisherName = m_dal.getKeyValues().getUserDisplayName();
			m_webservice.CreateSubscriptionInvitation(contactUUID, FollowerInvitationBody.fromFollower(follower, publisherName));
		} catch (BaseWSException e) {
			// Failed to invite follower, so make sure contact record gets removed (for retry)
			try {
				m_webservice.DeleteContact(contactUUID);
			} catch (ContactAlreadyDeletedWSException ex) {
				// Since we just created a contact, this should never get thrown, so throw whatever
				// exception made us end up here
			}

			// Precise rethrow lets e be rethrown as BaseWSException here. The compiler only
			// requires the types the try block can actually throw. If DeleteContact fails with any
			// other web service exception, that exception propagates instead of e.
			throw e;
		}
	}

	@Override
	public boolean doesFollowerExistByName(String name) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException {
		return m_webservice.DoesContactExistByName(name);
	}

	@Override
	public boolean getInternetStatus() {
		return m_webservice.lastKnownInternetState();
	}

	@Override
	public boolean getPhoneStatus() {
		boolean isHappyPhone = true;

		boolean isShareEnabled = isShareEnabled();
		boolean hasActiveFollower = false;
		List<Follower> followers = listFollowers();
		for (Follower f : followers) {
			// Only the locally stored followers are checked; no server call is made.
			if (f.getState() == FollowerState.Active) {
				hasActiveFollower = true;
			}
		}

		// The phone counts as happy only when sharing is on and at least one follower is Active.
		if (!isShareEnabled || !hasActiveFollower) {
			isHappyPhone = false;
		}

		return isHappyPhone;
	}

	@Override
	public UUID getPublisherID() {
		// This returns null when no username is stored, even if a publisher ID is still kept.
		if (!isUserLoggedIn()) {
			return null;
		}

		return m_dal.getKeyValues().getPublisherID();
	}

	@Override
	public boolean getServerStatus() {
		return m_webservice.lastKnownServerState();
	}

	@Override
	public SystemServerTimePair getServerUTCTime() throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException {
		DateTimeType dateTime = m_webservice.SystemUtcTime();
		ServerTime st = new ServerTime(dateTime.getSecondsSince1970());
		// Both halves of the pair come from the server's clock; the local clock is not read.
		SystemTime systemTime = new SystemTime(dateTime.getSecondsSince1970());
		return new SystemServerTimePair(systemTime, st);
	}

	public ShareWebservice getWebservice() {
		return m_webservice;
	}

	@Override
	public void implicitlyAcceptLegalAgreements(String webserviceUrl, String countryCode, String publisherId,
                                                String agreementVersion, String ip, String email)
			throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		FendariaWebsite fendariaWebsite = new FendariaWebsite(webserviceUrl);
		fendariaWebsite.implicitlyAcceptLegalAgreements(countryCode, publisherId, agreementVersion, ip, email);
	}

	@Override
	public boolean isShareEnabled() {
		return m_dal.getKeyValues().getShareEnabled();
	}

	@Override
	public boolean isUserLoggedIn() {
		String username = m_dal.getKeyValues().getUsername();
		// Logged in means a stored username that is neither null nor empty; the password is not
		// checked.
		return (username != null) && !username.isEmpty();
	}

	@Override
	public List<Follower> listFollowers() {
		return m_dal.getFollowers();
	}

	@Override
	public List<Follower> listFollowersFromServer() throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException {
		List<Follower> followerList = new ArrayList<>();
		List<ListFollowersFollower> subscriptions = m_webservice.ListPublisherAccountSubscriptions();
		for (ListFollowersFollower sub : subscriptions) {
			String email = m_webservice.ReadContact(sub.ContactId).Email;
			// Any positive Permissions value counts as trend permission.
			boolean hasTrendPermission = sub.Permissions > 0;

			FollowerAlertSettings alerts = m_webservice.ReadSubscriptionAlerts(sub.SubscriptionId);

			Follower.Builder followerBuilder = new Follower.Builder();
			followerBuilder.setContactID(sub.ContactId);
			followerBuilder.setSubscriptionID(sub.SubscriptionId);
			followerBuilder.setName(sub.ContactName);
			followerBuilder.setEmail(email);
			followerBuilder.setState(FollowerState.fromStateNumber(sub.State));
			followerBuilder.setHasTrendPermission(hasTrendPermission);

			followerBuilder.setUrgentLowEnabled(alerts.FixedLowAlert.isEnabled());
			followerBuilder.setLowEnabled(alerts.LowAlert.isEnabled());
			followerBuilder.setHighEnabled(alerts.HighAlert.isEnabled());
			followerBuilder.setNoDataEnabled(alerts.NoDataAlert.isEnabled());
			followerBuilder.setUrgentLowThreshold(alerts.FixedLowAlert.getThreshold());
			followerBuilder.setLowThreshold(alerts.LowAlert.getThreshold());
			followerBuilder.setHighThreshold(alerts.HighAlert.getThreshold());
			followerBuilder.setLowDelay(alerts.LowAlert.getDelayInMinutes());
			followerBuilder.setHighDelay(alerts.HighAlert.getDelayInMinutes());
			followerBuilder.setNoDataDelay(alerts.NoDataAlert.getDelayInMinutes());

			Follower follower = followerBuilder.build();
			followerList.add(follower);
		}
		// The local store is replaced only after every subscription has been read. A failure
		// partway through leaves the previous list in place.
		m_dal.writeFollowers(followerList);
		return followerList;
	}

	@Override
	public void login(String username, String password) throws SSO_AuthenticateAccountNotFoundWSException,
			SSO_AuthenticateMaxAttemptsExceededWSException, SSO_AuthenticatePasswordInvalidWSException,
			ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		// Credentials are stored only after the login call succeeds. If a later step throws, they
		// stay stored and isUserLoggedIn reports true.
		m_webservice.LoginPublisherAccountByName(username, password);
		m_dal.getKeyValues().setUsername(username);
		m_dal.getKeyValues().setPassword(password);

		UUID publisherId = m_webservice.AuthenticatePublisherAccount(username, password);
		m_dal.getKeyValues().setPublisherID(publisherId);

		String email = m_webservice.ReadPublisherAccountEmail();
		m_dal.getKeyValues().setUserEmail(email);

		String countryCode = m_webservice.ReadPublisherAccountCountryCode();
		m_dal.getKeyValues().setSelectedCountry(countryCode);

		m_dal.getKeyValues().setShareEnabled(true);
		m_namedValueHelper.loadAllNamedValues();

		String displayName = m_webservice.ReadPublisherAccountDisplayName();
		m_dal.getKeyValues().setUserDisplayName(displayName);

		byte[] userAvatar = m_webservice.ReadPublisherAccountImage();
		m_dal.getKeyValues().setUserAvatar(userAvatar);

		// Login ends by refreshing the local follower store from the server.
		listFollowersFromServer();
	}

	@Override
	public void onApplicationCameToForeground() {
		// This calls initializeTimeBaseIfNeeded() if the time base isn't set up yet,
		// uploads pending named values and uploads any EGVs that haven't been uploaded yet
		onTransmitterCommunicationEvent();
	}

	@Override
	public void onTestReset() {
		try {
			try {
				if (isUserLoggedIn()) {
					// Cleaning up server stuff
					m_webservice.DeleteAllNamedValues();
					m_webservice.StopMonitoringReceiver();

					// Delete Contacts
					List<Follower> followers = listFollowersFromServer();
					for (Follower follower : followers) {
						m_webservice.DeleteContact(follower.getContactID());
					}

					// Log out the account
					m_webservice.LogoutPublisherAccount();
				}
			} catch (ServerUnreachableWSException e) {
				// Server unreachable errors are passed on as they are
				throw e;
			} catch (BaseWSException e) {
				// Every other web service failure is collapsed into UnknownWSException, and the
				// original exception is dropped.
				throw new UnknownWSException();
			}
		} catch (Throwable t) {
			// T is inferred as RuntimeException here, so the checked exception from the block
			// above escapes unchanged even though onTestReset declares none. Callers can receive
			// ServerUnreachableWSException or UnknownWSException without a compile-time warning.
			throw rethrowUnchecked(t);
		}
	}

	@Override
	public void onTransmitterCommunicationEvent() {
		// Each event starts a new thread. uploadEGVsIfNeeded is synchronized, so uploads from
		// overlapping events run one at a time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This swallows its own web service failures, so a missing time base never stops
				// the uploads below.
				initializeTimeBaseIfNeeded();
				m_namedValueHelper.uploadNamedValuesIfNeeded();
				try {
					uploadEGVsIfNeeded();
				} catch (ServerUnreachableWSException e) {
					Log2.w(this.getClass().getSimpleName(), "Failed to upload EGVs due to bad/no internet. Will try again later.");
				} catch (UnknownWSException e) {
					// Nothing to do here.
				} catch (ServiceUnavailableWSException e) {
					Log2.w(this.getClass().getSimpleName(), "Failed to upload EGVs due to the Northwind Share Realtime " +
							"server being down for maintenance. Will try again later.");
				}
			}
		}).start();
	}

	@Override
	public void pauseFollower(UUID subscriptionId) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, SubscriptionNotPausableStateWSException, UnknownWSException {
		m_webservice.PauseSubscription(subscriptionId);
	}

	@Override
	public List<CountryItem> readCountryList(String webserviceUrl, String language)
			throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		FendariaWebsite fendariaWebsite = new FendariaWebsite(webserviceUrl);
		List<CountryItem> countries = fendariaWebsite.readCountryList(language);
		return countries;
	}

	@Override
	public List<FaqItem> readFAQItems(String webserviceUrl)
			throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		FendariaWebsite fendariaWebsite = new FendariaWebsite(webserviceUrl);
		List<FaqItem> faqItems = fendariaWebsite.readFaqList();
		return faqItems;
	}

	@Override
	public boolean readLegalAgreementsAcceptanceStatus(String webserviceUrl, String countryCode, String publisherId,
                                                       String agreementVersion, String ip)
			throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		FendariaWebsite fendariaWebsite = new FendariaWebsite(webserviceUrl);
		boolean agreed = fendariaWebsite.readLegalAgreementsAcceptanceStatus(countryCode, publisherId, agreementVersion, ip);
		return agreed;
	}

	@Override
	public LegalPopupStrings readLegalPopupStrings(String webserviceUrl, String language)
			throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		FendariaWebsite fendariaWebsite = new FendariaWebsite(webserviceUrl);
		LegalPopupStrings strings = fendariaWebsite.readLegalPopupStrings(language);
		return strings;
	}

	@Override
	public List<SupportedLanguage> readSupportedLanguages(String webserviceUrl)
			throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		FendariaWebsite fendariaWebsite = new FendariaWebsite(webserviceUrl);
		List<SupportedLanguage> languages = fendariaWebsite.readSupportedLanguages();
		return languages;
	}

	@Override
	/**
	 * This one throws SerialNumberAssignedToSomeoneElseWSException if the transmitter ID is in use by someone else.
	 */
	public void registerTransmitterID(TransmitterId transmitterId) throws SerialNumberAssignedToSomeoneElseWSException,
			ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		m_webservice.ReplacePublisherAccountMonitoredReceiver(transmitterId);
		m_cgmProvider.setTransmitterId(transmitterId);
	}

	@Override
	public void removeFollower(UUID contactId) throws ContactAlreadyDeletedWSException,
			ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		m_webservice.DeleteContact(contactId);
	}

	@Override
	public void resumeFollower(UUID subscriptionId) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, SubscriptionNotPausedWSException, UnknownWSException {
		m_webservice.ResumeSubscription(subscriptionId);
	}

	@Override
	public void saveAlertSettings() {
		// These uploads run on a background thread, so failures never reach the caller.
		new Thread(new Runnable() {
			@Override
			public void run() {
				m_namedValueHelper.uploadNamedValue(NamedValues.UrgentLowAlert);
				m_namedValueHelper.uploadNamedValue(NamedValues.LowAlert);
				m_namedValueHelper.uploadNamedValue(NamedValues.HighAlert);
				m_namedValueHelper.uploadNamedValue(NamedValues.RiseRateAlert);
				m_namedValueHelper.uploadNamedValue(NamedValues.FallRateAlert);
				m_namedValueHelper.uploadNamedValue(NamedValues.NoDataAlert);
			}
		}).start();
	}

	@Override
	public void saveGraphHeightSetting() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				m_namedValueHelper.uploadNamedValue(NamedValues.TrendMaxRange);
			}
		}).start();
	}

	@Override
	public void saveUserAvatar(byte[] imageBytes) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException {
		// The server is updated first, and the local copy changes only if that call succeeds.
		m_webservice.UpdatePublisherAccountImage(imageBytes);
		m_dal.getKeyValues().setUserAvatar(imageBytes);
	}

	@Override
	public void saveUserDisplayName(String displayName) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException {
		// The local name is written only after the server accepts it.
		m_webservice.UpdatePublisherAccountDisplayName(displayName);
		m_dal.getKeyValues().setUserDisplayName(displayName);
	}

	@Override
	public void saveUserEmailAddress(String email) throws InvalidEmailAddressWSException,
			ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		// The local email is written only after the server accepts it, so an invalid address never
		// reaches the store.
		m_webservice.UpdatePublisherAccountEmail(email);
		m_dal.getKeyValues().setUserEmail(email);
	}

	public void setShareWebservice(ShareWebservice shareWebservice) {
		// m_namedValueHelper keeps the web service it was built with and does not follow this
		// replacement.
		m_webservice = shareWebservice;
	}

	/**
	 * Turns sharing on or off. Turning it on starts the remote monitoring session; turning it off
	 * does one final upload and stops the session.
	 *
	 * @param isEnabled whether sharing should be enabled
	 */
	@Override
	public void setSharingEnabled(boolean isEnabled) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException {
		// We check this to prevent all of the stuff below from executing if the state hasn't actually changed.
		if (m_dal.getKeyValues().getShareEnabled() != isEnabled) {
			TransmitterId txId = m_dal.getTransmitterInfo().getTransmitterId();
			ReceiverAssignmentStatus status = m_webservice
					.CheckMonitoredReceiverAssignmentStatus(txId);

			if (isEnabled) {
				// A session is started only when the receiver is assigned to this account. In
				// every other status, sharing is turned on without one.
				if (status == ReceiverAssignmentStatus.AssignedToYou) {
					startRemoteMonitoringSession(txId);
				}
				long currTimeStamp = SystemTime.getCurrentSystemTime().getTimeInSeconds();
				// This resets the upload mark to now, so EGVs recorded while sharing was off are
				// not uploaded later. Because the mark is now non-zero, the server seed above is
				// not used.
				m_dal.getKeyValues().setLastShareEGVTimeStamp(currTimeStamp);
			} else {
				// Do one final upload before shutting down.
				uploadEGVsIfNeeded();

				try {
					// This mirrors the enable branch: it stops only a session that could have been
					// started for this account.
					if (status == ReceiverAssignmentStatus.AssignedToYou) {
						m_webservice.StopRemoteMonitoringSession();
					}
				} catch(MonitoringSessionNotActiveWSException e) {
					// It's safe to just ignore this case.
				}


			}
			// The flag is written only after the branch above has finished. That way the final
			// uploadEGVsIfNeeded still sees sharing as on and really uploads. If any call above
			// throws, the stored state stays unchanged.
			m_dal.getKeyValues().setShareEnabled(isEnabled);
			// The new flag is sent to the server only after it has been stored locally.
			m_namedValueHelper.uploadNamedValue(NamedValues.ShareEnabled);
		}
	}

	@Override
	public void updateFollowerName(UUID contactId, String name) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException {
		m_webservice.UpdateContactName(contactId, name);
	}

	@Override
	public void updateFollowerTrendGraphPermission(UUID subscriptionId, boolean hasTrendPermission)
			throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException {
		m_webservice.UpdateSubscriptionPermissions(subscriptionId, hasTrendPermission);
	}

	@Override
	public void updateRuntimeInfo(String osName, String osVersion, String deviceManufacturer, String deviceModel,
                                  String locale, String utcOffset, String writer) {
		try {
			// Runtime info is best-effort; web service failures are dropped.
			m_webservice.updateRuntimeInfo(new RuntimeInfo(osName, osVersion, deviceManufacturer,
					deviceModel, locale, utcOffset, writer));
		} catch (UnknownWSException | ServerUnreachableWSException | ServiceUnavailableWSException e) {
			// Ignore -- Nothing we can do
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original Throwable object is thrown as it
		// is; the RuntimeException return type only lets callers write "throw
		// rethrowUnchecked(t)".
		throw (T) thrown;
	}
}
