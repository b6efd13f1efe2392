/*
 * Holds an encryption key id together with its key and IV strings; SignedRequestHeader builds one
 * from its own constructor arguments.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects;

public class EncryptionKey {
    private final int KeyId;
    private final String Key;
    private final String IV;

    public EncryptionKey(int keyId, String key, String iv) {
        this.KeyId = keyId;
        this.Key = key;
        this.IV = iv;
    }
}
