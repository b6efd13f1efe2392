package com.fendaria.cgm.appcompatability.webservice;

import com.fendaria.cgm.appcompatability.exceptions.UnknownServerException;
import com.fendaria.cgm.model.AppRuntimeInfo;
import com.fendaria.cgm.model.GetMessageResult;
import com.fendaria.cgm.model.ValidityResult;

import java.util.UUID;

public interface AppCompatabilityService 
{
    /** IO call to the app compatability server. */
    ValidityResult checkValidity(AppRuntimeInfo aari) throws UnknownServerException;

    /** IO call to the app compatability server. */
    GetMessageResult getMessage(UUID messageId, String culture) throws UnknownServerException;
    
    /** Returns true if the last call to checkValidity or getMessage got an internet connection. */
    boolean lastKnownInternetState();
    
    /** Returns true if the last call to checkValidity or getMessage got a response from the server. */
    boolean lastKnownServerState();
    
    /**
     * When false, every call fails at once with ServerUnreachableException and makes no request.
     */
    void setCommunicationsEnabled(boolean enabled);
}
