/*
 * Helpers for message authentication and transport encoding. calculateHMAC computes HMAC-SHA256
 * over a UTF-8 payload and keeps the first half of the digest, and two public wrappers emit that
 * half as standard or URL-safe base64. correctBase64URLEncode can gzip bytes first, then encodes
 * them as URL-safe base64 with the '=' padding removed. unGZIP reverses only the compression step,
 * so it takes raw gzip bytes, not base64 text.
 */
package com.fendaria.cgm.share.RealtimeEvents.utils;

import com.google.common.io.BaseEncoding;
import com.google.common.io.CharStreams;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RealtimeEventUtilities {
  // the MAC function we use is HMAC SHA256 and return the first 128 bits of it
  private static final String MAC = "HmacSHA256";
  
  
  
  /**
   * Calculate the HMAC of a utf8 encoded String with a utf8 encoded key, and encode the result into standard base64.
   */
  public static String calculateBase64HMAC(String payloadString, String keyString) {
    return BaseEncoding.base64().encode(calculateHMAC(payloadString, keyString));
  }
  
  
  /**
   * Calculate the HMAC of a utf8 encoded String with a utf8 encoded key, and encode the result into url base64.
   */
  public static String calculateBase64URLHMAC(String payloadString, String keyString) {
    // The 16 truncated bytes give 24 base64 characters ending in '==', so this URL-safe form is 22
    // characters long, while calculateBase64HMAC keeps all 24.
    return correctBase64URLEncode(calculateHMAC(payloadString, keyString), false);
  }
  
  
  private static byte[] calculateHMAC(String payloadString, String keyString) {
    try {
      Mac mac = Mac.getInstance(MAC);
      SecretKeySpec secretKeySpec = new SecretKeySpec(keyString.getBytes(StandardCharsets.UTF_8), MAC);
      mac.init(secretKeySpec);
      byte[] hash = mac.doFinal(payloadString.getBytes(StandardCharsets.UTF_8));
      // HmacSHA256 yields 32 bytes, so 16 are kept; the cut is half of whatever the digest length
      // is, so changing MAC changes the output size.
      byte[] truncatedHash = new byte[hash.length / 2];
      System.arraycopy(hash, 0, truncatedHash, 0, truncatedHash.length);
      return truncatedHash;
    }catch (GeneralSecurityException e) {
      throw new RuntimeException(e);
    }
  }
  
  
  public static String correctBase64URLEncode(String string, boolean doGzip) {
    try {
      // Every Java platform must support UTF-8, so this catch exists only to satisfy the checked
      // exception.
      return correctBase64URLEncode(string.getBytes("UTF-8"), doGzip);
    }catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }
  
  public static String correctBase64URLEncode(byte[] string, boolean doGzip) {
    byte[] dataToEncode = doGzip? gzip(string) : string;
    // With the padding gone, the output length need not be a multiple of 4, so whatever decodes it
    // has to accept unpadded base64.
    return BaseEncoding.base64Url().encode(dataToEncode).replace("=", ""); //strip padding chars
  }
  
  
  
  
  private static byte[] gzip(byte[] byteArray) {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(byteArray.length);
    // The try block closes the gzip stream before toByteArray runs; closing writes the gzip
    // trailer, so reading the buffer inside the block would give incomplete data.
    try (GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream)) {
      gzipStream.write(byteArray);
    }catch (IOException ex) {
      throw new IllegalArgumentException("Somehow, the byte array given to " + RealtimeEventUtilities.class.getSimpleName() + ".gZip() could not be gzipped. ");
    }
    return outputStream.toByteArray();
  }
  
  
  public static byte[] unGZIP(byte[] byteArray) {
    ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
    try (GZIPInputStream gzipStream = new GZIPInputStream(inputStream)) {
      // The decompressed data is read through a character reader that uses the platform default
      // charset, then returned re-encoded as UTF-8.
      final InputStreamReader inputStreamReader = new InputStreamReader(gzipStream);
      final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
      return CharStreams.toString(bufferedReader).getBytes("UTF-8");
    }catch (IOException ex) {
      // Any IOException, whether from a bad header or truncated data, is reported as a format
      // error.
      throw new IllegalArgumentException("The byte array given to " + RealtimeEventUtilities.class.getSimpleName() + ".unGZip() was not in gzip format. ");
    }
  }
  
  
}
