/*
 * Builds the byte arrays sent to the transmitter and interprets status bytes from its replies.
 * Every builder allocates a little-endian buffer of the exact message size and writes the opcode
 * and fields in order. Most message types then finish with calculateAndInsertCrc, which fills the
 * last two bytes. Fixed requests without parameters are built once on the first call and cached in
 * static fields, so later calls return that same shared array, while requests with parameters get
 * a new array on each call.
 */
package com.fendaria.cgm.tx.messages;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Creates transmitter request messages.
 * 
 * All buffers use LITTLE_ENDIAN order.
 */
public final class TransmitterRequests {
	/**
	 * Among the request and response pairs, most response opcodes are the request opcode plus one,
	 * such as 0x30 and 0x31 for the glucose request; the advertising configuration pair is the
	 * exception.
	 */
	public static final byte OPCODE_TRANSMITTER_VERSION_REQUEST = (byte)0x4A;
	public static final byte OPCODE_TRANSMITTER_VERSION_RESPONSE = (byte) 0x4B;
	public static final byte OPCODE_DATA_STREAM_REQUEST = (byte)0x50;
	public static final byte OPCODE_DATA_STREAM_RESPONSE = (byte)0x51;
	public static final byte OPCODE_CALIBRATION_REQUEST = (byte)0x34;
	public static final byte OPCODE_CALIBRATION_RESPONSE = (byte)0x35;
	public static final byte OPCODE_DISCONNECT_REQUEST = (byte)9;
	public static final byte OPCODE_BATTERY_STATUS_REQUEST = (byte)0x22;
	public static final byte OPCODE_BATTERY_STATUS_RESPONSE = (byte)0x23;
	public static final byte OPCODE_EGV_REQUEST = (byte)0x30;
	public static final byte OPCODE_EGV_RESPONSE = (byte)0x31;
	public static final byte OPCODE_CAL_BOUNDS_REQUEST = (byte)0x32;
	public static final byte OPCODE_CAL_BOUNDS_RESPONSE = (byte)0x33;
	public static final byte OPCODE_STOP_SENSOR_SESSION_REQUEST = (byte)0x28;
	public static final byte OPCODE_STOP_SENSOR_SESSION_RESPONSE = (byte)0x29;
	public static final byte OPCODE_START_SENSOR_SESSION_REQUEST = (byte)0x26;
	public static final byte OPCODE_START_SENSOR_SESSION_RESPONSE = (byte)0x27;
	public static final byte OPCODE_TX_TIME_AND_SESSION_SIGNATURE_REQUEST = (byte)0x24;
	public static final byte OPCODE_TX_TIME_AND_SESSION_SIGNATURE_RESPONSE = (byte)0x25;
	public static final byte OPCODE_FIRMWARE_VERSION_REQUEST = (byte)0x20;
	public static final byte OPCODE_FIRMWARE_VERSION_RESPONSE = (byte)0x21;
	public static final byte OPCODE_TRANSMITTER_VERSION_EXTENDED_REQUEST = (byte)0x52;
	public static final byte OPCODE_TRANSMITTER_VERSION_EXTENDED_RESPONSE = (byte)0x53;

	public static final byte OPCODE_APP_LEVEL_KEY_ACCEPTED = (byte)0x10;
	public static final byte OPCODE_CHANGE_TO_NEW_APP_LEVEL_KEY = (byte)0x0F;
	
	public static final byte OPCODE_ADVERTISING_CONFIGURATION_REQUEST = (byte)0x06;
	public static final byte OPCODE_ADVERTISING_CONFIGURATION_RESPONSE = (byte)0x1C;

	
	public static final byte TRANSMITTER_STATUS_SUCCESS = (byte)0;
	public static final byte TRANSMITTER_STATUS_BATTERY_LOW = (byte) 0x81;
	public static final byte TRANSMITTER_STATUS_UNRECOVERABLE_ERROR = (byte) 0x83;
	
	private final static byte DATA_STREAM_FILTER_TYPE_IN_RANGE_INCLUSIVE = (byte) 2;
	private final static byte DATA_STREAM_TYPE_EGV_BACKFILL = (byte) 5;

	/**
	 * A single opcode byte with no CRC, unlike the other fixed requests.
	 */
	private static byte[] DISCONNECT_REQUEST_BYTES = new byte[] { OPCODE_DISCONNECT_REQUEST };
	/**
	 * Each is filled on the first call to the matching create method and then returned as the same
	 * array to every caller, so a caller that writes into it changes later requests.
	 */
	private static byte[] EGV_REQUEST_BYTES;
	private static byte[] CAL_BOUNDS_REQUEST_BYTES;
	private static byte[] TX_TIME_AND_SESSION_SIGNATURE_REQUEST_BYTES;
	private static byte[] BATTERY_STATUS_REQUEST_BYTES;
	private static byte[] FIRMWARE_VERSION_REQUEST_BYTES;
	private static byte[] TRANSMITTER_VERSION_EXTENDED_REQUEST_BYTES;
	private static byte[] TRANSMITTER_VERSION_REQUEST_BYTES;

	private static ByteBuffer allocateBuffer(int size) {
		// Little-endian order makes putShort and putInt write the low byte first; for example
		// putShort((short)0x1234) stores 0x34 then 0x12.
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Create an egv request.
	 * 
	 * @return request message.
	 */
	public static byte[] createEgvRequest() {
		if(EGV_REQUEST_BYTES == null) {
			// Three bytes: the opcode, then two bytes that calculateAndInsertCrc fills with a CRC
			// over the opcode alone.
			ByteBuffer request = allocateBuffer(3);
			request.put(OPCODE_EGV_REQUEST);
			calculateAndInsertCrc(request);
			EGV_REQUEST_BYTES = request.array();
		}
		return EGV_REQUEST_BYTES;
	}

	/**
	 * Any status other than success or low battery counts as unrecoverable, so 0x83 and any
	 * unlisted value such as 0x82 both return true.
	 */
	public static boolean isUnrecoverableError(byte transmitterStatusCode) {
		return !(TRANSMITTER_STATUS_SUCCESS == transmitterStatusCode ||
			TRANSMITTER_STATUS_BATTERY_LOW == transmitterStatusCode);
	}

	public static boolean isTransmitterLowBattery(byte transmitterStatusCode) {
		return TRANSMITTER_STATUS_BATTERY_LOW == transmitterStatusCode;
	}

	public static byte getResponseCode(byte[] response) {
		// Reads the first byte without checks, so an empty array throws
		// ArrayIndexOutOfBoundsException.
		return response[0];
	}

	/**
	 * Create transmitter battery status request. 
	 * 
	 * @return request message
	 */
	public static byte[] createTxBatteryStatusRequest() {
		if(BATTERY_STATUS_REQUEST_BYTES == null) {
			ByteBuffer request = allocateBuffer(3);
			request.put(OPCODE_BATTERY_STATUS_REQUEST);
			calculateAndInsertCrc(request);
			BATTERY_STATUS_REQUEST_BYTES = request.array();
		}

		return BATTERY_STATUS_REQUEST_BYTES;
	}

	/**
	 * Create a request for the cal bounds.
	 * 
	 * @return request message
	 */
	public static byte[] createCalBoundsRequest()
	{
		if(CAL_BOUNDS_REQUEST_BYTES == null) {
			ByteBuffer request = allocateBuffer(3);
			request.put(OPCODE_CAL_BOUNDS_REQUEST);
			calculateAndInsertCrc(request);
			CAL_BOUNDS_REQUEST_BYTES = request.array();
		}

		return CAL_BOUNDS_REQUEST_BYTES;
	}

	/**
	 * Create a request for a snapshot of the current tx time and session signature.
	 * 
	 * @return request message
	 */
	public static byte[] createTxTimeAndSessionSignatureRequest() {
		if(TX_TIME_AND_SESSION_SIGNATURE_REQUEST_BYTES == null) {
			ByteBuffer request = allocateBuffer(3);
			request.put(OPCODE_TX_TIME_AND_SESSION_SIGNATURE_REQUEST);
			calculateAndInsertCrc(request);
			TX_TIME_AND_SESSION_SIGNATURE_REQUEST_BYTES = request.array();
		}
		return TX_TIME_AND_SESSION_SIGNATURE_REQUEST_BYTES;
	}

	private static void calculateAndInsertCrc(ByteBuffer request) {
		// Relies on the buffer being allocated at exactly its message size with the last two bytes
		// left for the CRC, since a freshly allocated buffer has its limit equal to its capacity;
		// the bytes before them are passed to CrcCalculator by count.
		int calculatedCrc = CrcCalculator.calculate(request, request.limit() - 2);  //Calculate Crc up to the last 2 bytes. 
		((Buffer) request).position(request.limit() - 2); //Set next point to last two bytes.
		// Written little-endian, so a CRC of 0xABCD ends the message with 0xCD, 0xAB.
		request.putShort((short)calculatedCrc);		
	}

	/**
	 * Create a request to start the transmitter sensor session.
	 * 
	 * @param sensorStartTime	the sensor start time
	 * @param sessionSignature	the session signature
	 * @return request message
	 */
	public static byte[] createStartSensorSessionRequest(long sensorStartTime, long sessionSignature) {
		// Eleven bytes: opcode, two 4-byte values and the 2-byte CRC. Each long is cut to its low
		// 32 bits, so 0x100000005 is sent as 5.
		ByteBuffer request = allocateBuffer(11);
		request.put(OPCODE_START_SENSOR_SESSION_REQUEST);
		request.putInt((int)sensorStartTime);
		request.putInt((int)sessionSignature);
		calculateAndInsertCrc(request);
		return request.array();
	}

	/**
	 * Create a request to stop the transmitter sensor session.
	 * 
	 * @param sensorStopTime	the sensor stop time
	 * @return request message
	 */
	public static byte[] createStopSensorSessionRequest(long sensorStopTime) {
		// Seven bytes: opcode, 4-byte stop time and the 2-byte CRC; the time is cut to its low 32
		// bits.
		ByteBuffer request = allocateBuffer(7);
		request.put(OPCODE_STOP_SENSOR_SESSION_REQUEST);
		request.putInt((int)sensorStopTime);
		calculateAndInsertCrc(request);
		return request.array();
	}

	/**
	 * Create a firmware version request.
	 * 
	 * @return request message
	 */
	public static byte[] createFirmwareVersionRequest() {
		if(FIRMWARE_VERSION_REQUEST_BYTES == null) {
			ByteBuffer request = allocateBuffer(3);
			request.put(OPCODE_FIRMWARE_VERSION_REQUEST);
			calculateAndInsertCrc(request);
			FIRMWARE_VERSION_REQUEST_BYTES = request.array();
		}

		return FIRMWARE_VERSION_REQUEST_BYTES;
	}

	public static byte[] createTransmitterVersionRequest() {
		if(TRANSMITTER_VERSION_REQUEST_BYTES == null) {
			ByteBuffer request = allocateBuffer(3);
			request.put(OPCODE_TRANSMITTER_VERSION_REQUEST);
			calculateAndInsertCrc(request);
			TRANSMITTER_VERSION_REQUEST_BYTES = request.array();
		}

		return TRANSMITTER_VERSION_REQUEST_BYTES;
	}

	public static byte[] createTransmitterVersionExtendedRequest() {
		if(TRANSMITTER_VERSION_EXTENDED_REQUEST_BYTES == null) {
			ByteBuffer request = allocateBuffer(3);
			request.put(OPCODE_TRANSMITTER_VERSION_EXTENDED_REQUEST);
			calculateAndInsertCrc(request);
			TRANSMITTER_VERSION_EXTENDED_REQUEST_BYTES = request.array();
		}

		return TRANSMITTER_VERSION_EXTENDED_REQUEST_BYTES;
	}
	
	/**
	 * Create a calibration request.
	 * 
	 * @param sensorTime	the calibration time.
	 * @param calibrationValue	calibration value.
	 * @return request message
	 */
	public static byte[] createCalibrationRequest(long sensorTime, int calibrationValue) {
		// Nine bytes: opcode, 2-byte value, 4-byte time and the CRC. The value goes first on the
		// wire even though it is the second parameter, and it is cut to 16 bits, so 70000 is sent
		// as 4464.
		ByteBuffer request = allocateBuffer(9);		
		request.put(OPCODE_CALIBRATION_REQUEST);
		request.putShort((short)calibrationValue);
		request.putInt((int)sensorTime);
		calculateAndInsertCrc(request);
		return request.array();
	}

	/**
	 * Create a stream request for EGV backfill.
	 * 
	 * @param start	starting point the stream should send back. inclusive.
	 * @param end	the end point the stream should send back. inclusive.
	 * @return request message
	 */
	public static byte[] createBackfillStreamRequest(long start, long end) {
		// Twenty bytes: opcode, stream type, filter type, one zero byte, start and end as 4-byte
		// values, six zero bytes and the 2-byte CRC, that is 1+1+1+1+4+4+6+2.
		ByteBuffer request = allocateBuffer(20);
		request.put(OPCODE_DATA_STREAM_REQUEST);
		request.put(DATA_STREAM_TYPE_EGV_BACKFILL);
		request.put(DATA_STREAM_FILTER_TYPE_IN_RANGE_INCLUSIVE);
		request.put((byte)0);
		request.putInt((int)start);
		request.putInt((int)end);
		request.put(new byte[6]); // 6 zero bytes before the CRC.
		calculateAndInsertCrc(request);
		return request.array();
	}

	public static byte[] createChangeToNewAppLevelKeyRequest(String appLevelKey) {
		// Seventeen bytes: the opcode and up to 16 ASCII key bytes, with no CRC. A shorter key
		// leaves zero bytes at the end, and a key longer than 16 bytes makes put throw
		// BufferOverflowException.
		ByteBuffer request = allocateBuffer(17);
		request.put(OPCODE_CHANGE_TO_NEW_APP_LEVEL_KEY);
		byte[] appLevelKeyBytes = appLevelKey.getBytes(StandardCharsets.US_ASCII);
		request.put(appLevelKeyBytes);
		return request.array();
	}

	public static byte[] createAdvertisingConfigRequest(int advertisingInterval, int advertisingWindow){
		// Five bytes with no CRC: the opcode and two 16-bit little-endian values, each cut to its
		// low 16 bits.
		ByteBuffer request = allocateBuffer(5);
		request.put(OPCODE_ADVERTISING_CONFIGURATION_REQUEST);
		request.putShort((short) advertisingInterval);
		request.putShort((short) advertisingWindow);
		return request.array();
	}

	public static byte[] createDisconnectRequest() {
		return DISCONNECT_REQUEST_BYTES;
	}

	private TransmitterRequests()
	{
		// not used.
	}
}
