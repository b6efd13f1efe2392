/*
 * Holds a process id and phone description for one app lifecycle log entry.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

public class AppLifeCycleEventJSON extends JSONHelperBase
{
    int ProcessId;
    String PhoneDescription;

    public AppLifeCycleEventJSON(int id, String phoneDescription)
    {
        ProcessId = id;
        PhoneDescription = phoneDescription;
    }
}
