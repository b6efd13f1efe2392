/*
 * Read-only public view of one internal AlertInstanceInformation, which only fromInternal can
 * create because the constructor is private. Getters delegate to the wrapped object, and the alert
 * kind goes through AlertType.fromInternal on the way out. Equality and hashing rest entirely on
 * the wrapped object.
 */
package com.fendaria.cgm.egv;

import com.fendaria.cgm.alert2.AlertType;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.model.AlertInstanceInformation;

public final class AlertInstance
{
    private AlertInstanceInformation m_alertInstanceInformation;

    private AlertInstance()
    {
    }

    public static AlertInstance fromInternal( AlertInstanceInformation alertinstanceinformation )
    {
        AlertInstance alertinstance = new AlertInstance();
        alertinstance.m_alertInstanceInformation = alertinstanceinformation;
        return alertinstance;
    }

    public final boolean equals(Object obj)
    {
        boolean flag = true;
        if( this != obj )
        {
            if( obj != null && this.getClass() == obj.getClass() )
            {
                AlertInstance alertinstance = (AlertInstance)obj;
                // Null-safe comparison: two instances are equal when both wrapped objects are null
                // or when the wrapped objects are equal. This matches hashCode, which gives 0 for
                // a null one.
                if( m_alertInstanceInformation != null ? !m_alertInstanceInformation.equals( alertinstance.m_alertInstanceInformation ) : alertinstance.m_alertInstanceInformation != null )
                    flag = false;
            }
            else
            {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * The getters dereference the wrapped object without a check, so an instance built from null
     * throws NullPointerException here.
     */
    public final AlertType getAlertKind()
    {
        return AlertType.fromInternal( m_alertInstanceInformation.getAlertKind() );
    }

    public final int getEgv()
    {
        return m_alertInstanceInformation.getEgv();
    }

    public final SystemTime getTimestamp()
    {
        return m_alertInstanceInformation.getTimestamp();
    }

    public final int hashCode()
    {
        int i;
        if( m_alertInstanceInformation != null )
            i = m_alertInstanceInformation.hashCode();
        else
            i = 0;
        return i;
    }

    public final String toString()
    {
        return (new StringBuilder()).append( "AlertInstanceInformation{m_alertInstanceInformation=" ).append( m_alertInstanceInformation ).append( "}" ).toString();
    }
}
