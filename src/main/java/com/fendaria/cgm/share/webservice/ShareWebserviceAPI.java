/*
 * Describes the HTTP endpoints of the sharing service as a Retrofit 1 interface, where each
 * annotation gives the verb and path, @Query arguments become URL query parameters and the @Body
 * argument is serialized as the request body. Most Publisher endpoints carry the session id as a
 * query parameter and send an EmptyBody, while login, authentication, password change, named-value
 * create and update, and runtime-info endpoints put their data in a typed body. Return types are
 * the converted response; Void discards the body and Response hands back the raw HTTP response.
 * Methods are synchronous, so they block the calling thread, and Retrofit 1 reports failures by
 * throwing RetrofitError.
 */
package com.fendaria.cgm.share.webservice;

import com.fendaria.cgm.share.webservice.jsonobjects.ChangePasswordBody;
import com.fendaria.cgm.share.webservice.jsonobjects.ContactInfo;
import com.fendaria.cgm.share.webservice.jsonobjects.DateTimeType;
import com.fendaria.cgm.share.webservice.jsonobjects.EmptyBody;
import com.fendaria.cgm.share.webservice.jsonobjects.FollowerAlertSettings;
import com.fendaria.cgm.share.webservice.jsonobjects.FollowerInvitationBody;
import com.fendaria.cgm.share.webservice.jsonobjects.ListFollowersFollower;
import com.fendaria.cgm.share.webservice.jsonobjects.LoginBody;
import com.fendaria.cgm.share.webservice.jsonobjects.NamedValueBody;
import com.fendaria.cgm.share.webservice.jsonobjects.PostEGVRecordsBody;
import com.fendaria.cgm.share.webservice.jsonobjects.RuntimeInfoPayload;
import com.fendaria.cgm.share.webservice.jsonobjects.ServerEGV;
import com.fendaria.cgm.share.webservice.jsonobjects.UpdateAvatarBody;

import java.util.List;
import java.util.UUID;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ShareWebserviceAPI {

	/**
	 * The only endpoint here that takes no arguments at all: a GET with neither session id nor
	 * body.
	 */
	@GET("/General/SystemUtcTime")
	DateTimeType SystemUtcTime();

	/**
	 * Shares the LoginBody request type with LoginPublisherAccountByName and, like it, answers
	 * with a UUID.
	 */
	@POST("/General/AuthenticatePublisherAccount")
	UUID AuthenticatePublisherAccount(@Body LoginBody body);

	@POST("/Publisher/ChangePublisherAccountPassword")
	Void ChangePublisherAccountPassword(@Body ChangePasswordBody body);

	/**
	 * The serial number travels as a String query parameter, and the status comes back as a plain
	 * String.
	 */
	@POST("/Publisher/CheckMonitoredReceiverAssignmentStatus")
	String CheckMonitoredReceiverAssignmentStatus(@Query("sessionId") UUID sessionId,
			@Query("serialNumber") String serialNumber, @Body EmptyBody emptyBody);

	@POST("/Publisher/CreateContact")
	UUID CreateContact(@Query("sessionId") UUID sessionId, @Query("contactName") String contactName,
			@Query("emailAddress") String emailAddress, @Body EmptyBody emptyBody);

	@POST("/General/CreateNamedValue")
	Void CreateNamedValue(@Body NamedValueBody body);

	/**
	 * Unlike most Publisher POSTs, the body carries real data (the invitation) while the session
	 * and contact ids ride in the query string.
	 */
	@POST("/Publisher/CreateSubscriptionInvitation")
	UUID CreateSubscriptionInvitation(@Query("sessionId") UUID sessionId, @Query("contactId") UUID contactId,
			@Body FollowerInvitationBody body);

	/**
	 * Named-value endpoints that take a session id also require a partitionId, and this one
	 * answers with an int.
	 */
	@POST("/General/DeleteAllNamedValues")
	int DeleteAllNamedValues(@Query("sessionId") UUID sessionId, @Query("partitionId") UUID partitionId,
			@Body EmptyBody emptyBody);

	@POST("/Publisher/DeleteContact")
	Void DeleteContact(@Query("sessionId") UUID sessionId, @Query("contactId") String contactId,
			@Body EmptyBody emptyBody);

	@POST("/Publisher/DoesContactExistByName")
	boolean DoesContactExistByName(@Query("sessionId") UUID sessionId, @Query("contactName") String contactName,
			@Body EmptyBody emptyBody);

	/**
	 * Has no same-named method in ShareWebservice; StopMonitoringReceiver below is the endpoint
	 * that takes a monitoredReceiverId.
	 */
	@POST("/Publisher/GetMonitoredReceiverIdIfEnabled")
	UUID GetMonitoredReceiverIdIfEnabled(@Query("sessionId") UUID sessionId, @Body EmptyBody emptyBody);

	@POST("/Publisher/IsRemoteMonitoringSessionActive")
	boolean IsRemoteMonitoringSessionActive(@Query("sessionId") UUID sessionId, @Body EmptyBody emptyBody);

	@POST("/Publisher/ListPublisherAccountSubscriptions")
	List<ListFollowersFollower> ListPublisherAccountSubscriptions(@Query("sessionId") UUID sessionId,
			@Body EmptyBody emptyBody);

	/**
	 * A GET, so no body parameter; values are addressed by the sessionId and partitionId pair, as
	 * in ReadNamedValue.
	 */
	@GET("/General/ListValueNames")
	List<String> ListValueNames(@Query("sessionId") UUID sessionId, @Query("partitionId") UUID partitionId);

	@POST("/General/LoginPublisherAccountByName")
	UUID LoginPublisherAccountByName(@Body LoginBody body);

	@POST("/Publisher/LogoutPublisherAccount")
	Void LogoutPublisherAccount(@Query("sessionId") UUID sessionId, @Body EmptyBody emptyBody);

	@POST("/General/PauseSubscription")
	Void PauseSubscription(@Query("sessionId") UUID sessionId, @Query("subscriptionId") UUID subscriptionId,
			@Body EmptyBody emptyBody);

	/**
	 * All readings go in the PostEGVRecordsBody; only the session id is a query parameter.
	 */
	@POST("/Publisher/PostReceiverEgvRecords")
	Void PostReceiverEgvRecords(@Query("sessionId") UUID sessionId, @Body PostEGVRecordsBody body);

	@POST("/Publisher/ReadContact")
	ContactInfo ReadContact(@Query("sessionId") UUID sessionId, @Query("contactId") UUID contactId,
			@Body EmptyBody emptyBody);

	@GET("/General/ReadNamedValue")
	String ReadNamedValue(@Query("sessionId") UUID sessionId, @Query("partitionId") UUID partitionId,
			@Query("name") String name);

	@POST("/Publisher/ReadPublisherAccountCountryCode")
	String ReadPublisherAccountCountryCode(@Query("sessionId") UUID sessionId, @Body EmptyBody emptyBody);

	@POST("/Publisher/ReadPublisherAccountDisplayName")
	String ReadPublisherAccountDisplayName(@Query("sessionId") UUID sessionId, @Body EmptyBody emptyBody);

	@POST("/Publisher/ReadPublisherAccountEmail")
	String ReadPublisherAccountEmail(@Query("sessionId") UUID sessionId, @Body EmptyBody emptyBody);

	/**
	 * Returns the raw Response so the image bytes are read from the response body instead of being
	 * run through the converter.
	 */
	@GET("/Publisher/ReadPublisherAccountImage")
	Response ReadPublisherAccountImage(@Query("sessionId") UUID sessionId);

	/**
	 * minutes and maxCount are plain ints written into the query string, for example
	 * minutes=1440&maxCount=288.
	 */
	@POST("/Publisher/ReadPublisherLatestGlucoseValues")
	List<ServerEGV> ReadPublisherLatestGlucoseValues(@Query("sessionId") UUID sessionId, @Query("minutes") int minutes,
			@Query("maxCount") int maxCount, @Body EmptyBody emptyBody);

	@POST("/General/ReadSubscriptionAlerts")
	FollowerAlertSettings ReadSubscriptionAlerts(@Query("sessionId") UUID sessionId,
			@Query("subscriptionId") UUID subscriptionId, @Body EmptyBody emptyBody);

	@POST("/Publisher/ReadSubscriptionInviteId")
	UUID ReadSubscriptionInviteId(@Query("sessionId") UUID sessionId, @Query("subscriptionId") UUID subscriptionId,
			@Body EmptyBody emptyBody);

	/**
	 * Answers with a UUID that the matching ShareWebservice method does not return.
	 */
	@POST("/Publisher/ReplacePublisherAccountMonitoredReceiver")
	UUID ReplacePublisherAccountMonitoredReceiver(@Query("sessionId") UUID sessionId,
			@Query("serialNumber") String serialNumber, @Body EmptyBody emptyBody);

	@POST("/General/ResumeSubscription")
	Void ResumeSubscription(@Query("sessionId") UUID sessionId, @Query("subscriptionId") UUID subscriptionId,
			@Body EmptyBody emptyBody);

	@POST("/Publisher/StartRemoteMonitoringSession")
	Void StartRemoteMonitoringSession(@Query("sessionId") UUID sessionId, @Query("serialNumber") String serialNumber,
			@Body EmptyBody emptyBody);

	/**
	 * Requires the monitoredReceiverId as a String query parameter alongside the session id.
	 */
	@POST("/Publisher/StopMonitoringReceiver")
	Void StopMonitoringReceiver(@Query("sessionId") UUID sessionId,
			@Query("monitoredReceiverId") String monitoredReceiverId, @Body EmptyBody emptyBody);

	@POST("/Publisher/StopRemoteMonitoringSession")
	Void StopRemoteMonitoringSession(@Query("sessionId") UUID sessionId, @Body EmptyBody emptyBody);

	@POST("/Publisher/UpdateContactName")
	Void UpdateContactName(@Query("sessionId") UUID sessionId, @Query("contactId") UUID contactId,
			@Query("contactName") String contactName, @Body EmptyBody emptyBody);

	/**
	 * Uses the same NamedValueBody as CreateNamedValue, with no separate session or partition
	 * query parameters.
	 */
	@POST("/General/UpdateNamedValue")
	Void UpdateNamedValue(@Body NamedValueBody body);

	@POST("/Publisher/UpdatePublisherAccountDisplayName")
	Void UpdatePublisherAccountDisplayName(@Query("sessionId") UUID sessionId, @Query("displayName") String displayName,
			@Body EmptyBody emptyBody);

	@POST("/Publisher/UpdatePublisherAccountEmail")
	Void UpdatePublisherAccountEmail(@Query("sessionId") UUID sessionId, @Query("emailAddress") String emailAddress,
			@Body EmptyBody emptyBody);

	/**
	 * The image data travels in an UpdateAvatarBody rather than as raw bytes.
	 */
	@POST("/Publisher/UpdatePublisherAccountImage")
	Void UpdatePublisherAccountImage(@Query("sessionId") UUID sessionId, @Body UpdateAvatarBody body);

	/**
	 * Takes no sessionId query parameter; everything the server needs must be inside the
	 * RuntimeInfoPayload.
	 */
	@POST("/Publisher/UpdatePublisherAccountRuntimeInfo")
	Void UpdatePublisherAccountRuntimeInfo(@Body RuntimeInfoPayload body);

	/**
	 * permissions is an int query parameter here, whereas ShareWebservice takes a boolean for the
	 * same call.
	 */
	@POST("/Publisher/UpdateSubscriptionPermissions")
	Void UpdateSubscriptionPermissions(@Query("sessionId") UUID sessionId, @Query("subscriptionId") UUID subscriptionId, @Query("permissions") int permissions, @Body EmptyBody emptyBody);

}
