package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.enums.SessionLogType;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;

/**
 * Holds the outcome of a stop-session request, including the transmitter time at which the sensor
 * stopped; fields are set only in the constructor.
 */
public final class StopSessionResult {
	private boolean m_isRequestComplete;
	private CgmCommand m_command;
	private TransmitterTimeMapping m_requestTime;
	private TransmitterTime m_sensorStopTime;
	private SessionLogType m_stopSessionResponseCode;
	/**
	 * The response array is kept by reference and handed out unchanged by getRawResponse.
	 */
	private byte[] m_rawResponse;

	/**
	 * Constructor.
	 *
	 * @param isComplete
	 *        A {@code boolean} indicating whether the request processing has finished.
	 * @param command
	 *        A {@link CgmCommand} object.
	 * @param requestTime
	 *        A {@link TransmitterTimeMapping}.
	 * @param sensorStopTime
	 *        A {@link TransmitterTime}.
	 * @param responseCode
	 *        A {@link SessionLogType}.
	 * @param rawResponse
	 *        The raw response message.
	 */
	public StopSessionResult(boolean isComplete, CgmCommand command, TransmitterTimeMapping requestTime,
			TransmitterTime sensorStopTime, SessionLogType responseCode, byte[] rawResponse) {
		this.m_isRequestComplete = isComplete;
		this.m_command = command;
		this.m_requestTime = requestTime;
		this.m_sensorStopTime = sensorStopTime;
		this.m_stopSessionResponseCode = responseCode;
		this.m_rawResponse = rawResponse;
	}

	/**
	 * Creates a {@code StopSessionResult} object indicating that the result of the request has been received.
	 *
	 * @param command
	 *        The {@link CgmCommand} taken.
	 * @param requestTime
	 *        The {@link TransmitterTimeMapping}.
	 * @param sensorStopTime
	 *        The {@link TransmitterTime}.
	 * @param responseCode
	 *        The {@link SessionLogType} response code.
	 * @param rawResponse
	 *        The raw response message.
	 * @return A new {@link StopSessionResult} object.
	 */
	public static StopSessionResult createComplete(CgmCommand command, TransmitterTimeMapping requestTime,
			TransmitterTime sensorStopTime, SessionLogType responseCode, byte[] rawResponse) {
		// This factory always marks the result complete; the constructor is the only way to build
		// one with isComplete false.
		return new StopSessionResult(true /* isComplete */, command, requestTime, sensorStopTime, responseCode,
				rawResponse);
	}

	/**
	 * Returns the {@link CgmCommand} taken.
	 *
	 * @return A {@code CgmCommand} object.
	 */
	public final CgmCommand getCommand() {
		return this.m_command;
	}

	/**
	 * Returns the raw response message.
	 *
	 * @return A {@code byte[]}.
	 */
	public final byte[] getRawResponse() {
		// The same array instance is returned, so callers that change it change what every other
		// caller sees.
		return this.m_rawResponse;
	}

	/**
	 * Returns the {@link TransmitterTimeMapping}.
	 *
	 * @return A {@link TransmitterTimeMapping} object.
	 */
	public final TransmitterTimeMapping getRequestTime() {
		return this.m_requestTime;
	}

	/**
	 * Returns the sensor stop {@link TransmitterTime}.
	 *
	 * @return A {@link TransmitterTime} object.
	 */
	public final TransmitterTime getSensorStopTime() {
		// Given in transmitter time, not system time; the request-time mapping is needed to
		// convert it.
		return this.m_sensorStopTime;
	}

	/**
	 * Returns the {@link SessionLogType} response code.
	 *
	 * @return A {@link SessionLogType} enum.
	 */
	public final SessionLogType getStopSessionResponseCode() {
		return this.m_stopSessionResponseCode;
	}

	/**
	 * Returns a {@code boolean} indicating whether request processing has completed.
	 *
	 * @return True if the request has been completed
	 */
	public final boolean isRequestComplete() {
		return this.m_isRequestComplete;
	}
}
