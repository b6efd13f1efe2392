/*
 * Contract for sending patient data posts to the bulk-data service and reading the last post back.
 * It also lets callers supply login credentials and switch outgoing communication on or off.
 */
package com.fendaria.cgm.bulkdata.webservice;

import com.fendaria.cgm.bulkdata.data_post_objects.containers.DataPost;
import com.fendaria.cgm.bulkdata.webservice.exceptions.IntegrityCheckFailedWSException;
import com.fendaria.cgm.bulkdata.webservice.exceptions.UnknownWSException;

import java.util.UUID;

public interface BulkDataWebservice {
    public UUID postPatientData(DataPost post)
        throws IntegrityCheckFailedWSException, UnknownWSException;
    
    public void setCommunicationsEnabled(boolean commEnabled);
    public void setCredentials(String username, String password);
    public DataPost readLastDataPost() throws UnknownWSException;
}
