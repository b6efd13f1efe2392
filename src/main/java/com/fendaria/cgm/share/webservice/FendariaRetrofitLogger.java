/*
 * Routes Retrofit's log messages to Log2 at info level, tagged with this class's simple name.
 */
package com.fendaria.cgm.share.webservice;

import com.fendaria.cgm.logging.Log2;

import retrofit.RestAdapter;

public class FendariaRetrofitLogger implements RestAdapter.Log {

    @Override
    public void log(String message) {
        Log2.info(this.getClass().getSimpleName(), message);
    }
}
