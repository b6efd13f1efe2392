package com.fendaria.cgm.bulkdata.webservice;

import com.fendaria.cgm.logging.Log2;

import retrofit.RestAdapter;

/**
 * Retrofit log that forwards each message to the app's log at info level.
 */
class FendariaRetrofitLogger implements RestAdapter.Log {

  /**
   * Gets BASIC-level request lines, which hold the method, URL, status and timing.
   */
  @Override
  public void log(final String message) {
    Log2.i(this.getClass().getSimpleName(), message);
  }

}
