/*
 * Turns a Retrofit failure into an ApiError that carries one ApiErrorType. fromRetrofitError sorts
 * by kind: network failures become ServerUnreachable, conversion and unexpected failures become
 * UnknownException, and HTTP failures go to parseHTTPError. That method reads the whole response
 * body. A JSON object is decoded as a ServiceFault whose Code is matched to a constant name, and
 * anything else falls back to the status code, where only 503 is recognised.
 */
package com.fendaria.cgm.appcompatability.webservice;

import com.fendaria.cgm.appcompatability.webservice.support.ServiceFault;
import com.fendaria.cgm.logging.Log2;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

import retrofit.RetrofitError;

public class ApiError extends Throwable {
	private ApiErrorType m_type;
		
	public ApiError(ApiErrorType type)
	{
		m_type = type;
	}
	
	public static ApiError fromRetrofitError(RetrofitError error)
	{
		ApiError apiError;
		if(error.getKind() == RetrofitError.Kind.NETWORK){
			apiError = new ApiError(ApiErrorType.ServerUnreachable);
        }else if(error.getKind() == RetrofitError.Kind.CONVERSION || error.getKind() == RetrofitError.Kind.UNEXPECTED){
        	apiError = new ApiError(ApiErrorType.UnknownException);
        }else{
			apiError = parseHTTPError(error);
        }
		return apiError;
	}
		
	private static ApiErrorType getType(ServiceFault fault)
	{
        try
    	{
    		// A missing fault code, or one that names no ApiErrorType constant, maps to UnknownException.
    		if(fault.Code == null) return ApiErrorType.UnknownException;
    		return ApiErrorType.valueOf(fault.Code);
    	}
    	catch(IllegalArgumentException ex)
    	{
    		return ApiErrorType.UnknownException;
    	}
	}
	
	/**
	 * True only when Gson parses the text to a Map, that is a JSON object; arrays, bare values and
	 * malformed text give false, and an empty body parses to null, which also gives false.
	 */
	private static boolean isJSON(String response)
    {
        try
        {
            Gson gson = new Gson();
            return gson.fromJson(response, Object.class) instanceof Map;
        }
        catch(JsonParseException ex)
        {
            return false;
        }
    }
	
	/**
	 * Returns an empty string when there is no body; otherwise reads exactly length() bytes,
	 * decodes them with the platform default charset and rethrows a read failure unchecked.
	 */
	private static String jsonStringFromRetrofitError(RetrofitError retrofitError)
    {
        if(retrofitError.getResponse().getBody() == null) return "";
        try {
            byte bodyArray[] = new byte[(int)retrofitError.getResponse().getBody().length()];
            DataInputStream in = new DataInputStream(retrofitError.getResponse().getBody().in());
            in.readFully(bodyArray);

            return new String(bodyArray);
        } catch(IOException ex) {
            throw new RuntimeException(ex);
        }
    }
	
	private static ApiError parseHTTPError(RetrofitError error)
	{
    	String jsonString = jsonStringFromRetrofitError(error);

        if(isJSON(jsonString))
        {
        	return parseJSONError(jsonString);
        }
        else
        {
         //HTTP error parsing
            int code = error.getResponse().getStatus();
            ApiError apiError;
            // With a non-JSON body, 503 is the only status given a specific type; a 500 or 404,
            // for example, logs its reason and becomes UnknownException.
            if(code == 503)
            {
                apiError = new ApiError(ApiErrorType.ServiceUnavailable);
            }
            else
            {
                Log2.e(ApiError.class.getSimpleName(), "Unrecognized HTTP status code: " + code + " " + error.getResponse().getReason() + ".");
                apiError = new ApiError(ApiErrorType.UnknownException);
            }
            return apiError;
        }
	}
	
	private static ApiError parseJSONError(String jsonString)
	{
		Gson gson = new Gson();
		// A JSON object without a Code field still yields a fault, and getType maps its null Code
		// to UnknownException.
		ServiceFault fault = gson.fromJson(jsonString, ServiceFault.class);
		Log2.w(ApiError.class.getSimpleName(), fault.Code +": " + fault.Message);
        ApiError apiError = new ApiError(getType(fault));
        return apiError;
	}
	
	public ApiErrorType getType()
	{
		return m_type;
	}
}
