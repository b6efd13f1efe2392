/*
 * Utility transforms for bulk-data posts: Base64 encoding and decoding through Guava, in-memory
 * gzip compression and decompression, and a shortened HMAC-SHA256 signature over a string, keyed
 * by a reference number. All methods are static and share no state. gzip and unGZIP turn I/O
 * failures into IllegalArgumentException, while calculateHMAC returns an empty string when the MAC
 * cannot be set up.
 */
package com.fendaria.cgm.bulkdata.utils;

import com.google.common.io.BaseEncoding;
import com.google.common.io.CharStreams;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CompressionHelper {
    
    public static String calculateHMAC(UUID referenceNumber, String zippedPost) {
        
        // The key is a fixed prefix joined to the reference number's string form. getBytes here,
        // and for the message below, uses the platform default charset, so any party checking the
        // value must use the same charset.
        String secret = "DxDs" + referenceNumber.toString();
        // Returned unchanged when either catch below fires, so callers get an empty string rather
        // than an exception.
        String hash = "";
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(
                    secret.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);

            // Calculate the shortened hash (we only use the first half!)
            byte[] signatureData = sha256_HMAC.doFinal(zippedPost.getBytes());
            // HMAC-SHA256 yields 32 bytes. Only the first 16 are kept, which Base64 turns into 24
            // characters ending in two padding characters.
            byte[] retainedBytes = new byte[signatureData.length/2];
            System.arraycopy(signatureData, 0, retainedBytes, 0, retainedBytes.length);

            hash = base64(retainedBytes);

        } catch (NoSuchAlgorithmException e) {
            // the hash stays empty
        } catch (InvalidKeyException e) {
            // the hash stays empty
        }
        
        return hash;
    }
    
    public static String base64(byte[] unencrypted) {
        // Uses the standard Base64 alphabet with padding. decode below also throws
        // IllegalArgumentException on characters outside that alphabet.
        return BaseEncoding.base64().encode(unencrypted);
    }
    
    public static byte[] unBase64(String base64) {
        return BaseEncoding.base64().decode(base64);
    }
    
    public static byte[] gzip(byte[] uncompressedBytes) {
        
        
        // The initial capacity is only a hint. The buffer grows if the compressed output is larger
        // than the input.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(uncompressedBytes.length);
        
        // Closing the gzip stream at the end of this block writes the gzip trailer. That is why
        // the buffer is read only after the block, at the return.
        try (GZIPOutputStream gzip = new GZIPOutputStream(outputStream))
        {
            gzip.write(uncompressedBytes);
        } catch (IOException e) {
            throw new IllegalArgumentException("Somehow, the byte array given to "
                    + CompressionHelper.class.getSimpleName()
                    + ".gZip() could not be gzipped. ");
        }
        
        return outputStream.toByteArray();
        
    }
    
    public static byte[] unGZIP(byte[] compressedBytes) {
        
        
        try (
            ByteArrayInputStream compressedInput = new ByteArrayInputStream(compressedBytes);
            GZIPInputStream unZipInputStream = new GZIPInputStream(compressedInput)) {
                
            // The decompressed bytes are decoded to text and then re-encoded, both with the
            // platform default charset. The result therefore equals the originally compressed
            // bytes only when those bytes are valid text in that charset.
            Reader reader = new InputStreamReader(unZipInputStream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            
            String unzipped = CharStreams.toString(bufferedReader);
            
            return unzipped.getBytes();
            
        } catch (IOException e) {
            // Every IOException ends up here, including truncated or corrupt gzip data, not only a
            // missing gzip header.
            throw new IllegalArgumentException("The byte array given to "
                    + CompressionHelper.class.getSimpleName()
                    + ".unGZip() was not in gzip format. ");
        }
        
        
    }

}
