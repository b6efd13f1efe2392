/*
 * Retrofit builds the implementation of these two POST calls at runtime; each sends the configured
 * application ID as the applicationId query parameter.
 */
package com.fendaria.cgm.appcompatability.webservice;

import com.fendaria.cgm.appcompatability.webservice.support.ServiceConstants;
import com.fendaria.cgm.model.AppRuntimeInfo;
import com.fendaria.cgm.model.GetMessageResult;
import com.fendaria.cgm.model.ValidityResult;

import java.util.UUID;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

/*
 * Interface that Retrofit implements for the App Compatability webserver.
 */
interface AppCompatabilityWebserviceAPI
{
    /**
     * The runtime information travels as the request body, serialized by the adapter's converter.
     */
    @POST("/CheckValidity")
    ValidityResult CheckValidity(@Query("applicationId") UUID applicationId,
        @Body AppRuntimeInfo aari);

    /**
     * Message ID and culture go in the query string, with a ServiceConstants object as the body.
     */
    @POST("/GetMessage") 
    GetMessageResult GetMessage(@Query("applicationId") UUID applicationId, 
            @Query("messageId") UUID messageId, @Query("culture") String culture,
            @Body ServiceConstants body);   
}
