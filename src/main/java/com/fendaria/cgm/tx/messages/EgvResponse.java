/*
 * Decodes a 16-byte estimated glucose value reply into fields, with value-based equality over both
 * the decoded fields and the raw bytes. The constructor reads fields in wire order, the getters
 * expose them, and getRate hands the signed rate byte to AppCompatabilityServiceClient for
 * conversion. The constants name special glucose values and algorithm-state bytes that callers can
 * compare against getEgv and getAlgorithmState.
 */
package com.fendaria.cgm.tx.messages;

import com.fendaria.cgm.appcompatability.webservice.AppCompatabilityServiceClient;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class EgvResponse {
	public static final int SpecialEgvSensorNotActive = 1;
	public static final int SpecialEgvHigh = 401;
	public static final int SpecialEgvLow = 39;
	public static final int SpecialEgvSensorOutOfCalibration = 5;
	public static final int SpecialEgvCountsAberration = 6;
	public static final int SpecialEgvAbsoluteAberration = 9;
	public static final int SpecialEgvPowerAberration = 10;
	public static final int SpecialEgvAsicIssue = 12;
	
	public static final byte AlgStateSessionStopped = 0x01;
	public static final byte AlgStateSensorWarmup = 0x02;
	public static final byte AlgStateFirstOfTwoBGsNeeded = 0x04;
	public static final byte AlgStateSecondOfTwoBGsNeeded = 0x05;
	public static final byte AlgStateInCalibration = 0x06;
	public static final byte AlgStateCalibrationRequest = 0x07;
	public static final byte AlgStateCalibrationError1 = 0x08;
	public static final byte AlgStateCalibrationError0 = 0x09;
	public static final byte AlgStateCalibrationLinearityFitFailure = 0x0A;
	public static final byte AlgStateSensorFailedDueToCountsAberration = 0x0B;
	public static final byte AlgStateSensorFailedDueToResidualAberration = 0x0C;
	public static final byte AlgStateOutOfCalDueToOutlier = 0x0D;
	public static final byte AlgStateSessionExpired = 0x0F;
	public static final byte AlgStateTemporarySensorFailure = 0x12;
	
	private final byte m_responseCode;
	private final byte m_transmitterStatusCode;
	private final long m_sequenceNumber;
	private final long m_transmitterTime;
	private final int m_estimatedGlucoseValue;
	private final byte m_algorithmState;
	private final byte m_rate;
	private final int m_crc;
	private final byte[] m_rawBytes;

	public EgvResponse(byte[] response) {
		// The reads below consume 1+1+4+4+2+1+1+2 = 16 bytes, matching this expected length; any
		// layout change must update both.
		ByteBuffer buffer = BleResponse.createAndValidateBuffer(response, 16);
		m_responseCode = buffer.get();
		m_transmitterStatusCode = buffer.get();
		m_sequenceNumber = BleResponse.getUInt32(buffer);
		m_transmitterTime = BleResponse.getUInt32(buffer);
		m_estimatedGlucoseValue = BleResponse.getUInt16(buffer);
		m_algorithmState = buffer.get();
		m_rate = buffer.get();
		m_crc = BleResponse.getUInt16(buffer);
		// Runs before m_rawBytes is set, so if it throws, the constructor fails and no response
		// object is returned.
		BleResponse.checkNoRemainingBuffer(buffer);
		m_rawBytes = response;
	}

	public byte getAlgorithmState() {
		return m_algorithmState;
	}

	public int getCrc() {
		return m_crc;
	}

	public int getEgv() {
		return m_estimatedGlucoseValue;
	}

	public double getRate() {
        // The rate byte is passed as a signed Java byte, so a wire value of 0xFF arrives as -1;
        // how it becomes a double is decided by getRateAsDouble.
        return AppCompatabilityServiceClient.getRateAsDouble(m_rate);
	}

	public byte[] getRawBytes() {
		// Returns the array held since construction rather than a copy, so a caller that changes
		// it also changes what equals and hashCode see.
		return m_rawBytes;
	}

	public byte getResponseCode() {
		return m_responseCode;
	}

	public long getSequenceNumber() {
		return m_sequenceNumber;
	}

	public byte getTransmitterStatusCode() {
		return m_transmitterStatusCode;
	}

	public long getTransmitterTime() {
		return m_transmitterTime;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		EgvResponse that = (EgvResponse) o;

		// Two responses are equal only when every decoded field matches and the raw arrays have
		// the same contents, compared element by element with Arrays.equals.
		return m_algorithmState == that.m_algorithmState &&
				m_crc == that.m_crc &&
				m_estimatedGlucoseValue == that.m_estimatedGlucoseValue &&
				m_rate == that.m_rate &&
				m_responseCode == that.m_responseCode &&
				m_sequenceNumber == that.m_sequenceNumber &&
				m_transmitterStatusCode == that.m_transmitterStatusCode &&
				m_transmitterTime == that.m_transmitterTime &&
				Arrays.equals(m_rawBytes, that.m_rawBytes);

	}

	@Override
	public int hashCode() {
		int result = (int) m_responseCode;
		result = 31 * result + (int) m_transmitterStatusCode;
		// Each long is folded to an int by xoring its high 32 bits into its low 32; for example
		// 0x0000000100000002 becomes 0x00000003.
		result = 31 * result + (int) (m_sequenceNumber ^ (m_sequenceNumber >>> 32));
		result = 31 * result + (int) (m_transmitterTime ^ (m_transmitterTime >>> 32));
		result = 31 * result + m_estimatedGlucoseValue;
		result = 31 * result + (int) m_algorithmState;
		result = 31 * result + (int) m_rate;
		result = 31 * result + m_crc;
		result = 31 * result + Arrays.hashCode(m_rawBytes);
		return result;
	}
}
