/*
 * Encrypts outgoing realtime-event data in two layers. encryptPayload runs a UTF-8 payload through
 * AES-128 in CBC mode, using a 16-byte key and IV supplied by the caller. encryptKey wraps such a
 * 16-byte key with an RSA public key chosen by version number. Both return unpadded URL-safe
 * base64 from RealtimeEventUtilities.correctBase64URLEncode, and both turn checked crypto
 * exceptions into RuntimeException. The public key is rebuilt from its stored modulus and the
 * shared exponent on every call, so no key objects are cached.
 */
package com.fendaria.cgm.share.RealtimeEvents.utils;

import com.google.common.io.BaseEncoding;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {
  // base64 encoded RSA public key moduli, by key version
  private static final HashMap<Integer, String> moduli = new HashMap<>();
  private static final String RSA_CIPHER = "RSA/ECB/PKCS1Padding";
  private static final String AES_CIPHER = "AES/CBC/PKCS5Padding";
  private static final String COMMON_EXPONENT = "AQAB";
  /**
   * Required length for both the AES key and the IV, counted in UTF-8 bytes rather than
   * characters: 16 ASCII characters pass, but 15 ASCII characters plus one two-byte character give
   * 17 and fail.
   */
  private static final int KEY_LENGTH = 16;

  static {
    // Version -1 is the only registered key, so encryptKey rejects every other version before
    // getKeyForVersion runs.
    moduli.put(-1, "7olxURnCin2Nut6vgZn9TnJpdxAhGeARDpgEX1lFEQCeLTRgK2XSj2HbbKmQ7L7QvhsdHEyRmTD9lBbkP5nMvHwpoSiOPiPHcjGqaKxZ8DNnKGLD8fqCSQorLvsuYIPl6hduvJFPxSySPjqUV/F8H+D3e3oGw1vAS3yhSAtjMbEVuFbfYxGKwvEh2VJ8q+NR1zgaayTs57elob1hkUAOT/OME4A+DGqiMYrmaLcFPBiBGUXDKMb30lN8iGHrGvovQMQ4LR0GUY1jehpb5I3XVZYD3lBweekE3CF/Jiw5AWB7KwhhwyCwOrfxVCTIiRkYbFVYQ9dmixF7uqHAPi/cqw==");
  }
  
  
  /**
   * PKCS5 padding always adds bytes up to the next whole 16-byte block, so a 20-byte payload gives
   * 32 bytes of ciphertext and an exactly 16-byte payload also gives 32.
   */
  private static byte[] encryptAES(byte[] data, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    SecretKeySpec sks = new SecretKeySpec(key, "AES");
    Cipher cipher = Cipher.getInstance(AES_CIPHER);
    cipher.init(Cipher.ENCRYPT_MODE, sks, new IvParameterSpec(iv));
    return cipher.doFinal(data);
  }
  
  
  /**
   * Take a 16-byte UTF-8 encoded key, and encrypt it using the public key of the given index.
   * @return The base64URL encoding of the encrypted 16 byte key.
   */
  public static String encryptKey(String keyString, int keyVersion){
    byte[] keyBytes = keyString.getBytes(StandardCharsets.UTF_8);
    if (keyBytes.length != KEY_LENGTH)
      throw new IllegalArgumentException("The key was not " + KEY_LENGTH + " bytes! The key was: " + keyString);
    // Checked here so that getKeyForVersion never looks up a version with no modulus.
    if (!moduli.containsKey(keyVersion))
      throw new IllegalArgumentException("Non-existent public key index: " + keyVersion);
    try {
      return encryptRSA(keyBytes, keyVersion);
    }catch (GeneralSecurityException e) {
      throw new RuntimeException(e);
    }
  }
  
  
  
  /**
   * Take a UTF-8 encoded String, and encrypt it with AES/CBC using the given 16-byte key and IV.
   * @return The base64URL encoding of the encrypted data.
   */
  public static String encryptPayload(String payload, String key, String IV){
    byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
    if (keyBytes.length != KEY_LENGTH)
      throw new IllegalArgumentException("The key was not " + KEY_LENGTH + " bytes! The key was: " + key);
    byte[] IVBytes = IV.getBytes(StandardCharsets.UTF_8);
    if (IVBytes.length != KEY_LENGTH)
      throw new IllegalArgumentException("The IV was not " + KEY_LENGTH + " bytes! The IV was: " + IV);
    try {
      // The ciphertext is never gzipped here, since doGzip is false; a 20-byte payload gives 32
      // ciphertext bytes, which encode to 43 characters once the single '=' pad is stripped.
      byte[] encryptedNewRecords = encryptAES(payload.getBytes(StandardCharsets.UTF_8),keyBytes,IVBytes);
      return RealtimeEventUtilities.correctBase64URLEncode(encryptedNewRecords, false);
    }catch (GeneralSecurityException e) {
      throw new RuntimeException(e);
    }
  }
  
  
  /**
   * PKCS1 encryption padding includes random bytes, so the same key encrypts to different output
   * on each call, and the output length equals the modulus size.
   */
  private static String encryptRSA(byte[] keyBytes, int publicKeyVersion) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    Cipher cipher = Cipher.getInstance(RSA_CIPHER);
    cipher.init(Cipher.ENCRYPT_MODE, getKeyForVersion(publicKeyVersion));
    byte[] encryptedBytes = cipher.doFinal(keyBytes);
    return RealtimeEventUtilities.correctBase64URLEncode(encryptedBytes, false);
  }
  
  
  
  private static PublicKey getKeyForVersion(int publicKeyVersion) throws NoSuchAlgorithmException, InvalidKeySpecException {
    String modulus = moduli.get(publicKeyVersion);
    // Signum 1 reads the decoded bytes as an unsigned magnitude, so a leading byte with its high
    // bit set cannot make the modulus negative; decoding uses the standard base64 alphabet, not
    // the URL-safe one.
    BigInteger pubModulus = new BigInteger(1, BaseEncoding.base64().decode(modulus));
    BigInteger pubExponent = new BigInteger(1, BaseEncoding.base64().decode(COMMON_EXPONENT));
    RSAPublicKeySpec pubKeySpec = new RSAPublicKeySpec(pubModulus, pubExponent);
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    return keyFactory.generatePublic(pubKeySpec);
  }
  
}
