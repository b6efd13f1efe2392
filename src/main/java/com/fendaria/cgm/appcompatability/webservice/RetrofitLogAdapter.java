/*
 * Routes Retrofit's log lines to Log2 at info level, tagged with this class's simple name.
 */
package com.fendaria.cgm.appcompatability.webservice;

import com.fendaria.cgm.logging.Log2;

import retrofit.RestAdapter.Log;

// Retrofit logging helper class
final class RetrofitLogAdapter implements Log
{
    @Override
    public final void log(String message)
    {
        Log2.i(getClass().getSimpleName(), message);
    }
}
