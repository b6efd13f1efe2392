/*
 * Base for one deferred Retrofit request: subclasses implement call(), and callUnchecked runs it
 * so that only unchecked exceptions escape.
 */
package com.fendaria.cgm.appcompatability.webservice;

import java.util.concurrent.Callable;

import retrofit.RetrofitError;

//
// internal abstract class representing a call to the api
//
abstract class ApiCallable<T> implements Callable<T>
{
    ApiCallable(AppCompatabilityServiceClient client)
    {
    }
    
    public final T callUnchecked()
    {
        try
        {
            return this.call();
        }
        catch(RetrofitError ex)
        {
            // RetrofitError passes through unchanged so the client's call method can still
            // classify it.
            throw ex;
        }
        catch(Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }
}
