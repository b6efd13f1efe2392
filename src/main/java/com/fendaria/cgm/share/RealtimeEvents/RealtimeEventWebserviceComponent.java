package com.fendaria.cgm.share.RealtimeEvents;

import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.ISO8601DateConverter;
import com.fendaria.cgm.model.ServerConfiguration;
import com.fendaria.cgm.share.RealtimeEvents.objects.DeviceKeyRequest;
import com.fendaria.cgm.share.RealtimeEvents.objects.DeviceKeyRequestBody;
import com.fendaria.cgm.share.RealtimeEvents.objects.PostEventsBody;
import com.fendaria.cgm.share.RealtimeEvents.objects.PostEventsContainer;
import com.fendaria.cgm.share.RealtimeEvents.objects.ReadEventsBody;
import com.fendaria.cgm.share.RealtimeEvents.objects.ReadEventsResponse;
import com.fendaria.cgm.share.RealtimeEvents.objects.ReadLastBody;
import com.fendaria.cgm.share.RealtimeEvents.objects.ReadLastEventsResponse;
import com.fendaria.cgm.share.RealtimeEvents.objects.RealtimeEventResponseContainer;
import com.fendaria.cgm.share.RealtimeEvents.objects.SignedRequestGenerator;
import com.fendaria.cgm.share.RealtimeEvents.objects.SignedRequestHeader;
import com.fendaria.cgm.share.RealtimeEvents.objects.events.BaseEventRecord;
import com.fendaria.cgm.share.RealtimeEvents.objects.events.EventType;
import com.fendaria.cgm.share.RealtimeEvents.utils.EncryptionHelper;
import com.fendaria.cgm.share.RealtimeEvents.utils.RealtimeEventGSON;
import com.fendaria.cgm.share.RealtimeEvents.utils.RealtimeEventUtilities;
import com.fendaria.cgm.share.RealtimeEvents.webservice.RealtimeEventWebservice;
import com.fendaria.cgm.share.RealtimeEvents.webservice.RealtimeEventWebserviceAPI;
import com.fendaria.cgm.share.RetrofitCallable;
import com.fendaria.cgm.share.webservice.FendariaEndpoint;
import com.fendaria.cgm.share.webservice.FendariaRetrofitLogger;
import com.fendaria.cgm.share.webservice.FendariaWebserviceException;
import com.fendaria.cgm.share.webservice.FendariaWebserviceExceptionType;
import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * Every request is signed and encrypted, and requires a publisher ID in the database and, for
 * signing, the current device key.
 */
public final class RealtimeEventWebserviceComponent implements
		RealtimeEventWebservice {
	/**
	 * Payload length above which the content is GZIP compressed.
	 */
	private final static int THRESHOLD_FOR_GZIP_IN_BYTES = 500;

	/**
	 * Filled lazily by validatePatientID from the database and kept from then on.
	 */
	private UUID m_patientID = null;

	private UUID m_applicationID;
	/**
	 * Null until registerPublisherDeviceKey runs, so earlier requests are signed with a null
	 * device key.
	 */
	private UUID m_currentDeviceKey;
	RealtimeEventWebserviceAPI m_api;
	private CgmDatabase m_dal;
	private final int m_publicKeyIndex;

	/**
	 * @param serverConfiguration
	 *            server configuration to connect to
	 */
	public RealtimeEventWebserviceComponent(
			ServerConfiguration serverConfiguration, CgmDatabase dal,
			int publicKeyIndex) {
		Log2.info(
				getClass().getSimpleName(),
				"Setting endpoint to: "
						+ serverConfiguration.getUrl());

		m_applicationID = serverConfiguration.getApplicationId();
		m_api = createAPI(serverConfiguration.getUrl());
		m_dal = dal;

		m_publicKeyIndex = publicKeyIndex;
	}

	/**
	 * synchronously runs the method
	 * 
	 * @param command
	 *            method to run
	 * @throws ServerUnreachableWSException
	 * @throws ServiceUnavailableWSException
	 * @throws UnknownWSException
	 */
	private synchronized <T> T call(RetrofitCallable<T> command)
			throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException {
		try {
			return command.cleanCall();
		} catch (RetrofitError error) {
			FendariaWebserviceExceptionType type = FendariaWebserviceException
					.getType(error);

			switch (type) {
			case ServerUnreachable:
				throw new ServerUnreachableWSException();
			case ServiceUnavailable:
				throw new ServiceUnavailableWSException();
			default:
				throw new UnknownWSException();
			}
		}
	}

	/**
	 * create the Retrofit proxy object for our server
	 * 
	 * @param inputUrl
	 *            The URL to use.
	 * @return Realtime Event Webservice
	 */
	private RealtimeEventWebserviceAPI createAPI(URL inputUrl) {
		RestAdapter.Builder builder = new RestAdapter.Builder();
		builder.setEndpoint(new FendariaEndpoint(inputUrl));
		builder.setLog(new FendariaRetrofitLogger());
		// FULL logging records whole request and response bodies, including the signed payloads.
		builder.setLogLevel(RestAdapter.LogLevel.FULL);
		builder.setRequestInterceptor(new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				request.addHeader("Accept", "application/json");
			}
		});
		RestAdapter adapter = builder.build();
		return adapter.create(RealtimeEventWebserviceAPI.class);
	}

	private static final SecureRandom s_random = new SecureRandom();

	/**
	 * Draws 16 printable ASCII characters from a secure random source, that is 16 bytes.
	 */
	private String randomlyGenerate16Bytes() {
		char[] chars = new char[16];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) ('!' + s_random.nextInt('~' - '!' + 1));
		}
		return new String(chars);
	}

	/**
	 * Signs a request: a random AES key and IV (16 characters each) are
	 * generated and encrypted with the public key selected by
	 * m_publicKeyIndex, then the JSON serialized content is encrypted with the
	 * AES key and IV and wrapped into a signed request.
	 * 
	 * @param content
	 *            object to serialize to JSON and encrypt
	 * @return encrypted Signed Request
	 */
	private String signRequest(Object content) {
		// generate our two 16 byte strings.
		String aes_key = randomlyGenerate16Bytes();
		// Key and IV are fresh for every request, so no two requests share them.
		String aes_iv = randomlyGenerate16Bytes();

		// encrypt the key and IV with the public key
		String encryptedAESKey = EncryptionHelper.encryptKey(aes_key,
				m_publicKeyIndex);
		String encryptedAESIV = EncryptionHelper.encryptKey(aes_iv,
				m_publicKeyIndex);

		// The 500 threshold applies to the JSON length in characters, not encoded bytes; a
		// 501-character body is gzipped, a 500-character one is not.
		String contentInPlainText = RealtimeEventGSON.toJSON(content);

		// we do GZIP our payload if it is larger than a certain threshold.
		boolean shouldUseGZIP = contentInPlainText.length() > THRESHOLD_FOR_GZIP_IN_BYTES;

		// build our header
		SignedRequestHeader header = new SignedRequestHeader(m_patientID,
				m_applicationID, shouldUseGZIP, m_publicKeyIndex,
				encryptedAESKey, encryptedAESIV);

		// prepare our content body. Note that we use Base64 URL encoding here.
		String encodedContent = RealtimeEventUtilities
				.correctBase64URLEncode(contentInPlainText, shouldUseGZIP);

		// encrypt the body
		String encryptedContent = EncryptionHelper.encryptPayload(
				encodedContent, aes_key, aes_iv);

		// build the signed request
		return SignedRequestGenerator.generateSignedRequest(header,
				encryptedContent, m_currentDeviceKey);
	}

	/**
	 * Throws UnknownWSException when no publisher ID is stored, before any network call.
	 */
	private void validatePatientID() throws UnknownWSException {
		if (m_patientID == null) {
			m_patientID = m_dal.getKeyValues().getPublisherID();
			if (m_patientID == null) {
				// no patient ID is stored in the database yet
				throw new UnknownWSException();
			}
		}
	}

	/**
	 * Post the records to the server
	 * 
	 * @param records
	 *            records to post
	 * @param sequenceNumber
	 *            sequence number
	 */
	@Override
	public final void postEvents(List<BaseEventRecord> records,
			final long sequenceNumber) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException {
		// Signing happens before the call and outside the synchronized section.
		validatePatientID();
		final PostEventsContainer container = new PostEventsContainer(records);
		final String signedRequest = signRequest(new PostEventsBody(container,
				sequenceNumber));
		call(new RetrofitCallable<Void>() {
			@Override
			public Void call() {
				m_api.PostEvents(signedRequest);
				return null;
			}
		});
	}

	/**
	 * Read events from the server
	 * 
	 * @throws ServerUnreachableWSException
	 * @throws ServiceUnavailableWSException
	 * @throws UnknownWSException
	 */
	@Override
	public final Map<EventType, List<? extends BaseEventRecord>> readEvents()
			throws ServerUnreachableWSException, ServiceUnavailableWSException,
			UnknownWSException {
		validatePatientID();
		final String signedRequest = signRequest(new ReadEventsBody(EventType
				.values()));
		RealtimeEventResponseContainer container = call(new RetrofitCallable<RealtimeEventResponseContainer>() {
			@Override
			public RealtimeEventResponseContainer call() {
				return m_api.ReadEvents(signedRequest);
			}
		});
		// The response is unpacked with the patient ID the request was signed with.
		String content = container.getContent(m_patientID);
		ReadEventsResponse response = new Gson().fromJson(content,
				ReadEventsResponse.class);
		Map<EventType, List<? extends BaseEventRecord>> result = new HashMap<EventType, List<? extends BaseEventRecord>>();
		// Every EventType gets a key, though its value may be whatever getRecords returns for a
		// missing type.
		for (EventType type : EventType.values()) {
			result.put(type, response.getRecords(type));
		}
		return result;
	}

	@Override
	public final Map<EventType, BaseEventRecord> readLastEvents(
			EventType... types) throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException {
		validatePatientID();
		final String signedRequest = signRequest(new ReadLastBody(types));
		RealtimeEventResponseContainer container = call(new RetrofitCallable<RealtimeEventResponseContainer>() {
			@Override
			public RealtimeEventResponseContainer call() {
				return m_api.ReadLastEventPosted(signedRequest);
			}
		});
		String content = container.getContent(m_patientID);
		ReadLastEventsResponse response = new Gson().fromJson(content,
				ReadLastEventsResponse.class);
		Map<EventType, BaseEventRecord> result = new HashMap<EventType, BaseEventRecord>();
		// Only the requested types are keys; duplicates in types collapse to one entry.
		for (EventType type : types) {
			result.put(type, response.getRecord(type));
		}
		return result;
	}

	@Override
	public final Map<EventType, Long> readLastTimestamps(EventType... types)
			throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException {
		validatePatientID();
		final String signedRequest = signRequest(new ReadLastBody(types));
		String response = call(new RetrofitCallable<String>() {
			@Override
			public String call() {
				return m_api.Timestamps(signedRequest);
			}
		});
		Type mapType = new TypeToken<Map<EventType, String>>() {
		}.getType();
		// Only the types the server returned appear in the result.
		Map<EventType, String> dateMap = new Gson().fromJson(response, mapType);

		Map<EventType, Long> resultMap = new HashMap<EventType, Long>();
		Set<EventType> keys = dateMap.keySet();
		for (EventType key : keys) {
			resultMap.put(key,
					ISO8601DateConverter.getUnixTimeFromISO8601Date(dateMap
							.get(key)));
		}
		return resultMap;
	}

	/**
	 * Register a new device key. The same key will be used for all requests
	 * until you call "RegisterPublisherDeviceKey" with a new key.
	 */
	@Override
	public final void registerPublisherDeviceKey()
			throws ServerUnreachableWSException,
			ServiceUnavailableWSException, UnknownWSException {
		validatePatientID();
		String hashedPassword = m_dal.getKeyValues().getPassword();
		// The new key is kept before the server confirms, so if registration fails later requests
		// still use the key the server never accepted.
		m_currentDeviceKey = UUID.randomUUID();

		final DeviceKeyRequest deviceKeyRequestBody = new DeviceKeyRequest(
				m_applicationID, m_patientID, hashedPassword,
				m_currentDeviceKey);

		final String RegisterDeviceKeySignedRequest = signRequest(new DeviceKeyRequestBody(
				deviceKeyRequestBody));
		call(new RetrofitCallable<Void>() {
			@Override
			public Void call() {
				m_api.RegisterPublisherDeviceKey(RegisterDeviceKeySignedRequest);
				return null;
			}
		});
	}

	/**
	 * Test function that checks the AES encryption against the server.
	 */
	public final String testAESEncryption(String rsaKeyIndex,
			String rsaEncryptedAesKey, String rsaEncryptedAesIV) {
		// Sent straight to the API, not through call(), so RetrofitError is not translated into a
		// webservice exception.
		return m_api.CheckAesEncryption(rsaKeyIndex, rsaEncryptedAesKey,
				rsaEncryptedAesIV, new Object());
	}

	/**
	 * Test function that checks the wrapped AES encryption against the server.
	 */
	public final String testWrappedAESEncryption(String rsaKeyIndex,
			String rsaEncryptedAesKey, String rsaEncryptedAesIV) {
		return m_api.CheckWrappedAesEncryption(rsaKeyIndex, rsaEncryptedAesKey,
				rsaEncryptedAesIV, new Object());
	}
}
