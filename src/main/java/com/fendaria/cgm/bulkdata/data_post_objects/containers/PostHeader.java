package com.fendaria.cgm.bulkdata.data_post_objects.containers;

import com.fendaria.cgm.bulkdata.data_post_objects.Jsonifiable;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.time.TimeBase;

import java.util.UUID;

/**
 * Object which contains metadata to be supplied by a glucose gateway aggregating bulk data values
 * for a given patient.
 */
public class PostHeader extends Jsonifiable
{
    /**
     * The default is the creation time in seconds, so two headers created within the same second
     * share a sequence number.
     */
    private long SequenceNumber = TimeBase.currentTimeSeconds();
    /**
     * The field values are sent under these capitalized names as JSON keys.
     */
    private String SourceStream = "Phone2";
    private String ReceiverNumber = "";
    private String Tag          = "";
    private UUID   PatientId;
    private String TransmitterNumber;

    public PostHeader(UUID patientId, TransmitterId transmitterId, UUID receiverId)
    {
        this.PatientId = patientId;
        // A null transmitterId or receiverId throws NullPointerException here.
        this.TransmitterNumber = transmitterId.toString();

        // TODO: Is ReceiverId really a UUID, or is it actually an int?
        this.ReceiverNumber    = receiverId.toString();

    }

    public UUID getPatientId()
    {
        return this.PatientId;
    }

    public long getSequenceNumber() { return this.SequenceNumber; }
}
