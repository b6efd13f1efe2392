/*
 * Talks to the app compatability server through a Retrofit adapter that createNewClient builds
 * from a ServerConfiguration. checkValidity and getMessage each wrap a request object and run it
 * through the synchronized call method. That method refuses to send when communications are
 * disabled, records whether the internet and the server answered, and turns Retrofit failures into
 * exceptions. Network failures raise ServerUnreachableException, HTTP 503 raises
 * ServiceUnavailableException, and any other ApiError becomes UnknownServerException. The static
 * helpers convert a rate to and from one byte.
 */
package com.fendaria.cgm.appcompatability.webservice;

import com.fendaria.cgm.appcompatability.exceptions.ServerUnreachableException;
import com.fendaria.cgm.appcompatability.exceptions.ServiceUnavailableException;
import com.fendaria.cgm.appcompatability.exceptions.UnknownServerException;
import com.fendaria.cgm.appcompatability.webservice.support.UrlEndpoint;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.AppRuntimeInfo;
import com.fendaria.cgm.model.GetMessageResult;
import com.fendaria.cgm.model.ServerConfiguration;
import com.fendaria.cgm.model.ValidityResult;

import java.util.UUID;

import lombok.SneakyThrows;
import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;
import retrofit.RetrofitError;

/**
 * Implementation of webservice calls to the App Compatability webserver.
 */
public class AppCompatabilityServiceClient implements AppCompatabilityService
{
    private Endpoint m_endpoint;
    AppCompatabilityWebserviceAPI m_api;
    UUID m_applicationID;

    /**
     * Byte stored for a NaN rate; getRateAsDouble reads it back as NaN.
     */
    public static final byte InvalidRate = (byte)0x7F;
    
    private AppCompatabilityServiceClient()
    {
    }

    /**
     * Both state flags start true, so they report reachable before any call is made, and
     * communications start enabled.
     */
    public AppCompatabilityServiceClient(ServerConfiguration config)
    {
        lastKnownInternetState = true;
        lastKnownServerState = true;
        communicationsEnabled = true;
        createNewClient(config);
    }
    
    private boolean lastKnownInternetState;
    private boolean lastKnownServerState;
    private boolean communicationsEnabled;

    private synchronized <T> T callWithoutSession(ApiCallable<T> call) throws ApiError
    {
        return call(false, call);
    }
    
    /**
     * SneakyThrows lets the checked ServerUnreachableException and ServiceUnavailableException
     * leave here and through checkValidity and getMessage, which declare only
     * UnknownServerException.
     */
    @SneakyThrows
    private synchronized <T> T call(boolean needsLogin, ApiCallable<T> call) throws ApiError
    {
        // Reset on each attempt so the flags describe only the latest request; at most one of them
        // is cleared below.
        lastKnownInternetState = true;
        lastKnownServerState = true;
    	
    	// When disabled, no request is sent and the attempt counts as having no internet.
    	if(!communicationsEnabled)
    	{
    		lastKnownInternetState = false;
    		throw new ServerUnreachableException();
    	}
    	
        try
        {
            return call.callUnchecked();
        }
        catch(RetrofitError error)
        {
            ApiError translatedError = ApiError.fromRetrofitError(error);
            ApiErrorType type = translatedError.getType();
            
            if(type == ApiErrorType.ServerUnreachable)
            {
            	lastKnownInternetState = false;
                throw new ServerUnreachableException();
            }
            else if(type == ApiErrorType.ServiceUnavailable)
            {
                lastKnownServerState = false;
                throw new ServiceUnavailableException();
            }
            else
            {
                // Any other type, including UnknownException and server fault codes, propagates as
                // ApiError, which the public methods turn into UnknownServerException.
                throw translatedError;
            }
        }
    }

    //
    // methods comprising the AppCompatabilityService interface
    //
    @Override
    public final synchronized ValidityResult checkValidity(AppRuntimeInfo aari)
       throws UnknownServerException
    {
        try
        {
            // The cast is needed because CheckValidityCall extends raw ApiCallable, so T here is
            // Object.
            return (ValidityResult) this.callWithoutSession(new CheckValidityCall(this, aari));
        }
        catch(ApiError e)
        {
            throw new UnknownServerException();
        }
    }

    @Override
    public final synchronized GetMessageResult getMessage(UUID messageId, String culture)
        throws UnknownServerException
    {
        try
        {
            return (GetMessageResult) this.callWithoutSession(new GetMessageCall(this, messageId, culture));
        }
        catch(ApiError e)
        {
            throw new UnknownServerException();
        }
    }

    /**
     * Rebuilds the client with the given configuration
     * @param config
     */
    public final synchronized void updateConfiguration(ServerConfiguration config)
    {
        createNewClient(config);
    }

    /**
     * Replaces the endpoint, application ID and generated API together; sharing the instance lock
     * with call keeps a rebuild from interleaving with a running request.
     */
    private synchronized void createNewClient(ServerConfiguration config)
    {
    	m_endpoint = new UrlEndpoint( config.getUrl() );
    	m_applicationID = config.getApplicationId();

        Log2.i(getClass().getSimpleName(), "Setting App Compat endpoint to: " + config.getUrl() + " and application ID to: " + m_applicationID);
        
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setLog(new RetrofitLogAdapter());
        builder.setLogLevel(LogLevel.BASIC);
        builder.setEndpoint(m_endpoint);
        builder.setRequestInterceptor(new HeaderInterceptor());
        RestAdapter adapter = builder.build();

        m_api = adapter.create(AppCompatabilityWebserviceAPI.class);
    }
  
    @Override
    public final boolean lastKnownInternetState(){
    	return lastKnownInternetState;
    }
    
    @Override
    public final boolean lastKnownServerState(){
    	return lastKnownServerState;
    }
    
    @Override
    public final void setCommunicationsEnabled(boolean communicationsEnabled){
    	this.communicationsEnabled = communicationsEnabled;
    }
    
    public static byte getRateAsByte(double rate){
    	byte value;
    	if(Double.isNaN(rate)){
    		value = InvalidRate;
    	}else{
    		// Scales by 10 and truncates toward zero, e.g. 1.25 gives 12 and -2.37 gives -23;
    		// results beyond a byte wrap, so 13.0 gives 130, stored as -126.
    		value = (byte)(10.0 * rate);
    	}
    	return value;
    }
    
    public static double getRateAsDouble(byte rate){
    	double value;
    	if(InvalidRate == rate){
    		value = Double.NaN;
    	}else{
    		// Reverses the scaling, e.g. 12 gives 1.2; the truncation in getRateAsByte is not
    		// recovered, so 1.25 comes back as 1.2.
    		value = rate/10.0;
    	}
    	return value;
    }
}
