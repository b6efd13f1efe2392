/*
 * Adds an Accept header asking for JSON to every request sent through the client's adapter.
 */
package com.fendaria.cgm.appcompatability.webservice;

import retrofit.RequestInterceptor;

//
// private implementation of retrofit RequestInterceptor inteface.
//
final class HeaderInterceptor implements RequestInterceptor
{
    @Override
    public final void intercept(RequestFacade request)
    {
        request.addHeader("Accept","application/json");
    }
}
