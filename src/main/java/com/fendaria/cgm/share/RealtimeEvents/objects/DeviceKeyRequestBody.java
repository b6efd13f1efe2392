/*
 * Wraps one DeviceKeyRequest as the sole field of a request body.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects;

public class DeviceKeyRequestBody {
    private final DeviceKeyRequest KeyRequest;

    public DeviceKeyRequestBody(DeviceKeyRequest keyRequest) {
        this.KeyRequest = keyRequest;
    }
}
