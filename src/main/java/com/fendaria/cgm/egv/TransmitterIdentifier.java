/*
 * Public wrapper around an internal TransmitterId. The public constructor rejects a null string
 * and builds a TransmitterId from the text, while fromInternal wraps an existing one. The static
 * checks forward to TransmitterId, and equals, hashCode and toString use the wrapped ID.
 */
package com.fendaria.cgm.egv;

import com.fendaria.cgm.model.TransmitterId;

public final class TransmitterIdentifier
{
    /**
     * This field is package-private rather than private, so other classes in this package can read
     * or replace the wrapped ID directly.
     */
    TransmitterId m_transmitterId;

    private TransmitterIdentifier()
    {
    }

    public TransmitterIdentifier( String s )
    {
        // Only null is checked here, and it raises IllegalArgumentException. Any other text goes
        // straight to the TransmitterId constructor.
        if( s == null )
        {
            throw new IllegalArgumentException( "Cannot have null transmitter ID." );
        } else
        {
            m_transmitterId = new TransmitterId( s );
            return;
        }
    }

    public static boolean containsOnlyValidCharacters( String s )
    {
        return TransmitterId.containsOnlyValidCharacters( s );
    }

    public static TransmitterIdentifier fromInternal( TransmitterId transmitterid )
    {
        TransmitterIdentifier transmitteridentifier = new TransmitterIdentifier();
        transmitteridentifier.m_transmitterId = transmitterid;
        return transmitteridentifier;
    }

    public static TransmitterIdentifier getDefaultId()
    {
        return fromInternal( TransmitterId.GetDefaultId() );
    }

    public static boolean isCorrectLength( String s )
    {
        return TransmitterId.isCorrectLength( s );
    }

    public static boolean isFirstCharacterValid( String s )
    {
        return TransmitterId.isFirstCharacterValid( s );
    }

    public static boolean isTransmitterIdArcher( String s )
    {
        return TransmitterId.isTransmitterIdArcher( s );
    }

    public static boolean isTransmitterIdValid( String s )
    {
        return TransmitterId.isTransmitterIdValid( s );
    }

    public final boolean equals( Object obj )
    {
        boolean flag = true;
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                flag = false;
            } else {
                TransmitterIdentifier transmitteridentifier = (TransmitterIdentifier)obj;
                // equals and hashCode call m_transmitterId directly, so they require a wrapper
                // whose ID is non-null.
                flag = m_transmitterId.equals(transmitteridentifier.m_transmitterId);
            }
        }
        return flag;
    }

    public final int hashCode()
    {
        return m_transmitterId.hashCode();
    }

    public final boolean isDefaultTransmitterId()
    {
        // Wraps the default ID through getDefaultId and compares with equals, so the answer rests
        // on TransmitterId.equals rather than on identity.
        return equals( getDefaultId() );
    }

    public final boolean isTransmitterIdArcher()
    {
        return m_transmitterId.isTransmitterIdArcher();
    }

    public final String toString()
    {
        return m_transmitterId.toString();
    }
}
