package com.fendaria.cgm.appcompatability;

import com.fendaria.cgm.appcompatability.exceptions.ServerUnreachableException;
import com.fendaria.cgm.appcompatability.exceptions.ServiceUnavailableException;
import com.fendaria.cgm.appcompatability.exceptions.UnknownServerException;
import com.fendaria.cgm.appcompatability.webservice.AppCompatabilityService;
import com.fendaria.cgm.appcompatability.webservice.AppCompatabilityServiceClient;
import com.fendaria.cgm.model.AppRuntimeInfo;
import com.fendaria.cgm.model.GetMessageResult;
import com.fendaria.cgm.model.ServerConfiguration;
import com.fendaria.cgm.model.ValidityResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * Class to create requests to and interpret responses from the app compatability server.
 */
public class AppCompatabilityChecker
{
    /**
     * Opcodes for the display messages. The first byte of every built or parsed message is one of
     * these.
     */
    private static final byte OPCODE_CHALLENGE_FROM_DISPLAY_USING_TX_ID = 0x01;
    private static final byte OPCODE_CHALLENGE_FROM_DISPLAY_USING_APP_KEY = 0x02;
    private static final byte OPCODE_REPLY_TO_CHALLENGE = 0x03;
    private static final byte OPCODE_HASH_FROM_DISPLAY = 0x04;

    private static final byte OPCODE_GENERIC_RESPONSE_CODE = (byte)0xFF;
    private static final byte OPCODE_KEEP_CONNECTION_ALIVE = 0x06;
    private static final byte OPCODE_AUTHENTICATION_STATUS = 0x05;
    private static final byte DISPLAY_TYPE_PHONE = 0x02;
    
    /**
     * A message ID equal to this all-zero GUID means the server has no message to fetch.
     */
    private static final String NULL_GUID = "00000000-0000-0000-0000-000000000000";

    private AppCompatabilityChecker()
    {
    }

    public AppCompatabilityChecker(ServerConfiguration config)
    {
        // Checking stays on until disableAppCompatibility is called, so getValidity reports the
        // server's result.
        m_disableAppCompatibility = false;
        m_webservice = new AppCompatabilityServiceClient(config);
    }

    /**
     * Every message is built little-endian. The single-byte fields written here do not depend on
     * byte order.
     */
    private static ByteBuffer createByteBuffer(int capacity) {
        ByteBuffer buffer = ByteBuffer.allocate(capacity);
        return buffer.order(ByteOrder.LITTLE_ENDIAN); //Little endian
    }

    /**
     * 
     * Creates a device data byte array to request a challenge from a display using the
     * transmitter ID opcode.
     * 
     * @param applicationId Data written after the opcode. Must be 8 bytes long to fit the buffer.
     * @return Byte array to request a challenge from a display.
     */
    public static byte[] createChallengeFromDisplayUsingTxId(byte[] applicationId)
    {
        // Layout is opcode, 8 ID bytes, display type. An ID longer than 8 bytes throws
        // BufferOverflowException. A shorter one leaves zero bytes at the end and shifts the
        // display type forward.
        ByteBuffer buffer = createByteBuffer(1 + 8 + 1);

        buffer.put(OPCODE_CHALLENGE_FROM_DISPLAY_USING_TX_ID);
        buffer.put(applicationId);
        buffer.put(DISPLAY_TYPE_PHONE);

        return buffer.array();
    }

    /**
     * 
     * Creates a device data byte array to request a challenge from a display using the
     * application key opcode.
     * 
     * @param applicationKey Data written after the opcode. Must be 8 bytes long to fit the buffer.
     * @return Byte array to request a challenge from a display.
     */
    public static byte[] createChallengeFromDisplayUsingAppKey(byte[] applicationKey)
    {
        // Same 10-byte layout as the transmitter-ID request, with only the opcode changed.
        ByteBuffer buffer = createByteBuffer(1 + 8 + 1);

        buffer.put(OPCODE_CHALLENGE_FROM_DISPLAY_USING_APP_KEY);
        buffer.put(applicationKey);
        buffer.put(DISPLAY_TYPE_PHONE);
        return buffer.array();
        
    }
    
    /**
     * 
     * Creates a device data byte array to send a challenge hash to a display.
     * 
     * @param authenticationKey Data written after the opcode. Must be 8 bytes long to fit the buffer.
     * @return  Byte array to send to a display.
     */
    public static byte[] createHashFromDisplay(byte[] authenticationKey)
    {
        // Layout is opcode plus 8 key bytes, with no display-type byte.
        ByteBuffer buffer = createByteBuffer(1 + 8);

        buffer.put(OPCODE_HASH_FROM_DISPLAY);
        buffer.put(authenticationKey);
        return buffer.array();
    }
    
    /**
     * @return keep connection alive request
     */
    public static byte[] createKeepConnectionAliveRequest(int timeout){
        ByteBuffer buffer = createByteBuffer(1 + 1);
        
        buffer.put(OPCODE_KEEP_CONNECTION_ALIVE);
        // Only the low 8 bits of the timeout are kept. For example, 300 is sent as 44.
        buffer.put((byte)timeout);
        return buffer.array();
    }
    
    /**
     * @return true if this is an authentication status byte array
     */
    public static boolean isAuthenticationStatus(byte[] deviceData){
        // Throws ArrayIndexOutOfBoundsException on an empty array, and NullPointerException on
        // null.
        return OPCODE_AUTHENTICATION_STATUS == deviceData[0];
    }

   /**
    * @return true if this is a generic response code
    */
   public static boolean isGenericResponse(byte[] deviceData){
        return OPCODE_GENERIC_RESPONSE_CODE == deviceData[0];
    }

    /**
     * @param deviceData Byte array to parse
     * @return true if this is a reply to challenge byte array
     */
    public static boolean isReplyToChallenge(byte[] deviceData)
    {
        return OPCODE_REPLY_TO_CHALLENGE == deviceData[0];
    }

    //==========================================================================
    // instance variables, setters/getters

    private AppCompatabilityService m_webservice;

    private ValidityResult m_validityResult;

    private GetMessageResult m_getMessageResult;

    private boolean m_disableAppCompatibility;

    //==========================================================================
    // IO methods

    public void setWebservice(AppCompatabilityService webservice)
    {
        m_webservice = webservice;
    }

    /**
     * Performs an IO call to the app compatability server, and sets internal flags as appropriate.
     * 
     * @param aari App runtime information, the parameter the CheckValidity method of the server
     * takes.
     * @param language The language to return messages in, eg. "en".
     * @param listener Callback to notify the client of when the IO call is complete.
     * @throws UnknownServerException
     */
    public void performAppCompatabilityServerIO(AppRuntimeInfo aari, String language,
            ServerCallListener listener)
            throws ServerUnreachableException, ServiceUnavailableException, UnknownServerException
    {

        // Any server failure throws from here, so the message lookup and the listener below are
        // skipped. The earlier message result stays in place.
        m_validityResult = checkValidity(aari);

        //If we have a messageID, get the message.
        if (!m_validityResult.getMessageId().contentEquals(NULL_GUID))
        {
            // The ID must parse as a UUID, or IllegalArgumentException is thrown.
            m_getMessageResult = getMessage(UUID.fromString(m_validityResult.getMessageId()),
                    language);
        }

        //Notify the client that we're done.
        if (null != listener)
        {
            listener.serverCallFinished();
        }
    }

    public ValidityResult checkValidity(AppRuntimeInfo aari) throws UnknownServerException
    {
        return m_webservice.checkValidity(aari);
    }

    public GetMessageResult getMessage(UUID messageId, String language) throws UnknownServerException
    {
        return m_webservice.getMessage(messageId, language);
    }

    //==========================================================================
    //Getters/Setters

    public void disableAppCompatibility()
    {
        m_disableAppCompatibility = true;
    }

    /**
     * True only for an exact case-insensitive match. A missing result counts as valid.
     */
    public boolean isAppInvalid()
    {
        if (null != m_validityResult && null != m_validityResult.getValidity())
        {
            if (m_validityResult.getValidity().equalsIgnoreCase("InvalidUnsupportedEnvironment"))
            {
                return true;
            }
        }

        return false;
    }

    public GetMessageResult getMessageResult()
    {
        return m_getMessageResult;
    }

    /**
     * A new ValidityResult is built on each call while checking is disabled. Otherwise this
     * returns null until a server call succeeds.
     */
    public ValidityResult getValidity()
    {
        if (m_disableAppCompatibility)
        {
            ValidityResult temp = new ValidityResult();
            temp.setValidity("ValidEnvironment");
            return temp;
        }
        else
        {
            return m_validityResult;
        }
    }
}
