package com.fendaria.cgm.logging;

/**
 * Uppercase hex formatting for log output. The class is not instantiable.
 */
public final class Hex
{
  private Hex()
  {
  }
  
  public static String toHex(byte by)
  {
    // Masking removes sign extension. For example, byte -1 becomes 255, which formats as "FF".
    int i = by & 0xff;
    
    char[] temp = {hexDigits[i >>> 4], hexDigits[i & 0xf]};
    return new String(temp);
  }
  
  public static String toHexWithLength(byte[] value)
  {
    if (value == null)
    {
      // Returns the text "null" so log lines never fail on a missing array.
      return "null";
    }
    else
    {
      char[] buffer = new char[value.length * 2];
      for (int i = 0; i < value.length; i++)
      {
        // Convert the byte to an integer between 0 and 255
        int x = value[i] & 0xff;
        
        // Convert the integer to a two digit hex value
        buffer[i * 2] = hexDigits[x >>> 4];
        buffer[i * 2 + 1] = hexDigits[x & 0xf];
      }
      
      // The length prefix is in bytes. For example, {0x0A, 0xFF} gives "[2]0AFF", and an empty
      // array gives "[0]".
      return "[" + value.length + "]" + new String(buffer);
    }
  }
  
  private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
}
