/*
 * Retrofit declaration of the bulk-data service calls. Each method POSTs its body as JSON to a
 * path relative to the configured endpoint and blocks until the response is deserialized. The UUID
 * returned by the login call is the session id that the other request bodies carry.
 */
package com.fendaria.cgm.bulkdata.webservice;

import com.fendaria.cgm.bulkdata.data_post_objects.containers.DataPost;
import com.fendaria.cgm.bulkdata.webservice.jsonobjects.LoginBody;
import com.fendaria.cgm.bulkdata.webservice.jsonobjects.PostPatientDataBody;
import com.fendaria.cgm.bulkdata.webservice.jsonobjects.ReadLastDataPostBody;

import java.util.UUID;

import retrofit.http.Body;
import retrofit.http.POST;

public interface BulkDataWebserviceAPI {
            
    @POST("/General/LoginPublisherAccountByName")
    UUID LoginPublisherAccountByName(@Body LoginBody loginBody);
    
    @POST("/Data/PostPatientData")
    UUID PostPatientData(@Body PostPatientDataBody postBody);
    
    @POST("/Data/ReadLastDataPost")
    DataPost ReadLastDataPost(@Body ReadLastDataPostBody lastPostBody);
}
