/*
 * Retrofit description of the realtime-event HTTP endpoints, each a POST whose body is passed as a
 * String. The publisher endpoints post events, read events, register a device key returned as a
 * UUID, read timestamps as a raw string and read the last events posted.
 */
package com.fendaria.cgm.share.RealtimeEvents.webservice;

import com.fendaria.cgm.share.RealtimeEvents.objects.RealtimeEventResponseContainer;

import java.util.UUID;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RealtimeEventWebserviceAPI {

  @POST("/Publisher/PostEvents")
  Void PostEvents(@Body String json);

  @POST("/Publisher/ReadEvents")
  RealtimeEventResponseContainer ReadEvents(@Body String json);

  @POST("/Publisher/DeviceKeys")
  UUID RegisterPublisherDeviceKey(@Body String json);

  @POST("/Publisher/Timestamps")
  String Timestamps(@Body String json);

  @POST("/Publisher/ReadLastEventPosted")
	RealtimeEventResponseContainer ReadLastEventPosted(@Body String json);


  //Test endpoints to use with test harness:
  @POST("/Testing/CheckAesEncryption")
  String CheckAesEncryption(@Query("aesKey") String key, @Query("aesIV") String IV, @Query("encryptedBytes") String encryptedPayload, @Body Object inputPayload);

  /**
   * Both test endpoints carry the key, IV and ciphertext as query parameters with the original
   * payload in the body; this variant takes the key and IV in RSA-wrapped form.
   */
  @POST("/Testing/CheckWrappedAesEncryption")
  String CheckWrappedAesEncryption(@Query("wrappedAesKey") String base64RSAEncryptedKey, @Query("wrappedAesIV") String base64RSAEncryptedIV, @Query("encryptedBytes") String encryptedPayload, @Body Object inputPayload);
}
