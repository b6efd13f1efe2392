/*
 * Classifies Retrofit failures into FendariaWebserviceExceptionType values, and each instance
 * carries one such type. The public static getType sends network errors to ServerUnreachable and
 * HTTP errors to parseHTTPError, which reads the response body as text. A body that is a JSON
 * object is parsed as ServerErrorResponse and its Code is matched to an enum constant by name. Any
 * other body is judged by status code alone.
 */
package com.fendaria.cgm.share.webservice;

import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.share.webservice.jsonobjects.ServerErrorResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

import retrofit.RetrofitError;

public class FendariaWebserviceException extends Throwable
{
    //region Properties
    private FendariaWebserviceExceptionType m_type;
    //endregion

    //region Constructor
    public FendariaWebserviceException(FendariaWebserviceExceptionType type)
    {
        m_type = type;
    }

    /**
     * Code must equal a constant name exactly, since valueOf is case-sensitive: Code
     * SessionNotValid gives SessionNotValid, while a null Code or an unmatched one such as
     * sessionnotvalid gives UnknownException.
     */
    private static FendariaWebserviceExceptionType getType(ServerErrorResponse serverErrorResponse)
    {
        FendariaWebserviceExceptionType result;
        try
        {
            result = serverErrorResponse.Code == null
                    ? FendariaWebserviceExceptionType.UnknownException
                    : FendariaWebserviceExceptionType.valueOf(serverErrorResponse.Code);
        }
        catch (IllegalArgumentException e)
        {
            result = FendariaWebserviceExceptionType.UnknownException;
        }
        return result;
    }
    //endregion

    //region Methods
    public static FendariaWebserviceExceptionType getType(RetrofitError retrofitError)
    {
        FendariaWebserviceExceptionType result;

        // Retrofit kinds other than NETWORK and HTTP, such as conversion or unexpected errors, all
        // fall to UnknownException.
        switch (retrofitError.getKind())
        {
            case NETWORK:
                result = FendariaWebserviceExceptionType.ServerUnreachable;
                break;

            case HTTP:
                result = parseHTTPError(retrofitError);
                break;

            default:
                result = FendariaWebserviceExceptionType.UnknownException;
                break;
        }
        return result;
    }

    /**
     * True when Gson can parse the text as a JSON object; any other value or a parse error returns false.
     */
    private static boolean isJSON(String inString)
    {
        try
        {
            Gson gson = new Gson();
            Object parsed = gson.fromJson(inString, Object.class);
            // A JSON array or primitive parses without error but is not a Map, so it also counts
            // as non-JSON here.
            return parsed instanceof Map;
        }
        catch(JsonParseException ex)
        {
            return false;
        }
    }

    private static String jsonStringFromRetrofitError(RetrofitError error)
    {
        // A missing body yields an empty string rather than null, so later steps need no null
        // check.
        if (error.getResponse().getBody() == null)
        {
            return "";
        }
        try
        {
            // The buffer is sized from the body's declared length and readFully fills it exactly;
            // a stream that ends early raises EOFException, an IOException, which is rethrown
            // unchecked.
            final byte[] byteArray = new byte[(int)error.getResponse().getBody().length()];

            final DataInputStream dataInputStream = new DataInputStream(error.getResponse().getBody().in());
            dataInputStream.readFully(byteArray);
            // Decodes with the platform default charset.
            final String bodyAsString = new String(byteArray);
            return bodyAsString;
        }
        catch(IOException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    private static FendariaWebserviceExceptionType parseHTTPError(RetrofitError retrofitError)
    {
        final String responseBodyText = jsonStringFromRetrofitError(retrofitError);
        FendariaWebserviceExceptionType result;

        if (isJSON(responseBodyText))
        {
            result = parseJSONError(responseBodyText);
        }
        else
        {
            // Only 503 has its own type; any other status, for example 404, is logged with its
            // reason phrase and becomes UnknownException.
            final int statusCode = retrofitError.getResponse().getStatus();
            switch (statusCode)
            {
                case 503:
                    result = FendariaWebserviceExceptionType.ServiceUnavailable;
                    break;

                default:
                    Log2.error(FendariaWebserviceException.class.getSimpleName(),
                            "Unrecognized HTTP status code: " + statusCode + " " + retrofitError.getResponse().getReason() + ".");
                    result = FendariaWebserviceExceptionType.UnknownException;
                    break;
            }
        }
        return result;
    }

    private static FendariaWebserviceExceptionType parseJSONError(String responseText)
    {
        Gson gson = new Gson();
        ServerErrorResponse errorResponse = gson.fromJson(responseText, ServerErrorResponse.class);
        // The server's code and message are logged at warning level before mapping, so the detail
        // is recorded even when the type is UnknownException.
        Log2.warning(FendariaWebserviceException.class.getSimpleName(), errorResponse.Code + ": " + errorResponse.Message);
        return getType(errorResponse);
    }

    public FendariaWebserviceExceptionType getType()
    {
        return m_type;
    }
    //endregion
}
