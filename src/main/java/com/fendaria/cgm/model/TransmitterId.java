package com.fendaria.cgm.model;

/**
 * This class declares the set of valid characters for digits in transmitter ids and contains 
 * related utility methods.
 */

public class TransmitterId {

    /** 
     * The labels for the valid digits in a transmitter ID are the digits 0-9 followed by the uppercase 
     * letters A-Y excepting for the letters I, O and V:
     * 
     * [0-9] | A | B | C | D | E | F | G | H | J | K | L | M | N | P | Q | R | S | T | U | W | X | Y
     */ 
    private static final char [] m_digitLabels = 
    {                 
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
        'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'W', 'X', 'Y'
    };
    
    /**
     * A valid ID has exactly 6 characters and starts with '4'; the default ID "400000" fits both
     * rules.
     */
    private static final int    TRANSMITTER_ID_LENGTH = 6;
    private static final char   VALID_FIRST_CHAR      = '4';
    /**
     * This flag is set once and never cleared, and it is static, so it affects every instance in
     * the process.
     */
    private static boolean      m_bypassArcherCheck   = false;
    /**
     * The default ID is one shared instance; isDefaultTransmitterId compares by value, so any ID
     * with the text "400000" matches it.
     */
    private static TransmitterId m_defaultId          = new TransmitterId("400000");
    
    /**
     * The transmitter ID string object of the transmitter.
     */
    private String m_transmitterId;
    
    /**
     * Instantiates a new transmitter id.
     *
     * @param transmitterId the transmitter ID
     */
    public TransmitterId(String transmitterId) {
        // Only null is refused; empty or ill-formed text is accepted, and callers check it with
        // the static validators.
        if (transmitterId == null) {
            throw new IllegalArgumentException("Cannot have null transmitter ID.");
        }
        m_transmitterId = transmitterId;
    }

    /**
     * Gets the default ID.
     *
     * @return the default transmitter ID
     */
    public static TransmitterId GetDefaultId() {
        return m_defaultId;
    }

    /**
     * Sets the flag that bypasses the Archer transmitter check.
     */
    public static void bypassArcherCheck() {
        m_bypassArcherCheck = true;
    }

    /**
     * Checks for valid characters.
     *
     * @param transmitterID the transmitter id
     *
     * @return true, if the transmitter ID is valid
     */
    public static boolean containsOnlyValidCharacters(String transmitterID) {
        // Null or empty input returns false rather than true for having no bad characters.
        boolean result = false;

        if (    transmitterID != null 
             && !transmitterID.isEmpty()
           ) {
            
            final char []   characters = transmitterID.toCharArray();
            
            result = true;
            
            // Traverse all characters. Exit on the first invalid character.
            
            for (final char character :characters) {
                // The check is case-sensitive, so lowercase letters and the left-out I, O and V
                // all fail.
                if (!isInArray(character, m_digitLabels)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Gets the numeric transmitter id.
     *
     * @param transmitterID the transmitter id
     *
     * @return the numeric transmitter id
     */
    private static long getNumericTransmitterID(String transmitterID) {
        // This parses the text in base 36, so "10" gives 36; input that is not base-36 digits
        // throws NumberFormatException.
        return Long.valueOf(transmitterID, 36);
    }

    /**
     * Checks if is correct length.
     *
     * @param transmitterID the transmitter id
     *
     * @return true, if is correct length
     */
    public static boolean isCorrectLength(String transmitterID) {
        return ((transmitterID != null) && (!transmitterID.isEmpty()) && transmitterID.length() == TRANSMITTER_ID_LENGTH);
    }

    /**
     * Checks if the transmitter ID has a valid first character.
     *
     * @param transmitterID the transmitter id
     *
     * @return true, if is first character valid
     */
    public static boolean isFirstCharacterValid(String transmitterID) {
        return transmitterID != null && !transmitterID.isEmpty() && transmitterID.charAt(0) == VALID_FIRST_CHAR;
    }

    /**
     * Checks if character is in char array.
     *
     * @param character the character
     * @param array the array of characters to check
     *
     * @return true, if in character array
     */
    private static boolean isInArray(
        char character, 
        char []   array) {
        boolean ret = false;
        
        for (char currentCharacter : array) {
            if (currentCharacter == character) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Checks if is transmitter id in range.
     *
     * @param transmitterID the transmitter id
     * @param beginRange the beginning of the range
     * @param endRange the end of the range
     *
     * @return true, if is transmitter id in range
     */
    private static boolean isTransmitterIDInRange(String transmitterID,
                                                  String beginRange,
                                                  String endRange) {
        // Every bound is parsed the same way as the ID, so both ends of the range are inclusive in
        // base-36 order.
        long numericID    = getNumericTransmitterID(transmitterID);
        long beginNumeric = getNumericTransmitterID(beginRange);
        long endNumeric   = getNumericTransmitterID(endRange);

        return numericID >= beginNumeric && numericID <= endNumeric;
    }

    /**
     * Checks if is transmitter id archer.
     *
     * @param transmitterID the transmitter id to check
     *
     * @return always false
     */
    public static boolean isTransmitterIdArcher(String transmitterID) {
        // The argument is not read; every ID gives false.
        return false;
    }

    /**
     * Checks if transmitter ID is valid.
     *
     * @param transmitterID the transmitter id
     *
     * @return true, if is transmitter id valid
     */
    public static boolean isTransmitterIdValid(String transmitterID) {
        // The first-character and length checks run before the character scan, so a wrong-sized or
        // wrong-start ID is rejected without scanning.
        return isFirstCharacterValid(transmitterID) && isCorrectLength(transmitterID) && containsOnlyValidCharacters(transmitterID);
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        
        if (this == other) {
            result = true;
        } else if (    other != null 
                    && getClass() == other.getClass()
                  ) {
            final TransmitterId   transmitterId = (TransmitterId) other;
            
            // The transmitter_id attribute is pretty much the object.  As such,
            // delegate the equality functionality to the transmitter_id object.
            
            result = m_transmitterId.equals(transmitterId.m_transmitterId);
        } else {
            // Not equal to null and not the same class
            
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return m_transmitterId.hashCode();
    }

    /**
     * Checks if this object represents the default ID.
     *
     * @return true, if the ID is the same as the default
     */
    public boolean isDefaultTransmitterId() {
        return equals(m_defaultId);
    }

    /**
     * Checks if is transmitter id archer.
     *
     * @return true, if is transmitter id archer
     */
    public boolean isTransmitterIdArcher() {
        return isTransmitterIdArcher(m_transmitterId);
    }
    
    @Override
    public String toString() {
        return m_transmitterId;
    }
}
