/*
 * Implements the bulk-data contract over a Retrofit client built in the constructor from the
 * server configuration. Every public operation runs a CleanCallable through call. call refuses to
 * run when communications are off, logs in first when no session id is held, and on a
 * session-expired error logs in again and reruns the same callable. The session id is shared
 * state: reLogin writes it, and the callables read it when they build each request body. A
 * rejected password is recorded in the DataPostStore, after which authenticated calls fail before
 * reaching the server.
 */
package com.fendaria.cgm.bulkdata.webservice;

import com.fendaria.cgm.alerts2.DataPostStore;
import com.fendaria.cgm.bulkdata.data_post_objects.containers.DataPost;
import com.fendaria.cgm.bulkdata.webservice.exceptions.FendariaWebserviceException;
import com.fendaria.cgm.bulkdata.webservice.exceptions.FendariaWebserviceExceptionType;
import com.fendaria.cgm.bulkdata.webservice.exceptions.IntegrityCheckFailedWSException;
import com.fendaria.cgm.bulkdata.webservice.exceptions.UnknownWSException;
import com.fendaria.cgm.bulkdata.webservice.jsonobjects.LoginBody;
import com.fendaria.cgm.bulkdata.webservice.jsonobjects.PostPatientDataBody;
import com.fendaria.cgm.bulkdata.webservice.jsonobjects.ReadLastDataPostBody;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.ServerConfiguration;

import java.util.UUID;
import java.util.concurrent.Callable;

import lombok.SneakyThrows;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

public class BulkDataWebserviceComponent implements BulkDataWebservice{

    BulkDataWebserviceAPI m_api;
    private DataPostStore m_dal;
    private UUID m_applicationID;
    private String m_username, m_password;
    
    // if set to false, no calls are made to the web service.
    private boolean communicationsEnabled = true;
    
    /**
     * Null until the first successful reLogin. It is only replaced, never cleared, so a stale id
     * is detected only by the server's error response.
     */
    UUID m_sessionID;
    
    public BulkDataWebserviceComponent(
            ServerConfiguration _serverConfiguration, DataPostStore _dal) {
        this.m_dal = _dal;
        FendariaEndpoint endpoint 
                = new FendariaEndpoint(_serverConfiguration.getUrl());
        this.m_applicationID = _serverConfiguration.getApplicationId();

        Log2.i(getClass().getSimpleName(), 
                "Setting Bulk Data endpoint to: "
                + _serverConfiguration.getUrl()
                + " and application ID to: " + this.m_applicationID);

        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setLog(new FendariaRetrofitLogger());
        builder.setLogLevel(RestAdapter.LogLevel.BASIC);
        builder.setEndpoint(endpoint);      
        builder.setRequestInterceptor(new RequestInterceptor() {
            public void intercept(RequestFacade request) {
                // Added to every request, asking the server for JSON responses.
                request.addHeader("Accept", "application/json");
            }
        });
        
        RestAdapter restAdapter = builder.build();
        
        this.m_api = restAdapter.create(BulkDataWebserviceAPI.class);
    }
    
    /**
     * Runs the callable; when the session has expired it logs in again
     * and retries.
     */
    @SneakyThrows
    private synchronized <T> T call(boolean checkForSession, CleanCallable<T> method) {
        
        // This check comes first, so a disabled component throws before any login or request is
        // attempted.
        if (!this.communicationsEnabled) throw new FendariaWebserviceException(
                FendariaWebserviceExceptionType.UnknownException);
        
        T returnValue;
        
        try {
            // login or relogin before making this call
            if (checkForSession && !isSessionActive()) reLogin();
            returnValue = method.cleanCall();
        } catch (RetrofitError e) {
            FendariaWebserviceException ex 
                = FendariaWebserviceException.fromRetrofitError(e);
            
            if (isSessionExpired(ex))
            {
                reLogin();
                // reLogin has just stored a fresh id, so this nested call skips the login check
                // and reruns the callable. The callable rebuilds its body and picks up the new
                // session id.
                returnValue = call(true, method);
            }
            else throw ex;
        }
        return returnValue;   
    }
    
    private synchronized <T> T callWithValidSession(CleanCallable<T> method)
            throws FendariaWebserviceException {
        
        // Once reLogin has flagged a rejected password, every later authenticated call stops here
        // without contacting the server.
        if (m_dal.hasUsersPasswordChanged()) {
            Log2.w(getClass().getSimpleName(),
                    "Tried to post to bulk data, but "
                    + "the user's password was changed.");
            throw new FendariaWebserviceException(
                    FendariaWebserviceExceptionType.UnknownException);
        }

        T returnValue = call(true, method);
        
        return returnValue;
    }
    
    private synchronized <T> T callWithoutSession(CleanCallable<T> method)
            throws FendariaWebserviceException {
        // Login goes through this path so that the session check in call does not trigger reLogin
        // again while logging in.
        T returnValue = call(false, method);
        return returnValue;
    }
    
    private synchronized boolean isSessionActive()
    {
        // Only checks that an id is held. Expiry is learned from the server's error types in
        // isSessionExpired.
        return (m_sessionID != null);
    }
    
    private synchronized boolean isSessionExpired(FendariaWebserviceException ex)
    {
        return ex.getType() == FendariaWebserviceExceptionType.SessionIdNotFound
                || ex.getType() == FendariaWebserviceExceptionType.SessionNotValid;
    }
    
    private synchronized void reLogin() throws FendariaWebserviceException
    {
        // Without both credentials no login is tried, so setCredentials must have been called with
        // non-empty values first.
        if (m_username == null || m_username.isEmpty()
                || m_password == null || m_password.isEmpty()) {
            Log2.e(getClass().getSimpleName(),
                    "Tried to post, but " 
                    + "username or password was null or empty!");
            throw new FendariaWebserviceException(
                    FendariaWebserviceExceptionType.UnknownException);
        }
        
        Log2.i(getClass().getSimpleName(),
                "Login session expired; attempting to reauthenticate. ");
        
        final LoginBody body = new LoginBody();
        body.accountName = m_username;
        body.password = m_password;
        body.applicationId = m_applicationID;
        
        try {
            // Nested inside call while the lock is held. Java monitors are reentrant, so the
            // synchronized methods reached from here do not block.
            m_sessionID = callWithoutSession(new CleanCallable<UUID>() {
                public UUID call() {
                    return m_api.LoginPublisherAccountByName(body);
                }
            });
        } catch (FendariaWebserviceException e) {
            // Only these three error types mark the password as changed. Every type, including
            // these, is rethrown.
            switch (e.getType()) {
            case AccountPasswordInvalid:
            case SSO_AuthenticatePasswordInvalid:
            case SSO_AuthenticateMaxAttemptsExceeed:
                m_dal.setHasUsersPasswordChanged(true);
            }
            throw e;
        }
    }
    
    @Override
    public UUID postPatientData(final DataPost post) 
            throws IntegrityCheckFailedWSException, UnknownWSException
    {
        
        UUID result;
        
        /**
         * A duplicate post counts as accepted and yields the nil UUID,
         * so callers do not have to handle it as an error.
         */
        try {
            // The body is built inside the callable so that a retry after re-login sends the
            // current session id rather than the one held at the first attempt.
            result = callWithValidSession(new CleanCallable<UUID>() {
                public UUID call() {
                    PostPatientDataBody body = new PostPatientDataBody();
                    body.sessionId = m_sessionID;
                    body.post = post;
                    return m_api.PostPatientData(body);
                }
            });
        } catch (FendariaWebserviceException e) {
            if (e.getType()
                    == FendariaWebserviceExceptionType.DuplicatePostSequence) {
                // Maps a duplicate post to the nil UUID, all zeros, in place of an error.
                result = UUID.fromString("00000000-0000-0000-0000-000000000000");
            } else if (e.getType()
                    == FendariaWebserviceExceptionType.IntegrityCheckFailed) {
                throw new IntegrityCheckFailedWSException();
            } else throw new UnknownWSException(); 
        }
        
        return result;
    }
    
    @Override
    public DataPost readLastDataPost() throws UnknownWSException {
        
        DataPost result = null;
        
        try {
            result = callWithValidSession(new CleanCallable<DataPost>() {
                public DataPost call() {
                    final ReadLastDataPostBody body 
                            = new ReadLastDataPostBody(m_sessionID);
                    return m_api.ReadLastDataPost(body);
                }
            });
        } catch (FendariaWebserviceException e) {
            // Unlike postPatientData, every failure type is collapsed into UnknownWSException
            // here.
            throw new UnknownWSException();
        }
        
        return result;
    }

    @Override
    public void setCommunicationsEnabled(boolean commEnabled) {
        // Read by call on the next request; a call already running is not interrupted.
        this.communicationsEnabled = commEnabled;
    }

    @Override
    public void setCredentials(String username, String password) {
        // The held session id is kept; the new values take effect at the next reLogin.
        this.m_username = username;
        this.m_password = password;
    }

    /**
     * Callable whose cleanCall passes RetrofitErrors through and wraps any
     * other exception in an unexpected RetrofitError.
     *
     * @param <T> the result type
     */
    abstract class CleanCallable<T> implements Callable<T> {

      /**
       * Returns the result of call().
       *
       * @return the result
       */
      public final T cleanCall() {
        // Callable.call may throw any Exception. Converting everything to RetrofitError lets the
        // single catch in call handle every failure raised by a request.
        try {
          return call();
        } catch (final RetrofitError e) {
          throw e;
        } catch (final Exception e) {
          // Non-Retrofit failures become an unexpected RetrofitError with an empty URL and the
          // original exception as its cause.
          throw RetrofitError.unexpectedError("", e);
        }
      }
    }

}
