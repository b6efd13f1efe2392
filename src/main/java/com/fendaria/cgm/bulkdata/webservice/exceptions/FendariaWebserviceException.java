/*
 * Turns a Retrofit failure into one exception carrying a FendariaWebserviceExceptionType.
 * fromRetrofitError sends network, conversion and unexpected failures straight to
 * UnknownException. Only HTTP failures go on to parseHTTPError, which reads the whole response
 * body into a string and checks that it is a JSON object. It then parses the string as a
 * ServerErrorResponse and maps its Code to the enum by exact name. Any step that yields no known
 * code falls back to UnknownException, except an IOException while reading the body, which is
 * rethrown unchecked.
 */
package com.fendaria.cgm.bulkdata.webservice.exceptions;

import com.fendaria.cgm.bulkdata.BulkDataGSONHolder;
import com.fendaria.cgm.bulkdata.webservice.jsonobjects.ServerErrorResponse;
import com.fendaria.cgm.logging.Log2;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

import retrofit.RetrofitError;

import static com.fendaria.cgm.bulkdata.webservice.exceptions.FendariaWebserviceExceptionType.UnknownException;

/**
 * Carries a FendariaWebserviceExceptionType so callers can branch on the server's error code. It
 * extends Throwable directly, so it is a checked type but not an Exception.
 */
public class FendariaWebserviceException extends Throwable
{
  /**
   * Set once in the constructor and exposed by getType; the static factories never set it to null.
   */
  private FendariaWebserviceExceptionType m_type;

  public FendariaWebserviceException(FendariaWebserviceExceptionType type)
  {
    m_type = type;
  }

  public static FendariaWebserviceException fromRetrofitError(RetrofitError error)
  {
    RetrofitError.Kind kind = error.getKind();

    // Network, conversion and unexpected kinds are not inspected further, so each maps directly to
    // UnknownException. HTTP is the remaining kind and the only one that reaches parseHTTPError.
    if          (kind == RetrofitError.Kind.NETWORK)    { return new FendariaWebserviceException(UnknownException); }
    else if     (kind == RetrofitError.Kind.CONVERSION) { return new FendariaWebserviceException(UnknownException); }
    else if     (kind == RetrofitError.Kind.UNEXPECTED) { return new FendariaWebserviceException(UnknownException); }
    else                                                { return parseHTTPError(error);                              }
  }

  private static FendariaWebserviceExceptionType getType(ServerErrorResponse serverError)
  {
    FendariaWebserviceExceptionType type;

    try
    {
      // The server's Code string must match an enum constant name exactly, case included. A null
      // Code maps to UnknownException.
      type = serverError.Code == null ? UnknownException : FendariaWebserviceExceptionType.valueOf(serverError.Code);
    }
    catch(IllegalArgumentException e)
    {
      type = UnknownException;
    }

    return type;
  }

  private static boolean isJSON(String data)
  {
    boolean isJSON = false;

    try
    {
      // Only a JSON object passes; a bare word, a string or an array does not.
      isJSON = BulkDataGSONHolder.getGSON().fromJson(data, Object.class) instanceof Map;
    }
    catch(JsonSyntaxException exception) { }

    return isJSON;
  }

  private static String jsonStringFromRetrofitError(RetrofitError error)
  {
    byte[] rawJSON;

    // An HTTP error with no body yields an empty string, which isJSON rejects, so the result
    // becomes UnknownException.
    if(error.getResponse().getBody() == null) { return ""; }

    try
    {
      // Allocates exactly the reported body length, and readFully fills it, throwing if the stream
      // ends early. That IOException is wrapped in a RuntimeException, so it escapes
      // fromRetrofitError unchecked.
      rawJSON = new byte[(int)error.getResponse().getBody().length()];
      new DataInputStream(error.getResponse().getBody().in()).readFully(rawJSON);
    }
    catch(IOException e) { throw new RuntimeException(e); }

    // Decodes the bytes with the platform default charset.
    String JSONString = new String(rawJSON);
    return JSONString;
  }

  private static FendariaWebserviceException parseHTTPError(RetrofitError error)
  {
    FendariaWebserviceException exception;
    String JSONString = jsonStringFromRetrofitError(error);

    // Example: the body {"Code":"SessionNotValid"} is an object and yields SessionNotValid, while
    // an HTML error page fails isJSON and yields UnknownException.
    if(isJSON(JSONString)) { exception = parseJSONError(JSONString); }
    else                   { exception = new FendariaWebserviceException(UnknownException); }

    return exception;
  }

  private static FendariaWebserviceException parseJSONError(String data)
  {
    Gson gson = BulkDataGSONHolder.getGSON();
    ServerErrorResponse serverError = gson.fromJson(data, ServerErrorResponse.class);
    if(serverError == null) { return new FendariaWebserviceException(UnknownException); }
    // Logs the code and message before mapping, so an unrecognized code is still recorded even
    // though the type becomes UnknownException.
    Log2.warning(FendariaWebserviceException.class.getSimpleName(), serverError.Code + ": " + serverError.Message);
    FendariaWebserviceExceptionType type = getType(serverError);
    return new FendariaWebserviceException(type);
  }

  public FendariaWebserviceExceptionType getType()
  {
    return m_type;
  }
}
