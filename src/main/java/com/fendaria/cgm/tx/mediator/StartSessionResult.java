package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.enums.SessionLogType;
import com.fendaria.cgm.time.TransmitterTimeMapping;

/**
 * Holds the outcome of a start-session request; every field is set only in the constructor and
 * nothing here changes it afterwards.
 */
public final class StartSessionResult {
	private boolean m_isRequestComplete;
	private CgmCommand m_command;
	private TransmitterTimeMapping m_requestTime;
	private SessionLogType m_startSessionResponseCode;
	/**
	 * The response array is stored and returned as the same reference, so changes made by a caller
	 * are seen by every holder.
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
	 * @param responseCode
	 *        A {@link SessionLogType}.
	 * @param rawResponse
	 *        The raw response message.
	 */
	public StartSessionResult(boolean isComplete, CgmCommand command, TransmitterTimeMapping requestTime,
			SessionLogType responseCode, byte[] rawResponse) {
		this.m_isRequestComplete = isComplete;
		this.m_command = command;
		this.m_requestTime = requestTime;
		this.m_startSessionResponseCode = responseCode;
		this.m_rawResponse = rawResponse;
	}

	/**
	 * Creates a {@code StartSessionResult} object indicating that the request processing has completed.
	 *
	 * @param command
	 *        The {@link CgmCommand} taken.
	 * @param requestTime
	 *        The {@link TransmitterTimeMapping}.
	 * @param responseCode
	 *        The {@link SessionLogType} response code.
	 * @param rawResponse
	 *        The raw response message.
	 * @return A new {@link StartSessionResult} object.
	 */
	public static StartSessionResult createComplete(CgmCommand command, TransmitterTimeMapping requestTime,
			SessionLogType responseCode, byte[] rawResponse) {
		// Only a complete result can be built through this factory; an incomplete one needs the
		// constructor.
		return new StartSessionResult(true /* isComplete */, command, requestTime, responseCode, rawResponse);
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
		// Returns the stored array itself, not a copy.
		return this.m_rawResponse;
	}

	/**
	 * Returns the {@link TransmitterTimeMapping}.
	 *
	 * @return A {@code TransmitterTimeMapping} object.
	 */
	public final TransmitterTimeMapping getRequestTime() {
		return this.m_requestTime;
	}

	/**
	 * Returns the {@link SessionLogType} response code.
	 *
	 * @return A {@code SessionLogType} enum.
	 */
	public final SessionLogType getStartSessionResponseCode() {
		return this.m_startSessionResponseCode;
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
